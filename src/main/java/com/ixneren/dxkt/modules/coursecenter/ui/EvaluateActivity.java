/*
 * Shows a course evaluation screen where the user picks a star rating and writes text, then
 * submits both to the server. onCreate reads the course id and a live-ended flag from the
 * launching intent. initView then picks the description and keeps submit disabled until the text
 * has at least two characters. Tapping submit calls evaluate, which sends the user id, course id,
 * text and whole-number rating on an IO thread and handles the reply on the main thread. A success
 * sets the static isUserComment flags of two live activities, swaps the input panel for the
 * success panel, and is reported back through onBackPressed's result.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.SystemUtils;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.example.doxue.R;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/*++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
        @packAage com.ixneren.dxkt.modules.coursecenter.ui
        @describe   课程评价
++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/
public class EvaluateActivity extends BaseActivity{
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_describe)
    TextView tvDescribe;
    @BindView(R.id.ratingbar)
    RatingBar ratingbar;
    @BindView(R.id.et_evaluate)
    EditText etEvaluate;
    @BindView(R.id.til_evaluate)
    TextInputLayout tilEvaluate;
    @BindView(R.id.ll_input)
    LinearLayout llInput;
    @BindView(R.id.ll_success)
    LinearLayout llSuccess;

    private Context context;
    private String id;
    private boolean isStopLive;//直播是否结束
    /**
     * Set only from the server reply; onBackPressed returns it as "is_success", so it stays false
     * if the user leaves before a successful submit.
     */
    private boolean isSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        context = this;
        // Must follow setContentView so the annotated fields find their views; initView depends on
        // them.
        ButterKnife.bind(this);
        initToolbar("评价");
        Intent intent = getIntent();
        // getStringExtra gives null when the caller passed no "id"; the value is sent unchanged in
        // evaluate.
        id = intent.getStringExtra("id");
        // Defaults to false, which selects the description without the live-ended sentence.
        isStopLive = intent.getBooleanExtra("isStopLive", false);
        initView();
    }

    private void initView() {
        if (isStopLive) {
            tvDescribe.setText("直播已结束，感谢您的观看，请对本次课程进行评价，以便于为您提供更好的服务");
        } else {
            tvDescribe.setText("感谢您的观看，请对本次课程进行评价，以便于为您提供更好的服务");
        }
        // Starts disabled because the field is empty; the watcher below is the only code that
        // enables it.
        btnSubmit.setEnabled(false);
        etEvaluate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the full length after each change: typing "a" keeps the button off, "ab"
                // turns it on, and deleting back to one character turns it off again. Whitespace
                // counts, so two spaces enable it.
                if(s.length() < 2 ){
                    btnSubmit.setEnabled(false);
                } else {
                    btnSubmit.setEnabled(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.btn_submit)
    public void onclick(View view){
        switch (view.getId()){
            case R.id.btn_submit:
                // The title is set before the empty check, so it changes even when nothing is
                // sent.
                loadingDialog.setTitleText("提交中");
                // A second guard besides the disabled button: empty text is rejected with a toast.
                if(TextUtils.isEmpty(etEvaluate.getText().toString())){
                    ToastUtil.showShort("评价内容不能为空");
                }else {
                    evaluate();
                }
                break;
        }
    }

    /**
     * 课程评价
     * */
    private void evaluate() {
        // The logged-in user comes from shared preferences; its uid string is the first request
        // argument.
        String uidString = SharedPreferenceUtil.getInstance().getUser().getUidString();

        // getRating is cast to int, so 3.5 stars is sent as "3"; concatenating with "" turns it
        // into the string the API takes.
        RetrofitSingleton.getInstance().getsApiService()
                .courseEvaluate(uidString, id, etEvaluate.getText().toString(),
                        "" + (int) ratingbar.getRating())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    loadingDialog.dismiss();
                })
                .subscribe(jsonObject -> {
                    loadingDialog.dismiss();
                    // A flag of 1 counts as success; any other value shows the server's "msg" text
                    // and leaves the input panel visible.
                    int flag = jsonObject.get("flag").getAsInt();
                    if(flag == 1){
                        ToastUtil.showShort("评价成功");
                        // These static flags are how the live and playback activities learn that a
                        // comment was posted.
                        LiveBeingActivity.isUserComment = true;
                        LivePlayBackActivity.isUserComment = true;
                        isSuccess = true;
                        llSuccess.setVisibility(View.VISIBLE);
                        llInput.setVisibility(View.GONE);
                    }else {
                        isSuccess = false;
                        ToastUtil.showShort(jsonObject.get("msg").getAsString());

                    }
                }, throwable -> {
                });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home://点击返回图标事件
                // Hides the keyboard before leaving so it does not stay over the previous screen.
                SystemUtils.hideKeyboard(etEvaluate);
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Always returns result code 101, with is_success telling the caller whether the evaluation
     * went through, and finishes without calling super.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("is_success", isSuccess);
        setResult(101, intent);
        this.finish();
    }
}
