/*
 * Holds the order list response: flag and msg, then orders with id, amount, status and the videos
 * they contain.
 */
package com.ixneren.dxkt.modules.personal.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderBean {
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
     * This class and its nested video class are Serializable, so an order entry can be put into an
     * Intent or Bundle; the outer response class is not.
     */
    public static class DataBean implements Serializable {
        private String id;
        /**
         * Amount and status are strings; numeric use needs parsing.
         */
        private String money;
        private String status;
        private List<VideodataBean> videodata;

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getStatus() {
            return status;
        }

        public List<VideodataBean> getVideodata() {
            return videodata;
        }

        public static class VideodataBean implements Serializable {
            private String video_title;
            private String picture_url;

            public String getVideo_title() {
                return video_title;
            }

            public String getPicture_url() {
                return picture_url;
            }
        }
    }
}
