/*
 * Thin aliases: phone validation goes to StringUtils.isChinaPhoneLegal and screen width goes to
 * DensityUtil.getScreenWidth.
 */
package com.ixneren.dxkt.common.utils;

import android.content.Context;

public class Utils {

    public static boolean isMobileNO(String mobiles) {
        return StringUtils.isChinaPhoneLegal(mobiles);
    }

    public static int getScreenWidth(Context context) {
        return DensityUtil.getScreenWidth(context);
    }
}
