/*
 * Shows the number a code was sent to and checks the four-character code the user types against
 * `verify`, which comes from the intent or from a resend. On a match it opens RegisterPwdActivity
 * for types 1, 3 and 4, or logs in directly for type 2. A receiver, registered between onResume
 * and onPause, turns "running_service" ticks and an "end_service" signal into the countdown text
 * and the state of the resend button. getVerifyCode picks the request by type, replaces `verify`
 * on success and starts CountDownService when it is not already running. The toolbar menu and home
 * button leave the screen.
 */
package com.ixneren.dxkt.modules.login.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.analytics.android.api.LoginEvent;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.SystemUtils;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.IxnerenApi;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.component.RxBus;
import com.ixneren.dxkt.component.view.VerificationCodeView;
import com.ixneren.dxkt.modules.login.domain.EventBusMainActivityLoginState;
import com.ixneren.dxkt.modules.login.domain.LoginStateEvent;
import com.ixneren.dxkt.modules.login.listener.CountDownService;
import com.ixneren.dxkt.modules.main.ui.MyApplication;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.modules.steps.ui.SelectProjectActivity;
import com.example.doxue.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class RegisterVerCodeActivity extends BaseActivity {
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.codeview)
    VerificationCodeView codeview;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_timecount)
    TextView tvTimecount;
    @BindView(R.id.tv_again)
    TextView tvAgain;

    private String phone;
    private Context context;
    private int type;

    /**
     * verify is the expected code: it is set from the intent in onCreate and replaced by each
     * successful resend. code mirrors the code view's latest content and is what the next button
     * compares and fast login sends.
     */
    private String verify = "";
    private String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_ver_code);
        ButterKnife.bind(this);
        initToolbar("返回");
        context = this;
        MyApplication.addActivity(this);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        verify = intent.getStringExtra("verify");
        // type defaults to 1 when the extra is missing. Values 1 to 4 select which request
        // getVerifyCode issues and what happens after a match.
        type = intent.getIntExtra("type", 1);
        initView();
    }

    private void initView() {
        // Inserts a space before the characters at index 3 and 7, so "13812345678" becomes "138
        // 1234 5678", two characters longer than the input.
        StringBuffer phoneStr = new StringBuffer();
        for (int i = 0; i < phone.length(); i++) {
            if (i == 3 || i == 7) {
                phoneStr.append(" ");
            }
            phoneStr.append(phone.charAt(i));
        }
        SpannableString spanString = new SpannableString("我们已向" + phoneStr + "发送验短信，\n请查看短信并输入验证码");
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#151515"));
        // The span starts at 4 because the prefix "我们已向" is four characters long, and it covers
        // exactly the formatted number, so only the number is darkened and enlarged.
        spanString.setSpan(span, 4, phoneStr.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With dip set to true the size is 19 density-independent pixels rather than raw pixels.
        AbsoluteSizeSpan fotspan = new AbsoluteSizeSpan(19, true);
        spanString.setSpan(fotspan, 4, phoneStr.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPhone.setText(spanString);

        codeview.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // Only a full four-character entry enables the next button and runs the check, so
                // a correct code moves the user on without pressing next.
                if (codeview.getInputContent().length() == 4) {
                    code = codeview.getInputContent();
                    tvNext.setTextColor(ContextCompat.getColor(context, R.color.theme));
                    tvNext.setEnabled(true);
                    if (verify.equals(code)) {
                        // Types 1, 3 and 4 go on to password entry carrying the typed code, phone
                        // and type; type 2 logs in immediately with phone and code.
                        if (type == 1 || type == 3 || type == 4) {
                            Intent intent = new Intent(context, RegisterPwdActivity.class);
                            intent.putExtra("vercode", codeview.getInputContent());
                            intent.putExtra("phone", phone);
                            intent.putExtra("type", type);
                            startActivity(intent);
                        } else if (type == 2) {
                            userLogin();
                        }
                    } else {
                        ToastUtil.showShort("验证码错误");
                    }
                }
            }

            @Override
            public void deleteContent() {
                // A deletion leaves the entry incomplete, so the next button is greyed and
                // disabled until inputComplete fires again.
                code = codeview.getInputContent();
                tvNext.setTextColor(ContextCompat.getColor(context, R.color.color_99));
                tvNext.setEnabled(false);

            }
        });
        // The next button is visible only for types 1 and 3; types 2 and 4 depend on the automatic
        // check in inputComplete.
        if (type == 1 || type == 3) {
            tvNext.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            tvNext.setVisibility(View.GONE);
        } else if (type == 4) {
            tvNext.setVisibility(View.GONE);
        }
        // Starting the service only when it is not running keeps a countdown already in progress
        // from restarting when this screen opens again.
        if (!SystemUtils.isServiceRunning(context, CountDownService.class.getName())) {
            Intent service = new Intent(this, CountDownService.class);
            startService(service);
        }
    }

    @OnClick({R.id.tv_next, R.id.tv_again})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // Same check and branching as inputComplete, for when the user presses next
                // instead.
                if (verify.equals(code)) {
                    if (type == 1 || type == 3 || type == 4) {
                        Intent intent = new Intent(context, RegisterPwdActivity.class);
                        intent.putExtra("vercode", codeview.getInputContent());
                        intent.putExtra("phone", phone);
                        intent.putExtra("type", type);
                        startActivity(intent);
                    } else if (type == 2) {
                        userLogin();
                    }
                } else {
                    ToastUtil.showShort("验证码错误");
                }
                break;
            case R.id.tv_again:
                getVerifyCode();
                break;
            default:
                break;
        }
    }

    public void getVerifyCode() {
        IxnerenApi ixnerenApi = RetrofitSingleton.getInstance().getsApiService();
        Observable<JsonObject> verifyCode = null;
        // Each flow type uses its own code-sending endpoint, all taking only the phone number.
        if (type == 1) {
            verifyCode = ixnerenApi.getVerifyCode(phone);
        } else if (type == 2) {
            verifyCode = ixnerenApi.getfastLoginVerfication(phone);
        } else if (type == 3) {
            verifyCode = ixnerenApi.getForgetVerifcode(phone);
        } else if (type == 4) {
            verifyCode = ixnerenApi.getSharesdkVerify(phone);
        }
        verifyCode.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe((JsonObject jsonObject) -> {
            // toString returns the flag's JSON text, so the success branch is taken only when the
            // flag is the number 1, which renders as "1".
            String flag = jsonObject.get("flag").toString();
            String msg_code = jsonObject.get("msg").getAsString();
            ToastUtil.showShort(msg_code);
            if (flag.equals("1")) {
                // The newly issued code replaces verify, so only the latest code matches
                // afterwards.
                verify = jsonObject.get("data").getAsJsonObject().get("verify").getAsString();
                if (!SystemUtils.isServiceRunning(context, CountDownService.class.getName())) {
                    Intent service = new Intent(context, CountDownService.class);
                    startService(service);
                }
            } else {
                // On a refused resend the countdown is hidden and resend is re-enabled, so the
                // user can ask again at once.
                tvTimecount.setText("0秒后可再次获取验证码");
                tvTimecount.setVisibility(View.INVISIBLE);
                tvAgain.setTextColor(ContextCompat.getColor(context, R.color.theme));
                tvAgain.setClickable(true);
            }
        }, throwable -> ToastUtil.showShort("网络错误"));
    }

    private void userLogin() {
        // The success handler and both error handlers call loadingDismiss, so the dialog closes
        // however the request ends.
        loadingDialog.setTitleText("登录中...");
        RetrofitSingleton.getInstance().getsApiService().fastLogin(phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    loadingDismiss();
                    ToastUtil.showShort("网络错误");
                })
                .subscribe(jsonObject -> {
                    loadingDismiss();
                    int flag = jsonObject.get("flag").getAsInt();
                    // Flags 1 and 2 both count as a successful login; any other flag only shows
                    // the server's msg and keeps the screen open.
                    if (flag == 2 || flag == 1) {
                        Gson gson = new Gson();
                        JsonObject data = jsonObject.getAsJsonObject("data");
                        // The user parsed from data.user is completed with token and sess_id,
                        // which sit on data itself, before it is saved.
                        User user = gson.fromJson(data.get("user"), User.class);
                        user.setToken(data.get("token").getAsString());
                        user.setSess_id(data.get("sess_id").getAsString());

                        JsonObject userJsonObject = data.getAsJsonObject("user");
                        String professional = userJsonObject.get("professional").getAsString();
                        String intention_college = userJsonObject.get("intention_college").getAsString();
                        // An empty professional also opens SelectProjectActivity, but the rest
                        // still runs, so login state is stored and this screen finishes either
                        // way.
                        if (TextUtils.isEmpty(professional)) {
                            Intent intent = new Intent(context, SelectProjectActivity.class);
                            startActivity(intent);
                        }
                        SharedPreferenceUtil.getInstance().putString("professional", professional);
                        SharedPreferenceUtil.getInstance().putString("intention_college", intention_college);
                        SharedPreferenceUtil.getInstance().setUser(user);
                        // Login success is published on RxBus and EventBus and recorded with
                        // JAnalytics as a "native" login before the screen closes.
                        RxBus.getDefault().post(new LoginStateEvent(true));
                        com.ixneren.dxkt.common.utils.http.ToastUtil.showShortToast(context, "登录成功");
                        LoginEvent login_success = new LoginEvent("native", true);
                        JAnalyticsInterface.onEvent(context, login_success);
                        EventBus.getDefault().post(new EventBusMainActivityLoginState("500", true));
                        finish();
                        MyApplication.clearActivity();
                    } else {
                        String msg = jsonObject.get("msg").getAsString();
                        ToastUtil.showShort(msg);
                    }

                }, throwable -> {
                    // network errors are also reported in doOnError
                    loadingDismiss();
                    ToastUtil.showShort("登录失败");
                });
    }

    /**
     * Lists the two actions the receiver handles: "running_service" carries the remaining seconds
     * in "time", and "end_service" marks the end of the countdown.
     */
    private static IntentFilter updateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("running_service");
        intentFilter.addAction("end_service");
        return intentFilter;
    }

    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "running_service":
                    // time defaults to 0 when the extra is absent; it is shown as the number of
                    // seconds left.
                    long time = intent.getLongExtra("time", 0);
                    // runOnUiThread keeps the view updates on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvAgain.setTextColor(ContextCompat.getColor(context, R.color.color_99));
                            tvAgain.setEnabled(false);
                            tvTimecount.setText(time + "秒后可再次获取验证码");
                            tvTimecount.setVisibility(View.VISIBLE);
                        }
                    });
                    break;
                // Restores the same state as a refused resend: countdown hidden, resend button
                // theme-colored and enabled.
                case "end_service":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvAgain.setTextColor(ContextCompat.getColor(context, R.color.theme));
                            tvAgain.setEnabled(true);
                            tvTimecount.setText("0秒后可再次获取验证码");
                            tvTimecount.setVisibility(View.INVISIBLE);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means the countdown updates the views only
        // while the screen is in the foreground. Ticks sent while it is paused are missed, and the
        // next tick after resuming corrects the text.
        registerReceiver(mUpdateReceiver, updateIntentFilter());
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mUpdateReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reg_to_login, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.item_to_register:
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing LoginActivity in the task to the
                // front and removes the activities above it; this screen then finishes as well.
                Intent register = new Intent(context, LoginActivity.class);
                register.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(register);
                finish();
                result = true;
                break;
            case android.R.id.home:
                // The soft keyboard is hidden before the screen closes.
                SystemUtils.closeSoftInput(this);
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
