/*
 * Opens the page named by the url extra inside the app, under the title from the title extra.
 */
package com.ixneren.dxkt.modules.login.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixneren.dxkt.base.BaseActivity;
import com.example.doxue.R;

/**
 * 用户协议等说明页，extras "title"、"url"
 */
public class RegisterInfoWebview extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_info_webview);
        initToolbar(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.webview);
        // A WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
