// Stand-in for PhotoView (OnOutsidePhotoTapListener): a tap that lands outside the drawn photo.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
