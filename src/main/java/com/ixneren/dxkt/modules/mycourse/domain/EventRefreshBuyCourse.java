/*
 * Event holding one msg string; ConfirmOrderActivity posts it with "refreshCourse" after a
 * zero-total order succeeds.
 */
package com.ixneren.dxkt.modules.mycourse.domain;

/**
 * EventBus 消息，msg 说明要做的事
 */
public class EventRefreshBuyCourse {
    private String msg;

    public EventRefreshBuyCourse(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
