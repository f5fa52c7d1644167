/*
 * Holds one download record for a course video as a serializable bean: identifiers and titles from
 * the course tree, download progress and status, and byte positions. Two constructor families
 * exist. The short one takes a time range and creation date, the long one fills course-detail
 * fields, and each leaves the other family's fields at their defaults. getStatusInfo turns the
 * numeric status into a display label, getProgressText supplies a default text when none is set,
 * and equals and hashCode compare a fixed subset of fields.
 */
package com.ixneren.dxkt.modules.download.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * Because the class is Serializable, every non-transient field below is part of the serialized
 * form; Date is serializable as well.
 */
public class DownloadInfo implements Serializable {

    /**
     * 记录ID
     */
    private int id;

    /**
     * 视频ID
     */
    private String videoId;

    /**
     * 视频标题
     */
    private String title;

    /**
     * 是否免费
     */
    private String isfree;

    /**
     * 视频简介
     */
    private String jie_data;

    /**
     * Set only by the longest constructor and by setUser.
     */
    private String user;

    /**
     * 是否收藏
     */
    private int is_favor;
    /**
     * 节id
     */
    private String jieid;
    /**
     * 章id
     */
    private String zhangid;
    /**
     * 图片链接地址
     */
    private String imageurl;
    /**
     * 课程标题
     */
    private String coursetitle;
    /**
     * 播放标识
     */
    private int is_play;
    private String xuhao;
    /**
     * Kept apart from title, and both take part in equals and hashCode.
     */
    private String video_title;
    /**
     * 是否有作业
     */
    private String hasExercises;
    /**
     * 下载进度
     */
    private int progress;

    /**
     * 下载状态，100为等待中，200为正在下载，300为暂停状态，400为已下载，其他为下载失败
     */
    private int status;

    /**
     * 画质信息
     */

    private int definition;
    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * Stays null unless the longest constructor or the setter gives it a value; getProgressText
     * then replaces null with "0M / 0M" and stores it.
     */
    private String progressText;
    private String vid;
    private String courseTime;
    /**
     * 课程时长
     */
    private String courseduration;
    /**
     * 视频时长
     */
    private String duration;

    /**
     * 下载地址
     */
    private String downloadUrl;

    /**
     * 文件大小
     */
    private long size;

    /**
     * 已下载的长度
     */
    private long currentPosition;

    /**
     * start and end are set by the first two constructors and by the chaining setters; the
     * course-detail constructors leave both at 0.
     */
    private long start;
    private long end;

    /**
     * Short constructor: definition starts at -1 and every course-detail field stays null, with
     * id, progress, size and currentPosition at 0.
     */
    public DownloadInfo(String videoId, String title, int status, long start, long end, Date createTime) {
        super();
        this.videoId = videoId;
        this.title = title;
        this.status = status;
        this.createTime = createTime;
        // -1 marks the definition as not given; the overload below replaces it.
        this.definition = -1;
        this.start = start;
        this.end = end;
    }

    /**
     * The assignment must come after the delegated call, because that call would otherwise reset
     * definition back to -1.
     */
    public DownloadInfo(String videoId, String title, int status, long start, long end, Date createTime, int definition) {
        this(videoId, title, status, start, end, createTime);
        this.definition = definition;
    }

    /**
     * Course-detail constructor: createTime stays null, start and end stay 0, and isfree, user and
     * progressText stay null until set.
     */
    public DownloadInfo(String jie_data, String xuhao, String hasExercises, String zhangid, String jieid, String imageurl, String coursetitle, String videoId, String title, String video_title, int progress, String vid, String courseduration, String duration, int status, int is_play, String courseTime, int is_favor) {
        this.jie_data = jie_data;
        this.xuhao = xuhao;
        this.hasExercises = hasExercises;
        this.zhangid = zhangid;
        this.jieid = jieid;
        this.imageurl = imageurl;
        this.coursetitle = coursetitle;
        this.videoId = videoId;
        this.title = title;
        this.video_title = video_title;
        this.progress = progress;
        this.definition = -1;
        this.vid = vid;
        this.courseduration = courseduration;
        this.duration = duration;
        this.status = status;
        this.is_play = is_play;
        this.courseTime = courseTime;
        this.is_favor = is_favor;
    }

    public DownloadInfo(String isfree, String jie_data, String user, String xuhao, String hasExercises, String zhangid, String jieid, String imageurl, String coursetitle, String videoId, String title, int progress, String progressText, int status, Date createTime, String video_title, int definition, String courseTime, String vid, String courseduration, String duration, int is_play, int is_favor) {
        // Delegating first fills the shared course fields and sets definition to -1, so the lines
        // after it overwrite that default with the given definition and add the fields the shorter
        // form lacks.
        this(jie_data, xuhao, hasExercises, zhangid, jieid, imageurl, coursetitle, videoId, title, video_title, progress, vid, courseduration, duration, status, is_play, courseTime, is_favor);
        this.definition = definition;
        this.isfree = isfree;
        this.user = user;
        this.progressText = progressText;
        this.createTime = createTime;
    }

    public int getIs_favor() {
        return is_favor;
    }

    public void setIs_favor(int is_favor) {
        this.is_favor = is_favor;
    }

    public String getHasExercises() {
        return hasExercises;
    }

    public void setHasExercises(String hasExercises) {
        this.hasExercises = hasExercises;
    }

    public String getZhangid() {
        return zhangid;
    }

    public void setZhangid(String zhangid) {
        this.zhangid = zhangid;
    }

    public String getJieid() {
        return jieid;
    }

    public void setJieid(String jieid) {
        this.jieid = jieid;
    }

    public int getIs_play() {
        return is_play;
    }

    public void setIs_play(int is_play) {
        this.is_play = is_play;
    }

    public String getCourseduration() {
        return courseduration;
    }

    public void setCourseduration(String courseduration) {
        this.courseduration = courseduration;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getCoursetitle() {
        return coursetitle;
    }

    public void setCoursetitle(String coursetitle) {
        this.coursetitle = coursetitle;
    }

    public String getIsfree() {
        return isfree;
    }

    public void setIsfree(String isfree) {
        this.isfree = isfree;
    }

    public String getJie_data() {
        return jie_data;
    }

    public void setJie_data(String jie_data) {
        this.jie_data = jie_data;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getXuhao() {
        return xuhao;
    }

    public void setXuhao(String xuhao) {
        this.xuhao = xuhao;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * A null text is replaced and stored, so after the first call the field is no longer null, and
     * the default text then counts in equals and hashCode.
     */
    public String getProgressText() {
        if (progressText == null) {
            progressText = "0M / 0M";
        }
        return progressText;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    /**
     * Maps status to a label. For example, 300 gives 暂停中 and 400 gives 已下载, while any code outside
     * 100, 200, 300 and 400, such as 0 or 500, falls to default and reads as 下载失败.
     */
    public String getStatusInfo() {
        String statusInfo;
        switch (status) {
            case 100:
                statusInfo = "等待中";
                break;
            case 200:
                statusInfo = "下载中";
                break;
            case 300:
                statusInfo = "暂停中";
                break;
            case 400:
                statusInfo = "已下载";
                break;
            default:
                statusInfo = "下载失败";
                break;
        }
        return statusInfo;
    }

    /**
     * Two records are equal when id, progress, status and definition match and videoId, title,
     * video_title, progressText and createTime are each both null or equal; all other fields are
     * ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain DownloadInfo.
        if (null == obj || obj.getClass() != getClass()) {
            return false;
        }
        DownloadInfo di = (DownloadInfo) obj;
        // Each reference pair matches when it is the same reference, which covers both being null,
        // or when the left value is non-null and equals the right.
        return id == di.id && progress == di.progress && status == di.status && definition == di.definition
                && (videoId == di.videoId || (videoId != null && videoId.equals(di.videoId)))
                && (title == di.title || (title != null && title.equals(di.title)))
                && (video_title == di.video_title || (video_title != null && video_title.equals(di.video_title)))
                && (progressText == di.progressText || (progressText != null && progressText.equals(di.progressText)))
                && (createTime == di.createTime || (createTime != null && createTime.equals(di.createTime)));
    }

    /**
     * Starts at 7 and folds in each field as 31 times the running value plus that field's hash,
     * with 0 for null; for id 2, the first step gives 31 * 7 + 2 = 219. Every field used here is
     * also compared in equals, so equal records hash alike, and int overflow simply wraps.
     */
    @Override
    public int hashCode() {
        int result = 7;
        result = 31 * result + id;
        result = 31 * result + progress;
        result = 31 * result + status;
        result = 31 * result + definition;
        result = 31 * result + (title == null ? 0 : title.hashCode());
        result = 31 * result + (video_title == null ? 0 : video_title.hashCode());
        result = 31 * result + (progressText == null ? 0 : progressText.hashCode());
        result = 31 * result + (createTime != null ? createTime.hashCode() : 0);
        return result;
    }

    public long getStart() {
        return start;
    }

    /**
     * Returns this so setStart and setEnd can be chained, unlike the void setters above.
     */
    public DownloadInfo setStart(long start) {
        this.start = start;
        return this;
    }

    public long getEnd() {
        return end;
    }

    public DownloadInfo setEnd(long end) {
        this.end = end;
        return this;
    }
}
