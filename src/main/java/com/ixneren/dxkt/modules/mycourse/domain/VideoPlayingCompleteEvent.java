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
package com.ixneren.dxkt.modules.mycourse.domain;

/**
 * RxBus：一节视频播放完毕，lastVideoId 为刚播完的视频id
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
