/*
 * Response shape for the course center list: a status flag and message wrapping a count and a list
 * of course cards, with every card field kept as text.
 */
package com.ixneren.dxkt.modules.coursecenter.domain;

import java.util.List;

/**
 * 课程中心列表
 */
public class CourseCenterBean {
    /**
     * Status code and message of the response; this class only carries them, and the caller
     * decides what counts as success.
     */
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
        /**
         * Kept as a string, unlike the int count in CourseCommentsBean, so any arithmetic needs
         * parsing first.
         */
        private String count;
        private List<ItemsBean> items;

        public String getCount() {
            return count;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One course card. Every field is a string, including the prices, is_buy and is_tlimit,
         * whereas CourseDetailDataBean holds is_buy as an int; code that compares the two must
         * convert.
         */
        public static class ItemsBean {
            private String id;
            private String kctype;
            private String is_buy;
            private String small_img;
            private String middle_img;
            private String title;
            private String t_price;
            private String v_price;
            private String is_tlimit;
            private String sold_count_with_virtual;
            /**
             * Broadcast start and end times and the playback link arrive as raw strings; nothing
             * here parses or checks them.
             */
            private String broadcast_time;
            private String broadcast_endtime;
            private String live_playback_url;

            public String getId() {
                return id;
            }

            public String getKctype() {
                return kctype;
            }

            public String getIs_buy() {
                return is_buy;
            }

            public String getSmall_img() {
                return small_img;
            }

            public String getMiddle_img() {
                return middle_img;
            }

            public String getTitle() {
                return title;
            }

            public String getT_price() {
                return t_price;
            }

            public String getV_price() {
                return v_price;
            }

            public String getIs_tlimit() {
                return is_tlimit;
            }

            public String getSold_count_with_virtual() {
                return sold_count_with_virtual;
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
        }
    }
}
