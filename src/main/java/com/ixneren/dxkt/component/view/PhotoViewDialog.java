/*
 * Shows one image, loaded by Glide from the URL given to the constructor, in a dialog whose window
 * is sized to the screen width and to the screen height less the status bar height. onCreate binds
 * the PhotoView with ButterKnife and then sets it up, and a tap outside the drawn photo dismisses
 * the dialog.
 */
package com.ixneren.dxkt.component.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixneren.dxkt.common.utils.DensityUtil;
import com.example.doxue.R;
import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

public class PhotoViewDialog extends Dialog {

    @BindView(R.id.photo_view)
    PhotoView photoView;

    private Context context;

    private String url;

    public PhotoViewDialog(@NonNull Context context,String url) {
        super(context, R.style.GuideFloatDialog);
        this.context = context;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_view);
        // Must run before initView, which uses photoView; until bind runs, that field is null.
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DensityUtil.getScreenWidth(context);
        lp.height = DensityUtil.getScreenHeight(context)-DensityUtil.getStatusBarHeight(context);
        getWindow().setAttributes(lp);

        initView();
    }

    private void initView(){
        photoView.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
            @Override
            public void onOutsidePhotoTap(ImageView imageView) {
                dismiss();
            }
        });
        // asBitmap decodes the URL as a still bitmap, so an animated source shows a single frame.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(photoView);
    }
}
