/*
 * EventBus payload carrying the purchase state, the broadcast start and end, and the live link;
 * three of these are public fields, and the end time is read through a getter.
 */
package com.ixneren.dxkt.modules.coursecenter.domain;

/**
 * EventBus 消息：课程的购买状态和直播时间
 */
public class SendLiveMessageEventBus {
    public int is_buy;
    public String broadcast_time;
    public String live_url;
    private String broadcast_endtime;

    /**
     * The constructor order is is_buy, start, end, link, which differs from the order the fields
     * are declared in.
     */
    public SendLiveMessageEventBus(int is_buy, String broadcast_time, String broadcast_endtime, String live_url) {
        this.is_buy = is_buy;
        this.broadcast_time = broadcast_time;
        this.broadcast_endtime = broadcast_endtime;
        this.live_url = live_url;
    }

    public String getBroadcast_endtime() {
        return broadcast_endtime;
    }
}
