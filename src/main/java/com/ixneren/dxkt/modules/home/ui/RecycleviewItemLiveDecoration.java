/*
 * Gives every list item left, top and bottom spacing and adds right spacing only after the last
 * item, so a horizontal row gets end padding without doubling the gaps between items.
 */
package com.ixneren.dxkt.modules.home.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项间距：每项上、左、下留白，最后一项右边也留白
 */
public class RecycleviewItemLiveDecoration extends RecyclerView.ItemDecoration {
    private final int top;
    private final int leftRight;
    private final int bottom;

    public RecycleviewItemLiveDecoration(int top, int leftRight, int bottom) {
        this.top = top;
        this.leftRight = leftRight;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, only position 4 gets right spacing.
        int right = position == state.getItemCount() - 1 ? leftRight : 0;
        outRect.set(leftRight, top, right, bottom);
    }
}
