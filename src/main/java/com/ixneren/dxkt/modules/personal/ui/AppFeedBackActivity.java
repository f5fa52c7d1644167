/*
 * Collects feedback text and optional contact details and submits them with the stored user's uid.
 * The button stays disabled while the request is in flight. On success the screen closes; on a
 * server refusal or a network error it shows a message and lets the user try again.
 */
package com.ixneren.dxkt.modules.personal.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.example.doxue.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 意见反馈
 */
public class AppFeedBackActivity extends BaseActivity {
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.et_contact)
    EditText etContact;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_feedback);
        // Binding must come after setContentView so that the annotated views exist in the inflated
        // layout.
        ButterKnife.bind(this);
        initToolbar("意见反馈");
    }

    @OnClick(R.id.btn_submit)
    public void onclick(View view) {
        String content = etFeedback.getText().toString().trim();
        // Because the text is trimmed first, input that is only whitespace counts as empty and is
        // rejected before any request.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort("反馈内容不能为空");
            return;
        }
        // Disabling the button blocks duplicate submissions; each of the two result callbacks
        // below re-enables it.
        btnSubmit.setEnabled(false);
        // The contact field is optional and is sent trimmed, possibly as an empty string.
        RetrofitSingleton.getInstance().getsApiService()
                .commitFeedback(SharedPreferenceUtil.getInstance().getUser().getUidString(), content, etContact.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    btnSubmit.setEnabled(true);
                    // A flag of 1 means accepted and closes the screen; any other flag shows the
                    // server's msg and keeps the typed text.
                    if (jsonObject.get("flag").getAsInt() == 1) {
                        ToastUtil.showShort("感谢您的反馈");
                        finish();
                    } else {
                        ToastUtil.showShort(jsonObject.get("msg").getAsString());
                    }
                }, throwable -> {
                    btnSubmit.setEnabled(true);
                    ToastUtil.showShort("提交失败，请检查网络");
                });
    }
}
