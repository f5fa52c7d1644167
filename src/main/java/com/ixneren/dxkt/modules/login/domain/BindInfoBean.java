/*
 * Reports which third-party accounts are bound, along with the user's uname and headimg; flag and
 * msg carry the request status.
 */
package com.ixneren.dxkt.modules.login.domain;

/**
 * 第三方账号绑定信息，各平台字段非空即已绑定
 */
public class BindInfoBean {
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
         * The field names QQ, SinaWeibo and Wechat match the platform names that LoginActivity
         * passes to ShareSDK.
         */
        private String QQ;
        private String SinaWeibo;
        private String Wechat;
        private UserinfoBean userinfo;

        public String getQQ() {
            return QQ;
        }

        public String getSinaWeibo() {
            return SinaWeibo;
        }

        public String getWechat() {
            return Wechat;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }
    }

    /**
     * It is declared beside DataBean, not inside it, but is reached only through
     * DataBean.getUserinfo.
     */
    public static class UserinfoBean {
        private String uname;
        private String headimg;

        public String getUname() {
            return uname;
        }

        public String getHeadimg() {
            return headimg;
        }
    }
}
