/*
 * Shows one ad image in a styled dialog. Tapping the image closes the dialog and, when the ad has
 * a link, opens that link in the in-app web page through the "url" extra; the close icon only
 * dismisses.
 */
package com.ixneren.dxkt.modules.main.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixneren.dxkt.modules.coursecenter.ui.ImageAdapterWebview;
import com.ixneren.dxkt.modules.main.domain.AdBean;
import com.example.doxue.R;

/**
 * 启动后的弹窗广告：点图片打开广告页，点关闭按钮关闭
 */
public class ActivityMainAdDialog extends Dialog {
    /**
     * Must hold non-null data, since onCreate reads its image and link URLs without a check.
     */
    private final AdBean adBean;

    public ActivityMainAdDialog(Context context, AdBean adBean) {
        super(context, R.style.ActivityMainAdDialog);
        this.adBean = adBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_main_ad);
        ImageView ivAd = findViewById(R.id.iv_ad);
        Glide.with(getContext()).load(adBean.getData().getImg_url()).into(ivAd);
        ivAd.setOnClickListener(v -> {
            // The dialog is dismissed before the page starts, so it does not stay behind the
            // opened page; a null or empty link just closes it.
            dismiss();
            if (!TextUtils.isEmpty(adBean.getData().getLink_url())) {
                Intent intent = new Intent(getContext(), ImageAdapterWebview.class);
                intent.putExtra("url", adBean.getData().getLink_url());
                getContext().startActivity(intent);
            }
        });
        findViewById(R.id.iv_ad_close).setOnClickListener(v -> dismiss());
    }
}
