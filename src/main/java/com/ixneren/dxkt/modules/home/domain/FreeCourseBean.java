/*
 * Holds the home-page free-course response: a flag and message with a list of courses, each
 * carrying id, kctype, title, image and orders_count.
 */
package com.ixneren.dxkt.modules.home.domain;

import java.util.List;

/**
 * 首页免费课程
 */
public class FreeCourseBean {
    private int flag;
    private String msg;
    private List<DataBean> data;

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Every field, even id and orders_count, is a string, so a count must be parsed before any
     * arithmetic.
     */
    public static class DataBean {
        private String id;
        private String kctype;
        private String video_title;
        private String image;
        private String orders_count;

        public String getId() {
            return id;
        }

        public String getKctype() {
            return kctype;
        }

        public String getVideo_title() {
            return video_title;
        }

        public String getImage() {
            return image;
        }

        public String getOrders_count() {
            return orders_count;
        }
    }
}
