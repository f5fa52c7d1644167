/*
 * Handles the phone-entry step shared by four flows, chosen by the type extra. Once the number
 * passes Utils.isMobileNO, the matching code request is sent. On flag 1, the phone, the verify
 * value from data and the same type are passed on to RegisterVerCodeActivity.
 */
package com.ixneren.dxkt.modules.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.common.utils.Utils;
import com.ixneren.dxkt.component.IxnerenApi;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.main.ui.MyApplication;
import com.example.doxue.R;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 输入手机号获取验证码，type 1 注册，2 快捷登录，3 找回密码，4 绑定手机号
 */
public class RegisterPhoneActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_phone);
        ButterKnife.bind(this);
        initToolbar("返回");
        MyApplication.addActivity(this);
        // type defaults to 1 when the extra is absent and must stay within 1 to 4, because type
        // minus 1 indexes titles; for example, 3 shows "找回密码".
        type = getIntent().getIntExtra("type", 1);
        String[] titles = {"注册", "短信快捷登录", "找回密码", "绑定手机号"};
        tvTitle.setText(titles[type - 1]);
    }

    @OnClick(R.id.btn_next)
    public void onclick(View view) {
        String phone = etPhone.getText().toString().trim();
        if (!Utils.isMobileNO(phone)) {
            ToastUtil.showShort("请输入正确的手机号");
            return;
        }
        IxnerenApi ixnerenApi = RetrofitSingleton.getInstance().getsApiService();
        // Types 2, 3 and 4 have their own endpoints; 1, like any other value, uses getVerifyCode.
        Observable<JsonObject> verifyCode;
        if (type == 2) {
            verifyCode = ixnerenApi.getfastLoginVerfication(phone);
        } else if (type == 3) {
            verifyCode = ixnerenApi.getForgetVerifcode(phone);
        } else if (type == 4) {
            verifyCode = ixnerenApi.getSharesdkVerify(phone);
        } else {
            verifyCode = ixnerenApi.getVerifyCode(phone);
        }
        loadingDialog.setTitleText("发送中...");
        verifyCode.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    loadingDismiss();
                    // The server message is shown for both outcomes, but only flag 1 moves on.
                    ToastUtil.showShort(jsonObject.get("msg").getAsString());
                    if (jsonObject.get("flag").getAsInt() == 1) {
                        Intent intent = new Intent(context, RegisterVerCodeActivity.class);
                        intent.putExtra("phone", phone);
                        // Success must carry data.verify; a missing key makes getAsString throw,
                        // and the error handler then shows the network toast.
                        intent.putExtra("verify", jsonObject.getAsJsonObject("data").get("verify").getAsString());
                        // Passing type along lets the next screen continue the same flow.
                        intent.putExtra("type", type);
                        startActivity(intent);
                    }
                }, throwable -> {
                    loadingDismiss();
                    ToastUtil.showShort("网络错误");
                });
    }
}
