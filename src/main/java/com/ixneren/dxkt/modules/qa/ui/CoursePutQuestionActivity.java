/*
 * Collects a question or an answer for a course section and posts it to the server. The "type"
 * extra picks the mode: 1 shows a title and content form for a question, and any other value hides
 * the title and asks for an answer. The toolbar's submit item calls submit, which checks the
 * input, sends the request on an IO thread and handles the reply on the main thread. A reply with
 * flag 1 closes the keyboard and finishes with RESULT_OK and is_success set to true.
 */
package com.ixneren.dxkt.modules.qa.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.SystemUtils;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.example.doxue.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 课程小节提问(type 1，id 为小节id)或回答(type 2，parent_id 为被回答的问题或回答)，成功后返回 is_success
 */
public class CoursePutQuestionActivity extends BaseActivity {

    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    private String id;
    private int type;
    private String parent_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_put_question);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        // A missing "type" extra defaults to 1, so the screen opens as a question form.
        type = getIntent().getIntExtra("type", 1);
        parent_id = getIntent().getStringExtra("parent_id");
        if (type == 1) {
            initToolbar("提问");
        } else {
            // Every type other than 1, not just 2, takes this branch and gets the answer layout.
            initToolbar("回答");
            etTitle.setVisibility(View.GONE);
            etContent.setHint("请输入回答内容");
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first means repeated calls to onPrepareOptionsMenu leave one submit item, not a
        // growing stack of them.
        menu.clear();
        // Group 201, item id 202, order 100. The id 202 is what onOptionsItemSelected matches, so
        // the two must change together.
        menu.add(201, 202, 100, "提交").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 202) {
            submit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void submit() {
        String title = etTitle.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        // A question needs a title but may have empty content, and an answer needs content. Only
        // types 1 and 2 are checked here.
        if (type == 1 && TextUtils.isEmpty(title)) {
            ToastUtil.showShort("请输入问题");
            return;
        }
        if (type == 2 && TextUtils.isEmpty(content)) {
            ToastUtil.showShort("请输入回答内容");
            return;
        }
        String uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
        // parent_id is sent only for answers and title only for questions, with null in the unused
        // slot. The reply is read as a JSON object with "msg" and "flag", and msg is shown
        // whatever the flag.
        RetrofitSingleton.getInstance().getsApiService()
                .putCourseQA(uid, id, type == 2 ? parent_id : null, type == 1 ? title : null, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    ToastUtil.showShort(jsonObject.get("msg").getAsString());
                    // Any flag other than 1 leaves the form open so the user can try again. A
                    // failed request shows a generic failure toast and also keeps the screen.
                    if (jsonObject.get("flag").getAsInt() == 1) {
                        SystemUtils.closeSoftInput(this);
                        Intent intent = new Intent();
                        intent.putExtra("is_success", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, throwable -> ToastUtil.showShort("提交失败"));
    }
}
