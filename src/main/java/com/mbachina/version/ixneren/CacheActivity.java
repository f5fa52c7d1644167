/*
 * Keeps a static list of activities added through addActivity. finishActivity closes them
 * together, finishing each one that is not already finishing and then emptying the list. Because
 * the list is static, it holds its entries across instances until it is cleared.
 */
package com.mbachina.version.ixneren;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页（目标院校、目标专业、经历）的页面栈，跳过或完成时一起关闭
 */
public class CacheActivity {
    private static final List<Activity> activityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void finishActivity() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing after the loop rather than inside it avoids a ConcurrentModificationException
        // from changing the list while iterating over it.
        activityList.clear();
    }
}
