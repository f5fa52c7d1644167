/*
 * Shows a bitmap full-screen with buttons that share it to one of four platforms through
 * OnekeyShare. Every click first writes the bitmap as a JPEG to a fixed file on external storage
 * and records whether that worked. A tap on the root then just closes the dialog, while a platform
 * tap passes that file's path to OnekeyShare for the chosen platform. shareImg refuses to share
 * when the latest save failed, so the save must run first, as it does in onclick.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixneren.dxkt.common.utils.DensityUtil;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.example.doxue.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class QuestionsBankDialog extends Dialog {
    @BindView(R.id.img_chart)
    ImageView imgChart;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.ll_wechat_moments)
    LinearLayout llWechatMoments;
    @BindView(R.id.ll_weibo)
    LinearLayout llWeibo;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    private Context context;
    private Bitmap bitmap;
    /**
     * Result of the latest save; reset at the start of each attempt so an earlier success never
     * hides a new failure.
     */
    private boolean imageSaved;

    public QuestionsBankDialog(@NonNull Context context, Bitmap bitmap) {
        super(context, R.style.ShareDialog);
        this.context = context;
        this.bitmap = bitmap;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qusetion_bank_share);
        ButterKnife.bind(this);
        // Sizes the dialog window to the screen width and height reported by DensityUtil.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DensityUtil.getScreenWidth(context);
        lp.height = DensityUtil.getScreenHeight(context);
        getWindow().setAttributes(lp);
        initView();
    }

    private void saveimage() {
        imageSaved = false;
        // Writes nothing unless external storage is mounted, leaving imageSaved false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String sdCardDir = Environment.getExternalStorageDirectory() + "/douxue/";
            File dirFile = new File(sdCardDir);
            //检查是否有存储的文件夹
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // The same file is overwritten on every click; shareImg reads it back from this exact
            // path.
            File file = new File(sdCardDir, "share" + ".jpg");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // JPEG at quality 90; compress reports false on failure, and if the file cannot be
                // opened the flag simply stays false.
                imageSaved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Flushes and closes the stream whenever it was opened, whether or not compression
            // succeeded.
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initView() {
        imgChart.setImageBitmap(bitmap);

    }


    @OnClick({R.id.ll_wechat, R.id.ll_wechat_moments, R.id.ll_weibo, R.id.ll_qq, R.id.rl_root})
    public void onclick(View view) {
        // Saves before dispatch so imageSaved is current when a share button is handled; a tap on
        // the root saves too before closing.
        saveimage();
        switch (view.getId()) {
            case R.id.rl_root:
                dismiss();;
                break;
            case R.id.update_sure:
                dismiss();
                break;
            case R.id.update_cancel:
                dismiss();
                break;
            case R.id.ll_wechat:
                ToastUtil.showShort("微信分享");
                shareImg(Wechat.NAME);
                break;
            case R.id.ll_wechat_moments:
                ToastUtil.showShort("微信朋友圈分享");
                shareImg(WechatMoments.NAME);
                break;
            case R.id.ll_weibo:
                ToastUtil.showShort("微博分享");
                shareImg(SinaWeibo.NAME);
                break;
            case R.id.ll_qq:
                ToastUtil.showShort("QQ分享");
                shareImg(QQ.NAME);
                break;
        }
    }

    private void shareImg(String platform2Share) {
        // A failed save, including unmounted storage, shows a message and shares nothing.
        if (!imageSaved) {
            ToastUtil.showShort("图片保存失败");
            return;
        }

        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 指定分享平台，和slient一起使 用可以直接分享到制定平台不现实任何UI
        if (platform2Share != null) {
            // Only a non-null platform is set; each of the four buttons passes its platform's
            // NAME.
            oks.setPlatform(platform2Share);
        }
        //执行图文分享
        oks.setImagePath(Environment.getExternalStorageDirectory() + "/douxue/share.jpg");//分享sd卡中的图片
        // The site name comes from the app_name string in com.chad.library's resources rather than
        // the app's own R class.
        oks.setSite(context.getString(com.chad.library.R.string.app_name));//QQ空间用到的
        // Opens the share flow using the context the dialog was built with.
        oks.show(context);

    }
}
