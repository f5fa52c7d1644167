/*
 * Holds the response of a user-profile request: a status flag, a message, and a data wrapper whose
 * single user entry carries the id, name, avatar, email, phone, rank, study time and day count.
 * There are no setters or constructors, so the private fields get their values only when something
 * writes them directly, as a reflection-based JSON parser does.
 */
package com.ixneren.dxkt.modules.personal.domain;

/**
 * 用户资料接口的返回
 */
public class UserInfo {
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
     * An extra nesting level: the user object sits under data.user, not directly under data.
     */
    public static class DataBean {
        private UserBean user;

        public UserBean getUser() {
            return user;
        }
    }

    public static class UserBean {
        private String uid;
        private String uname;
        private String headimg;
        private String email;
        private String phone;
        private int rank;
        /**
         * Study time is kept as a String, while rank and day_number are ints.
         */
        private String study_time;
        private int day_number;

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public int getRank() {
            return rank;
        }

        public String getStudy_time() {
            return study_time;
        }

        public int getDay_number() {
            return day_number;
        }
    }
}
