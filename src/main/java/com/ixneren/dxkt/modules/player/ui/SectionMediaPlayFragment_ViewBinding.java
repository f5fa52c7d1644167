/*
 * Wires SectionMediaPlayFragment's views with ButterKnife-style binding. The constructor looks up,
 * casts and stores each required view in the fragment's fields. Clickable views get debouncing
 * listeners that forward to `onNewclick` or `backToParentTapped`. `unbind` clears those fields and
 * listeners, and it may be called only once. Compared with the MediaPlayFragment binding, this one
 * has no share view and no second back button, makes `llNext` clickable, and also binds a progress
 * bar.
 */
package com.ixneren.dxkt.modules.player.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.doxue.R;

public class SectionMediaPlayFragment_ViewBinding<T extends SectionMediaPlayFragment> implements Unbinder {
    protected T target;

    /**
     * These keep each view that got a click listener so `unbind` can remove it. The back button is
     * stored here even though the fragment has no field for it.
     */
    private View tvSpeedPlayView;
    private View llExerciseView;
    private View llNextView;
    private View imgRebroadcastView;
    private View llAssessView;
    private View btnBackToParentView;

    @UiThread
    public SectionMediaPlayFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Lookups throw if an id is missing from the layout, so the layout must contain every id
        // bound here.
        target.tvVideoDuration = Utils.findRequiredViewAsType(source, R.id.tv_video_duration, "field 'tvVideoDuration'", TextView.class);
        target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
        target.tvPlayerFastForwardAndRewind = Utils.findRequiredViewAsType(source, R.id.player_Fast_forward_and_rewind, "field 'tvPlayerFastForwardAndRewind'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_speed_play, "field 'tvSpeedPlay' and method 'onNewclick'");
        target.tvSpeedPlay = Utils.castView(view, R.id.tv_speed_play, "field 'tvSpeedPlay'", TextView.class);
        tvSpeedPlayView = view;
        // Repeat taps arriving before the previous one is handled are dropped by the debouncing
        // listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNewclick(p0);
            }
        });
        target.countDownView = Utils.findRequiredViewAsType(source, R.id.play_complete, "field 'countDownView'", CountDownView.class);
        view = Utils.findRequiredView(source, R.id.ll_exercise, "field 'llExercise' and method 'onNewclick'");
        target.llExercise = Utils.castView(view, R.id.ll_exercise, "field 'llExercise'", LinearLayout.class);
        llExerciseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNewclick(p0);
            }
        });
        // Unlike the MediaPlayFragment binding, `llNext` here gets a click listener and is handled
        // by `onNewclick`.
        view = Utils.findRequiredView(source, R.id.ll_next, "field 'llNext' and method 'onNewclick'");
        target.llNext = Utils.castView(view, R.id.ll_next, "field 'llNext'", LinearLayout.class);
        llNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNewclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_rebroadcast, "field 'imgRebroadcast' and method 'onNewclick'");
        target.imgRebroadcast = Utils.castView(view, R.id.img_rebroadcast, "field 'imgRebroadcast'", ImageView.class);
        imgRebroadcastView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNewclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_assess, "field 'llAssess' and method 'onNewclick'");
        target.llAssess = Utils.castView(view, R.id.ll_assess, "field 'llAssess'", LinearLayout.class);
        llAssessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNewclick(p0);
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
        // The back button is bound only for its click method. No fragment field is set, so
        // `unbind` only detaches its listener.
        view = Utils.findRequiredView(source, R.id.btn_back_to_parent, "method 'backToParentTapped'");
        btnBackToParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backToParentTapped(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated `unbind` finds `target` already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvVideoDuration = null;
        target.tvVideoTitle = null;
        target.tvPlayerFastForwardAndRewind = null;
        target.tvSpeedPlay = null;
        target.countDownView = null;
        target.llExercise = null;
        target.llNext = null;
        target.imgRebroadcast = null;
        target.llAssess = null;
        target.progressBar = null;

        // Listeners are detached before the stored views are dropped, so the views stop referring
        // to the fragment through the anonymous listeners.
        tvSpeedPlayView.setOnClickListener(null);
        tvSpeedPlayView = null;
        llExerciseView.setOnClickListener(null);
        llExerciseView = null;
        llNextView.setOnClickListener(null);
        llNextView = null;
        imgRebroadcastView.setOnClickListener(null);
        imgRebroadcastView = null;
        llAssessView.setOnClickListener(null);
        llAssessView = null;
        btnBackToParentView.setOnClickListener(null);
        btnBackToParentView = null;

        // Cleared last so the guard above can detect a later second call.
        this.target = null;
    }
}
