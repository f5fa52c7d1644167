/*
 * Holds recent live sessions for the home page: a flag and message with a list of sessions. Each
 * session has an id, title, image, sales count, purchase and limit flags, two prices and a start
 * time.
 */
package com.ixneren.dxkt.modules.home.domain;

import java.util.List;

/**
 * 首页最近直播
 */
public class RecentLiveBean {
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

    public static class DataBean {
        private String id;
        private String video_title;
        private String imgurl;
        private String sold_count;
        /**
         * is_buy and is_tlimit are ints, not booleans, so callers compare them against numbers.
         */
        private int is_buy;
        private int is_tlimit;
        /**
         * Both prices are strings and must be parsed before any comparison or sum.
         */
        private String t_price;
        private String v_price;
        /**
         * 开播时间，秒
         */
        private String broadcast_time;

        public String getId() {
            return id;
        }

        public String getVideo_title() {
            return video_title;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getSold_count() {
            return sold_count;
        }

        public int getIs_buy() {
            return is_buy;
        }

        public int getIs_tlimit() {
            return is_tlimit;
        }

        public String getT_price() {
            return t_price;
        }

        public String getV_price() {
            return v_price;
        }

        /**
         * The value is seconds held in a string, so it must be parsed and multiplied by 1000 for
         * millisecond APIs: "120" becomes 120000.
         */
        public String getBroadcast_time() {
            return broadcast_time;
        }
    }
}
