/*
 * One page of the user's course list: flag, a top-level total_count, and that page's courses in
 * data. Each DataBean holds course display data, live timing strings, progress counts, an expiry
 * flag and the last opened section, which here carries only last_study_time. The top-level
 * total_count and DataBean.total_count share a name but sit at different levels, so they are easy
 * to mix up.
 */
package com.ixneren.dxkt.modules.studycenter.domain;

import java.util.List;

/**
 * 我的课程列表（排序、筛选、分页）
 */
public class MyCourseBean {
    private int flag;
    private int total_count;
    private List<DataBean> data;

    public int getFlag() {
        return flag;
    }

    public int getTotal_count() {
        return total_count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String imgurl;
        private String video_title;
        private String kctype;
        private String broadcast_time;
        private String broadcast_endtime;
        private String live_playback_url;
        private int learned_count;
        private int total_count;
        /**
         * The field name itself includes "is", so the data key it maps to must be isExpire
         * exactly.
         */
        private boolean isExpire;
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

        public String getKctype() {
            return kctype;
        }

        public String getBroadcast_time() {
            return broadcast_time;
        }

        public String getBroadcast_endtime() {
            return broadcast_endtime;
        }

        public String getLive_playback_url() {
            return live_playback_url;
        }

        public int getLearned_count() {
            return learned_count;
        }

        public int getTotal_count() {
            return total_count;
        }

        public boolean isExpire() {
            return isExpire;
        }

        public LastOpenedSectionBean getLast_opened_section() {
            return last_opened_section;
        }

        public static class LastOpenedSectionBean {
            /**
             * Held as a String, so it must be parsed to a number before any arithmetic.
             */
            private String last_study_time;//秒

            public String getLast_study_time() {
                return last_study_time;
            }
        }
    }
}
