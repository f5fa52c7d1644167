/*
 * Stores and reads values as strings in the private "exit_storage" preferences file. Every value
 * goes through String.valueOf, so getData returns a String whatever type was saved, and a null
 * default comes back as the text "null".
 */
package com.ixneren.dxkt.common.utils.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * CC 下载密钥的备份存储（单独的 SharedPreferences 文件）
 */
public class ExitSharedPreferencesUtil {
    private static final String FILE_NAME = "exit_storage";

    public static void saveData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, String.valueOf(value));
        editor.apply();
    }

    public static Object getData(Context context, String key, Object defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, String.valueOf(defValue));
    }
}
