/*
 * Event carrying one string that is set in the constructor and read back through getMsg.
 */
package com.ixneren.dxkt.modules.mycourse.domain;

/**
 * EventBus 消息，msg 说明要做的事
 */
public class EventBusPopBuy {
    private String msg;

    public EventBusPopBuy(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
