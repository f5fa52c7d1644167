/*
 * RecyclerView meant to sit inside another scrolling container. All three constructors funnel into
 * the last one, which switches off nested-scroll dispatch so the list does not pass its scroll
 * deltas to the parent.
 */
package com.ixneren.dxkt.component.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 嵌在可滚动页面里的列表：不参与嵌套滚动，由外层页面滚动
 */
public class BaseRecycleview extends RecyclerView {

    public BaseRecycleview(Context context) {
        this(context, null);
    }

    public BaseRecycleview(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecycleview(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
    }
}
