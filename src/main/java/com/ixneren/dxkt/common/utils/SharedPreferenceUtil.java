/*
 * Keeps the user as JSON plus keyed settings in one private SharedPreferences file, reached
 * through one eagerly created instance.
 */
package com.ixneren.dxkt.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixneren.dxkt.modules.main.ui.MyApplication;
import com.ixneren.dxkt.modules.personal.domain.User;

/**
 * 保存登录用户和设置，退出应用后仍然保留
 */
public class SharedPreferenceUtil {
    private static final String NAME = "ixneren_user";
    private static final String KEY_USER = "user";
    private static final SharedPreferenceUtil instance = new SharedPreferenceUtil();

    public static SharedPreferenceUtil getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        // Looked up on each call through MyApplication, so the singleton itself holds no state.
        return MyApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 未登录时返回 uid 为 0 的游客，从不返回 null
     */
    public User getUser() {
        String json = preferences().getString(KEY_USER, null);
        // Gson returns null for an empty stored string, so a missing key and a null result both
        // fall back to a new User; malformed JSON throws JsonSyntaxException.
        User user = json == null ? null : new Gson().fromJson(json, User.class);
        return user == null ? new User() : user;
    }

    /**
     * 传 null 即退出登录
     */
    public void setUser(User user) {
        if (user == null) {
            // apply writes asynchronously, but later reads in this process see the change at once.
            preferences().edit().remove(KEY_USER).apply();
        } else {
            preferences().edit().putString(KEY_USER, new Gson().toJson(user)).apply();
        }
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
