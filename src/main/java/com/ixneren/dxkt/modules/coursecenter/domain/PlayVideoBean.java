/*
 * Describes the section to play and where to start it: course, chapter and section ids and
 * numbers, the video id and title, the start offset, whether it comes from a download, and whether
 * a zero-price purchase check is needed. It is Serializable so it can travel in an Intent. Every
 * field except kid has a setter, so kid is fixed at construction.
 */
package com.ixneren.dxkt.modules.coursecenter.domain;

import java.io.Serializable;

/**
 * 要播放的小节：课程kid、章节、小节、视频id、从第几秒开始播放(videoto)
 */
public class PlayVideoBean implements Serializable {
    private boolean isFromDown;
    private String kid;
    private String videoId;
    private String sectionTitle;
    private int sectionNum;
    private int chapterNum;
    private String sectionId;
    private String chapterId;
    /**
     * Start position, in seconds, as a long.
     */
    private long videoto;
    private boolean isNeedCheckZeroBuy;

    /**
     * 链接打开时只知道课程和小节
     */
    public PlayVideoBean(String kid, String sectionId) {
        // Only kid and sectionId are set. Every other field keeps its Java default: isFromDown and
        // isNeedCheckZeroBuy are false, videoId, sectionTitle and chapterId are null, and the
        // numbers and videoto are 0, so playback starts from the beginning.
        this.kid = kid;
        this.sectionId = sectionId;
    }

    /**
     * Ten arguments, with sectionNum before chapterNum and sectionId before chapterId. Swapping a
     * pair of same-typed arguments still compiles and silently mixes the values up.
     */
    public PlayVideoBean(boolean isFromDown, String kid, String videoId, String sectionTitle, int sectionNum, int chapterNum,
                         String sectionId, String chapterId, long videoto, boolean isNeedCheckZeroBuy) {
        this.isFromDown = isFromDown;
        this.kid = kid;
        this.videoId = videoId;
        this.sectionTitle = sectionTitle;
        this.sectionNum = sectionNum;
        this.chapterNum = chapterNum;
        this.sectionId = sectionId;
        this.chapterId = chapterId;
        this.videoto = videoto;
        this.isNeedCheckZeroBuy = isNeedCheckZeroBuy;
    }

    public boolean isFromDown() {
        return isFromDown;
    }

    public void setFromDown(boolean fromDown) {
        isFromDown = fromDown;
    }

    public String getKid() {
        return kid;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public int getSectionNum() {
        return sectionNum;
    }

    public void setSectionNum(int sectionNum) {
        this.sectionNum = sectionNum;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public long getVideoto() {
        return videoto;
    }

    public void setVideoto(long videoto) {
        this.videoto = videoto;
    }

    public boolean isNeedCheckZeroBuy() {
        return isNeedCheckZeroBuy;
    }

    public void setNeedCheckZeroBuy(boolean needCheckZeroBuy) {
        isNeedCheckZeroBuy = needCheckZeroBuy;
    }
}
