/*
 * Pairs a chat emoticon's drawable with the name used for it in message text; both are fixed at
 * construction and have no setters.
 */
package com.ixneren.dxkt.modules.coursecenter.domain;

import android.graphics.drawable.Drawable;

/**
 * 直播聊天的一个表情：图片和它在消息里的名字
 */
public class ExpressionBean {
    private Drawable drawable;
    private String name;

    public ExpressionBean(Drawable drawable, String name) {
        this.drawable = drawable;
        this.name = name;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getName() {
        return name;
    }
}
