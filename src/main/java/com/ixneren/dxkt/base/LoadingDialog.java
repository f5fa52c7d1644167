/*
 * Modal loading dialog in the R.style.loading style, showing a spinning RotateLoading and a text
 * line. ButterKnife binds the views in onCreate, which Dialog runs on the first show, so show
 * starts the spinner only after super.show has built the views. dismiss stops the spinner only if
 * it is running, and setTitleText shows the dialog before setting the text for the same reason.
 */
package com.ixneren.dxkt.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixneren.dxkt.component.view.RotateLoading;
import com.example.doxue.R;

public class LoadingDialog extends Dialog {
    @BindView(R.id.loading_rotateloading)
    RotateLoading loadingRotateloading;
    @BindView(com.chad.library.R.id.loading_text)
    TextView loadingText;
    private Context context;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.loading);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        ButterKnife.bind(this);

        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);//点击空白区域，不影响dialog界面


    }


    @Override
    public void show() {
        super.show();
        loadingRotateloading.start();
    }

    public void setTitleText(String title) {
        show();
        loadingText.setText(title);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (loadingRotateloading.isStart()) {
            loadingRotateloading.stop();
        }
    }

}
