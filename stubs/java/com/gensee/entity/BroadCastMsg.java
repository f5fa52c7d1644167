// Stand-in for the Gensee SDK's BroadCastMsg (not served): a room broadcast.
package com.gensee.entity;

public class BroadCastMsg {
    private String content;

    public String getContent() { return content; }
}
