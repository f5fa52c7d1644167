/*
 * A full-screen dialog with share targets. Tapping back dismisses it, and the friends and moments
 * entries open the OnekeyShare sheet on the matching WeChat platform. The shared title, text, link
 * and image are fixed in showShare, not taken from the caller.
 */
package com.ixneren.dxkt.modules.studycenter.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixneren.dxkt.common.utils.DensityUtil;
import com.example.doxue.R;

public class ShowShareDialog extends Dialog {

    @BindView(R.id.img_back)
    ImageView imgBack;
    private Context context;

    public ShowShareDialog(@NonNull Context context) {
        // The dialog style is fixed here; callers pass only a context.
        super(context, R.style.ActivityMainAdDialog);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_share);
        ButterKnife.bind(this);
        ButterKnife.bind(this);
        // The window size is set after setContentView and binding, to the full screen width and
        // height that DensityUtil reports for the stored context.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = DensityUtil.getScreenWidth(context);
        lp.height = DensityUtil.getScreenHeight(context);
        this.getWindow().setAttributes(lp);
        initView();
    }


    /**
     * A null platform leaves the platform unset, so the sheet's own chooser is used.
     */
    private void showShare(String platform) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setTitle("示例课堂");
        oks.setTitleUrl("https://www.study-site.example/");
        oks.setText("MBA联考");
        oks.setImageUrl("http://www.study-site.example/special/aslt/images/jp02.png");
        oks.setUrl("https://www.study-site.example/");
        // The site name comes from the adapter library's R class, like in the JavaScript share
        // bridge.
        oks.setSite(context.getString(com.chad.library.R.string.app_name));
        oks.setSiteUrl("https://www.study-site.example/");

// 启动分享GUI
        oks.show(context);
    }

    private void initView() {

    }

    @OnClick({R.id.img_back,R.id.ll_share_friends,R.id.ll_share_moments,R.id.ll_share_qq})
    public void onclick(View view){
        // The clicked view is matched by its id against the ids listed in @OnClick; ids without a
        // case fall through to default and do nothing.
        switch (view.getId()){
            case R.id.img_back:
                dismiss();
                break;
            case R.id.ll_share_friends:
                showShare(Wechat.NAME);
                break;
            case R.id.ll_share_moments:
                showShare(WechatMoments.NAME);
                break;
                default:
                    break;
        }
    }



}
