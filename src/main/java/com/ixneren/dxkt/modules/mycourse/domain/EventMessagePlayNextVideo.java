/*
 * Event holding one message string, set at construction and read through getMessage.
 */
package com.ixneren.dxkt.modules.mycourse.domain;

/**
 * EventBus：课后评价提交后播放下一节
 */
public class EventMessagePlayNextVideo {
    private String message;

    public EventMessagePlayNextVideo(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
