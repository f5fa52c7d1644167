/*
 * Shows a question's passage above a ViewPager that holds one answer page per blank or
 * sub-question, and keeps the two in step. initData asks the API service for the details of the
 * question_id taken from the arguments, on an io thread, and handles the reply on the main thread.
 * For the "阅读理解" type it renders the content as HTML; for any other type it passes the content to
 * a SpanController, with this fragment as the click callback. getOptions then builds one page per
 * option group. A span tap moves the pager, and a user drag of the pager scrolls the passage to
 * the matching span.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.discovery.adapter.QuestionFragmentAdapter;
import com.ixneren.dxkt.modules.discovery.domain.QuestionClozeReadBean;
import com.ixneren.dxkt.modules.discovery.domain.QuestionClozeReadOptionBean;
import com.ixneren.dxkt.modules.discovery.view.ReplaceSpan;
import com.ixneren.dxkt.modules.discovery.view.SpanController;
import com.example.doxue.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionClozeReadFragment extends BaseFragment implements ReplaceSpan.OnClick {

    @BindView(R.id.tv_question_type)
    TextView tvQuestionType;
    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.tv_question_count)
    TextView tvQuestionCount;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    /**
     * Created only in the non-"阅读理解" branch of initData; onPageSelected reads it only for "完形填空"
     * questions.
     */
    private SpanController mSpc;
    private View rootView;
    private ArrayList<Fragment> mListfrsgment;
    private QuestionFragmentAdapter examPaperFragmentAdapter;
    private String question_id;
    /**
     * Set only while the user drags the pager, so page changes made by setCurrentItem in OnClick
     * never scroll the passage back.
     */
    private boolean isDrag = false;
    /**
     * Stays null until a successful reply arrives; the page listener compares it.
     */
    private String question_type;
    private Disposable disposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry "question_id" before creation, since initData sends it with the
        // request.
        question_id = getArguments().getString("question_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_question_clozeread, container, false);
        // Views must be bound before initView and initData, because both use the bound fields.
        ButterKnife.bind(this, rootView);
        initView();
        initData();
        return rootView;
    }

    @Override
    protected void lazyLoad() {
    }


    private void initView() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // When the user swipes to another blank, scroll the passage to that blank
                if (isDrag && question_type.equals("完形填空")) {
                    RectF rectF = mSpc.drawSpanRect(tvSubject, mSpc.getSpan(position));
                    // The span's bottom is shifted by the TextView's top inside the scroll
                    // content, then by 100 px less, so the blank sits 100 px below the viewport
                    // top: bottom 800 and top 40 give scrollTo(0, 740).
                    scrollView.scrollTo(0, (int) rectF.bottom + tvSubject.getTop() - 100);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager's dragging state and 0 is idle; the settling state 2 leaves
                // the flag as it is, so a released drag still counts when onPageSelected fires.
                if (state == 1) {
                    isDrag = true;
                } else if (state == 0) {
                    isDrag = false;
                }
            }
        });
    }

    public void initData() {
        String userId = SharedPreferenceUtil.getInstance().getUser().getUidString();
        disposable = RetrofitSingleton.getInstance().getsApiService()
                .getQuestionClozeDetails(userId, question_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(questionClozeReadBean -> {
                    // A reply with any other state, or an error, which is only printed, leaves the
                    // passage and the pager empty.
                    if (questionClozeReadBean.getState() == 1) {
                        question_type = questionClozeReadBean.getData().getQuestion_type();
                        if (questionClozeReadBean.getData().getQuestion_type().equals("阅读理解")) {
                            tvSubject.setText(Html.fromHtml(questionClozeReadBean.getData().getContent()));
                            getOptions(questionClozeReadBean);
                        } else {
                            mSpc = new SpanController();
                            mSpc.makeData(this, tvSubject,
                                    questionClozeReadBean.getData().getContent().replaceAll("<mark>", "[").replaceAll("</mark>", "]"));
                            getOptions(questionClozeReadBean);
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Index i of the option list also indexes analyse, correct_answer, knowledges and statistics
     * records, so those lists need at least as many entries. Items may be null or empty, and then
     * every page gets an empty question.
     */
    public void getOptions(QuestionClozeReadBean questionClozeReadBean) {
        mListfrsgment = new ArrayList<>();
        HashMap<Integer, String> hashMap = new HashMap<>();
        // Maps each record's key to its answer, with a later duplicate key replacing an earlier
        // one; the lookup below uses the zero-based page index as the key.
        if (questionClozeReadBean.getData().getFault() != null) {
            for (int i = 0; i < questionClozeReadBean.getData().getFault().getRecord().size(); i++) {
                hashMap.put(questionClozeReadBean.getData().getFault().getRecord().get(i).getKey(),
                        questionClozeReadBean.getData().getFault().getRecord().get(i).getAnswer());
            }
        }
        for (int i = 0; i < questionClozeReadBean.getData().getOption().size(); i++) {
            QuestionClozeReadOptionBean questionsBean = new QuestionClozeReadOptionBean();
            questionsBean.setAnalyse(questionClozeReadBean.getData().getAnalyse().get(i));
            questionsBean.setCorrect_answer(questionClozeReadBean.getData().getCorrect_answer().get(i));
            if (questionClozeReadBean.getData().getItems() == null || questionClozeReadBean.getData().getItems().size() == 0) {
                questionsBean.setQuestion("");
            } else {
                questionsBean.setQuestion(questionClozeReadBean.getData().getItems().get(i));
            }
            // Every page gets the same source: the title of the first paper, when there is one.
            if (questionClozeReadBean.getData().getStatistics().getPaper() != null && questionClozeReadBean.getData().getStatistics().getPaper().size() != 0) {
                questionsBean.setSource(questionClozeReadBean.getData().getStatistics().getPaper().get(0).getTitle());
            }

            ArrayList<String> list = new ArrayList<>();
            for (int j = 0; j < questionClozeReadBean.getData().getOption().get(i).size(); j++) {
                list.add(questionClozeReadBean.getData().getOption().get(i).get(j));
            }
            questionsBean.setOption(list);
            ArrayList<String> knowledges = new ArrayList<>();
            for (int j = 0; j < questionClozeReadBean.getData().getKnowledges().get(i).size(); j++) {
                knowledges.add(questionClozeReadBean.getData().getKnowledges().get(i).get(j).getTitle());
            }
            questionsBean.setKnowledges(knowledges);
            ArrayList<Integer> statisticalList = new ArrayList<>();
            for (int j = 0; j < questionClozeReadBean.getData().getStatistics().getRecord().get(i).getAnswer().size(); j++) {
                statisticalList.add(questionClozeReadBean.getData().getStatistics().getRecord().get(i).getAnswer().get(j));
            }
            questionsBean.setOptionAnswerCount(statisticalList);
            questionsBean.setRecord_count(questionClozeReadBean.getData().getStatistics().getRecord_count());
            questionsBean.setCorrect_count(questionClozeReadBean.getData().getStatistics().getRecord().get(i).getCorrect_count());
            questionsBean.setUnanswered(questionClozeReadBean.getData().getStatistics().getRecord().get(i).getUnanswered());
            String error_answer = hashMap.get(i);
            // A missing or empty answer leaves error_answer unset, so the page shows no earlier
            // choice.
            if (!TextUtils.isEmpty(error_answer)) {
                questionsBean.setError_answer(error_answer);
            }
            QuestionClozeReadOptiosFragment clozeOptiosFragment = new QuestionClozeReadOptiosFragment();
            Bundle bundle = new Bundle();
            // The page uses this index to show its own 1-based number.
            bundle.putInt("position", i);
            bundle.putSerializable("options", questionsBean);
            clozeOptiosFragment.setArguments(bundle);
            mListfrsgment.add(clozeOptiosFragment);
        }
        // The child fragment manager is used because the pages live inside this fragment.
        examPaperFragmentAdapter = new QuestionFragmentAdapter(getChildFragmentManager(), mListfrsgment);
        viewpager.setAdapter(examPaperFragmentAdapter);
    }

    @Override
    public void onDestroyView() {
        // Disposing ends the request, so a late reply never writes to views that are gone.
        disposable.dispose();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void OnClick(TextView v, int id, ReplaceSpan span, int position) {
        viewpager.setCurrentItem(position);
    }
}
