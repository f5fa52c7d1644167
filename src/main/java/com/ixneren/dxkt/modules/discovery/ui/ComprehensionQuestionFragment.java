/*
 * Shows one passage-based question: a header, the HTML stem, and a ViewPager with one
 * ClozeOptiosFragment page per sub-question. onActivityCreated reads the arguments bundle and then
 * calls initView, initData and initRxbus in that order. Answers arrive as ClozeOptionsUserBean
 * events on RxBus. When an event's indices match this question, the answer and a timestamp are
 * written into the host DoProblemsActivity's recordList, the record is saved, and the pager moves
 * on. On the last sub-page it hands over to the activity instead. The whole scroll view can also
 * be drawn into a bitmap for sharing.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.component.RxBus;
import com.ixneren.dxkt.modules.discovery.adapter.QuestionFragmentAdapter;
import com.ixneren.dxkt.modules.discovery.domain.ClozeOptionsUserBean;
import com.ixneren.dxkt.modules.discovery.domain.ExamPaperBean;
import com.ixneren.dxkt.modules.discovery.view.ReplaceSpan;
import com.example.doxue.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements ReplaceSpan.OnClick so a tap on a blank in the text can move the pager to the
 * matching sub-question.
 */
public class ComprehensionQuestionFragment extends BaseFragment implements ReplaceSpan.OnClick {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.ll_subject_info)
    LinearLayout llSubjectInfo;
    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.tv_question_count)
    TextView tvQuestionCount;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tv_question_type)
    TextView tvQuestionType;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    /**
     * Bus subscription made in initRxbus and disposed in onDestroyView, so events stop reaching a
     * fragment whose views are gone.
     */
    private Disposable subscribe;


    private View rootView;
    private ExamPaperBean.DataBean.PaperBean.QuestionsBean questionsBean;
    /**
     * bigIndex and smallIndex locate this question within the paper's recordList; both route bus
     * events here and are handed to each child page as "i" and "j".
     */
    private int bigIndex;
    private int smallIndex;
    private ArrayList<Fragment> mListfrsgment;
    private String title;
    private String type;
    private String description;
    private String option;
    private String rightAnswer;
    private ArrayList<ExamPaperBean.DataBean.LastSubmitBean.RecordBean> singlelist;
    private QuestionFragmentAdapter examPaperFragmentAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comprehension_question, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        // getArguments() must be non-null and hold "question"; otherwise the calls that follow
        // throw a NullPointerException.
        questionsBean = (ExamPaperBean.DataBean.PaperBean.QuestionsBean) arguments.getSerializable("question");
        bigIndex = arguments.getInt("big");
        smallIndex = arguments.getInt("small");
        title = arguments.getString("title");
        type = arguments.getString("type");
        description = arguments.getString("description");
        // initView and initData need questionsBean and the header strings, so the arguments are
        // read first; the bus subscription comes last, once the pager it advances exists.
        initView();
        initData();
        initRxbus();
    }

    private void initRxbus() {
        subscribe = RxBus.getDefault().toObservable(ClozeOptionsUserBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(clozeOptionsUserBean -> {
                    // Events carry i, j and k; any event whose i and j belong to another question
                    // is ignored.
                    if (bigIndex == clozeOptionsUserBean.getI() && smallIndex == clozeOptionsUserBean.getJ()) {
                        // Assumes the host is DoProblemsActivity. recordList[i][j] is a list of
                        // RecordBean indexed by k. The chosen position is stored as a string and
                        // the time as Unix seconds: position 2 at 1700000000123 ms gives answer
                        // "2" and time "1700000000".
                        DoProblemsActivity doProblemsActivity = (DoProblemsActivity) getActivity();
                        ((ArrayList<ExamPaperBean.DataBean.LastSubmitBean.RecordBean>) doProblemsActivity.recordList.get(clozeOptionsUserBean.getI()).get(clozeOptionsUserBean.getJ())).get(clozeOptionsUserBean.getK()).setAnswer(clozeOptionsUserBean.getPosition() + "");
                        ((ArrayList<ExamPaperBean.DataBean.LastSubmitBean.RecordBean>) doProblemsActivity.recordList.get(clozeOptionsUserBean.getI()).get(clozeOptionsUserBean.getJ())).get(clozeOptionsUserBean.getK()).setTime(System.currentTimeMillis() / 1000 + "");
                        ((DoProblemsActivity) getActivity()).saveUserRecord();
                        // Advances only after the record is saved, so the saved answer is already
                        // in place when the page changes.
                        nextPager();
                    }
                });
    }

    private void initData() {
        singlelist = new ArrayList<>();
        mListfrsgment = new ArrayList<>();
        // Builds one page per sub-question k, each told its i, j and k so that its own bus events
        // point back to this exact slot.
        for (int k = 0; k < questionsBean.getQuestions().size(); k++) {
            ClozeOptiosFragment clozeOptiosFragment = new ClozeOptiosFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("options", (Serializable) questionsBean.getQuestions().get(k));
            bundle.putInt("i", bigIndex);
            bundle.putInt("j", smallIndex);
            bundle.putInt("k", k);
            bundle.putSerializable("statistics", questionsBean.getStatistics());
            clozeOptiosFragment.setArguments(bundle);
            mListfrsgment.add(clozeOptiosFragment);
            ExamPaperBean.DataBean.LastSubmitBean.RecordBean recordBean = new ExamPaperBean.DataBean.LastSubmitBean.RecordBean();
            recordBean.setTime("0");
            recordBean.setAnswer("-1");
            singlelist.add(recordBean);
        }

        // Uses the child fragment manager because these pages live inside this fragment, not the
        // activity.
        examPaperFragmentAdapter = new QuestionFragmentAdapter(getChildFragmentManager(), mListfrsgment);
        viewpager.setAdapter(examPaperFragmentAdapter);
        examPaperFragmentAdapter.notifyDataSetChanged();
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Turns the 0-based position into a 1-based counter: position 0 of 5 pages shows
                // "1/5".
                tvQuestionCount.setText((position + 1) + "/" + examPaperFragmentAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Set by hand because onPageSelected is not called for the page shown first.
        tvQuestionCount.setText("1" + "/" + examPaperFragmentAdapter.getCount());

    }

    @Override
    protected void lazyLoad() {

    }

    private void initView() {
        // The header block is shown only when title, type and description are all non-empty; if
        // any one is missing, the whole block is hidden.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(description)) {
            tvTitle.setText(title);
            tvType.setText(type);
            tvDescription.setText(description);
        } else {
            llSubjectInfo.setVisibility(View.GONE);
        }

        // The stem arrives as HTML markup and is rendered as styled text.
        tvSubject.setText(Html.fromHtml(questionsBean.getQuestion()));
        tvQuestionType.setText(questionsBean.getQuestion_type().getQuestion_type());

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only safe once onActivityCreated has run, because subscribe is assigned there.
        subscribe.dispose();
    }

    @Override
    public void OnClick(TextView widget, int i, ReplaceSpan replaceSpan, int position) {
        // position is the sub-question index tied to the tapped blank.
        viewpager.setCurrentItem(position);
    }

    /**
     * Waits 100 ms before moving on. On the last sub-page it calls the activity's nextPager to go
     * to the next question; otherwise it steps one page forward.
     */
    public void nextPager() {
        viewpager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (viewpager.getCurrentItem() == examPaperFragmentAdapter.getCount() - 1) {
                    ((DoProblemsActivity) getActivity()).nextPager();
                } else {
                    viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
                }

            }
        }, 100);
    }

    /**
     * Jumps to a sub-page after the same 100 ms delay as nextPager.
     */
    public void fragmentJump(int position) {
        viewpager.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewpager.setCurrentItem(position);
            }
        }, 100);
    }

    /**
     * 获得完整ScrollView的截图
     */
    public Bitmap getShareBitmap() {
        // Adds up the heights of the scroll view's children to get the full content height, not
        // just the visible part. If the view has not been laid out, width or height is 0 and
        // createBitmap throws.
        int h = 0;
        Bitmap bitmap;
        // 获取scrollview实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // Paints each child white so that transparent areas come out white in the RGB_565
            // bitmap, which has no alpha. The white background stays on the children afterwards.
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

}
