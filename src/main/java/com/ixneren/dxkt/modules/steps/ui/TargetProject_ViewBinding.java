/*
 * Binds the views of a target-project layout to a TargetProject instance: each view is looked up
 * by id in the given root and written into the matching field. The skip text, eight option rows
 * and the next row all route their clicks to the target's onViewClicked. The constructor finishes
 * every lookup and listener setup before returning. unbind clears the target's fields, removes the
 * ten listeners through the references kept here, and forgets the target, so a second unbind
 * throws.
 */
package com.ixneren.dxkt.modules.steps.ui;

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

/**
 * T is TargetProject or a subclass of it. Field assignments go straight to the target, so its
 * bound fields need at least package access.
 */
public class TargetProject_ViewBinding<T extends TargetProject> implements Unbinder {
    /**
     * Non-null from construction until unbind ends. unbind uses a null value to detect a repeated
     * call.
     */
    protected T target;

    /**
     * These ten private view fields hold the clickable views so that their listeners can be
     * detached after the target's own references are gone.
     */
    private View viewTvSkip;
    private View viewLlMba;
    private View viewLlEmba;
    private View viewLlMpacc;
    private View viewLlMpa;
    private View viewLlMlis;
    private View viewLlMta;
    private View viewLlMaud;
    private View viewLlJingjiliankao;
    private View viewLlNext;

    /**
     * Intended for the main thread. A view id that is absent from source, or bound to an
     * unexpected class, makes the Utils call throw IllegalStateException with the quoted field
     * description.
     */
    @UiThread
    public TargetProject_ViewBinding(final T target, View source) {
        this.target = target;

        // Holds each clickable view between lookup, cast, saving and listener setup.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onViewClicked'");
        target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
        viewTvSkip = view;
        // Each anonymous listener captures the final target and passes the clicked view on, so a
        // single onViewClicked method serves all ten views. The debouncing base class ignores a
        // click that comes in before the previous one has been dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The text and image views are bound without click handling. Only the surrounding row
        // reacts to touches.
        target.tvMBA = Utils.findRequiredViewAsType(source, R.id.tv_MBA, "field 'tvMBA'", TextView.class);
        target.ivMBA = Utils.findRequiredViewAsType(source, R.id.iv_MBA, "field 'ivMBA'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_MBA, "field 'llMBA' and method 'onViewClicked'");
        target.llMBA = Utils.castView(view, R.id.ll_MBA, "field 'llMBA'", LinearLayout.class);
        viewLlMba = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvEMBA = Utils.findRequiredViewAsType(source, R.id.tv_EMBA, "field 'tvEMBA'", TextView.class);
        target.ivEMBA = Utils.findRequiredViewAsType(source, R.id.iv_EMBA, "field 'ivEMBA'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_EMBA, "field 'llEMBA' and method 'onViewClicked'");
        target.llEMBA = Utils.castView(view, R.id.ll_EMBA, "field 'llEMBA'", LinearLayout.class);
        viewLlEmba = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvMPAcc = Utils.findRequiredViewAsType(source, R.id.tv_MPAcc, "field 'tvMPAcc'", TextView.class);
        target.ivMPAcc = Utils.findRequiredViewAsType(source, R.id.iv_MPAcc, "field 'ivMPAcc'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_MPAcc, "field 'llMPAcc' and method 'onViewClicked'");
        target.llMPAcc = Utils.castView(view, R.id.ll_MPAcc, "field 'llMPAcc'", LinearLayout.class);
        viewLlMpacc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvMPA = Utils.findRequiredViewAsType(source, R.id.tv_MPA, "field 'tvMPA'", TextView.class);
        target.ivMPA = Utils.findRequiredViewAsType(source, R.id.iv_MPA, "field 'ivMPA'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_MPA, "field 'llMPA' and method 'onViewClicked'");
        target.llMPA = Utils.castView(view, R.id.ll_MPA, "field 'llMPA'", LinearLayout.class);
        viewLlMpa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvMLIS = Utils.findRequiredViewAsType(source, R.id.tv_MLIS, "field 'tvMLIS'", TextView.class);
        target.ivMLIS = Utils.findRequiredViewAsType(source, R.id.iv_MLIS, "field 'ivMLIS'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_MLIS, "field 'llMLIS' and method 'onViewClicked'");
        target.llMLIS = Utils.castView(view, R.id.ll_MLIS, "field 'llMLIS'", LinearLayout.class);
        viewLlMlis = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvMTA = Utils.findRequiredViewAsType(source, R.id.tv_MTA, "field 'tvMTA'", TextView.class);
        target.ivMTA = Utils.findRequiredViewAsType(source, R.id.iv_MTA, "field 'ivMTA'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_MTA, "field 'llMTA' and method 'onViewClicked'");
        target.llMTA = Utils.castView(view, R.id.ll_MTA, "field 'llMTA'", LinearLayout.class);
        viewLlMta = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvMAud = Utils.findRequiredViewAsType(source, R.id.tv_MAud, "field 'tvMAud'", TextView.class);
        target.ivMAud = Utils.findRequiredViewAsType(source, R.id.iv_MAud, "field 'ivMAud'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_MAud, "field 'llMAud' and method 'onViewClicked'");
        target.llMAud = Utils.castView(view, R.id.ll_MAud, "field 'llMAud'", LinearLayout.class);
        viewLlMaud = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This is the final option group, with the same text, image and row layout as the earlier
        // seven.
        target.tvJingjiliankao = Utils.findRequiredViewAsType(source, R.id.tv_jingjiliankao, "field 'tvJingjiliankao'", TextView.class);
        target.ivJingjiliankao = Utils.findRequiredViewAsType(source, R.id.iv_jingjiliankao, "field 'ivJingjiliankao'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_jingjiliankao, "field 'llJingjiliankao' and method 'onViewClicked'");
        target.llJingjiliankao = Utils.castView(view, R.id.ll_jingjiliankao, "field 'llJingjiliankao'", LinearLayout.class);
        viewLlJingjiliankao = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The next row is bound as a LinearLayout only and reports its clicks through the same
        // handler.
        view = Utils.findRequiredView(source, R.id.ll_next, "field 'llNext' and method 'onViewClicked'");
        target.llNext = Utils.castView(view, R.id.ll_next, "field 'llNext'", LinearLayout.class);
        viewLlNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Overrides must call this method. The null check makes a repeated unbind throw
     * IllegalStateException rather than a NullPointerException.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // All twenty-six target fields are set to null before the listeners are detached.
        target.tvSkip = null;
        target.tvMBA = null;
        target.ivMBA = null;
        target.llMBA = null;
        target.tvEMBA = null;
        target.ivEMBA = null;
        target.llEMBA = null;
        target.tvMPAcc = null;
        target.ivMPAcc = null;
        target.llMPAcc = null;
        target.tvMPA = null;
        target.ivMPA = null;
        target.llMPA = null;
        target.tvMLIS = null;
        target.ivMLIS = null;
        target.llMLIS = null;
        target.tvMTA = null;
        target.ivMTA = null;
        target.llMTA = null;
        target.tvMAud = null;
        target.ivMAud = null;
        target.llMAud = null;
        target.tvJingjiliankao = null;
        target.ivJingjiliankao = null;
        target.llJingjiliankao = null;
        target.llNext = null;

        // The private reference is used because target.tvSkip is already null. Removing the
        // listener also drops the listener's hold on the target.
        viewTvSkip.setOnClickListener(null);
        viewTvSkip = null;
        viewLlMba.setOnClickListener(null);
        viewLlMba = null;
        viewLlEmba.setOnClickListener(null);
        viewLlEmba = null;
        viewLlMpacc.setOnClickListener(null);
        viewLlMpacc = null;
        viewLlMpa.setOnClickListener(null);
        viewLlMpa = null;
        viewLlMlis.setOnClickListener(null);
        viewLlMlis = null;
        viewLlMta.setOnClickListener(null);
        viewLlMta = null;
        viewLlMaud.setOnClickListener(null);
        viewLlMaud = null;
        viewLlJingjiliankao.setOnClickListener(null);
        viewLlJingjiliankao = null;
        viewLlNext.setOnClickListener(null);
        viewLlNext = null;
        // Done last so that the guard at the start of unbind catches any later call.
        this.target = null;
    }
}
