/*
 * Shows which of WeChat, QQ and Sina Weibo are bound to the logged-in user and lets the user bind,
 * rebind or unbind each one. onCreate collects device details, builds the rebind/unbind dialog,
 * then calls initData, which fetches the bind state and shows a "bound" label for each platform
 * with a non-empty id. Tapping an unbound row starts ShareSDK authorization directly. Tapping a
 * bound row opens the dialog: "replace" re-authorizes the same platform, while "unbind" opens
 * UnBindActivity, whose return triggers a refresh. A completed authorization posts the platform
 * credentials and device details to bindOrUpdata and refreshes on success; the click handler and
 * dialog callbacks share the chosen platform through select.
 */
package com.ixneren.dxkt.modules.login.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.SystemUtils;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.login.domain.BindInfoBean;
import com.example.doxue.R;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class BindActivity extends BaseActivity implements PlatformActionListener {

    @BindView(R.id.tv_isbind_wechat)
    TextView tvIsbindWechat;
    @BindView(R.id.rl_wechat)
    RelativeLayout rlWechat;
    @BindView(R.id.tv_isbind_qq)
    TextView tvIsbindQq;
    @BindView(R.id.rl_qq)
    RelativeLayout rlQq;
    @BindView(R.id.tv_isbind_sina)
    TextView tvIsbindSina;
    @BindView(R.id.rl_sinaweobo)
    RelativeLayout rlSinaweobo;
    private Context context;
    private BindAndUnbindDialog bindAndUnbindDialog;
    private String select = "";//选择认证类型     微信:"Wechat",QQ:"QQ",微博:"SinaWeibo"
    private int authType = 0;//0:初始化,1:换绑认证,2:第一次认证
    private TelephonyManager telephonyMgr;
    /**
     * These device fields are filled once by getDeviceInfo and passed unchanged into every
     * bindOrUpdata request.
     */
    private String osNumber;
    private String imsi;
    private String mtype;
    private String version;
    private String szImei;
    private int phonetype;
    private String make;
    private String versionName;
    private String device_message;
    /**
     * Read by the row clicks to decide between the dialog and a fresh authorization, and by the
     * unbind callback for the name and avatar it forwards.
     */
    private BindInfoBean bindInfoBean1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        context = this;
        ButterKnife.bind(this);
        initToolbar("绑定账号");
        // Device fields are filled before any bind request can fire, and the dialog exists before
        // a row can be tapped and before the bind state arrives.
        getDeviceInfo();
        initView();
        initData();
    }

    private void initData() {

        // Requires a logged-in user in SharedPreferenceUtil; the numeric uid is sent as a string.
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        // The request runs on the io scheduler, and the result is delivered on the main thread so
        // the labels can be changed directly.
        RetrofitSingleton.getInstance().getsApiService().getBindInfo(uid + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BindInfoBean>() {
                    @Override
                    public void accept(BindInfoBean bindInfoBean) throws Exception {
                        // Stored even when flag is not 1 if it carries data; until such a response
                        // arrives it stays null and every row click starts a first-time authorization.
                        bindInfoBean1 = bindInfoBean.getData() != null ? bindInfoBean : null;
                        // Only flag 1 updates the labels, and that branch assumes getData() is
                        // non-null; any other flag just toasts the server message.
                        if (bindInfoBean.getFlag() == 1) {
                            // Each label is visible only when that platform's id string is
                            // non-empty, so a platform unbound since the last fetch has its label
                            // hidden again.
                            if (!TextUtils.isEmpty(bindInfoBean.getData().getQQ())) {
                                tvIsbindQq.setVisibility(View.VISIBLE);
                            } else {
                                tvIsbindQq.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(bindInfoBean.getData().getSinaWeibo())) {
                                tvIsbindSina.setVisibility(View.VISIBLE);
                            } else {
                                tvIsbindSina.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(bindInfoBean.getData().getWechat())) {
                                tvIsbindWechat.setVisibility(View.VISIBLE);
                            } else {
                                tvIsbindWechat.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil.showShort(bindInfoBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request is only printed; the labels and bindInfoBean1 keep
                        // whatever the previous fetch set.
                        throwable.printStackTrace();
                    }
                });
    }

    private void initView() {
        // One dialog is reused for all three platforms; its callbacks read select when tapped, so
        // they act on the row that opened it.
        bindAndUnbindDialog = new BindAndUnbindDialog(context);
        bindAndUnbindDialog.setOnReplaceListener(new BindAndUnbindDialog.OnReplaceListener() {
            @Override
            public void replace() {
                bindAndUnbindDialog.dismiss();
                loadingDialog.setTitleText("加载中");
                // Rebinding dismisses the dialog and re-runs authorization for the same platform;
                // the result comes back through onComplete like a first binding.
                authType = 1;
                toAuthorization(select);
            }
        });
        bindAndUnbindDialog.setOnSureListener(new BindAndUnbindDialog.OnSureListener() {
            @Override
            public void sure() {
                bindAndUnbindDialog.dismiss();
                Intent intent = new Intent(context, UnBindActivity.class);
                intent.putExtra("type", select);
                // Safe to dereference here only because the dialog is opened solely from onclick
                // when bindInfoBean1 is non-null.
                intent.putExtra("nickname", bindInfoBean1.getData().getUserinfo().getUname());
                intent.putExtra("headimg", bindInfoBean1.getData().getUserinfo().getHeadimg());
                // Request code 100 is the one onActivityResult checks before refetching the bind
                // state.
                startActivityForResult(intent, 100);
            }
        });
    }

    /***
     * 三方授权
     */
    public void toAuthorization(String s) {
        loadingDialog.setTitleText("加载中");
        // s is one of the ShareSDK platform names set in onclick: "Wechat", "QQ" or "SinaWeibo".
        Platform platform = ShareSDK.getPlatform(s);
        // Drops any stored authorization for the platform, so showUser asks the user to authorize
        // again instead of reusing an old token.
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        platform.SSOSetting(false);
        platform.setPlatformActionListener(this);
        // Requests the authorizing user's own profile; the outcome arrives in onComplete, onError
        // or onCancel of this listener.
        platform.showUser(null);
    }

    @SuppressWarnings("ReferenceCannotBeMethod")
    @OnClick({R.id.rl_wechat, R.id.rl_qq, R.id.rl_sinaweobo})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.rl_wechat:
                select = "Wechat";
                // setTvTitle shows the dialog, so a bound platform opens the rebind/unbind choice,
                // and an unbound one, or any tap before the bind state has loaded, goes straight
                // to authorization.
                if (bindInfoBean1 != null && !TextUtils.isEmpty(bindInfoBean1.getData().getWechat())) {
                    bindAndUnbindDialog.setTvTitle("微信账号");
                } else {
                    authType = 2;
                    toAuthorization(select);
                }
                break;
            case R.id.rl_qq:
                select = "QQ";
                if (bindInfoBean1 != null && !TextUtils.isEmpty(bindInfoBean1.getData().getQQ())) {
                    bindAndUnbindDialog.setTvTitle("QQ账号");
                } else {
                    authType = 2;
                    toAuthorization(select);
                }
                break;
            case R.id.rl_sinaweobo:
                select = "SinaWeibo";
                if (bindInfoBean1 != null && !TextUtils.isEmpty(bindInfoBean1.getData().getSinaWeibo())) {
                    bindAndUnbindDialog.setTvTitle("微博账号");
                } else {
                    authType = 2;
                    toAuthorization(select);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from UnBindActivity refreshes the labels, whatever the result code.
        if (requestCode == 100) {
            initData();
        }
    }

    @Override
    public void onComplete(final Platform platform, int i, final HashMap<String, Object> hashMap) {
        replaceShareSDKInfo(platform, hashMap);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        ToastUtil.showShort("三方授权错误");
        loadingDialog.dismiss();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtil.showShort("取消");
        loadingDialog.dismiss();
    }

    /***
     * 换绑  /绑定
     */
    private void replaceShareSDKInfo(final Platform platform, HashMap<String, Object> hashMap) {
        String unionId = null;
        // Only some platforms return "unionid" in the profile map; otherwise null is sent in its
        // place.
        if (hashMap.get("unionid") != null) {
            unionId = hashMap.get("unionid").toString();
        }
        // The user's uid string is what fills the first request argument.
        String device_token = SharedPreferenceUtil.getInstance().getUser().getUidString();
        RetrofitSingleton.getInstance().getsApiService()
                .bindOrUpdata(device_token, platform.getName(), unionId, platform.getDb().getUserId(), platform.getDb().getToken(),
                        device_message, "DXKT", versionName, mtype, imsi, "Android", osNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadingDialog.dismiss();
                    }
                })
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {
                        loadingDialog.dismiss();
                        // Expects both "flag" and "msg" in the response; the message is toasted
                        // either way, and only flag 1 refetches the bind state so the labels
                        // reflect the change.
                        int flag = jsonObject.get("flag").getAsInt();
                        com.ixneren.dxkt.common.utils.http.ToastUtil.showShortToast(context, jsonObject.get("msg").getAsString());
                        if (flag == 1) {
                            initData();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Reads the OS release, brand and model from Build, the app version from the package manager
     * and the device id from SystemUtils.
     */
    private void getDeviceInfo() {
        telephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        osNumber = android.os.Build.VERSION.RELEASE;
        imsi = android.os.Build.BRAND;
        mtype = android.os.Build.MODEL;
        versionName = getAPKVersion();
        device_message = SystemUtils.getDeviceId(this);

    }

    /**
     * Looks up the fixed package name "com.example.doxue" and returns an empty string if no such
     * package is found.
     */
    private String getAPKVersion() {
        String verName = "";
        try {
            verName = this.getPackageManager().getPackageInfo(
                    "com.example.doxue", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }
}
