// Stand-in for ShareSDK's Platform (not served). There is no social service here: each platform has
// one local account, whose user id, token and unionid are fixed and derived from the platform name.
// showUser authorises that account and reports it through onComplete, on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.token != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.userId = null;
        db.token = null;
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        String local = name.toLowerCase();
        db.userId = "local_" + local + "_user";
        db.token = "local_" + local + "_token";
        db.userName = name;
        HashMap<String, Object> res = new HashMap<>();
        res.put("unionid", "local_" + local + "_unionid");
        res.put("nickname", name);
        PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this, ACTION_USER_INFOR, res));
        }
    }
}
