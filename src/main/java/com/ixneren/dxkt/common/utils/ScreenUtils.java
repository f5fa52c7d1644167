/*
 * Returns the screen width in pixels by delegating to DensityUtil.
 */
package com.ixneren.dxkt.common.utils;

import android.app.Activity;

public class ScreenUtils {

    public static int getScreenW(Activity activity) {
        return DensityUtil.getScreenWidth(activity);
    }
}
