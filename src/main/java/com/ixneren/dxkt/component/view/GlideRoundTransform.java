/*
 * Glide bitmap transformation that draws the source through a shader into a same-sized bitmap
 * taken from Glide's pool. The drawing is clipped to a rounded rectangle inset by margin. TOP or
 * BOTTOM squares off the corners on the opposite side. equals, hashCode and the disk cache key all
 * derive from radius, margin and corner type, so Glide caches each configuration separately.
 */
package com.ixneren.dxkt.component.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide 圆角变换
 */
public class GlideRoundTransform extends BitmapTransformation {

    public enum CornerType {
        ALL, TOP, BOTTOM
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public GlideRoundTransform(int radius, int margin) {
        this(radius, margin, CornerType.ALL);
    }

    public GlideRoundTransform(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result keeps the source's size; outWidth and outHeight are not used.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The CLAMP shader maps source pixels one to one onto the canvas, so the rounded shape
        // reveals the image at the same coordinates.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // Pixels outside this rect are never drawn, which leaves a margin-wide border around the
        // image.
        RectF rect = new RectF(margin, margin, width - margin, height - margin);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // 不需要圆角的一侧用直角补齐
        if (cornerType == CornerType.TOP) {
            // For TOP, this fills a radius-high strip along the bottom edge. For example, width
            // 200, height 100, margin 4 and radius 10 give the rect 4..196 by 4..96 and the strip
            // y 86..96, which covers the rounded bottom corners.
            canvas.drawRect(rect.left, rect.bottom - radius, rect.right, rect.bottom, paint);
        } else if (cornerType == CornerType.BOTTOM) {
            canvas.drawRect(rect.left, rect.top, rect.right, rect.top + radius, paint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("GlideRoundTransform" + radius + margin + cornerType).getBytes());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius
                && ((GlideRoundTransform) o).margin == margin && ((GlideRoundTransform) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return ("GlideRoundTransform" + radius + margin + cornerType).hashCode();
    }
}
