/*
 * Opens the address from the "url" extra in a WebView and keeps the toolbar title in step with the
 * page title. Its static initWebView holds the WebView setup that IMWebViewActivity and
 * LiveBroadcastActivity also call before they load their pages. Back presses move through the page
 * history before they leave the activity.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.doxue.R;
import com.ixneren.dxkt.base.BaseActivity;

/**
 * 打开网页，extra "url"
 */
public class ImageAdapterWebview extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_adapter_webview);
        initToolbar("");
        webView = (WebView) findViewById(R.id.webview);
        initWebView(webView);
        // Each title the page reports replaces the empty toolbar title set above, so the bar shows
        // the page's own name once it has loaded.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                getSupportActionBar().setTitle(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * Package-private so the sibling activities share one setup. It turns on JavaScript and DOM
     * storage, a wide viewport with overview mode so pages fit the screen width, and a plain
     * WebViewClient so links open inside this view instead of a browser.
     */
    static void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while one exists, and leaves the activity only when the
        // history is empty.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
