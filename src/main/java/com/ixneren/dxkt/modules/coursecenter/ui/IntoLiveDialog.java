/*
 * A waiting dialog in the loading style, shown while a live room opens. Taps outside it are
 * ignored, so it stays until code dismisses it or the user cancels it.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.example.doxue.R;

/**
 * 正在进入直播间的等待框，返回键取消
 */
public class IntoLiveDialog extends Dialog {

    public IntoLiveDialog(@NonNull Context context) {
        super(context, R.style.loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_into_live);
        setCanceledOnTouchOutside(false);
    }
}
