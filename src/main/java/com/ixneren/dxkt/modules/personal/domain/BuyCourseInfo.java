/*
 * Holds the purchased-courses response: a flag and one entry per course with its id, title, cover,
 * learning counts and the last section opened.
 */
package com.ixneren.dxkt.modules.personal.domain;

import java.util.List;

/**
 * 我购买的课程及学习进度
 */
public class BuyCourseInfo {
    private int flag;
    private List<DataBean> data;

    public int getFlag() {
        return flag;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String video_title;
        private String imgurl;
        /**
         * learned_count, total_count and bought_jie_count arrive as ints, unlike the string ids
         * and orders in the nested section.
         */
        private int learned_count;
        private int total_count;
        private int bought_jie_count;
        /**
         * May describe a section not yet studied, so its id should be checked before its other
         * fields are used.
         */
        private LastOpenedSectionBean last_opened_section;

        public String getId() {
            return id;
        }

        public String getVideo_title() {
            return video_title;
        }

        public String getImgurl() {
            return imgurl;
        }

        public int getLearned_count() {
            return learned_count;
        }

        public int getTotal_count() {
            return total_count;
        }

        public int getBought_jie_count() {
            return bought_jie_count;
        }

        public LastOpenedSectionBean getLast_opened_section() {
            return last_opened_section;
        }

        /**
         * id 为 "0" 表示还没开始学习
         */
        public static class LastOpenedSectionBean {
            private String id;
            /**
             * chapter_order and order are strings, so numeric use needs parsing first.
             */
            private String chapter_order;
            private String order;
            private String video_title;

            public String getId() {
                return id;
            }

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
