/*
 * Holds the learning history response: a flag and a list of day groups. Each group has a date
 * string and that day's records, and each record gives a readable study time and a video title.
 */
package com.ixneren.dxkt.modules.personal.adapter;

import java.util.List;

/**
 * 学习历程：按日期分组的最近学习记录
 */
public class LearningProcessBean {
    private int flag;
    private DataBean data;

    public int getFlag() {
        return flag;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RecentStudyBeanX> recent_study;

        public List<RecentStudyBeanX> getRecent_study() {
            return recent_study;
        }

        /**
         * One day's group; its inner list reuses the key recent_study, so the two levels differ
         * only by nesting.
         */
        public static class RecentStudyBeanX {
            private String date;
            private List<RecentStudyBean> recent_study;

            public String getDate() {
                return date;
            }

            public List<RecentStudyBean> getRecent_study() {
                return recent_study;
            }

            public static class RecentStudyBean {
                private String human_studytime;
                private String video_title;

                public String getHuman_studytime() {
                    return human_studytime;
                }

                public String getVideo_title() {
                    return video_title;
                }
            }
        }
    }
}
