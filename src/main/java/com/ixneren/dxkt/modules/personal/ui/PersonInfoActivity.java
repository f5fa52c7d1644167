package com.ixneren.dxkt.modules.personal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.ImageLoader;
import com.ixneren.dxkt.component.RxBus;
import com.ixneren.dxkt.modules.login.domain.LoginStateEvent;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.example.doxue.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 个人资料，可退出登录
 */
public class PersonInfoActivity extends BaseActivity {

    @BindView(R.id.img_header)
    CircleImageView imgHeader;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_email)
    TextView tvEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        ButterKnife.bind(this);
        initToolbar("个人资料");
        User user = SharedPreferenceUtil.getInstance().getUser();
        ImageLoader.load(this, user.getHeadimg(), imgHeader);
        tvNickname.setText(user.getUname());
        tvPhone.setText(user.getPhone());
        tvEmail.setText(user.getEmail());
    }

    @OnClick(R.id.btn_logout)
    public void onLogout(View view) {
        SharedPreferenceUtil.getInstance().setUser(null);
        RxBus.getDefault().post(new LoginStateEvent(false));
        setResult(RESULT_OK);
        finish();
    }
}
