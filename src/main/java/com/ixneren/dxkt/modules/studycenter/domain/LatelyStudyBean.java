/*
 * Reply for the most recently studied course: flag and msg, plus one DataBean that is null if the
 * data has no "data" field. DataBean carries the course id, cover, title, section counts and the
 * last opened section. There are no setters, so the private fields are filled reflectively.
 */
package com.ixneren.dxkt.modules.studycenter.domain;

/**
 * 最近学习的课程
 */
public class LatelyStudyBean {
    private int flag;
    private String msg;
    private DataBean data;

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String imgurl;
        private String video_title;
        /**
         * jieNum, learned_count and total_count are separate stored values, and none is computed
         * from the others here.
         */
        private int jieNum;
        private int learned_count;
        private int total_count;
        private LastOpenedSectionBean last_opened_section;

        public String getId() {
            return id;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getVideo_title() {
            return video_title;
        }

        public int getJieNum() {
            return jieNum;
        }

        public int getLearned_count() {
            return learned_count;
        }

        public int getTotal_count() {
            return total_count;
        }

        public LastOpenedSectionBean getLast_opened_section() {
            return last_opened_section;
        }

        /**
         * chapter_order and order are Strings, so parse them before using them as numbers.
         */
        public static class LastOpenedSectionBean {
            private String chapter_order;
            private String order;
            private String video_title;

            public String getChapter_order() {
                return chapter_order;
            }

            public String getOrder() {
                return order;
            }

            public String getVideo_title() {
                return video_title;
            }
        }
    }
}
