/*
 * Shows the online consultation page in a WebView. It reuses the shared web layout and the
 * settings from ImageAdapterWebview.initWebView, and it destroys the view in onDestroy before the
 * activity itself.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.example.doxue.R;
import com.ixneren.dxkt.base.BaseActivity;

/**
 * 在线咨询
 */
public class IMWebViewActivity extends BaseActivity {
    private static final String IM_URL = "http://m.learnapp.example/im";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_adapter_webview);
        initToolbar("在线咨询");
        webView = (WebView) findViewById(R.id.webview);
        // This must run before loadUrl so that JavaScript and DOM storage are already on when the
        // page starts.
        ImageAdapterWebview.initWebView(webView);
        webView.loadUrl(IM_URL);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
