/*
 * Write-only record of one viewing session to upload: three int ids (zid, kid, jid), start and end
 * times, the from and to positions, and a type string. It has setters and no getters, so its
 * values leave the object only by reflection, for example when it is serialized.
 */
package com.mbachina.version.bean;

/**
 * 上传的观看记录（课程视频与直播回放），type "3" 为回放
 */
public class StudyTimeBean {
    private int zid;
    private int kid;
    private int jid;
    private String studytime;
    private String endtime;
    private String videoFrom;
    private String videoTo;
    /**
     * type is a string, so the replay marker is the text "3", not the number.
     */
    private String type;

    public void setZid(int zid) {
        this.zid = zid;
    }

    public void setKid(int kid) {
        this.kid = kid;
    }

    public void setJid(int jid) {
        this.jid = jid;
    }

    public void setStudytime(String studytime) {
        this.studytime = studytime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setVideoFrom(String videoFrom) {
        this.videoFrom = videoFrom;
    }

    public void setVideoTo(String videoTo) {
        this.videoTo = videoTo;
    }

    public void setType(String type) {
        this.type = type;
    }
}
