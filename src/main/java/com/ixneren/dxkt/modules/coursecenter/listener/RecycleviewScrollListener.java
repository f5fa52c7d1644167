/*
 * Turns list scrolling into callbacks for two parts of the UI. A sort bar follows the scroll while
 * the total offset stays within toolbarHeight, then hides on downward scrolling and reappears on
 * upward scrolling. Other controls hide on downward scrolling and show on upward scrolling.
 */
package com.ixneren.dxkt.modules.coursecenter.listener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * 列表滚动时联动顶部筛选栏：滚动距离在筛选栏高度内时报告移动距离，超过后向下滑收起、向上滑展开
 */
public abstract class RecycleviewScrollListener extends RecyclerView.OnScrollListener {
    private final Context context;
    private int toolbarHeight;
    private int totalDy;
    private boolean sortViewShown = true;
    private boolean controlsShown = true;

    public RecycleviewScrollListener(Context context) {
        this.context = context;
    }

    /**
     * Defaults to 0 until it is set, so before this call only a total of 0 counts as inside the
     * band.
     */
    public void setToolbarHeight(int toolbarHeight) {
        this.toolbarHeight = toolbarHeight;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Clamped at zero. Example with toolbarHeight 100: +60 gives onMoved(60) and onHide;
        // another +60 reaches 120, so onSortViewHide fires; then -30 gives 90, so onMoved(90) runs
        // and the flag resets without onSortViewShow, while onShow fires.
        totalDy = Math.max(0, totalDy + dy);
        if (totalDy <= toolbarHeight) {
            onMoved(totalDy);
            sortViewShown = true;
        } else if (dy > 0 && sortViewShown) {
            sortViewShown = false;
            onSortViewHide();
        } else if (dy < 0 && !sortViewShown) {
            sortViewShown = true;
            onSortViewShow();
        }
        // Independent of the band; the flag makes onHide and onShow each fire once per change of
        // direction.
        if (dy > 0 && controlsShown) {
            controlsShown = false;
            onHide();
        } else if (dy < 0 && !controlsShown) {
            controlsShown = true;
            onShow();
        }
    }

    public abstract void onMoved(int distance);

    public abstract void onShow();

    public abstract void onHide();

    public abstract void onSortViewHide();

    public abstract void onSortViewShow();
}
