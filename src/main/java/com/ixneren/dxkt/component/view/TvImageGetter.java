/*
 * Image getter for Html.fromHtml that returns an empty placeholder at once and fills it when Glide
 * finishes loading. When the bitmap arrives it is shrunk to fit the screen width minus margin,
 * keeping its aspect ratio. The TextView's text is then set again so the spans are laid out with
 * the new size.
 */
package com.ixneren.dxkt.component.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixneren.dxkt.common.utils.DensityUtil;

/**
 * Html.fromHtml 的图片加载：Glide 取图，按屏宽减去 margin 缩放后重新显示文字
 */
public class TvImageGetter implements Html.ImageGetter {

    private Context context;
    private TextView textView;
    private float margin;

    public TvImageGetter(Context context, TextView textView, float margin) {
        this.context = context;
        this.textView = textView;
        this.margin = margin;
    }

    @Override
    public Drawable getDrawable(String source) {
        UrlDrawable urlDrawable = new UrlDrawable();
        // Loading is asynchronous while fromHtml needs a drawable now, so the placeholder starts
        // with empty bounds and draws nothing.
        Glide.with(context).asBitmap().load(source).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                int maxWidth = (int) (DensityUtil.getScreenWidth(context) - margin);
                if (width > maxWidth) {
                    // Height is scaled in proportion before width changes. For example, screen
                    // width 1080 and margin 60 give maxWidth 1020, and a 2040x1000 image becomes
                    // 1020x500. Smaller images keep their own size.
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                urlDrawable.drawable = new BitmapDrawable(context.getResources(), resource);
                urlDrawable.drawable.setBounds(0, 0, width, height);
                urlDrawable.setBounds(0, 0, width, height);
                // Setting the same text again makes the TextView measure again, because the
                // placeholder's bounds changed after its first layout.
                textView.setText(textView.getText());
            }
        });
        return urlDrawable;
    }

    private static class UrlDrawable extends BitmapDrawable {
        private Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
