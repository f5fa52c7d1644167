/*
 * Keeps the one application instance for static access, opens the local database session at
 * startup and installs a global RxJava error handler. It also keeps a static list of activities
 * that clearActivity finishes together. getInstance and getContext give usable results only after
 * onCreate has run.
 */
package com.ixneren.dxkt.modules.main.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.example.doxue.greendao.DaoMaster;
import com.example.doxue.greendao.DaoSession;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

public class MyApplication extends Application {
    private static MyApplication instance;
    /**
     * Static, so it outlives any one activity; entries stay until clearActivity empties it.
     */
    private static final List<Activity> activities = new ArrayList<>();
    private DaoSession daoSession;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Opens the writable database once; callers share this single session through
        // getDaoSession.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "ixneren.db").getWritableDb()).newSession();
        // 请求失败由各页面的 doOnError 提示，这里只记录未处理的错误
        RxJavaPlugins.setErrorHandler(throwable -> Log.e("MyApplication", "rx error", throwable));
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * 登录、注册流程中的页面，流程结束时一起关闭
     */
    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void clearActivity() {
        for (Activity activity : activities) {
            // Skips activities that are already finishing so finish is not requested twice; the
            // list is cleared afterwards either way.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
