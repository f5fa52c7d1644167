/*
 * Event naming the video that has just finished playing, passed in at construction and read
 * through getLastVideoId.
 */
package com.ixneren.dxkt.modules.mycourse.domain;

/**
 * RxBus 消息：一节视频播放完毕
 */
public class VideoPlayingCompleteEvent {
    private String lastVideoId;

    public VideoPlayingCompleteEvent(String lastVideoId) {
        this.lastVideoId = lastVideoId;
    }

    public String getLastVideoId() {
        return lastVideoId;
    }
}
