/*
 * Mutable holder for the signed-in user's profile, session credentials and study statistics. It
 * has a getter and setter for each field, plus a string form of the uid.
 */
package com.ixneren.dxkt.modules.personal.domain;

/**
 * 登录用户，游客的 uid 为 0
 */
public class User {
    private int uid;
    private String uname;
    /**
     * Defaults to an empty string, so getPhone returns "" rather than null until it is set; the
     * other string fields start as null.
     */
    private String phone = "";
    private String email;
    private String headimg;
    private String token;
    private String sess_id;
    private int rank;
    /**
     * rank, study_time and day_number are ints and start at 0 until set.
     */
    private int study_time;
    private int day_number;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Example: uid 0, the guest value, gives "0"; ConfirmOrderActivity sends this string when it
     * creates an order.
     */
    public String getUidString() {
        return String.valueOf(uid);
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSess_id() {
        return sess_id;
    }

    public void setSess_id(String sess_id) {
        this.sess_id = sess_id;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getStudy_time() {
        return study_time;
    }

    public void setStudy_time(int study_time) {
        this.study_time = study_time;
    }

    public int getDay_number() {
        return day_number;
    }

    public void setDay_number(int day_number) {
        this.day_number = day_number;
    }
}
