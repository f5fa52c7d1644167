/*
 * Static Android helpers for the soft keyboard, WebView teardown, running-service checks, and
 * reading the device's ANDROID_ID, app version name and wall-clock time. All keyboard work goes
 * through InputMethodManager. closeSoftInput and the touch-based hideKeyboard both end in
 * hideKeyboard(View), so the window token of the view they pass decides which window loses the
 * keyboard.
 */
package com.ixneren.dxkt.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;

public class SystemUtils {

    /**
     * Requests focus before calling showSoftInput, because the input method attaches to the view
     * that holds input focus.
     */
    public static void showKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 按下的位置在 view 之外时收起键盘
     */
    public static void hideKeyboard(MotionEvent event, View view) {
        // Compares raw screen coordinates with the view's on-screen rectangle, edges counted as
        // inside. For a view at x 100 that is 300 wide, with rawY inside its height, a touch at
        // rawX 400 keeps the keyboard and a touch at rawX 450 hides it.
        int[] location = {0, 0};
        view.getLocationOnScreen(location);
        if (event.getRawX() < location[0] || event.getRawX() > location[0] + view.getWidth()
                || event.getRawY() < location[1] || event.getRawY() > location[1] + view.getHeight()) {
            hideKeyboard(view);
        }
    }

    /**
     * 页面的 view 销毁时，把 WebView 从父布局移除并释放
     */
    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        // WebView.destroy() expects the view to be out of the view hierarchy, so it is removed
        // from its parent first.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.destroy();
    }

    public static void closeSoftInput(Activity activity) {
        // The window token comes from the focused view, so with nothing focused the call does
        // nothing.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hideKeyboard(focus);
        }
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system will report. On newer
        // Android versions that list holds only this app's own services. The match is on the
        // service component's fully qualified class name.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static String getDeviceId(Context context) {
        // Reads the ANDROID_ID secure setting through the content resolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for no extra package data. An unknown package name gives an empty
            // string instead of an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static long getSysTime() {
        return System.currentTimeMillis();
    }
}
