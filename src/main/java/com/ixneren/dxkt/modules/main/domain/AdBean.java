/*
 * Holds the home pop-up ad response, whose status field is named state rather than flag. Its
 * single ad holds is_active, img_url and link_url, all as strings.
 */
package com.ixneren.dxkt.modules.main.domain;

/**
 * 首页弹窗广告
 */
public class AdBean {
    private int state;
    private String msg;
    private DataBean data;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String is_active;
        private String img_url;
        private String link_url;

        public String getIs_active() {
            return is_active;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getLink_url() {
            return link_url;
        }
    }
}
