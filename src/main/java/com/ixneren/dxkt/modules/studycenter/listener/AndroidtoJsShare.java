/*
 * Exposes two methods to JavaScript running in a WebView. ShowShare opens the share sheet using
 * values supplied by the page, and study returns result code 20 to the calling activity and closes
 * it.
 */
package com.ixneren.dxkt.modules.studycenter.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.chad.library.R;

//分享功能
public class AndroidtoJsShare {
    private Context context;
    public  AndroidtoJsShare(Context context){
        this.context=context;
    }

    /**
     * The page passes the URL first, while the private helper takes it last, so the arguments are
     * reordered here.
     */
    @JavascriptInterface
    public void ShowShare(String url,String title,String content,String imageurl){
        showShare(title,content,imageurl,url);
    }
    @JavascriptInterface
    public void study(){
        // The context must be an Activity, otherwise the casts below throw ClassCastException.
        Intent data=new Intent();
        ((Activity)context).setResult(20,data);
        ((Activity)context).finish();

    }
    private void showShare(String title,String content,String imageurl,String url) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(content);
        oks.setImageUrl(imageurl);
        oks.setUrl(url);
        oks.setComment(content);
        // The site name comes from the adapter library's R class, not the app's own resources.
        oks.setSite(context.getString(R.string.app_name));
        oks.setSiteUrl(url);

// 启动分享GUI
        oks.show(context);
    }
}
