/*
 * Rotates headlines: setViews replaces all children and, only when it is given more than one view,
 * cross-fades to the next one every 3 seconds.
 */
package com.ixneren.dxkt.modules.home.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 上下滚动切换的头条
 */
public class RollingViewFlipper extends ViewFlipper {

    public RollingViewFlipper(Context context) {
        super(context);
    }

    public RollingViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViews(List<View> views) {
        // Stopping first means that a new list of 0 or 1 views stays still even if the old list
        // was flipping.
        stopFlipping();
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
        if (views.size() > 1) {
            setFlipInterval(3000);
            setInAnimation(getContext(), android.R.anim.fade_in);
            setOutAnimation(getContext(), android.R.anim.fade_out);
            startFlipping();
        }
    }
}
