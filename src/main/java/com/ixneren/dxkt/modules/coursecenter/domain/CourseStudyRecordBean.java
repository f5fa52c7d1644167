/*
 * Record of one on-demand study session: course, chapter and section ids, start and end times, the
 * watched video range, and a flag for whether the record has been uploaded. It holds plain getters
 * and setters only and has no logic of its own.
 */
package com.ixneren.dxkt.modules.coursecenter.domain;

/**
 * 一次点播学习记录，上传成功后删除
 */
public class CourseStudyRecordBean {
    /**
     * Boxed Long, so it can be null, unlike the int ids below.
     */
    private Long id;
    /**
     * These ids are ints here but strings in LiveStudyRecordBean, so moving values between the two
     * needs conversion.
     */
    private int zid;
    private int kid;
    private int jid;
    private String studytime;
    private String endtime;
    /**
     * Start and end of the watched range are kept as strings.
     */
    private String video_from;
    private String video_to;
    private boolean isupload;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getZid() {
        return zid;
    }

    public void setZid(int zid) {
        this.zid = zid;
    }

    public int getKid() {
        return kid;
    }

    public void setKid(int kid) {
        this.kid = kid;
    }

    public int getJid() {
        return jid;
    }

    public void setJid(int jid) {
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

    public String getVideo_from() {
        return video_from;
    }

    public void setVideo_from(String video_from) {
        this.video_from = video_from;
    }

    public String getVideo_to() {
        return video_to;
    }

    public void setVideo_to(String video_to) {
        this.video_to = video_to;
    }

    public boolean getIsupload() {
        return isupload;
    }

    public void setIsupload(boolean isupload) {
        this.isupload = isupload;
    }
}
