/*
 * Shows the update message in a dialog with cancel and confirm buttons; cancel only dismisses,
 * while confirm dismisses and then calls the optional listener.
 */
package com.ixneren.dxkt.modules.main.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.doxue.R;

/**
 * 新版本提示框
 */
public class AppUpdateDialog extends Dialog {
    private String msg;
    /**
     * Read only when confirm is tapped, so it may be set before or after the dialog is shown;
     * while it is null, confirm just closes the dialog.
     */
    private onClickListener listener;

    public AppUpdateDialog(Context context, String msg) {
        super(context, R.style.ActivityMainAdDialog);
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_update);
        ((TextView) findViewById(R.id.tv_update_msg)).setText(msg);
        findViewById(R.id.btn_update_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_update_sure).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onSureClick(v);
            }
        });
    }

    public void setOnClickListener(onClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the confirm button; it receives the tapped button view.
     */
    public interface onClickListener {
        void onSureClick(View view);
    }
}
