/*
 * Full-screen prompt asking the user to log in before continuing. Confirming starts LoginActivity
 * and closes the dialog. Cancelling closes it and finishes the activity it was created with, which
 * must be a DoProblemsActivity for the cast to succeed.
 */
package com.ixneren.dxkt.modules.discovery.ui;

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
import com.ixneren.dxkt.modules.login.ui.LoginActivity;
import com.example.doxue.R;

public class TikuLoginDialog extends Dialog {

    private Context context;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    public TikuLoginDialog(@NonNull Context context) {
        super(context, R.style.ActivityMainAdDialog);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiku_login_dialog);
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DensityUtil.getScreenWidth(context);
        lp.height = DensityUtil.getScreenHeight(context);
        getWindow().setAttributes(lp);
        initView();
    }

    private void initView() {
    }


    @OnClick({R.id.tv_cancel, R.id.tv_sure})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                ((DoProblemsActivity)context).finish();
                break;
            case R.id.tv_sure:
                // LoginActivity is started from the dialog's context. The dialog closes but the
                // host activity stays, so it is still there after login.
                Intent intentlogin = new Intent(context, LoginActivity.class);
                context.startActivity(intentlogin);
                dismiss();
                break;
            default:
                break;
        }
    }

}
