/*
 * Base activity that gives each screen shared setup: onCreate tints the status bar, builds one
 * LoadingDialog and opens the private "DOUXUE" preferences, and later lifecycle methods reuse that
 * dialog. finish and onDestroy dismiss the dialog if it is still showing, and onResume and onPause
 * report the screen to MobclickAgent. It also offers toolbar setup whose back arrow finishes the
 * screen, a network check, a foreground-process check, a lookup of the user's uid, and a static
 * routine that XORs a video file's leading bytes with a key string.
 */
package com.ixneren.dxkt.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.StatusBarUtil;
import com.example.doxue.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BaseActivity，为各种页面提供基本功能
 */
public class BaseActivity extends RxAppCompatActivity implements View.OnClickListener {


    /**
     * Built once in onCreate; loadingDismiss, finish and onDestroy call isShowing on it without a
     * null check, so they rely on onCreate having run.
     */
    public LoadingDialog loadingDialog;
    public SharedPreferences preferences;
    public Context context;

    private static final String TAG = "BaseActivity";
    /**
     * Static, so one map is shared by every BaseActivity instance for the life of the process.
     */
    public static Map<String,String> vidExpire = new HashMap<String,String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Runs after super.onCreate, so the window exists when the status bar colour is applied
        // and when the dialog is given this activity as its context.
        initStatusbar();
        initLoadingView();
        // Same name as Constants.PREFERENCE_KEY, so both refer to one preferences file.
        preferences = getSharedPreferences("DOUXUE", Context.MODE_PRIVATE);
    }

    /**
     * 初始化loadingView
     */
    private void initLoadingView() {
        // The null check keeps an existing dialog if this is ever called again.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
    }

    /**
     * 隐藏Loading
     */
    public void loadingDismiss() {
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * 初始化状态栏沉浸样式
     */
    public void initStatusbar() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.statusbar), 0);
    }

    /**
     * 检查网络是否可用
     *
     * @param context 上下文
     * @return 网络返回true，否则返回false
     */
    public boolean checkNetWorkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no default network, which the check below
        // turns into false.
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        if (netinfo != null && netinfo.isConnected()) {

            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 编码/解码 视频文件
     *
     * @param path 视频路径
     */
    public static void EnDecodeVideo(String path,String SECRETINFO) {
        Log.i(TAG,"[EnDecodeVideo] 开始编码/解码视频"+path);
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(new File(path), "rw");
            // At most 4095 bytes from the start of the file are processed; the rest of the file is
            // left unchanged.
            byte[] b = new byte[4095];
            raf.seek(0);
            int contentLength = raf.read(b);
            // 文件头部与密钥逐字节异或
            for(int i=0;i<contentLength;i++) {
                // The key repeats through i % length: with a 3-character key, bytes 0, 1, 2 and 3
                // use key characters 0, 1, 2 and 0; the cast back to byte keeps only the low 8
                // bits of the XOR.
                char temp = SECRETINFO.charAt(i % SECRETINFO.length());
                b[i] = (byte)(b[i] ^ temp);
            }
            // Seeking back to 0 makes the write overwrite the same bytes in place, so the file
            // length stays the same; running this twice with the same key restores the bytes,
            // which is why one method both encodes and decodes.
            raf.seek(0);
            raf.write(b,0,contentLength);
            raf.close();
            Log.i(TAG,"[EnDecodeVideo] **完成**编码/解码视频"+path);
        } catch (Exception e) {
            // Failures are only printed, so the caller cannot tell whether the file was changed.
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Needs a layout containing R.id.toolbar already set with setContentView; unlike the
     * CharSequence overload it also sets the popup theme.
     */
    public Toolbar initToolbar(int titleId) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setPopupTheme(R.style.MyToolbarTheme);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setBackgroundResource(R.color.white);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(titleId);
        }
        return toolbar;

    }

    public Toolbar initToolbar(CharSequence titleName) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setBackgroundResource(R.color.white);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(titleName);
        }
        return toolbar;

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The home arrow enabled by initToolbar closes the screen; other items go to the
            // superclass.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }

    /**
     * 获取用户ID 并传给接口
     *
     * @return uid
     */

    public int getUserUid() {
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        return uid;

    }

    @Override
    protected void onResume() {
        // Each resume is reported to MobclickAgent before the superclass runs, and onPause mirrors
        // this.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }


    @Override
    public void finish() {
        // Dismissing here and in onDestroy keeps the dialog window from staying open after the
        // activity closes.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        // A null process list is treated as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

}
