/*
 * Hosts the app's five main screens in a ViewPager that stays in step with a bottom RadioGroup,
 * plus a left drawer whose entries open web pages. On creation it asks for storage permission,
 * starts the download service, plugs key-value storage into the video SDK, asks the server for a
 * newer app version, shows an advertisement dialog unless started from a deep link, uploads
 * pending study records, and sends first-time or unconfigured users to setup screens. Network
 * replies arrive on background threads and reach the UI through a main-thread Handler or RxJava's
 * main scheduler. The static instance field lets other code reach the running activity, and
 * changePageToTab moves both the tab bar and the pager.
 */
package com.ixneren.dxkt.modules.main.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bokecc.sdk.mobile.util.DWSdkStorage;
import com.bokecc.sdk.mobile.util.DWStorageUtil;
import com.bokecc.sdk.mobile.util.HttpUtil;
import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.DensityUtil;
import com.ixneren.dxkt.common.utils.DoubleClickExit;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.StatusBarUtil;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.common.utils.download.DataSet;
import com.ixneren.dxkt.common.utils.download.DownloadController;
import com.ixneren.dxkt.common.utils.download.DownloaderWrapper;
import com.ixneren.dxkt.common.utils.download.ExitSharedPreferencesUtil;
import com.ixneren.dxkt.component.OkHttpRequest;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.component.database.CourseStudyRecordDBHlper;
import com.ixneren.dxkt.component.database.LiveStudyRecordDBHlper;
import com.ixneren.dxkt.component.download.DownloadService;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseStudyRecordBean;
import com.ixneren.dxkt.modules.coursecenter.domain.LiveStudyRecordBean;
import com.ixneren.dxkt.modules.coursecenter.ui.CourseCenterFragment;
import com.ixneren.dxkt.modules.coursecenter.ui.ImageAdapterWebview;
import com.ixneren.dxkt.modules.discovery.ui.DiscoveryFragment;
import com.ixneren.dxkt.modules.home.ui.HomeFragment;
import com.ixneren.dxkt.modules.main.domain.AdBean;
import com.ixneren.dxkt.modules.personal.ui.PersonalCenterFragment;
import com.ixneren.dxkt.modules.steps.ui.TargetSchoolActivity;
import com.ixneren.dxkt.modules.steps.ui.SelectProjectActivity;
import com.ixneren.dxkt.modules.studycenter.ui.HomeStudyCenterFragment;
import com.example.doxue.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mbachina.version.bean.StudyTimeBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@SensorsDataIgnoreTrackAppViewScreen
public class MainActivity extends BaseActivity {
    /**
     * Static reference to the live activity, set in onCreate and cleared in onDestroy only if it
     * still points to this object.
     */
    public static MainActivity instance;
    private int sdcardVersion;
    /**
     * Raw versionCode string from the update check, parsed in showHintDialog; it stays empty until
     * a reply with flag "1" arrives.
     */
    private String service_version = "";
    private String service_version_name = "";
    /**
     * Created only when the user accepts the update dialog, so downFile and down rely on that tap
     * having come first.
     */
    private ProgressDialog pBar;
    private String downloadNewVersionUrl;
    private String downloadNewVersionIntroduce;
    @BindView(R.id.main_drawer_layout)
    DrawerLayout mainDrawerLayout;

    /**
     * Asked for with request code 1 in onCreate whenever write access is not yet granted.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE", //读取存储卡数据
            "android.permission.WRITE_EXTERNAL_STORAGE", //写入存储卡数据

    };

    /**
     * True only on the very first launch; onCreate reads it from the "DOUXUE" preferences and at
     * once stores false.
     */
    private boolean isFirst;

    @BindView(R.id.framelayout)
    FrameLayout framelayout;
    @BindView(R.id.main_activity_viewpager)
    public ViewPager viewPager;
    private int currentFragmentTag = 0;
    @BindView(R.id.rg_main_activity)
    RadioGroup mRadioGroup;
    private static final String TAG = "JPush";
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    public String curFragmentTag = "";
    private PowerManager pManager;
    private PowerManager.WakeLock mWakeLock;
    protected SharedPreferences preferences;
    public FragmentManager fragmentManager;
    public FragmentTransaction mFragmentTransaction;
    private Fragment mFragment;
    private String uid;
    @BindView(R.id.rl_main)
    RelativeLayout rlMain;
    /**
     * Page order here fixes the tab indexes (0 home, 1 course center, 2 study center, 3 discovery,
     * 4 personal) used by the radio listener, onPageSelected and changePageToTab.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.ll_left)
    LinearLayout rlLeft;
    @BindView(R.id.img_message_noread)
    public ImageView imgMessageNoread;

    /**
     * 实例化Fragment
     */
    private void initFragments() {
        // Home, course center and personal pages come from shared factory methods, while study
        // center and discovery are new objects on each call.
        fragments.add(HomeFragment.getInstance());
        fragments.add(CourseCenterFragment.getSingleTon());
        fragments.add(new HomeStudyCenterFragment());
        fragments.add(new DiscoveryFragment());
        fragments.add(PersonalCenterFragment.newInstance());
    }

    private void setStatusBar() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.statusbar), 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A deep link wins over the "jump" extra: its mc and sc query values open the course
        // center on the matching tabs.
        if (intent.getData() != null) {
            Uri uri = intent.getData();
            String mc = uri.getQueryParameter("mc");
            String sc = uri.getQueryParameter("sc");
            changePageToTab(1);
            CourseCenterFragment.getSingleTon().setSelectTabLayout(mc, sc);
        } else {
            // The default of -1 means an intent without a "jump" extra changes no tab.
            int index = intent.getIntExtra("jump", -1);
            if (index >= 0) {
                changePageToTab(index);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        // Views must be bound before the first use of rlMain, viewPager or mRadioGroup below.
        ButterKnife.bind(this);
        instance = this;
        //android6.0获取读写权限
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            //android6.0读写权限设置
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1);
        }
        Intent intent = getIntent();
        setStatusBar();
        // The list must be filled before the adapter is set, because the adapter reads it for both
        // count and pages.
        initFragments();

        // Only on API 19 is the root padded by the status bar height, so content sits below the
        // colored status bar.
        if (Build.VERSION.SDK_INT == 19) {
            rlMain.setPadding(0, DensityUtil.getStatusBarHeight(context), 0, 0);
        }
        //初始化viewpager
        viewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
        //设置viewpager的缓存范围
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Checks the radio button that matches a swiped page; checking a button that is
                // already checked does not fire the change listener again, so the pager and the
                // tab bar do not loop.
                switch (position) {
                    case 0:
                        mRadioGroup.check(R.id.radioBt_mainPage);
                        break;
                    case 1:
                        mRadioGroup.check(R.id.radioBt_courseCenter);
                        break;
                    case 2:
                        mRadioGroup.check(R.id.radioBt_studycenter);
                        break;
                    case 3:
                        mRadioGroup.check(R.id.radioBt_myDiscovery);
                        break;
                    case 4:
                        mRadioGroup.check(R.id.radioBt_mine);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        preferences = getSharedPreferences("DOUXUE", MODE_PRIVATE);
        isFirst = preferences.getBoolean("isFirst", true);
        // uid is read before setAlias and submitVideoRecordData, which both depend on it.
        uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
        HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.DETAIL;
        DownloadController.init();
        //启动下载进程
        Intent intentDown = new Intent(this, DownloadService.class);
        startService(intentDown);
        //初始化下载
        initDWStorage();
        initView();
        //版本更新检测更新标注
        BaseActivity base_Activity = new BaseActivity();
        if (base_Activity.checkNetWorkStatus(getBaseContext())) {
            String url = "https://m.edu-portal.example/port/version/get_new_version";

            OkHttpRequest okHttpRequest = new OkHttpRequest();
            okHttpRequest.askGet(url, new okhttp3.Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // This callback runs on an OkHttp worker thread, so the body is passed as
                    // message 1 to the main-thread handler, which parses it and may show a dialog.
                    String result = response.body().string();
                    Message message = handler.obtainMessage(1, result);
                    handler.sendMessage(message);
                }
            });
        }

        // The flag is committed synchronously before the target school screen starts, so the next
        // launch sees false even if this session ends at once.
        if (isFirst) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("isFirst", false);
            edit.commit();
            // Registers the push alias once, on first launch, using the uid loaded above.
            setAlias();
            startActivity(new Intent(this, TargetSchoolActivity.class));
        }

        //根据deeplink跳转
        if (intent.getData() != null) {
            Uri uri = intent.getData();
            String mc = uri.getQueryParameter("mc");
            String sc = uri.getQueryParameter("sc");
            changePageToTab(1);
            CourseCenterFragment.getSingleTon().setSelectTabLayout(mc, sc);
        } else {
            getADDialogData();
        }
        submitVideoRecordData();
        getSelectProject();
    }

    /**
     * 检查用户是否选学专业 未选学课程一致的弹出专业选择框
     */
    private void getSelectProject() {
        //登录用户才检查
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        // A uid of 0 or less counts as not logged in, so guests are never sent to project
        // selection.
        if (uid > 0) {
            String professional = SharedPreferenceUtil.getInstance().getString("professional", "");
            // An empty or absent "professional" preference sends the user to
            // SelectProjectActivity.
            if (TextUtils.isEmpty(professional)) {
                Intent i = new Intent(this, SelectProjectActivity.class);
                startActivity(i);
            }
        }
    }

    private void getADDialogData() {
        RetrofitSingleton.getInstance()
                .getsApiService()
                .getAd("73")
                .flatMap(new Function<AdBean, ObservableSource<AdBean>>() {
                    @Override
                    public ObservableSource<AdBean> apply(AdBean bean) throws Exception {
                        // Turns a reply whose state is not 1 into an error carrying the server
                        // message, so only good replies reach the success consumer.
                        if (bean.getState() == 1) {
                            return Observable.just(bean);
                        } else {
                            return Observable.error(new RuntimeException(bean.getMsg()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                })
                .subscribe(new Consumer<AdBean>() {
                    @Override
                    public void accept(AdBean adBean) throws Exception {
                        // The dialog appears only when the advertisement's is_active field equals
                        // the string "1"; constant-first equals also copes with a null value.
                        if ("1".equals(adBean.getData().getIs_active())) {
                            new ActivityMainAdDialog(MainActivity.this, adBean).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @OnClick({R.id.sidebar_examination, R.id.sidebar_second_degree, R.id.sidebar_business_online, R.id.sidebar_fund})
    public void onclick(View v) {
        switch (v.getId()) {
            // The examination entry only closes the drawer, while the other three open a web page
            // in the in-app browser.
            case R.id.sidebar_examination:
                mainDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.sidebar_second_degree:
                setUrlActivity("https://www.edu-portal.example/special/xuewei/index.php");
                break;
            case R.id.sidebar_business_online:
                setUrlActivity("https://www.edu-portal.example/special/business/");
                break;
            case R.id.sidebar_fund:
                setUrlActivity("https://ktiku.edu-portal.example/profession/fund");
                break;
        }
    }

    /**
     * Opens the URL in ImageAdapterWebview with isAddIndex set to "no".
     */
    public void setUrlActivity(String url) {
        Intent intent = new Intent(context, ImageAdapterWebview.class);
        intent.putExtra("isAddIndex", "no");
        intent.putExtra("url", url);
        startActivity(intent);
    }


    /**
     * Gives the video SDK a key-value store that writes each value to two places and reads with a
     * fallback.
     */
    private void initDWStorage() {
        DWSdkStorage myDWSdkStorage = new DWSdkStorage() {

            private SharedPreferences sp = getApplicationContext()
                    .getSharedPreferences("mystorage",
                            Context.MODE_PRIVATE);

            // Writes to the "mystorage" preferences with a blocking commit and also copies the
            // pair through ExitSharedPreferencesUtil.
            public void put(String key, String value) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(key, value);
                editor.commit();
                ExitSharedPreferencesUtil.saveData(MainActivity.this, key, value);

            }

            public String get(String key) {
                String s = sp.getString(key, "");
                // If the primary preferences hold an empty or missing value, the copy in
                // ExitSharedPreferencesUtil is used, still defaulting to "".
                if (TextUtils.isEmpty(s)) {
                    s = (String) ExitSharedPreferencesUtil.getData(MainActivity.this, key, "");
                }
                return s;
            }

        };
        DWStorageUtil.setDWSdkStorage(myDWSdkStorage);
    }

    /**
     * Returns the installed versionCode for the named package, or 0 when that package is not
     * found.
     */
    private int getAPKVersion() {
        int i = 0;
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    "com.example.doxue", 0);
            // 当前应用的版本号
            i = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return i;
    }

    private void initView() {
        initRadioGroup();
    }

    public void openSidebar() {
        mainDrawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * 底部RadioGroup的初始化
     */
    private void initRadioGroup() {
        // Looks the group up again by id and attaches the listener that is the single place where
        // tab changes move the pager and send analytics.
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_main_activity);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.radioBt_mainPage:
                        // Passing false switches pages without the scroll animation; each branch
                        // also records a screen view and a named click event with Sensors Data and
                        // Umeng.
                        viewPager.setCurrentItem(0, false);
                        SensorsDataAPI.sharedInstance().trackViewScreen(fragments.get(0));
                        /** 神策和友盟统计 **/
                        SensorsDataAPI.sharedInstance(MainActivity.this)
                                .track("bottom_navigation_home");
                        MobclickAgent.onEvent(instance, "bottom_navigation_home");
                        break;
                    case R.id.radioBt_courseCenter:
                        viewPager.setCurrentItem(1, false);
                        SensorsDataAPI.sharedInstance().trackViewScreen(fragments.get(1));
                        /** 神策和友盟统计 **/
                        SensorsDataAPI.sharedInstance(MainActivity.this)
                                .track("bottom_navigation_course");
                        MobclickAgent.onEvent(instance, "bottom_navigation_course");
                        break;
                    case R.id.radioBt_studycenter:
                        viewPager.setCurrentItem(2, false);
                        SensorsDataAPI.sharedInstance().trackViewScreen(fragments.get(2));
                        /** 神策和友盟统计 **/
                        SensorsDataAPI.sharedInstance(MainActivity.this)
                                .track("bottom_navigation_mystudy");
                        MobclickAgent.onEvent(instance, "bottom_navigation_mystudy");
                        break;
                    case R.id.radioBt_myDiscovery:
                        viewPager.setCurrentItem(3, false);
                        SensorsDataAPI.sharedInstance().trackViewScreen(fragments.get(3));
                        /** 神策和友盟统计 **/
                        SensorsDataAPI.sharedInstance(MainActivity.this)
                                .track("bottom_navigation_discover");
                        MobclickAgent.onEvent(instance, "bottom_navigation_discover");
                        break;
                    case R.id.radioBt_mine:
                        viewPager.setCurrentItem(4, false);
                        SensorsDataAPI.sharedInstance().trackViewScreen(fragments.get(4));
                        /** 神策和友盟统计 **/
                        SensorsDataAPI.sharedInstance(MainActivity.this)
                                .track("bottom_navigation_my");
                        MobclickAgent.onEvent(instance, "bottom_navigation_my");
                        break;
                }
            }
        });
    }

    /**
     * Made on the main thread while the activity is being built, so its messages are handled on
     * the UI thread; message 1 carries the version check body.
     */
    private Handler handler = new Handler() {

        @SuppressWarnings("static-access")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Any missing key or malformed JSON throws JSONException, which is only
                        // printed, so no dialog or toast appears.
                        String flag = obj.getString("flag");
                        String flag_msg = obj.getString("msg");
                        // With flag "1" the nested data object fills the four update fields before
                        // showHintDialog compares versions; any other flag shows the server
                        // message as a toast.
                        if (flag.equals("1")) {
                            //拿到新的data，存为新的json
                            String data = obj.getString("data");
                            JSONObject obj01 = new JSONObject(data);
                            service_version = obj01.getString("versionCode");
                            service_version_name = obj01.getString("versionName");
                            downloadNewVersionUrl = obj01.getString("address");
                            downloadNewVersionIntroduce = obj01.getString("msg");
                            showHintDialog();
                        } else {
                            ToastUtil.showShort(flag_msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * 下载文件
     *
     * @param url 下载文件路径
     */
    public void downFile(String url) {
        // Shows the dialog built in onSureClick before the request starts; a failed request closes
        // it and shows a toast on the main thread.
        pBar.show();
        OkHttpRequest okHttpRequest = new OkHttpRequest();
        okHttpRequest.askGet(url, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        pBar.cancel();
                        ToastUtil.showShort("下载失败，请稍后重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = response.body().byteStream();
                // contentLength is -1 when the size is unknown, and integer division by 1,048,576
                // then gives a maximum of 0.
                int len = (int) response.body().contentLength();
                // Progress is counted in whole megabytes: a 5,242,880-byte body gives a maximum of
                // 5, and the bar moves only after each full 1,048,576 bytes read.
                pBar.setMax(len / (1024 * 1024));
                if (is != null) {
                    // The APK always goes to the same name in the root of external storage,
                    // replacing any earlier download; update() opens that same path.
                    File file = new File(
                            Environment.getExternalStorageDirectory(),
                            "IxneRen.apk");
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        int ch = -1;
                        int count = 0;
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            count += ch;
                            pBar.setProgress(count / (1024 * 1024));
                        }
                        fileOutputStream.flush();
                    } finally {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        response.body().close();
                    }
                    // Runs on the OkHttp thread, so down() moves the dialog close and the install
                    // onto the main thread.
                    down();
                }
            }
        });
    }

    public void down() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                pBar.cancel();
                update();
            }
        });
    }

    public void update() {
        File file = new File(Environment.getExternalStorageDirectory(),
                "IxneRen.apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The installer is started as a new task from this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(this, "com.example.doxue.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    public boolean isValidTagAndAlias(String s) {
        // Allows only CJK characters in the range U+4E00 to U+9FA5, digits, ASCII letters,
        // underscore and hyphen; {0,} also lets the empty string match, which setAlias rules out
        // beforehand.
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }


    /**
     * An empty or invalid uid is silently skipped; a valid one is passed to mHandler so JPush is
     * called from that handler.
     */
    private void setAlias() {
        String alias = uid;

        // 调用 Handler 来异步设置别名
        if (!TextUtils.isEmpty(alias)) {
            if (isValidTagAndAlias(alias)) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
            }
        }
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // Code 0 is success; on 6002 the same alias is queued again 60 seconds later, but only
            // while a network is connected; every other code is only logged.
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }

        }

    };
    /**
     * Handles MSG_SET_ALIAS by setting the alias with no tags; the callback result may queue the
     * message again, so retries keep going through here.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    //检测网络连接
    public boolean isConnected(Context context) {

        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as not connected.
        NetworkInfo info = conn.getActiveNetworkInfo();

        return (info != null && info.isConnected());
    }

    @Override
    public void onResume() {
        // A new screen-bright wake lock is made and acquired on every resume and released in
        // onPause, so the screen stays on while this activity is in front.
        pManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "JPush");
        // 设置唤醒锁定使屏幕保持常亮
        mWakeLock.acquire();
        super.onResume();

    }

    @Override
    protected void onPause() {
        // 释放唤醒锁定
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if the field still names this object, so destroying an older instance
        // cannot wipe out a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void showHintDialog() {
        // Compares integers: if the server sends "25" and the installed code is 24, the dialog
        // shows; a non-numeric server value parses to nothing and is kept as 0, which shows no
        // dialog.
        sdcardVersion = getAPKVersion();
        int serviceVersionNo = 0;
        try {
            serviceVersionNo = Integer.parseInt(service_version);
        } catch (NumberFormatException ignored) {
        }

        if (serviceVersionNo > sdcardVersion) {
            AppUpdateDialog dialog = new AppUpdateDialog(MainActivity.this, downloadNewVersionIntroduce);
            dialog.show();
            dialog.setOnClickListener(new AppUpdateDialog.onClickListener() {
                @Override
                public void onSureClick(View view) {
                    // The progress dialog is built only when the user confirms, showing whole
                    // megabytes as "done/total MB".
                    pBar = new ProgressDialog(MainActivity.this);
                    pBar.setTitle("正在下载");
                    pBar.setMessage("请稍候...");
                    pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    pBar.setProgressNumberFormat("%1dMB/%2dMB");
                    downFile(downloadNewVersionUrl);
                }
            });
        }
    }

    /**
     * Returns the existing fragment objects from the fragments list instead of making new ones, so
     * page indexes match that list's order.
     */
    public class MyFragmentAdapter extends FragmentStatePagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onBackPressed() {
        // Download state is saved on every back press, before deciding whether to ask about
        // background download or to exit.
        DataSet.saveDownloadData();
        if (hasDownloadingTask()) {
            showDialog();
        } else {
            // The first press only shows a toast; finish runs when DoubleClickExit.check reports a
            // second press.
            if (!DoubleClickExit.check()) {
                ToastUtil.showShort(getString(R.string.double_exit));
            } else {
                finish();
            }
        }
    }

    private boolean hasDownloadingTask() {
        boolean hasDownloading = false;
        for (DownloaderWrapper item : DownloadController.downloadingList) {
            // A wrapper whose status is 200 or 100 counts as an active download; the loop stops at
            // the first one found.
            if (item.getStatus() == 200 || item.getStatus() == 100) {
                hasDownloading = true;
                break;
            }
        }
        return hasDownloading;
    }

    private void showDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming keeps downloads going in the background; cancelling stops the
                        // download service first and clears the flag, and both paths finish the
                        // activity.
                        DownloadController.setBackDownload(true);
                        finish();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        stopDownloadService();
                        DownloadController.setBackDownload(false);
                        finish();
                    }
                })
                .setTitle("有正在下载的任务，是否需要后台下载？")
                .create();
        alertDialog.show();
    }

    private void stopDownloadService() {
        Intent downService = new Intent(this, DownloadService.class);
        stopService(downService);
    }

    /**
     * 根据标识切换页面（0首页  1课程中心 2学习中心 3发现 4我的）
     */
    public void changePageToTab(int index) {
        // Moves the pager only through the radio listener; indexes outside 0 to 4 do nothing.
        switch (index) {
            case 0:
                mRadioGroup.check(R.id.radioBt_mainPage);
                break;
            case 1:
                mRadioGroup.check(R.id.radioBt_courseCenter);
                break;
            case 2:
                mRadioGroup.check(R.id.radioBt_studycenter);
                break;
            case 3:
                mRadioGroup.check(R.id.radioBt_myDiscovery);
                break;
            case 4:
                mRadioGroup.check(R.id.radioBt_mine);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code: 20 shows the study center and 21 the
        // course center, using the animated page change.
        switch (resultCode) {
            case 20:
                viewPager.setCurrentItem(2);
                break;
            case 21:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * This two-argument variant is overridden with an empty body and no super call, so nothing is
     * written through it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // 不保存状态
    }

    /**
     * 上传观看记录
     */
    private void submitVideoRecordData() {
        // uid is parsed as an integer, and upload happens only for a positive value.
        if (Integer.parseInt(uid) > 0) {
            ArrayList<StudyTimeBean> list = new ArrayList<>();
            final ArrayList<CourseStudyRecordBean> unUploadCourseList = CourseStudyRecordDBHlper.getIntance().getUnUploadList();
            if (unUploadCourseList != null && unUploadCourseList.size() != 0) {
                for (int i = 0; i < unUploadCourseList.size(); i++) {
                    StudyTimeBean studyTimeBean = new StudyTimeBean();
                    studyTimeBean.setZid(unUploadCourseList.get(i).getZid());
                    studyTimeBean.setKid(unUploadCourseList.get(i).getKid());
                    studyTimeBean.setJid(unUploadCourseList.get(i).getJid());
                    // Empty text fields are sent as "0", so each record has values for study time,
                    // end time and video range.
                    studyTimeBean.setStudytime(TextUtils.isEmpty(unUploadCourseList.get(i).getStudytime()) ? "0" : unUploadCourseList.get(i).getStudytime());
                    studyTimeBean.setEndtime(TextUtils.isEmpty(unUploadCourseList.get(i).getEndtime()) ? "0" : unUploadCourseList.get(i).getEndtime());
                    studyTimeBean.setVideoFrom(TextUtils.isEmpty(unUploadCourseList.get(i).getVideo_from()) ? "0" : unUploadCourseList.get(i).getVideo_from());
                    studyTimeBean.setVideoTo(TextUtils.isEmpty(unUploadCourseList.get(i).getVideo_to()) ? "0" : unUploadCourseList.get(i).getVideo_to());
                    list.add(studyTimeBean);
                }
            }

            final ArrayList<LiveStudyRecordBean> unUploadList = LiveStudyRecordDBHlper.getIntance().getUnUploadList();
            if (unUploadList != null && unUploadList.size() != 0) {
                for (int i = 0; i < unUploadList.size(); i++) {
                    StudyTimeBean studyTimeBean = new StudyTimeBean();
                    // Live records keep ids as strings, so empty ones become 0 before parsing;
                    // each is marked with type "3".
                    studyTimeBean.setZid(Integer.parseInt(TextUtils.isEmpty(unUploadList.get(i).getZid())?"0":unUploadList.get(i).getZid()));
                    studyTimeBean.setKid(Integer.parseInt(TextUtils.isEmpty(unUploadList.get(i).getKid())?"0":unUploadList.get(i).getKid()));
                    studyTimeBean.setJid(Integer.parseInt(TextUtils.isEmpty(unUploadList.get(i).getJid())?"0":unUploadList.get(i).getJid()));
                    studyTimeBean.setStudytime(TextUtils.isEmpty(unUploadList.get(i).getStudytime()) ? "0" : unUploadList.get(i).getStudytime());
                    studyTimeBean.setEndtime(TextUtils.isEmpty(unUploadList.get(i).getEndtime()) ? "0" : unUploadList.get(i).getEndtime());
                    studyTimeBean.setType("3");
                    list.add(studyTimeBean);
                }
            }


            // Nothing is sent when both tables had no pending rows.
            if (list.size() != 0 && list != null) {
                Gson gson = new Gson();
                String studyRecordJson = gson.toJson(list);
                // The Gson JSON array of records is sent Base64-encoded; Base64.DEFAULT puts line
                // breaks in the output.
                String encodedString = Base64.encodeToString(studyRecordJson.getBytes(), Base64.DEFAULT);
                RetrofitSingleton.getInstance()
                        .getsApiService()
                        .commitWatchRecords("" + uid, "android", encodedString)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<JsonObject>() {
                            @Override
                            public void accept(JsonObject jsonObject) throws Exception {
                                // Local rows are deleted only when the server flag is 1, and only
                                // the rows read before sending; on failure they stay and are sent
                                // again on the next onCreate.
                                if (jsonObject.get("flag").getAsInt() == 1) {
                                    LiveStudyRecordDBHlper.getIntance().deleteList(unUploadList);
                                    CourseStudyRecordDBHlper.getIntance().deleteList(unUploadCourseList);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });
            }
        }
    }
}
