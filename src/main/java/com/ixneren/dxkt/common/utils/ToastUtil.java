/*
 * Shows short or long toasts through the application context from MyApplication, so callers need
 * no Context of their own.
 */
package com.ixneren.dxkt.common.utils;

import android.widget.Toast;

import com.ixneren.dxkt.modules.main.ui.MyApplication;

public class ToastUtil {

    public static void showShort(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
