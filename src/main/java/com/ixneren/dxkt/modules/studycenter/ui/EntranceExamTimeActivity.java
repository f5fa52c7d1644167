/*
 * Shows the page given by the "url" extra in a WebView with JavaScript turned on.
 */
package com.ixneren.dxkt.modules.studycenter.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.doxue.R;
import com.ixneren.dxkt.base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 联考倒计时网页，地址由 "url" 传入
 */
public class EntranceExamTimeActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance_exam_time);
        ButterKnife.bind(this);
        initToolbar("联考倒计时");
        webview.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
