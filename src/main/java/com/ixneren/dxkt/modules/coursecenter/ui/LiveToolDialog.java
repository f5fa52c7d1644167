/*
 * Full-screen dialog of live-course tools: consultation, feedback, course evaluation, download and
 * cancel. The constructor takes the course id and whether the lesson is live. setData records
 * whether the user has already commented and then shows the dialog. Every tap goes to one handler,
 * which opens another activity through the dialog's Context, calls the download listener, or
 * dismisses.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixneren.dxkt.common.utils.DensityUtil;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.modules.personal.ui.AppFeedBackActivity;
import com.example.doxue.R;

public class LiveToolDialog extends Dialog {

    private Context context;
    /**
     * Set through setOnStartDownload. The download tap calls it without a null check, so it must
     * be set before that option can be tapped.
     */
    private OnStartDownload onStartDownload;
    private boolean isUserComment;
    private String id;
    private boolean isLiving;
    @BindView(R.id.tv_download)
    TextView tvDownload;

    public LiveToolDialog(@NonNull Context context, String id, boolean isLiving) {
        super(context, R.style.ActivityMainAdDialog);
        this.context = context;
        this.id = id;
        this.isLiving = isLiving;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_tool_dialog);
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is stretched to the screen width and to the screen height minus the status
        // bar.
        lp.width = DensityUtil.getScreenWidth(context);
        //减去状态栏
        lp.height = DensityUtil.getScreenHeight(context) - DensityUtil.getStatusBarHeight(context);
        getWindow().setAttributes(lp);
        initView();
    }

    private void initView() {
        // Download is offered only for a lesson that is not live.
        if (isLiving) {
            tvDownload.setVisibility(View.GONE);
        } else {
            tvDownload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The flag is stored before show(), so the evaluate tap reads the value from the latest call.
     */
    public void setData(boolean isUserComment) {
        this.isUserComment = isUserComment;
        show();
    }

    @OnClick({R.id.tv_consultation, R.id.tv_feedback, R.id.tv_evaluate, R.id.tv_download, R.id.tv_cancel, R.id.rl_rootview})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_consultation:
                dismiss();
                Intent intent = new Intent(context, IMWebViewActivity.class);
                context.startActivity(intent);
                break;
            case R.id.tv_feedback:
                dismiss();
                Intent intentfeedback = new Intent(context, AppFeedBackActivity.class);
                context.startActivity(intentfeedback);
                break;
            case R.id.tv_evaluate:
                // A user who has already commented gets a toast and the dialog stays open.
                // Otherwise it closes and opens EvaluateActivity with the course id and isStopLive
                // set to false.
                if (isUserComment) {
                    ToastUtil.showShort("你已经评价过该课程");
                } else {
                    dismiss();
                    Intent intentevaluate = new Intent(context, EvaluateActivity.class);
                    intentevaluate.putExtra("id", id);
                    intentevaluate.putExtra("isStopLive", false);
                    context.startActivity(intentevaluate);
                }
                break;
            case R.id.tv_download:
                // Only hands off to the listener; the dialog itself stays open.
                onStartDownload.download();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            // Tapping the root layout closes the dialog, the same as cancel.
            case R.id.rl_rootview:
                dismiss();
                break;
        }
    }

    public void setOnStartDownload(OnStartDownload onStartDownload) {
        this.onStartDownload = onStartDownload;
    }

    interface OnStartDownload {
        void download();
    }
}
