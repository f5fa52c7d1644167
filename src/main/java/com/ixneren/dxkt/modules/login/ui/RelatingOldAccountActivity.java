/*
 * Links a third-party account to an existing phone account. It logs in with phone and password,
 * then binds the platform user id to the uid that login returns. Only when both steps succeed does
 * it store the session and close with RESULT_OK.
 */
package com.ixneren.dxkt.modules.login.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.SystemUtils;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.common.utils.Utils;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.main.ui.MyApplication;
import com.example.doxue.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 登录已有账号，并把第三方账号（extras "userid"、"type" 平台名）关联到它
 */
public class RelatingOldAccountActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;

    /**
     * Both are null if the caller leaves out the extras; they are passed to the bind call as they
     * are.
     */
    private String userid;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relating_old_account);
        ButterKnife.bind(this);
        initToolbar("关联已有账号");
        userid = getIntent().getStringExtra("userid");
        type = getIntent().getStringExtra("type");
    }

    @OnClick(R.id.btn_sure)
    public void onclick(View view) {
        String phone = etPhone.getText().toString().trim();
        String pwd = etPwd.getText().toString();
        // The password is only checked for emptiness and is not trimmed.
        if (!Utils.isMobileNO(phone) || pwd.isEmpty()) {
            ToastUtil.showShort("请输入手机号和密码");
            return;
        }
        String deviceId = SystemUtils.getDeviceId(this);
        String versionName = SystemUtils.getVersionName(this);
        loadingDialog.setTitleText("关联中...");
        RetrofitSingleton.getInstance().getsApiService().login(phone, pwd, deviceId, "DXKT", versionName,
                Build.MODEL, Build.BRAND, "Android", Build.VERSION.RELEASE)
                .flatMap(login -> {
                    // A failed login passes through unchanged, so its msg reaches the toast.
                    if (login.get("flag").getAsInt() != 1) {
                        return Observable.just(login);
                    }
                    // uid comes from data.user in the login reply, and the bind call receives it
                    // together with the platform name and the platform-side id.
                    String uid = login.getAsJsonObject("data").getAsJsonObject("user").get("uid").getAsString();
                    return RetrofitSingleton.getInstance().getsApiService().bindOrUpdata(uid, type, null, userid, null,
                            deviceId, "DXKT", versionName, Build.MODEL, Build.BRAND, "Android", Build.VERSION.RELEASE)
                            .map(bind -> bind.get("flag").getAsInt() == 1 ? login : bind);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    loadingDismiss();
                    if (jsonObject.get("flag").getAsInt() == 1) {
                        LoginActivity.saveUser(jsonObject);
                        ToastUtil.showShort("关联成功");
                        setResult(RESULT_OK);
                        finish();
                        MyApplication.clearActivity();
                    } else {
                        ToastUtil.showShort(jsonObject.get("msg").getAsString());
                    }
                }, throwable -> {
                    loadingDismiss();
                    ToastUtil.showShort("网络错误");
                });
    }
}
