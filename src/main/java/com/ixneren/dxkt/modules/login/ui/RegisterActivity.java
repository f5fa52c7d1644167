/*
 * Runs the phone registration screen. Tapping the code button asks the server for an SMS code,
 * keeps the code the server returns in verify, and starts a 60-second countdown on that button.
 * Tapping register checks the fields in a fixed order and compares the typed code with verify.
 * Only then does it send the phone, password, code and device-info JSON to the registration
 * endpoint. On success it returns the trimmed phone and password to the calling activity with
 * result code 7878 and closes.
 */
package com.ixneren.dxkt.modules.login.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.analytics.android.api.RegisterEvent;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.common.utils.Utils;
import com.ixneren.dxkt.component.IxnerenApi;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.example.doxue.R;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

import retrofit2.Retrofit;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verfication)
    EditText etVerfication;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.til_phone)
    TextInputLayout tilPhone;
    @BindView(R.id.til_verfication)
    TextInputLayout tilVerfication;
    @BindView(R.id.til_pwd)
    TextInputLayout tilPwd;
    @BindView(R.id.rl_verfication)
    RelativeLayout rlVerfication;
    @BindView(R.id.tv_get_verfication)
    TextView tvGetVerfication;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.tv_user_protocol)
    TextView tvUserProtocol;

    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    private Map<String, String> dict = new HashMap<String, String>();
    /**
     * Device-info JSON built by getDeviceInfo during onCreate and sent as the last argument of the
     * registration call.
     */
    String json;
    private int phonetype;
    private String mobileStr;//手机号
    private String wechatId;
    private String openId;
    /**
     * A new countdown is created for each successful code request; onDestroy cancels whichever one
     * is current.
     */
    private TimeCount time;
    private IxnerenApi ixnerenApi;
    private Retrofit mRetrofit;
    private boolean isChecked = false;
    private String token1;
    /**
     * SMS code returned by the server; it stays null until a code request succeeds, so register
     * reports a wrong code until then.
     */
    private String verify;
    private int type;
    private String osNumber;//系统版本号
    private String imsi;//设备品牌
    private String mtype;//手机型号
    private String versionName;//软件版本名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_activity_register);
        // Binding must come first because initView and the click handler use the bound views.
        ButterKnife.bind(this);
        getDeviceInfo();
        initView();
    }

    private void initView() {
        //弹出键盘
        etPhone.postDelayed(new Runnable() {
            @Override
            public void run() {
                etPhone.setFocusable(true);
                etPhone.setFocusableInTouchMode(true);
                etPhone.requestFocus();
                InputMethodManager inputManager =
                        (InputMethodManager) etPhone.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etPhone, 0);
            }
        }, 500);

    }


    /**
     * 判断输入的手机号是否符合国内手机号码规范
     */
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        // Checks only the leading "1" and a length of 11, not the digits. "13800000000" passes,
        // "23800000000" fails, and so does a 10-character string starting with 1.
        return str.startsWith("1") && str.length() == 11;
    }

    @OnClick({R.id.btn_register, R.id.iv_close, R.id.tv_user_protocol, R.id.tv_get_verfication})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                // Checks run in order and stop at the first failure: phone empty, code empty,
                // password empty, phone format, password length.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    Toast.makeText(this, "输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etVerfication.getText().toString())) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etPwd.getText().toString())) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else if (!isChinaPhoneLegal(etPhone.getText().toString())) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else if ((etPwd.getText().toString().length() < 6 || etPwd.getText().toString().length() > 16)) {
                    Toast.makeText(this, "请输入6-16位密码", Toast.LENGTH_SHORT).show();
                } else {
                    //隐藏键盘
                    View view01 = getWindow().peekDecorView();
                    if (view01 != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view01.getWindowToken(), 0);
                    }
                    // Registration is sent only when a code has been received and the typed code
                    // equals it exactly, with no trimming.
                    if (!TextUtils.isEmpty(verify) && verify.equals(etVerfication.getText().toString())) {
                        userRegistration();
                    } else {
                        ToastUtil.showShort("验证码错误");
                    }
                }
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_user_protocol:
                Intent intent02 = new Intent(this, RegisterInfoWebview.class);
                intent02.putExtra("title", "用户协议");
                intent02.putExtra("url", "http://m.learning.example/index/page/yonghuxieyi?type=1");
                startActivity(intent02);
                break;
            case R.id.tv_get_verfication:
                mobileStr = etPhone.getText().toString();
                if (TextUtils.isEmpty(mobileStr)) {
                    Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    // The code request validates with Utils.isMobileNO, while register validates
                    // with isChinaPhoneLegal, so the two buttons can judge the same number
                    // differently.
                    if (!Utils.isMobileNO(mobileStr)) {
                        Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    } else {
                        getVerifyCode();
                    }
                }
                break;
        }

    }

    /**
     * 获取验证码
     */
    public void getVerifyCode() {

        // Reads the phone field again rather than mobileStr; both come from the same field at
        // click time.
        RetrofitSingleton.getInstance().getsApiService().getVerifyCode(etPhone.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    // toString on a Gson element gives its JSON text: a numeric flag 1 yields "1"
                    // and matches, but a string flag "1" yields "\"1\"" with quotes and does not.
                    String flag = jsonObject.get("flag").toString();
                    String msg_code = jsonObject.get("msg").getAsString();
                    ToastUtil.showShort(msg_code);
                    if (flag.equals("1")) {
                        verify = jsonObject.get("data").getAsJsonObject().get("verify").getAsString();
                        // Counts down 60000 ms and ticks every 1000 ms; onTick disables the button
                        // and shows the whole seconds left.
                        time = new TimeCount(60000, 1000);
                        time.start();

                    } else {
                        // On a failed request the label is reset and the button made clickable
                        // again, so the user can retry at once.
                        tvGetVerfication.setText("获取验证码");
                        tvGetVerfication.setClickable(true);
                    }

                }, Throwable::printStackTrace);

    }

    //获取设备信息 传到后台
    private void getDeviceInfo() {
        String json;
        // Release version, brand and model come from android.os.Build; the version name comes from
        // the package manager.
        osNumber = android.os.Build.VERSION.RELEASE;
        imsi = android.os.Build.BRAND;
        mtype = android.os.Build.MODEL;
        versionName = getAPKVersion();
        // Builds a flat JSON object by string concatenation: brand as factory_name, a fixed
        // software_code, model as device_type, fixed os, os_version and software_version.
        json = "{\"factory_name\":\"" + imsi + "\",\"software_code\":\"" + "DXKT" + "\",\"device_type\":\"" + mtype +
                "\",\"os\":\"Android\",\"os_version\":\"" + osNumber
                + "\",\"software_version\":\"" + versionName + "\"}";
        this.json = json;
    }

    //获取软件版本名
    private String getAPKVersion() {
        // Stays an empty string if the package lookup throws, so software_version is then sent
        // empty.
        String sdcardVersion = "";
        try {
            PackageInfo pi = this.getBaseContext().getPackageManager().getPackageInfo("com.example.doxue", 0);
            sdcardVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sdcardVersion;
    }

    //注册
    private void userRegistration() {

        loadingDialog.setTitleText("信息提交中...");
        RetrofitSingleton.getInstance().getsApiService().registration(etPhone.getText().toString(), etPwd.getText()
                .toString(), etVerfication.getText().toString(), json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    loadingDialog.dismiss();
                })
                .subscribe(jsonObject -> {
                    loadingDialog.dismiss();
                    // The flag is compared by its JSON text here too, so only a numeric 1 counts
                    // as success.
                    String flag = jsonObject.get("flag").toString();
                    String msg_result = jsonObject.get("msg").getAsString();
                    ToastUtil.showShort(msg_result);
                    if (flag.equals("1")) {
                        RegisterEvent rEvent_success = new RegisterEvent("注册成功", true);
                        JAnalyticsInterface.onEvent(getBaseContext(), rEvent_success);
                        // The returned credentials are trimmed, whereas the registration request
                        // sent the raw field text.
                        String username = etPhone.getText().toString().trim();
                        String password = etPwd.getText().toString().trim();
                        Intent intent = new Intent();
                        intent.putExtra("uname", username);
                        intent.putExtra("pwd", password);
                        // The caller identifies this outcome by result code 7878 and reads the
                        // extras "uname" and "pwd".
                        setResult(7878, intent);
                        finish();
                    } else if (flag.equals("-3")) {
                        RegisterEvent rEvent_fail = new RegisterEvent("注册失败", false);
                        JAnalyticsInterface.onEvent(getBaseContext(), rEvent_fail);
                        tvGetVerfication.setEnabled(true);
                    } else {
                        RegisterEvent rEvent_fail = new RegisterEvent("注册失败", false);
                        JAnalyticsInterface.onEvent(getBaseContext(), rEvent_fail);
                        tvGetVerfication.setEnabled(true);
                    }

                }, Throwable::printStackTrace);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer from calling onTick or onFinish on this activity's views
        // after it is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * An inner, non-static class, so its callbacks update this activity's code button directly.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvGetVerfication.setText("重新获取");
            // At the end of the countdown the button is relabelled and made clickable for another
            // request.
            tvGetVerfication.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetVerfication.setClickable(false);
            // Integer division floors the count: 45300 ms left shows 45 seconds.
            tvGetVerfication.setText("倒计时" + millisUntilFinished / 1000 + "秒");
        }
    }

}
