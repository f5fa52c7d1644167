/*
 * Runs the password login screen, which also leads to the phone-number flows and to third-party
 * sign-in. A valid phone and a non-empty password go to the login API, and on success saveUser
 * stores the session and notifies listeners. A third-party tap records the platform name, asks
 * ShareSDK for that user, and on completion opens AccountRelatingActivity with the account's
 * nickname, icon, id and platform. saveUser is static and shared with RelatingOldAccountActivity,
 * which passes it the same response shape.
 */
package com.ixneren.dxkt.modules.login.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
import com.ixneren.dxkt.common.utils.Utils;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.component.RxBus;
import com.ixneren.dxkt.modules.login.domain.EventBusMainActivityLoginState;
import com.ixneren.dxkt.modules.login.domain.LoginStateEvent;
import com.ixneren.dxkt.modules.main.ui.MyApplication;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.modules.steps.ui.SelectProjectActivity;
import com.example.doxue.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * 手机号密码登录，并可进入注册、短信快捷登录、找回密码，或用微信、QQ、微博登录后关联账号
 */
public class LoginActivity extends BaseActivity implements PlatformActionListener {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initToolbar("登录");
        MyApplication.addActivity(this);
    }

    @OnClick({R.id.btn_login, R.id.tv_register, R.id.tv_fast_login, R.id.tv_forget_pwd, R.id.tv_login_wechat, R.id.tv_login_qq,
            R.id.tv_login_weibo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The phone is trimmed, but the password is sent exactly as typed, spaces
                // included.
                String phone = etPhone.getText().toString().trim();
                String pwd = etPwd.getText().toString();
                // The checks run in order, so a bad phone is reported before an empty password.
                if (!Utils.isMobileNO(phone)) {
                    ToastUtil.showShort("请输入正确的手机号");
                } else if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.showShort("请输入密码");
                } else {
                    SystemUtils.closeSoftInput(this);
                    userLogin(phone, pwd);
                }
                break;
            case R.id.tv_register:
                // Type codes 1, 2 and 3 select the register, SMS-login and forgot-password modes
                // of RegisterPhoneActivity, which also uses 4 for binding a phone.
                toPhone(1);
                break;
            case R.id.tv_fast_login:
                toPhone(2);
                break;
            case R.id.tv_forget_pwd:
                toPhone(3);
                break;
            case R.id.tv_login_wechat:
                toAuthorization("Wechat");
                break;
            case R.id.tv_login_qq:
                toAuthorization("QQ");
                break;
            case R.id.tv_login_weibo:
                toAuthorization("SinaWeibo");
                break;
            default:
                break;
        }
    }

    private void toPhone(int type) {
        Intent intent = new Intent(this, RegisterPhoneActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * 三方授权，平台名留给 RegisterPwdActivity 绑定新账号
     */
    private void toAuthorization(String name) {
        // Written before showUser, so the value is already stored when a callback fires.
        SharedPreferenceUtil.getInstance().putString("shareSDK_type", name);
        Platform platform = ShareSDK.getPlatform(name);
        platform.setPlatformActionListener(this);
        // Passing null asks for the authorized account's own profile; the result arrives in
        // onComplete, onError or onCancel below.
        platform.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Intent intent = new Intent(this, AccountRelatingActivity.class);
        intent.putExtra("nickname", platform.getDb().getUserName());
        intent.putExtra("usericon", platform.getDb().getUserIcon());
        intent.putExtra("userID", platform.getDb().getUserId());
        intent.putExtra("type", platform.getName());
        startActivity(intent);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        ToastUtil.showShort("三方授权错误");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtil.showShort("取消");
    }

    private void userLogin(String phone, String pwd) {
        loadingDialog.setTitleText("登录中...");
        // Besides the credentials, the request sends the device id, the fixed app code "DXKT", the
        // app version, the device model and brand, and the OS name and release. The network call
        // runs on the io scheduler and its result arrives on the main thread.
        RetrofitSingleton.getInstance().getsApiService().login(phone, pwd, SystemUtils.getDeviceId(this), "DXKT",
                SystemUtils.getVersionName(this), Build.MODEL, Build.BRAND, "Android", Build.VERSION.RELEASE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    loadingDismiss();
                    // The server's msg is shown for both success and failure.
                    ToastUtil.showShort(jsonObject.get("msg").getAsString());
                    if (jsonObject.get("flag").getAsInt() == 1) {
                        // An empty professional means no major has been chosen yet, so the user is
                        // first sent to pick one; a non-empty value skips that screen. Either way,
                        // clearActivity runs next.
                        if (TextUtils.isEmpty(saveUser(jsonObject))) {
                            startActivity(new Intent(context, SelectProjectActivity.class));
                        }
                        MyApplication.clearActivity();
                    }
                }, throwable -> {
                    // With RxJava 2 lambda subscribers, an exception thrown inside the success
                    // handler, such as one from a missing field, also lands here and shows the
                    // network message.
                    loadingDismiss();
                    ToastUtil.showShort("网络错误");
                });
    }

    /**
     * 保存登录返回的用户并通知各页面，返回用户已选的专业
     */
    public static String saveUser(JsonObject jsonObject) {
        // The response needs data.user, data.token, data.sess_id, user.professional and
        // user.intention_college. Gson's get returns null for a missing key, so any absent key
        // makes a getAsString call throw.
        JsonObject data = jsonObject.getAsJsonObject("data");
        User user = new Gson().fromJson(data.get("user"), User.class);
        // token and sess_id sit beside user in data, not inside it, so they are attached after
        // parsing.
        user.setToken(data.get("token").getAsString());
        user.setSess_id(data.get("sess_id").getAsString());
        JsonObject userJsonObject = data.getAsJsonObject("user");
        String professional = userJsonObject.get("professional").getAsString();
        SharedPreferenceUtil.getInstance().putString("professional", professional);
        SharedPreferenceUtil.getInstance().putString("intention_college",
                userJsonObject.get("intention_college").getAsString());
        SharedPreferenceUtil.getInstance().setUser(user);
        RxBus.getDefault().post(new LoginStateEvent(true));
        EventBus.getDefault().post(new EventBusMainActivityLoginState("500", true));
        // Callers treat an empty result as meaning no major has been chosen.
        return professional;
    }
}
