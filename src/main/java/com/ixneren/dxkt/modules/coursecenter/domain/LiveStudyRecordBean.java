/*
 * Record of one live-replay study session: room number, replay id, course, chapter and section
 * ids, start and end times, and an uploaded flag. Everything is stored as a string except the id
 * and the flag. It mirrors CourseStudyRecordBean but adds number and vod_id and drops the video
 * range.
 */
package com.ixneren.dxkt.modules.coursecenter.domain;

/**
 * 一次直播回放学习记录，number 为直播间编号
 */
public class LiveStudyRecordBean {
    /**
     * Boxed Long, so it can be null; the other ids are strings here, not ints as in
     * CourseStudyRecordBean.
     */
    private Long id;
    private String number;
    private String vod_id;
    private String kid;
    private String zid;
    private String jid;
    private String studytime;
    private String endtime;
    /**
     * A plain boolean, so it starts false until it is set.
     */
    private boolean isupload;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getVod_id() {
        return vod_id;
    }

    public void setVod_id(String vod_id) {
        this.vod_id = vod_id;
    }

    public String getKid() {
        return kid;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    public String getZid() {
        return zid;
    }

    public void setZid(String zid) {
        this.zid = zid;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getStudytime() {
        return studytime;
    }

    public void setStudytime(String studytime) {
        this.studytime = studytime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public boolean getIsupload() {
        return isupload;
    }

    public void setIsupload(boolean isupload) {
        this.isupload = isupload;
    }
}
