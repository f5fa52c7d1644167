/*
 * Wires MediaPlayFragment's views with ButterKnife-style binding. The constructor looks up each
 * required view inside `source`, casts it and stores it in the fragment's field. Clickable views
 * get a debouncing listener that forwards to `backToParentTapped` or `onNewclick`. `unbind`
 * reverses this by clearing the fragment's fields and removing every listener. It may be called
 * only once per binding.
 */
package com.ixneren.dxkt.modules.player.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.doxue.R;

public class MediaPlayFragment_ViewBinding<T extends MediaPlayFragment> implements Unbinder {
    protected T target;

    /**
     * These keep the views that received click listeners so `unbind` can detach them; views bound
     * without a listener need no entry here.
     */
    private View btnBackToParentView;
    private View btnBackToParent1View;
    private View tvSpeedPlayView;
    private View llExerciseView;
    private View imgRebroadcastView;
    private View imgShareView;
    private View llAssessView;

    @UiThread
    public MediaPlayFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // `findRequiredView` throws if the id is absent from the layout. The description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.btn_back_to_parent, "field 'btnBackToParent' and method 'backToParentTapped'");
        target.btnBackToParent = Utils.castView(view, R.id.btn_back_to_parent, "field 'btnBackToParent'", ImageView.class);
        btnBackToParentView = view;
        // The debouncing listener drops taps that arrive before a previous tap has been handled,
        // so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backToParentTapped(p0);
            }
        });
        target.tvVideoDuration = Utils.findRequiredViewAsType(source, R.id.tv_video_duration, "field 'tvVideoDuration'", TextView.class);
        target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
        // Both back buttons forward to the same `backToParentTapped` method.
        view = Utils.findRequiredView(source, R.id.btn_back_to_parent1, "field 'btnBackToParent1' and method 'backToParentTapped'");
        target.btnBackToParent1 = Utils.castView(view, R.id.btn_back_to_parent1, "field 'btnBackToParent1'", ImageView.class);
        btnBackToParent1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backToParentTapped(p0);
            }
        });
        target.tvPlayerFastForwardAndRewind = Utils.findRequiredViewAsType(source, R.id.player_Fast_forward_and_rewind, "field 'tvPlayerFastForwardAndRewind'", TextView.class);
        // The speed, exercise, replay, share and assess views all call `onNewclick`, which has to
        // tell them apart by the view it receives.
        view = Utils.findRequiredView(source, R.id.tv_speed_play, "field 'tvSpeedPlay' and method 'onNewclick'");
        target.tvSpeedPlay = Utils.castView(view, R.id.tv_speed_play, "field 'tvSpeedPlay'", TextView.class);
        tvSpeedPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNewclick(p0);
            }
        });
        // `findRequiredViewAsType` combines lookup and cast, and it is used for views that need
        // only a field and no listener.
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
        // Here `llNext` is bound as a field only, with no click listener.
        target.llNext = Utils.findRequiredViewAsType(source, R.id.ll_next, "field 'llNext'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.img_rebroadcast, "field 'imgRebroadcast' and method 'onNewclick'");
        target.imgRebroadcast = Utils.castView(view, R.id.img_rebroadcast, "field 'imgRebroadcast'", ImageView.class);
        imgRebroadcastView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNewclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_share, "field 'imgShare' and method 'onNewclick'");
        target.imgShare = Utils.castView(view, R.id.img_share, "field 'imgShare'", ImageView.class);
        imgShareView = view;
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
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second `unbind`, after `target` was cleared at the end of the first, fails here
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fragment's fields drops its references to the view tree once the bindings
        // are released.
        target.btnBackToParent = null;
        target.tvVideoDuration = null;
        target.tvVideoTitle = null;
        target.btnBackToParent1 = null;
        target.tvPlayerFastForwardAndRewind = null;
        target.tvSpeedPlay = null;
        target.countDownView = null;
        target.llExercise = null;
        target.llNext = null;
        target.imgRebroadcast = null;
        target.imgShare = null;
        target.llAssess = null;

        // Each listener is removed before its reference is dropped, so the view no longer holds an
        // anonymous class that captures the fragment.
        btnBackToParentView.setOnClickListener(null);
        btnBackToParentView = null;
        btnBackToParent1View.setOnClickListener(null);
        btnBackToParent1View = null;
        tvSpeedPlayView.setOnClickListener(null);
        tvSpeedPlayView = null;
        llExerciseView.setOnClickListener(null);
        llExerciseView = null;
        imgRebroadcastView.setOnClickListener(null);
        imgRebroadcastView = null;
        imgShareView.setOnClickListener(null);
        imgShareView = null;
        llAssessView.setOnClickListener(null);
        llAssessView = null;

        // Cleared last, so the guard above catches any later call.
        this.target = null;
    }
}
