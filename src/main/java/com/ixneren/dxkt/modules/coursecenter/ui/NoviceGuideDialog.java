/*
 * A guide overlay that fills the screen. The window is stretched after setContentView, and a click
 * on the root guide layout closes it.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.example.doxue.R;

/**
 * 第一次进入课程中心时的引导，点击任意处关闭
 */
public class NoviceGuideDialog extends Dialog {

    public NoviceGuideDialog(Context context) {
        super(context, R.style.GuideFloatDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_novice_guide);
        // Without this call the dialog window would wrap the layout instead of covering the whole
        // screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById(R.id.rl_guide).setOnClickListener(v -> dismiss());
    }
}
