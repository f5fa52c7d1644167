/*
 * Full-screen dialog offering cancel, unbind and replace for a platform that is already bound. Its
 * size is set to the screen width and the screen height minus the status bar when it is first
 * created. Tapping the background or cancel dismisses it, while unbind and replace go to listeners
 * the owner registers beforehand and leave dismissing to them.
 */
package com.ixneren.dxkt.modules.login.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixneren.dxkt.common.utils.DensityUtil;
import com.example.doxue.R;

/***
 * 换绑、解绑弹窗
 */
public class BindAndUnbindDialog extends Dialog {
    private Context context;


    /**
     * Uses the ActivityMainAdDialog style; the context is kept for the size calculations in
     * onCreate.
     */
    public BindAndUnbindDialog(@NonNull Context context) {
        super(context, R.style.ActivityMainAdDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_unbind_dialog);
        ButterKnife.bind(this);
        // Runs on the first show, so the full-screen size applies from the first display onward.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DensityUtil.getScreenWidth(context);
        lp.height = DensityUtil.getScreenHeight(context) - DensityUtil.getStatusBarHeight(context);
        getWindow().setAttributes(lp);
    }

    /**
     * Opens the dialog; BindActivity calls it when the tapped platform is already bound.
     */
    public void setTvTitle(String string) {
        super.show();
    }


    @SuppressWarnings("ReferenceCannotBeMethod")
    @OnClick({R.id.rl_rootview, R.id.tv_cancel, R.id.tv_unbind, R.id.tv_replace})
    public void onclick(View v) {
        switch (v.getId()) {
            // A tap on the root layout, which fills the screen, closes the dialog like cancel
            // does.
            case R.id.rl_rootview:
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_unbind:
                // Both listeners must be set before these buttons can be tapped; the dialog does
                // not dismiss itself on these two paths.
                onSureListener.sure();
                break;
            case R.id.tv_replace:
                onReplaceListener.replace();
                break;
        }
    }


    private OnReplaceListener onReplaceListener;
    private OnSureListener onSureListener;

    /**
     * Package-private, so only classes in this package, such as BindActivity, can implement these
     * callbacks.
     */
    interface OnReplaceListener {
        void replace();
    }

    interface OnSureListener {
        void sure();
    }

    public void setOnReplaceListener(OnReplaceListener onReplaceListener) {
        this.onReplaceListener = onReplaceListener;
    }

    public void setOnSureListener(OnSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }


}
