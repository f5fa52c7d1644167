/*
 * Full-screen dialog offering to pick or take a picture. The pick and take buttons call their
 * listeners and leave the dialog open, while cancel or a tap on the root view dismisses it.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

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

public class SelectPictureDialog extends Dialog {

    private Context context;

    public SelectPictureDialog(@NonNull Context context) {
        super(context, R.style.ActivityMainAdDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_picture_dialog);
        ButterKnife.bind(this);
        // Sizing must follow setContentView. The window takes the full screen width, and its
        // height is the screen height minus the status bar; for example, 1920 minus 72 gives 1848.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DensityUtil.getScreenWidth(context);
        lp.height = DensityUtil.getScreenHeight(context) - DensityUtil.getStatusBarHeight(context);
        getWindow().setAttributes(lp);

    }

    @OnClick({R.id.tv_cancel, R.id.tv_pick, R.id.tv_take, R.id.rl_rootview})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.rl_rootview:
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            // The matching listener must be set first, and since the dialog stays open, the caller
            // decides when to dismiss it.
            case R.id.tv_pick:
                onPickListener.pick();
                break;
            case R.id.tv_take:
                onTakeListener.take();
                break;

        }
    }

    public interface onTakeListener {
        void take();
    }

    /**
     * The field shares the name of the interface type onTakeListener; its setter is
     * setOntakeListener.
     */
    private onTakeListener onTakeListener;

    public void setOntakeListener(onTakeListener onTakeListener) {
        this.onTakeListener = onTakeListener;

    }

    public interface OnPickListener {
        void pick();
    }

    private OnPickListener onPickListener;

    public void setOnPickListener(OnPickListener onPickListener) {
        this.onPickListener = onPickListener;

    }
}
