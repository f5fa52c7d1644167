/*
 * Loads the live room page named by the "live_url" extra into a WebView set up by
 * ImageAdapterWebview.initWebView, under a fixed toolbar title.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.example.doxue.R;
import com.ixneren.dxkt.base.BaseActivity;

/**
 * 网页直播间，extra "live_url"
 */
public class LiveBroadcastActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_adapter_webview);
        initToolbar("直播");
        webView = (WebView) findViewById(R.id.webview);
        ImageAdapterWebview.initWebView(webView);
        webView.loadUrl(getIntent().getStringExtra("live_url"));
    }

    /**
     * Unlike ImageAdapterWebview, back is not sent through the page history, so it closes the room
     * directly.
     */
    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
