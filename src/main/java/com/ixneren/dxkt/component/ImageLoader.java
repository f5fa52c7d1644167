/*
 * Loads images into an ImageView with Glide, tied to the given context through Glide.with.
 */
package com.ixneren.dxkt.component;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.doxue.R;

public class ImageLoader {

    public static void load(Context context, String url, ImageView imageView) {
        // URL loads show image_default while loading and again if the load fails. Resource-id
        // loads get no placeholder.
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(R.mipmap.image_default).error(R.mipmap.image_default)).into(imageView);
    }

    public static void load(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }
}
