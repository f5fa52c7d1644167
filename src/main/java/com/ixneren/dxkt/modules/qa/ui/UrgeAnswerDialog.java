/*
 * Shows a notice in the R.style.loading dialog style, and its single btn_know button dismisses it.
 */
package com.ixneren.dxkt.modules.qa.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.doxue.R;

/**
 * 催一下之后的提示，点"知道了"关闭
 */
public class UrgeAnswerDialog extends Dialog {

    public UrgeAnswerDialog(@NonNull Context context) {
        super(context, R.style.loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_urge_answer);
        // ButterKnife.bind is what connects the @OnClick handler, so without it the button would
        // not close the dialog.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_know})
    public void onclick(View view) {
        dismiss();
    }
}
