/*
 * Course detail response read by CourseVideoCourseDetailActivity: flag 1 means success, any other
 * flag makes the activity show msg, and data.video carries the title, cover, prices, purchase
 * state and live times. The whole tree is Serializable, so the activity can put it into a
 * fragment's argument Bundle.
 */
package com.ixneren.dxkt.modules.coursecenter.domain;

import java.io.Serializable;

/**
 * 课程详情
 */
public class CourseDetailDataBean implements Serializable {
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

    /**
     * Every nested level also implements Serializable; if any level did not, serializing the outer
     * bean would throw.
     */
    public static class DataBean implements Serializable {
        private VideoBean video;

        public VideoBean getVideo() {
            return video;
        }

        /**
         * Its field names also feed LiveCourseBean: the activity writes this bean to JSON and
         * reads it back as LiveCourseBean, so id, video_title, live_playback_url, broadcast_time
         * and broadcast_endtime must keep names that match there.
         */
        public static class VideoBean implements Serializable {
            private String id;
            private String video_title;
            private String imgurl;
            private String kctype;
            /**
             * The activity treats the course as free only when this is exactly the string "0"; a
             * value such as "0.00" would be shown as a price.
             */
            private String t_price;
            private String v_price;
            private String duration;
            private String expire_time;
            private int isfree;
            /**
             * A value of 1 means the whole course is bought, and the activity then disables its
             * buy button.
             */
            private int is_buy;
            /**
             * A non-zero value lets the activity offer buying a single section.
             */
            private int can_buy_section;
            private int jie_buy_count;
            private String sold_count_with_virtual;
            private String broadcast_time;
            private String broadcast_endtime;
            private String live_playback_url;

            public String getId() {
                return id;
            }

            public String getVideo_title() {
                return video_title;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getKctype() {
                return kctype;
            }

            public String getT_price() {
                return t_price;
            }

            public String getV_price() {
                return v_price;
            }

            public String getDuration() {
                return duration;
            }

            public String getExpire_time() {
                return expire_time;
            }

            public int getIsfree() {
                return isfree;
            }

            public int getIs_buy() {
                return is_buy;
            }

            public int getCan_buy_section() {
                return can_buy_section;
            }

            public int getJie_buy_count() {
                return jie_buy_count;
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
