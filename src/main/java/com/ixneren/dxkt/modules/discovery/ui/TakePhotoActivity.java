/*
 * Starts the system camera at once and, when a photo is saved, forwards its file and size to
 * SearchResultActivity, then finishes in every case. The crop region it passes spans the full
 * photo, scaled to screen width.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.DensityUtil;
import com.ixneren.dxkt.component.view.crop.CropperImage;

import java.io.File;

/**
 * 拍照搜题：用系统相机拍下题目，再交给 SearchResultActivity 识别和搜索
 */
public class TakePhotoActivity extends BaseActivity {
    private static final int TAKE_PHOTO = 1;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fixed name, so every search overwrites the previous photo. Because this is computed
        // again on recreation, the path still matches when the result arrives.
        photo = new File(getExternalCacheDir(), "search_photo.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.example.doxue.fileprovider", photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Launches the camera only on first creation, so rebuilding this activity, for example
        // after rotation, does not open it twice.
        if (savedInstanceState == null) {
            startActivityForResult(intent, TAKE_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK && photo.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the image dimensions into options without loading pixels, so a large
            // photo costs no bitmap memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photo.getPath(), options);
            // 整张照片按屏幕宽度显示，就是裁剪出的区域
            int screenWidth = DensityUtil.getScreenWidth(this);
            // Scales the height to screen width, keeping the aspect ratio. For example a 3000×4000
            // photo on a 1080-wide screen gives 4000·1080/3000 = 1440. If decoding failed,
            // outWidth is not positive and the height becomes 0 instead of dividing by zero.
            float height = options.outWidth > 0 ? (float) options.outHeight * screenWidth / options.outWidth : 0;
            Intent intent = new Intent(this, SearchResultActivity.class);
            intent.setData(Uri.fromFile(photo));
            intent.putExtra("type", 1);
            intent.putExtra("path", photo.getPath());
            intent.putExtra("cropperImage", new CropperImage(0, 0, screenWidth, height));
            intent.putExtra("width", options.outWidth);
            intent.putExtra("height", options.outHeight);
            startActivity(intent);
        }
        // Also runs on cancel or failure, so the user returns to the previous screen.
        finish();
    }
}
