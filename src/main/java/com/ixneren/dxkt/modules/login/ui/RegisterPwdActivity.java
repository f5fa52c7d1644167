/*
 * Sets a password for a phone and code passed in the intent. The intent's type chooses the action:
 * 1 registers and then logs in automatically, 3 resets a forgotten password and returns to login,
 * and 4 binds the phone to the stored user. A successful login or binding passes through
 * upUserInfo. It stores the user, posts login-state events on RxBus and EventBus, and shows a
 * confirmation dialog for 2 seconds. It then calls MyApplication.clearActivity and closes the
 * screen, first opening project selection if the user's professional field is empty.
 */
package com.ixneren.dxkt.modules.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.analytics.android.api.LoginEvent;
import cn.jiguang.analytics.android.api.RegisterEvent;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.SystemUtils;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.component.RxBus;
import com.ixneren.dxkt.modules.login.domain.EventBusMainActivityLoginState;
import com.ixneren.dxkt.modules.login.domain.LoginStateEvent;
import com.ixneren.dxkt.modules.login.listener.CountDownService;
import com.ixneren.dxkt.modules.main.ui.MyApplication;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.modules.steps.ui.SelectProjectActivity;
import com.example.doxue.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class RegisterPwdActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.til_pwd)
    TextInputLayout tilPwd;
    @BindView(R.id.btn_sure)
    Button btnSure;
    /**
     * Set in onCreate before getDeviceInfo, which passes it to SystemUtils.getVersionName.
     */
    private Context context;
    /**
     * SMS code and phone come from the intent; they are sent unchanged to whichever endpoint type
     * selects.
     */
    private String vercode;
    private String phone;
    private int type;

    private String imsi;
    private String osNumber;
    private String mtype;
    private String versionName;
    String json;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_pwd);
        // Registers this activity with MyApplication; the success path of upUserInfo later calls
        // MyApplication.clearActivity.
        MyApplication.addActivity(this);
        ButterKnife.bind(this);
        initToolbar("返回");
        context = this;
        Intent intent = getIntent();
        vercode = intent.getStringExtra("vercode");
        phone = intent.getStringExtra("phone");
        // A missing type extra defaults to 1, which means registration.
        type = intent.getIntExtra("type", 1);
        getDeviceInfo();
        initView();
    }

    private void initView() {
        // A type other than 1, 3 or 4 leaves the title as the layout sets it.
        if (type == 1) {
            tvTitle.setText("输入密码");
        } else if (type == 3) {
            tvTitle.setText("输入新密码");
        } else if (type == 4) {
            tvTitle.setText("输入新密码");
        }

        // The button starts disabled, and the watcher enables it once the text reaches 6
        // characters; it sets no upper limit, so the click handler checks the 16-character
        // maximum.
        btnSure.setEnabled(false);
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() >= 6) {
                    btnSure.setEnabled(true);
                } else {
                    btnSure.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //登录状态的倒计时服务
        if (SystemUtils.isServiceRunning(context, "com.ixneren.dxkt.modules.login.listener.CountDownService")) {
            Intent service = new Intent(context, CountDownService.class);
            stopService(service);
        }

    }

    //注册
    private void userRegistration() {
        loadingDialog.setTitleText("加载中...");
        RetrofitSingleton.getInstance().getsApiService().registration(phone, etPwd.getText()
                .toString(), vercode, json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    loadingDismiss();
                })
                .subscribe(jsonObject -> {
                    // Reading the flag as JSON text means only a numeric 1 counts as success,
                    // unlike the getAsInt checks used elsewhere in this class.
                    String flag = jsonObject.get("flag").toString();
                    String msg_result = jsonObject.get("msg").getAsString();
                    ToastUtil.showShort(msg_result);
                    if (flag.equals("1")) {
                        RegisterEvent rEvent_success = new RegisterEvent("注册成功", true);
                        JAnalyticsInterface.onEvent(getBaseContext(), rEvent_success);
                        // The loading dialog stays open on success; userLogin dismisses it once
                        // the login answers.
                        String username = phone;
                        String password = etPwd.getText().toString();
                        userLogin(username, password);
                    } else {
                        loadingDismiss();
                        RegisterEvent rEvent_fail = new RegisterEvent("注册失败", false);
                        JAnalyticsInterface.onEvent(getBaseContext(), rEvent_fail);
                    }
                }, throwable -> {});
    }

    private void changePwd() {
        loadingDialog.setTitleText("加载中");
        RetrofitSingleton.getInstance().getsApiService().changeForgetPwd(phone, etPwd.getText()
                        .toString(), vercode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    loadingDismiss();
                })
                .subscribe(jsonObject -> {
                    ToastUtil.showShort(jsonObject.get("msg").getAsString());
                    // getAsInt parses both the number 1 and the string "1", so either form counts
                    // as success.
                    if (jsonObject.get("flag").getAsInt() == 1) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        // CLEAR_TOP removes any activities above an existing LoginActivity in the
                        // task, and this screen finishes itself as well.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        loadingDismiss();
                    }
                }, throwable -> {});
    }

    @OnClick(R.id.btn_sure)
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                // The button is already disabled under 6 characters, so this mainly catches
                // lengths above 16; for example, 17 characters shows the toast and sends nothing.
                if ((etPwd.getText().toString().length() < 6 || etPwd.getText().toString().length() > 16)) {
                    Toast.makeText(this, "请输入6-16位密码", Toast.LENGTH_SHORT).show();
                } else {
                    // A type other than 1, 3 or 4 passes validation but starts no request.
                    if (type == 1) {
                        userRegistration();
                    } else if (type == 3) {
                        changePwd();
                    } else if (type == 4) {
                        bindNewUser();
                    }
                }
                break;
        }
    }

    /**
     * 当前用户绑定手机号
     */
    private void bindNewUser() {
        // Binding uses the stored user's uid and the stored shareSDK_type, which is empty when no
        // value is saved.
        String uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
        String shareSDK_type = SharedPreferenceUtil.getInstance().getString("shareSDK_type", "");
        loadingDialog.setTitleText("加载中");
        RetrofitSingleton.getInstance().getsApiService().bindPhone(phone, vercode, etPwd.getText()
                        .toString(), uid,
                shareSDK_type, "1", SystemUtils.getDeviceId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    loadingDismiss();
                })
                .subscribe(jsonObject -> {
                    loadingDismiss();
                    ToastUtil.showShort(jsonObject.get("msg").getAsString());
                    if (jsonObject.get("flag").getAsInt() == 1) {
                        // upUserInfo expects data.user, data.token and data.sess_id, so a
                        // successful binding reply must have the same shape as a login reply.
                        upUserInfo(jsonObject);
                    }
                }, throwable -> {});
    }

    //获取设备信息 传到后台
    private void getDeviceInfo() {
        String json;
        osNumber = Build.VERSION.RELEASE;
        imsi = Build.BRAND;
        mtype = Build.MODEL;
        versionName = SystemUtils.getVersionName(context);
        // Builds the same six-key device JSON as the registration screen, and registration sends
        // it.
        json = "{\"factory_name\":\"" + imsi + "\",\"software_code\":\"" + "DXKT" + "\",\"device_type\":\"" + mtype +
                "\",\"os\":\"Android\",\"os_version\":\"" + osNumber
                + "\",\"software_version\":\"" + versionName + "\"}";
        this.json = json;
    }

    /**
     * 登陆
     */
    private void userLogin(String phone, String pwd) {
        // Login sends the device fields separately rather than as JSON, using the values
        // getDeviceInfo stored during onCreate.
        RetrofitSingleton.getInstance().getsApiService().login(phone, pwd, SystemUtils.getDeviceId(context), "DXKT",
                versionName, mtype, imsi, "Android", osNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(error -> {
                    loadingDismiss();
                    com.ixneren.dxkt.common.utils.http.ToastUtil.showShortToast(context, error.getLocalizedMessage());
                    LoginEvent login_fail = new LoginEvent("native", false);
                    JAnalyticsInterface.onEvent(MyApplication.getContext(), login_fail);
                })
                .subscribe(jsonObject -> {
                    loadingDismiss();
                    if (jsonObject.get("flag").getAsInt() == 1) {
                        upUserInfo(jsonObject);
                    } else {
                        com.ixneren.dxkt.common.utils.http.ToastUtil.showShortToast(context,
                                jsonObject.get("msg").getAsString());
                    }
                }, throwable -> {});
    }

    /**
     * 登录成功之后更新用户信息
     */
    private void upUserInfo(JsonObject jsonObject) {

        Gson gson = new Gson();
        // A missing or JSON-null token, sess_id, professional or intention_college throws inside
        // the consumer. The error lands in the empty error handler, and none of the later steps
        // here run.
        JsonObject data = jsonObject.getAsJsonObject("data");
        User user = gson.fromJson(data.get("user"), User.class);
        user.setToken(data.get("token").getAsString());
        user.setSess_id(data.get("sess_id").getAsString());

        JsonObject userJsonObject = data.getAsJsonObject("user");
        String professional = userJsonObject.get("professional").getAsString();
        String intention_college = userJsonObject.get("intention_college").getAsString();
        SharedPreferenceUtil.getInstance().putString("professional", professional);
        SharedPreferenceUtil.getInstance().putString("intention_college", intention_college);
        // The extra profile strings are saved first and then the full User with its token and
        // session id.
        SharedPreferenceUtil.getInstance().setUser(user);
        // Login state is broadcast on both RxBus and EventBus, so listeners on either bus learn of
        // the login.
        RxBus.getDefault().post(new LoginStateEvent(true));
        //极光账号统计
        LoginEvent login_success = new LoginEvent("native", true);
        JAnalyticsInterface.onEvent(context, login_success);
        EventBus.getDefault().post(new EventBusMainActivityLoginState("500", true));
        RegisterCompletedialog registerCompletedialog = new RegisterCompletedialog(context);
        registerCompletedialog.setTitleText("登录成功");
        // The Handler is created on the main thread, because the calling subscriber observes
        // there. The Runnable runs 2000 ms after the dialog is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                registerCompletedialog.dismiss();
                MyApplication.clearActivity();
                // An empty professional value opens project selection before this screen finishes;
                // otherwise it just finishes.
                if (TextUtils.isEmpty(professional)) {
                    Intent intent = new Intent(context, SelectProjectActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        }, 2000);


    }

}
