/*
 * Shows the nickname and avatar of a linked third-party account passed in the intent, with a
 * warning chosen by the type extra. The unbind button sends the saved user's uid and that type to
 * the server. Each response's msg is shown as a toast, and request errors show a failure toast.
 * When the server answers with flag 1, the activity sets result code 200 for its caller and
 * closes.
 */
package com.ixneren.dxkt.modules.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.ImageLoader;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.example.doxue.R;
import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class UnBindActivity extends BaseActivity {
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.btn_unbind)
    Button btnUnbind;
    @BindView(R.id.tv_tishi)
    TextView tvTishi;
    private Context context;

    /**
     * type is the platform string from the intent; it is compared with "QQ" and "Wechat" and also
     * sent unchanged as the unbind request's type.
     */
    private String type, nickname, headimg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_bind);
        context = this;
        ButterKnife.bind(this);
        initToolbar("返回");
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        nickname = intent.getStringExtra("nickname");
        headimg = intent.getStringExtra("headimg");
        initVitw();
    }

    private void initVitw() {
        if ("QQ".equals(type)) {
            tvTishi.setText("解绑QQ后，将无法使用QQ快捷登录\n部分功能将无法使用");
        } else if ("Wechat".equals(type)) {
            tvTishi.setText("解绑微信后，将无法使用微信快捷登录\n部分功能将无法使用");
        } else {
            tvTishi.setText("解绑微博后，将无法使用微博快捷登录\n部分功能将无法使用");
        }
        // A missing or empty nickname or avatar leaves whatever the layout shows by default.
        if (!TextUtils.isEmpty(nickname)) {
            tvNickname.setText(nickname);
        }
        if (!TextUtils.isEmpty(headimg)) {
            ImageLoader.load(context, headimg, ivHeader);
        }
    }




    @OnClick(R.id.btn_unbind)
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.btn_unbind:
                // uid comes from the user saved at login and is sent as a string.
                int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
                RetrofitSingleton.getInstance().getsApiService().unBindInfo(uid + "", type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<JsonObject>() {
                            @Override
                            public void accept(JsonObject jsonObject) throws Exception {
                                ToastUtil.showShort(jsonObject.get("msg").getAsString());
                                // Only flag 1 sets the result and closes the screen; other flags
                                // leave it open after showing msg.
                                if (jsonObject.get("flag").getAsInt() == 1) {
                                    setResult(200);
                                    finish();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtil.showShort("解绑失败");
                            }
                        });
                break;
            default:
                break;
        }
    }



}
