/*
 * Writes a bitmap as a PNG file into a douxue folder on external storage.
 */
package com.ixneren.dxkt.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DrawableUtils {

    /**
     * 把图片保存到外部存储的 douxue 目录
     */
    public static void saveImageToPhotos(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "douxue");
        dir.mkdirs();
        // fileName is used as given, including any extension, and an existing file is overwritten;
        // IOException is only printed, so nothing reaches the caller.
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
