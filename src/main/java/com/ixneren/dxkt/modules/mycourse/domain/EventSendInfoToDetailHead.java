/*
 * Event carrying the selected section's label, title, duration, purchase flag, watch state and
 * video id. All are set only in the constructor, and getters exist for the title and the purchase
 * flag.
 */
package com.ixneren.dxkt.modules.mycourse.domain;

/**
 * 目录中选中的小节，发给课程详情页头部
 */
public class EventSendInfoToDetailHead {
    private String group_child;
    private String title;
    private String duration;
    private int isbuy;
    private String watchState;
    private String vid;

    public EventSendInfoToDetailHead(String group_child, String title, String duration, int isbuy, String watchState, String vid) {
        this.group_child = group_child;
        this.title = title;
        this.duration = duration;
        this.isbuy = isbuy;
        this.watchState = watchState;
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public int getIsbuy() {
        return isbuy;
    }
}
