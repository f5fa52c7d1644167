/*
 * Shows the stored user's avatar, nickname, phone and email, along with the exam target saved in
 * preferences. Choosing a new target opens the target screen, and the chosen value that comes back
 * is saved and shown. Logging out clears the stored user, posts a logged-out event on RxBus and
 * returns RESULT_OK.
 */
package com.ixneren.dxkt.modules.personal.ui;

import android.content.Intent;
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
import com.ixneren.dxkt.modules.home.ui.ChooseYourTargetActivity;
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
    @BindView(R.id.tv_exam_target)
    TextView tvExamTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        ButterKnife.bind(this);
        initToolbar("个人资料");
        // The profile comes from local storage, not from a network request, so it shows whatever
        // was last saved.
        User user = SharedPreferenceUtil.getInstance().getUser();
        ImageLoader.load(this, user.getHeadimg(), imgHeader);
        tvNickname.setText(user.getUname());
        tvPhone.setText(user.getPhone());
        tvEmail.setText(user.getEmail());
        // When no target has been saved under "choose", the prompt text is shown instead.
        tvExamTarget.setText(preferences.getString("choose", "选择考试目标"));
    }

    @OnClick(R.id.tv_exam_target)
    public void onExamTarget(View view) {
        Intent intent = new Intent(this, ChooseYourTargetActivity.class);
        intent.putExtra("from_to", "from_personinfoactivity");
        // The "from_to" extra tells the target screen which caller opened it.
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check is on the result code 101, not on the request code. A result that carries no
        // data is ignored.
        if (resultCode == 101 && data != null) {
            // The choice is saved before it is displayed, so the next onCreate reads the same
            // value.
            preferences.edit().putString("choose", data.getStringExtra("choose")).apply();
            tvExamTarget.setText(data.getStringExtra("choose"));
        }
    }

    @OnClick(R.id.btn_logout)
    public void onLogout(View view) {
        // The user is cleared before the event is posted, so subscribers that reread the stored
        // user see it as logged out.
        SharedPreferenceUtil.getInstance().setUser(null);
        RxBus.getDefault().post(new LoginStateEvent(false));
        // RESULT_OK tells a caller that used startActivityForResult that logout happened.
        setResult(RESULT_OK);
        finish();
    }
}
