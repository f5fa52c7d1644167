/*
 * Pages through the user's wrong-answer book for one subject, with one fragment per fault chosen
 * by question type. list and mListfrsgment are kept parallel, so the same index means the same
 * fault and pager position maps straight to a fault. getData is guarded by isLoading and isLoaded.
 * It works out which server page to request from how many faults are held, and trims any overlap.
 * Selecting the second-to-last page triggers the next load. Deleting the current fault removes it
 * from both lists, updates the counter and closes the screen when none remain.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.discovery.adapter.QuestionFragmentAdapter;
import com.ixneren.dxkt.modules.discovery.domain.ErrorLiseBean;
import com.example.doxue.R;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ErrorBookActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_error_count)
    TextView tvErrorCount;
    @BindView(R.id.tv_del_error)
    TextView tvDelError;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private Context context;
    private QuestionFragmentAdapter examPaperFragmentAdapter;
    /**
     * Subject whose faults are listed, taken from the launching intent.
     */
    private String subject_id;
    /**
     * page counts the requests that returned faults, from 1. The page asked for is the one that
     * holds the first fault not loaded yet, as deletes move later faults up. isLoaded becomes true
     * once no new fault arrives, and stops all further requests.
     */
    private int page = 1;
    /**
     * Total from the first response; decremented on each delete and used as the counter's
     * denominator.
     */
    private int errorCount = 0;
    /**
     * Holds one page per entry of list, in the same order.
     */
    ArrayList<Fragment> mListfrsgment = new ArrayList<>();
    private ArrayList<ErrorLiseBean.DataBean.FaultBean> list = new ArrayList<>();
    private boolean isLoaded = false;
    /**
     * Blocks a second request while one is in flight; cleared on both success and failure.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_book);
        ButterKnife.bind(this);
        context = this;
        subject_id = getIntent().getStringExtra("subject_id");
        initView();
        getData();
    }


    private void getData() {
        if (!isLoaded && !isLoading) {
            isLoading = true;
            int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
            // Faults from the requested page that are already held. With a page size of 10 and 23
            // faults held, page 23/10+1 = 3 is requested and its first 3 entries are dropped.
            int loaded = list.size() % Constants.EACH_PAGE_REQUEST_NUMBER;
            RetrofitSingleton.getInstance()
                    .getsApiService()
                    .getErrorList(uid, subject_id, list.size() / Constants.EACH_PAGE_REQUEST_NUMBER + 1, Constants.EACH_PAGE_REQUEST_NUMBER)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(errorLiseBean -> {
                        isLoading = false;
                        // page stays 1 until the first non-empty response, so the total and the
                        // "1/N" label are taken from that response.
                        if (page == 1) {
                            errorCount = errorLiseBean.getData().getCount();
                            tvErrorCount.setText("1" + "/" + errorLiseBean.getData().getCount());
                        }
                        // The page starts with the faults already loaded; a null or empty rest
                        // marks the end of the data.
                        if (null != errorLiseBean.getData().getFault()) {
                            // Clearing the subList removes those entries from the response's own
                            // list, so notifyFragment below sees only new faults; Math.min keeps
                            // this in range when the page is shorter than loaded.
                            errorLiseBean.getData().getFault().subList(0, Math.min(loaded, errorLiseBean.getData().getFault().size())).clear();
                        }
                        if(null==errorLiseBean.getData().getFault()||errorLiseBean.getData().getFault().size()==0){
                            isLoaded=true;
                        }else {
                            // Appending to list and building fragments from the same trimmed
                            // response keeps both lists index-aligned.
                            list.addAll(errorLiseBean.getData().getFault());
                            notifyFragment(errorLiseBean);
                            page++;
                        }

                    }, throwable -> isLoading = false);

        }
    }

    private void notifyFragment(ErrorLiseBean errorLiseBean) {
        for (int i = 0; i < errorLiseBean.getData().getFault().size(); i++) {
            // Picks the fragment by the question-type string: one type gets the single-choice
            // page, another the subjective page, and any other value gets the cloze/reading page.
            // Each page receives only the question_id.
            if ("单选题".equals(errorLiseBean.getData().getFault().get(i).getQuestion_type())) {
                QuestionSingleChoiceFragment questionSingleChoiceFragment = new QuestionSingleChoiceFragment();
                Bundle bundle = new Bundle();
                bundle.putString("question_id", errorLiseBean.getData().getFault().get(i).getQuestion_id());
                questionSingleChoiceFragment.setArguments(bundle);
                mListfrsgment.add(questionSingleChoiceFragment);
            } else if ("主观题".equals(errorLiseBean.getData().getFault().get(i).getQuestion_type())) {
                QusetionSubjectiveFragment qusetionSubjectiveFragment = new QusetionSubjectiveFragment();
                Bundle bundle = new Bundle();
                bundle.putString("question_id", errorLiseBean.getData().getFault().get(i).getQuestion_id());
                qusetionSubjectiveFragment.setArguments(bundle);
                mListfrsgment.add(qusetionSubjectiveFragment);
            } else {
                QuestionClozeReadFragment questionClozeReadFragment = new QuestionClozeReadFragment();
                Bundle bundle = new Bundle();
                bundle.putString("question_id", errorLiseBean.getData().getFault().get(i).getQuestion_id());
                questionClozeReadFragment.setArguments(bundle);
                mListfrsgment.add(questionClozeReadFragment);
            }
        }
        examPaperFragmentAdapter.notifyDataSetChanged();
    }


    private void initView() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Prefetches when the second-to-last held page is selected: with 10 faults,
                // selecting index 8 calls getData. Only that exact index triggers a load.
                if (position == list.size() - 2)
                    getData();
                tvErrorCount.setText((position+1) + "/" + errorCount);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is given the same mListfrsgment object, so later additions appear after
        // notifyDataSetChanged.
        examPaperFragmentAdapter = new QuestionFragmentAdapter(getSupportFragmentManager(), mListfrsgment);
        viewpager.setAdapter(examPaperFragmentAdapter);
        // Keeps up to 5 pages on each side alive.
        viewpager.setOffscreenPageLimit(5);
    }

    @OnClick({R.id.back, R.id.tv_del_error})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tv_del_error:
                delErrorQuestion();
                break;
        }
    }

    public void delErrorQuestion() {
        // Nothing to delete before the first load or after the last fault is gone.
        if (list.isEmpty()) {
            return;
        }
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        // The fault and fragment are captured before the async call, so the delete result acts on
        // what was shown at tap time even if the pager moves meanwhile.
        int currentItem = viewpager.getCurrentItem();
        ErrorLiseBean.DataBean.FaultBean item = list.get(currentItem);
        Fragment fragment = mListfrsgment.get(currentItem);
        RetrofitSingleton.getInstance()
                .getsApiService()
                .delErrorQuestion(uid + "", item.getFault_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    // A "state" of 1 means the server removed the fault.
                    if (jsonObject.get("state").getAsInt() == 1) {
                        ToastUtil.showShort("移除成功");
                        // Removes the fault that was shown when delete was tapped from both lists.
                        // Deleting item 3 of 12 with the pager still at index 2 shows "3/11".
                        list.remove(item);
                        mListfrsgment.remove(fragment);
                        examPaperFragmentAdapter.notifyDataSetChanged();
                        errorCount--;
                        // Uses the pager's index after the removal.
                        tvErrorCount.setText(viewpager.getCurrentItem()+1 + "/" + errorCount);
                        if (list.size() == 0) {
                            // Closes the screen once the last held fault is removed.
                            finish();
                        }
                    } else {
                        // Shown both when the server returns another state and when the request
                        // fails.
                        ToastUtil.showShort("移除失败");
                    }
                }, throwable -> ToastUtil.showShort("移除失败"));

    }
}
