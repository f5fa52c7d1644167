/*
 * Finds the views of a target-project screen inside a given root view and stores them in the
 * target's fields. It also sends clicks on the skip text, the eight option rows and the next row
 * to the target's single onViewClicked handler. The constructor does every lookup and attaches
 * every listener before it returns, so the target's view fields can be used right after
 * construction. unbind undoes all of this: it nulls the target's fields, removes the ten click
 * listeners through references kept here, and then drops the target. Each binding can therefore be
 * unbound only once.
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
 * T may be TargetProjectActivity or a subclass of it. The constructor and unbind write the
 * target's fields directly, so those fields cannot be private in TargetProjectActivity.
 */
public class TargetProjectActivity_ViewBinding<T extends TargetProjectActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared as the last step of unbind, so a null value here means
     * the binding is already released.
     */
    protected T target;

    /**
     * Each of the ten private view fields keeps one clickable view so unbind can still reach it to
     * remove its listener, because the matching target field has already been set to null by then.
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
     * Must run on the main thread. Each Utils lookup throws IllegalStateException, naming the
     * field in its description string, when source has no view with that id or the view has a
     * different class. A layout that lacks any of these ids therefore fails here, not on first
     * use.
     */
    @UiThread
    public TargetProjectActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for each clickable view. The lookup is split into findRequiredView plus castView
        // because the untyped view is also needed to attach the listener and to be saved for
        // unbind.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onViewClicked'");
        target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
        viewTvSkip = view;
        // Every listener in this constructor calls the same onViewClicked with the clicked view,
        // so the target must tell the sources apart from the view it receives.
        // DebouncingOnClickListener drops a click that arrives while an earlier click on any such
        // listener is still being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The text and image views of each option are only looked up, with no listener. Only the
        // enclosing ll_ row gets a click handler.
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
        // The last of the eight options follows the same three-step pattern: text, image, then the
        // clickable row.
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
        // The next row binds only the LinearLayout, with no text or image pair, and it shares the
        // same click handler as the options.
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

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The target's fields are cleared first. After this, the views are reached only through
        // this class's saved references.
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

        // The saved view is needed here because target.tvSkip has just been set to null. Setting
        // the listener to null also releases the anonymous listener, which holds the target.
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
        // Cleared last so that any later call to unbind hits the guard at the top.
        this.target = null;
    }
}
