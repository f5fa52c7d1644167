/*
 * Runs a timed exam or practice session for one paper and shows one ViewPager page per question
 * plus a final answer-code page. onCreate reads the paper id and mode from the Intent, sets up the
 * pager in initView, then getData loads the paper and rebuilds the shared answer grid recordList.
 * In modes 1 and 2 that grid can be restored from the local database. The static recordList,
 * imgList and mExamPaperBean hold the session state that saveUserRecord persists and the timer's
 * finish handler submits. Results from AnswerResultActivity then close the screen, switch to
 * analysis mode, or start a retake.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.DrawableUtils;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.component.database.QuestionRecordDBHlper;
import com.ixneren.dxkt.modules.discovery.adapter.QuestionFragmentAdapter;
import com.ixneren.dxkt.modules.discovery.domain.ExamPaperBean;
import com.ixneren.dxkt.modules.discovery.domain.PictureRecordBean;
import com.ixneren.dxkt.modules.discovery.domain.QuestionRecordDBBean;
import com.example.doxue.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The pager always ends with one AnswerCodeFragment, so the last page index is the adapter count
 * minus one and every question page comes before it.
 */
public class DoProblemsActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    @BindView(R.id.ll_count_down)
    LinearLayout llCountDown;
    @BindView(R.id.ll_question_code)
    LinearLayout llQuestionCode;
    @BindView(R.id.rl_menu_bg)
    RelativeLayout rlMenuBg;

    /**
     * Remaining countdown seconds, last written by onTick; it is submitted on finish and returned
     * by getCountDownTime in mode 0.
     */
    public int t;
    /**
     * Static, so it outlives this instance; initView resets it to false and result code 300 sets
     * it to true.
     */
    public static boolean isShowAnalysis = false;
    Context context;
    /**
     * One entry per section; each entry holds, per question, either a RecordBean or, for a
     * question with sub-questions, an ArrayList of RecordBean, where "-1" and "0" mark an
     * unanswered item.
     */
    public static List<ArrayList<Object>> recordList;
    public static ExamPaperBean mExamPaperBean;
    /**
     * Image data keyed by string; it is stored as JSON next to the answer grid in saveUserRecord
     * and read back from that JSON in getData.
     */
    public static HashMap<String, ArrayList<String>> imgList;
    public static HashMap<String, PictureRecordBean> pictureRecord;
    CountDownTimer downTimer;
    /**
     * Saved progress row for the current paper; null in mode 0 or when nothing was stored for this
     * paper id.
     */
    public static QuestionRecordDBBean questionRecordDBBean;
    private ExamPaperBean.DataBean.LastSubmitBean lastSubmitBean;
    private PopupWindowQuestionMenu popupWindowQuestionMenu;
    private int questionCount;
    private QuestionFragmentAdapter examPaperFragmentAdapter;
    /**
     * Paper duration in minutes, parsed from the paper's duration string and reused by a mode-0
     * retake.
     */
    private int totalTime;
    private int totalScore = 0;
    private ArrayList<Fragment> mListfrsgment;
    /**
     * Page to return to when leaving the answer-code page, set by the result button and by
     * reaching the last question page.
     */
    private int currentItem;
    public String id;
    private String subject_id;
    private String point_id;
    int type;//0表示正常答题 1表示智能练习进入 2表示专项练习进入
    /**
     * Wall-clock start in milliseconds, reset on a retake, and the base for getUseTime.
     */
    private Long startTime;
    private Long endTime;
    /**
     * Sum of section scores, leaving out sections whose type is the label that selects
     * SubjectiveQuestionFragment.
     */
    public int totalScoreNoSubjective;
    /**
     * Holds only the paper-loading subscriptions, so onDestroy disposes those; the other requests
     * subscribe without it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_problems);
        ButterKnife.bind(this);
        context = this;
        // A missing "type" extra defaults to 0, the timed exam mode with the start dialog and
        // visible countdown.
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        type = intent.getIntExtra("type", 0);


        subject_id = intent.getStringExtra("subject_id");
        point_id = intent.getStringExtra("point_id");
        mListfrsgment = new ArrayList<Fragment>();
        // Fresh maps each time, because these static fields would otherwise carry data from an
        // earlier session.
        imgList = new HashMap<>();
        pictureRecord = new HashMap<>();
        startTime = System.currentTimeMillis();
        // initView must come first, since getData calls notifyDataSetChanged on the adapter that
        // initView installs.
        initView();
        getData();
    }


    private void getData() {
        Observable<ExamPaperBean> examPaper;
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        // A uid of zero or less selects the request overload without a user id.
        if (uid <= 0) {
            examPaper = RetrofitSingleton.getInstance().getsApiService().getExamPaper(id);
        } else {
            examPaper = RetrofitSingleton.getInstance().getsApiService().getExamPaper(id, uid + "");

        }
        disposables.add(examPaper
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> Logger.e(throwable.toString()))
                .subscribe(examPaperBeans -> {
                    mExamPaperBean = examPaperBeans;
                    // The last submission is round-tripped through JSON so that it ends up as a
                    // typed LastSubmitBean, whatever object Gson first produced for it.
                    if (mExamPaperBean.getData().getLast_submit() == null) {
                        lastSubmitBean = null;
                    } else {
                        String data = new Gson().toJson(mExamPaperBean.getData().getLast_submit());
                        lastSubmitBean = new Gson().fromJson(data, ExamPaperBean.DataBean.LastSubmitBean.class);
                    }


                    // Practice modes resume from local storage when a row exists for this paper
                    // id; otherwise they, like mode 0, start from an empty grid.
                    if (type == 1 || type == 2) {
                        questionRecordDBBean = QuestionRecordDBHlper.getIntance().getData(id);

                        if (questionRecordDBBean != null) {
                            Gson gson = new Gson();
                            Type imgListType = new TypeToken<HashMap<String, ArrayList<String>>>() {
                            }.getType();
                            // Gson deserializes into the declared generic map type only because
                            // the TypeToken keeps the type arguments that erasure would drop.
                            imgList = gson.fromJson(questionRecordDBBean.getRecodeImage(), imgListType);
                            String jsonString = questionRecordDBBean.getRecodeData();
                            JsonArray jsonArray = gson.fromJson(jsonString, JsonArray.class);
                            String json = gson.toJson(mExamPaperBean.getData().getLast_submit());
                            // The stored record array is grafted onto the last submission's JSON,
                            // or onto an empty object when there was none, so that one
                            // LastSubmitBean carries the restored answers.
                            JsonObject jsonObject = lastSubmitBean == null ? new JsonObject() : gson.fromJson(json, JsonObject.class);
                            jsonObject.add("record", jsonArray);
                            ExamPaperBean.DataBean.LastSubmitBean submit = new Gson().fromJson(jsonObject, ExamPaperBean.DataBean.LastSubmitBean.class);
                            // The merged submission replaces the paper's own one only when the
                            // server sent a last submission.
                            if (lastSubmitBean != null)
                                mExamPaperBean.getData().setLast_submit(submit);
                            //重新获取答题记录数据
                            List<List<Object>> records = submit.getRecord();
                            // Untyped JSON comes back as LinkedTreeMap objects, so each entry is
                            // rebuilt here. A map becomes one RecordBean, and a nested list
                            // becomes an ArrayList of RecordBean, using its "answer" and "time"
                            // keys.
                            recordList = new ArrayList();
                            for (int i = 0; i < records.size(); i++) {
                                ArrayList<Object> last_submit = new ArrayList<Object>();
                                for (int j = 0; j < records.get(i).size(); j++) {
                                    if (records.get(i).get(j) instanceof LinkedTreeMap) {
                                        LinkedTreeMap treeMap = (LinkedTreeMap) records.get(i).get(j);
                                        ExamPaperBean.DataBean.LastSubmitBean.RecordBean recordBean = new ExamPaperBean.DataBean.LastSubmitBean.RecordBean((String) treeMap.get("answer"), (String) treeMap.get("time"));
                                        last_submit.add(recordBean);
                                    } else {
                                        ArrayList<ExamPaperBean.DataBean.LastSubmitBean.RecordBean> recordBeans = new ArrayList();
                                        for (int k = 0; k < ((ArrayList) records.get(i).get(j)).size(); k++) {
                                            LinkedTreeMap treeMap = (LinkedTreeMap) (((ArrayList) records.get(i).get(j)).get(k));
                                            ExamPaperBean.DataBean.LastSubmitBean.RecordBean recordBean = new ExamPaperBean.DataBean.LastSubmitBean.RecordBean((String) treeMap.get("answer"), (String) treeMap.get("time"));
                                            recordBeans.add(recordBean);
                                        }
                                        last_submit.add(recordBeans);
                                    }

                                }
                                recordList.add(last_submit);
                            }

                        } else {
                            // No saved row: each plain question gets one unanswered RecordBean,
                            // and a question with sub-questions gets a list sized to them. For
                            // example, a cloze with 3 sub-questions gets three ("-1","0") beans.
                            recordList = new ArrayList<>();
                            for (int i = 0; i < mExamPaperBean.getData().getPaper().getQuestions().size(); i++) {
                                ArrayList<Object> last_submit = new ArrayList<Object>();
                                for (int j = 0; j < mExamPaperBean.getData().getPaper().getQuestions().get(i).size(); j++) {
                                    if (mExamPaperBean.getData().getPaper().getQuestions().get(i).get(j).getQuestions() == null) {
                                        ExamPaperBean.DataBean.LastSubmitBean.RecordBean recordBean = new ExamPaperBean.DataBean.LastSubmitBean.RecordBean("-1", "0");
                                        last_submit.add(recordBean);
                                    } else {
                                        ArrayList<ExamPaperBean.DataBean.LastSubmitBean.RecordBean> recordBeans = new ArrayList<>();
                                        for (int k = 0; k < mExamPaperBean.getData().getPaper().getQuestions().get(i).get(j).getQuestions().size(); k++) {
                                            ExamPaperBean.DataBean.LastSubmitBean.RecordBean recordBean = new ExamPaperBean.DataBean.LastSubmitBean.RecordBean("-1", "0");
                                            recordBeans.add(recordBean);
                                        }
                                        last_submit.add(recordBeans);
                                    }
                                }
                                recordList.add(last_submit);
                            }
                        }
                    } else {
                        // Mode 0 never reads saved progress and always starts from an empty grid.
                        questionRecordDBBean = null;
                        recordList = new ArrayList<>();
                        for (int i = 0; i < mExamPaperBean.getData().getPaper().getQuestions().size(); i++) {
                            ArrayList<Object> last_submit = new ArrayList<Object>();
                            for (int j = 0; j < mExamPaperBean.getData().getPaper().getQuestions().get(i).size(); j++) {
                                if (mExamPaperBean.getData().getPaper().getQuestions().get(i).get(j).getQuestions() == null) {
                                    ExamPaperBean.DataBean.LastSubmitBean.RecordBean recordBean = new ExamPaperBean.DataBean.LastSubmitBean.RecordBean("-1", "0");
                                    last_submit.add(recordBean);
                                } else {
                                    ArrayList<ExamPaperBean.DataBean.LastSubmitBean.RecordBean> recordBeans = new ArrayList<>();
                                    for (int k = 0; k < mExamPaperBean.getData().getPaper().getQuestions().get(i).get(j).getQuestions().size(); k++) {
                                        ExamPaperBean.DataBean.LastSubmitBean.RecordBean recordBean = new ExamPaperBean.DataBean.LastSubmitBean.RecordBean("-1", "0");
                                        recordBeans.add(recordBean);
                                    }
                                    last_submit.add(recordBeans);
                                }
                            }
                            recordList.add(last_submit);
                        }
                    }
                    questionCount = examPaperBeans.getData().getPaper().getQuestion_count();
                    tvCount.setText("1/" + questionCount);
                    // Duration is in minutes. For "45", time becomes 2700 seconds, 2700 % 60 is 0
                    // and is padded to "00", so the label reads "45:00" before the timer starts.
                    totalTime = Integer.parseInt(examPaperBeans.getData().getPaper().getDuration());
                    int time = totalTime * 60;
                    String tv_down = "" + time % 60;
                    if (tv_down.length() == 1) {
                        tv_down = "0" + tv_down;
                    }
                    tvCountDown.setText(time / 60 + ":" + tv_down);
                    // The timer is built here but not started. In mode 0 it starts only when the
                    // start dialog is confirmed; in the other modes it starts at once.
                    initTimer(totalTime);
                    //获取试卷总分
                    totalScore = 0;
                    totalScoreNoSubjective = 0;
                    // Section totals are parsed as integers, so a non-numeric total_score throws
                    // inside this success callback.
                    for (int i = 0; i < mExamPaperBean.getData().getPaper().getPaper_template().getSections().size(); i++) {
                        totalScore = totalScore +
                                Integer.parseInt(mExamPaperBean.getData().getPaper().getPaper_template().getSections().get(i).getTotal_score());

                        String questionType = mExamPaperBean.getData().getPaper().getPaper_template().getSections().get(i).getQuestion_type().getQuestion_type();
                        if (!"主观题".equals(questionType)) {
                            totalScoreNoSubjective = totalScoreNoSubjective +
                                    Integer.parseInt(mExamPaperBean.getData().getPaper().getPaper_template().getSections().get(i).getTotal_score());
                        }
                    }

                    // Mode 0 shows the start dialog with paper title, child question count and
                    // total score, and the countdown only begins on its confirm callback.
                    if (type == 0) {//正常答题
                        StartAnswerDialog dialog = new StartAnswerDialog(context, examPaperBeans.getData().getPaper().getPaper(), Integer.parseInt(examPaperBeans.getData().getPaper().getChild_question_count()), totalScore);
                        dialog.show();
                        dialog.setOnSureListener(new StartAnswerDialog.OnSureListener() {
                            @Override
                            public void sure() {
                                downTimer.start();
                            }
                        });
                        llCountDown.setVisibility(View.VISIBLE);
                    } else {//智能练习 或者专项练习
                        llCountDown.setVisibility(View.GONE);
                        downTimer.start();
                    }

                    int count = 0;
                    //向Fragment中装入数据
                    for (int i = 0; i < examPaperBeans.getData().getPaper().getPaper_template().getSections().size(); i++) {
                        for (int j = 0; j < examPaperBeans.getData().getPaper().getQuestions().get(i).size(); j++) {
                            // One page per top-level question, with the fragment chosen by its
                            // type label; a question whose label matches none of the four gets no
                            // page.
                            if ("单选题".equals(examPaperBeans.getData().getPaper().getQuestions().get(i).get(j).getQuestion_type().getQuestion_type())) {
                                ChoiceQuestionFragment choiceQuestionFragment = new ChoiceQuestionFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("question", examPaperBeans.getData().getPaper().getQuestions().get(i).get(j));
                                bundle.putInt("big", i);
                                bundle.putInt("small", j);
                                // Only the first question of a section carries the paper title,
                                // section heading and description, so only that page shows the
                                // section header. For choice questions the heading is numbered,
                                // e.g. section index 0 gives "1、" plus the title.
                                if (j == 0) {
                                    bundle.putString("title", mExamPaperBean.getData().getPaper().getPaper());
                                    bundle.putString("type", (i + 1) + "、" + mExamPaperBean.getData().getPaper().getPaper_template().getSections().get(i).getTitle());
                                    bundle.putString("description", mExamPaperBean.getData().getPaper().getPaper_template().getSections().get(i).getDescription());
                                }
                                choiceQuestionFragment.setArguments(bundle);
                                mListfrsgment.add(choiceQuestionFragment);
                                count++;
                            } else if ("主观题".equals(examPaperBeans.getData().getPaper().getQuestions().get(i).get(j).getQuestion_type().getQuestion_type())) {
                                SubjectiveQuestionFragment subjectiveQuestionFragment = new SubjectiveQuestionFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("question", examPaperBeans.getData().getPaper().getQuestions().get(i).get(j));
                                bundle.putInt("big", i);
                                bundle.putInt("small", j);
                                if (j == 0) {
                                    bundle.putString("title", mExamPaperBean.getData().getPaper().getPaper());
                                    bundle.putString("type", mExamPaperBean.getData().getPaper().getPaper_template().getSections().get(i).getTitle());
                                    bundle.putString("description", mExamPaperBean.getData().getPaper().getPaper_template().getSections().get(i).getDescription());
                                }
                                subjectiveQuestionFragment.setArguments(bundle);
                                mListfrsgment.add(subjectiveQuestionFragment);
                                count++;
                            } else if ("完形填空".equals(examPaperBeans.getData().getPaper().getQuestions().get(i).get(j).getQuestion_type().getQuestion_type())) {
                                ClozeQuestionFragment clozeQuestionFragment = new ClozeQuestionFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("question", examPaperBeans.getData().getPaper().getQuestions().get(i).get(j));
                                bundle.putInt("big", i);
                                bundle.putInt("small", j);
                                if (j == 0) {
                                    bundle.putString("title", mExamPaperBean.getData().getPaper().getPaper());
                                    bundle.putString("type", mExamPaperBean.getData().getPaper().getPaper_template().getSections().get(i).getTitle());
                                    bundle.putString("description", mExamPaperBean.getData().getPaper().getPaper_template().getSections().get(i).getDescription());
                                }
                                clozeQuestionFragment.setArguments(bundle);
                                mListfrsgment.add(clozeQuestionFragment);
                                count++;
                            } else if ("阅读理解".equals(examPaperBeans.getData().getPaper().getQuestions().get(i).get(j).getQuestion_type().getQuestion_type())) {
                                ComprehensionQuestionFragment comprehensionQuestionFragment = new ComprehensionQuestionFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("question", examPaperBeans.getData().getPaper().getQuestions().get(i).get(j));
                                bundle.putInt("big", i);
                                bundle.putInt("small", j);
                                if (j == 0) {
                                    bundle.putString("title", mExamPaperBean.getData().getPaper().getPaper());
                                    bundle.putString("type", mExamPaperBean.getData().getPaper().getPaper_template().getSections().get(i).getTitle());
                                    bundle.putString("description", mExamPaperBean.getData().getPaper().getPaper_template().getSections().get(i).getDescription());
                                }
                                comprehensionQuestionFragment.setArguments(bundle);
                                mListfrsgment.add(comprehensionQuestionFragment);
                                count++;
                            }
                        }
                    }
                    // The answer-code page is always appended last and told how many child
                    // questions exist.
                    AnswerCodeFragment answerCodeFragment = new AnswerCodeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("question_count", Integer.parseInt(examPaperBeans.getData().getPaper().getChild_question_count()));
                    answerCodeFragment.setArguments(bundle);
                    mListfrsgment.add(answerCodeFragment);
                    count++;

                    viewpager.getAdapter().notifyDataSetChanged();
                    // A resumed practice session reopens on the page index that saveUserRecord
                    // stored.
                    if (questionRecordDBBean != null && type != 0) {
                        viewpager.setCurrentItem(questionRecordDBBean.getIndex());
                    }
                }, throwable -> ToastUtil.showShort(throwable.toString())));
    }

    /**
     * Persists progress only in practice modes. It builds a new row but carries over the id of the
     * previously loaded row, or null when there is none, together with the current page, answer
     * grid JSON and image JSON.
     */
    public void saveUserRecord() {
        if (type != 0) {
            Gson gson = new Gson();
            Long savedId = questionRecordDBBean == null ? null : questionRecordDBBean.getId();
            questionRecordDBBean = new QuestionRecordDBBean();
            questionRecordDBBean.setId(savedId);
            questionRecordDBBean.setPaperID(id);
            questionRecordDBBean.setIndex(viewpager.getCurrentItem());
            questionRecordDBBean.setRecodeData(gson.toJson(recordList));
            questionRecordDBBean.setRecodeImage(gson.toJson(imgList));
            QuestionRecordDBHlper.getIntance().insertRecord(questionRecordDBBean);
        }
    }

    /**
     * Removes the stored progress row, if one was loaded or saved during this session.
     */
    public void deleteUserRecord() {
        if (questionRecordDBBean != null)
            QuestionRecordDBHlper.getIntance().delete(questionRecordDBBean);
    }

    /**
     * Maps a flat child-question position to a pager page. Each sub-question uses one position but
     * shares its parent's page. Example: section 0 holds two plain questions and section 1 one
     * cloze with 3 sub-questions. Positions 0 and 1 go to pages 0 and 1, and positions 2 to 4 go
     * to page 2 with k from 0 to 2.
     */
    public void fragmentJump(int position) {
        int count1 = 0;//页面下标计数
        int count = 0;//position计数
        for (int i = 0; i < mExamPaperBean.getData().getPaper().getQuestions().size(); i++) {
            // The fragment type used for the sub-question jump comes from the section's question
            // type, not from the individual question.
            String s = mExamPaperBean.getData().getPaper().getPaper_template().getSections().get(i).getQuestion_type().getQuestion_type();
            for (int j = 0; j < mExamPaperBean.getData().getPaper().getQuestions().get(i).size(); j++) {
                // A question with a null or empty sub-question list counts as a single position
                // and a single page.
                if (mExamPaperBean.getData().getPaper().getQuestions().get(i).get(j).getQuestions() != null && mExamPaperBean.getData().getPaper().getQuestions().get(i).get(j).getQuestions().size() != 0) {
                    for (int k = 0; k < mExamPaperBean.getData().getPaper().getQuestions().get(i).get(j).getQuestions().size(); k++) {
                        if (count == position) {
                            // Sub-question targets scroll with animation and then ask the fragment
                            // to show sub-question k; plain targets switch pages without
                            // animation.
                            viewpager.setCurrentItem(count1);
                            if ("阅读理解".equals(s)) {
                                ComprehensionQuestionFragment fragment = (ComprehensionQuestionFragment) examPaperFragmentAdapter.getItem(count1);
                                fragment.fragmentJump(k);
                            } else if ("完形填空".equals(s)) {
                                ClozeQuestionFragment fragment = (ClozeQuestionFragment) examPaperFragmentAdapter.getItem(count1);
                                fragment.fragmentJump(k);
                            }
                            return;
                        }
                        count++;
                    }
                    // The page index advances once per parent question, after all its sub-question
                    // positions have been counted.
                    count1++;
                } else {
                    if (count == position) {
                        viewpager.setCurrentItem(count1, false);
                        return;
                    }
                    count++;
                    count1++;
                }
            }
        }
    }

    private void initView() {

        popupWindowQuestionMenu = new PopupWindowQuestionMenu(context);
        // Dismissing the menu by any route also hides the dimmed background that onclick showed.
        popupWindowQuestionMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rlMenuBg.setVisibility(View.GONE);
            }
        });

        popupWindowQuestionMenu.setOnClickItemListener(new PopupWindowQuestionMenu.OnClickItemListener() {

            @Override
            public void setOnShareListener() {//分享
                popupWindowQuestionMenu.dismiss();
                shareImage();
            }

            // Finds the question on the current page by counting questions in section order and
            // favorites its id. This matches page indexes only while every question has its own
            // page.
            @Override
            public void setOnCollectionListener() {//收藏
                //获取当前下标
                int count = 0;
                OuterLoop:
                for (int i = 0; i < mExamPaperBean.getData().getPaper().getQuestions().size(); i++) {
                    for (int j = 0; j < mExamPaperBean.getData().getPaper().getQuestions().get(i).size(); j++) {
                        if (viewpager.getCurrentItem() == count) {//当前选中viewpager的下标
                            addCollection(mExamPaperBean.getData().getPaper().getQuestions().get(i).get(j).get_id().get$id());
                            break OuterLoop;
                        }
                        count++;
                    }
                }

                popupWindowQuestionMenu.dismiss();
            }

        });
        // Reset because the static flag may still be true from an earlier analysis session.
        isShowAnalysis = false;
        examPaperFragmentAdapter = new QuestionFragmentAdapter(getSupportFragmentManager(), mListfrsgment);
        viewpager.setAdapter(examPaperFragmentAdapter);
        // Keeps up to three pages on each side of the current one alive.
        viewpager.setOffscreenPageLimit(3);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reaching the last question page, which sits just before the answer-code page,
                // records it as the page that Back returns to.
                if (position == examPaperFragmentAdapter.getCount() - 2) {
                    currentItem = examPaperFragmentAdapter.getCount() - 2;
                }
                // The answer-code page hides the question counter and code bar unless analysis
                // mode is on.
                if (position == examPaperFragmentAdapter.getCount() - 1) {
                    if (isShowAnalysis) {
                        llQuestionCode.setVisibility(View.VISIBLE);
                        tvCount.setVisibility(View.VISIBLE);
                    } else {
                        llQuestionCode.setVisibility(View.GONE);
                        tvCount.setVisibility(View.GONE);
                    }

                } else {
                    // Page position is zero-based: position 4 in a 10-question paper shows "5/10".
                    tvCount.setText(position + 1 + "/" + questionCount);
                    llQuestionCode.setVisibility(View.VISIBLE);
                    tvCount.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Saves a bitmap of the current question page under the fixed name used by showShare. The
     * answer-code page matches no branch, so no image is saved for it, but the share dialog still
     * opens.
     */
    private void shareImage() {
        //获取展示的fragment
        int currentItem = viewpager.getCurrentItem();
        Fragment basefragment = examPaperFragmentAdapter.getItem(currentItem);
        if (basefragment instanceof ChoiceQuestionFragment) {
            ChoiceQuestionFragment fragment = (ChoiceQuestionFragment) basefragment;
            Bitmap layoutBitmap = fragment.getShareBitmap();
            DrawableUtils.saveImageToPhotos(context, layoutBitmap, "question_share.png");
        } else if (basefragment instanceof SubjectiveQuestionFragment) {
            SubjectiveQuestionFragment fragment = (SubjectiveQuestionFragment) basefragment;
            Bitmap layoutBitmap = fragment.getShareBitmap();
            DrawableUtils.saveImageToPhotos(context, layoutBitmap, "question_share.png");
        } else if (basefragment instanceof ClozeQuestionFragment) {
            ClozeQuestionFragment fragment = (ClozeQuestionFragment) basefragment;
            Bitmap layoutBitmap = fragment.getShareBitmap();
            DrawableUtils.saveImageToPhotos(context, layoutBitmap, "question_share.png");
        } else if (basefragment instanceof ComprehensionQuestionFragment) {
            ComprehensionQuestionFragment fragment = (ComprehensionQuestionFragment) basefragment;
            Bitmap layoutBitmap = fragment.getShareBitmap();
            DrawableUtils.saveImageToPhotos(context, layoutBitmap, "question_share.png");
        }
        showShare();
    }

    /**
     * Hands OnekeyShare a fixed image path under external storage, so it shares whatever file sits
     * at that path.
     */
    public void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setImagePath(Environment.getExternalStorageDirectory() + "/douxue/question_share.png");

        // 启动分享GUI
        oks.show(context);
    }


    /**
     * Sends the user id string and question id, and shows the server's "msg" field on success.
     */
    private void addCollection(String question_id) {
        String uidString = SharedPreferenceUtil.getInstance().getUser().getUidString();
        RetrofitSingleton.getInstance().getsApiService().addFavorite(uidString, question_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    ToastUtil.showShort(jsonObject.get("msg").getAsString());
                }, throwable -> ToastUtil.showShort(throwable.toString()));
    }


    @OnClick({R.id.img_back, R.id.iv_menu, R.id.iv_answer_result})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.iv_menu:
                // The dim background shown here is hidden again by the menu's dismiss listener.
                popupWindowQuestionMenu.showAsDropDown(rlToolbar);
                rlMenuBg.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_answer_result:
                // Remembers the current page so Back can return to it.
                currentItem = viewpager.getCurrentItem();
                // mListfrsgment.size() is one past the last index; ViewPager clamps it to the last
                // page, the answer-code page.
                viewpager.setCurrentItem(mListfrsgment.size(), false);
                break;
        }
    }

    /**
     * Any earlier timer is cancelled first, so a retake never leaves two timers updating the
     * label.
     */
    private void initTimer(long totalTime) {
        if (downTimer != null) {
            downTimer.cancel();
        }
        downTimer = new CountDownTimer(totalTime * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies to the milliseconds before the division. 61 500 ms gives t =
                // 61, which is shown as "1:01".
                t = (int) millisUntilFinished / 1000;
                String tv_down = "" + t % 60;
                if (tv_down.length() == 1) {
                    tv_down = "0" + tv_down;
                }
                tvCountDown.setText(t / 60 + ":" + tv_down);
            }

            @Override
            public void onFinish() {
                // Only mode 0 submits automatically when time runs out; practice modes do nothing
                // here.
                if (type != 2 && type != 1) {
                    String uidString = SharedPreferenceUtil.getInstance().getUser().getUidString();
                    String record_id;
                    if (mExamPaperBean.getData().getLast_submit() == null) {
                        record_id = null;
                    } else {
                        String data = new Gson().toJson(mExamPaperBean.getData().getLast_submit());
                        // The record id of the last submission is recovered through the same JSON
                        // round-trip used in getData, and is null when there was none.
                        record_id = new Gson().fromJson(data, ExamPaperBean.DataBean.LastSubmitBean.class).get_id().get$id();
                    }
                    RetrofitSingleton.getInstance().getsApiService()
                            .submitQuestionRecord(uidString, id, record_id, new Gson().toJson(recordList), t + "")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(submitRecordBackBean -> {
                                // State 1 opens the result screen with request code 200, and its
                                // result code drives onActivityResult.
                                if (submitRecordBackBean.getState() == 1) {
                                    Intent intent = new Intent(context, AnswerResultActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("submit_record", submitRecordBackBean);
                                    bundle.putString("paper_title", mExamPaperBean.getData().getPaper().getPaper());
                                    bundle.putInt("use_time", getUseTime());
                                    bundle.putInt("total_score_nosubjective", totalScoreNoSubjective);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 200);
                                } else {
                                    ToastUtil.showShort(submitRecordBackBean.getMsg());
                                }

                            }, throwable -> ToastUtil.showShort(throwable.toString()));
                }
            }
        };
    }

    /**
     * Mode 0 reports the seconds left on the countdown; the other modes report elapsed seconds.
     */
    public int getCountDownTime() {
        if (type == 0) {
            return t;
        } else {
            return getUseTime();
        }
    }

    /**
     * Both timestamps are truncated to whole seconds before subtracting, so 1000.9 s to 1002.1 s
     * counts as 2 seconds.
     */
    public int getUseTime() {
        endTime = System.currentTimeMillis();
        return (int) (endTime / 1000 - startTime / 1000);
    }

    /**
     * The 100 ms delay defers the page change to a later pass of the UI thread.
     */
    public void nextPager() {
        viewpager.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
            }
        }, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer would otherwise keep ticking into the destroyed views.
        if (downTimer != null)
            downTimer.cancel();
        disposables.dispose();
    }

    @Override
    public void onBackPressed() {
        // On the answer-code page, Back returns to the remembered page instead of leaving the
        // screen.
        if (viewpager.getCurrentItem() == examPaperFragmentAdapter.getCount() - 1) {
            viewpager.setCurrentItem(currentItem, false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code, not the request code.
        switch (resultCode) {
            case 200:
                finish();
                break;
            case 300://查看解析
                // Analysis mode: back to page 0, with notifyDataSetChanged so the adapter
                // refreshes its pages, and the countdown hidden.
                isShowAnalysis = true;
                viewpager.setCurrentItem(0, false);
                viewpager.getAdapter().notifyDataSetChanged();
                llCountDown.setVisibility(View.GONE);
                break;
            case 400:
                //清空上次答题记录
                recordList.clear();
                for (int i = 0; i < mExamPaperBean.getData().getPaper().getQuestions().size(); i++) {
                    ArrayList<Object> last_submit = new ArrayList<Object>();
                    for (int j = 0; j < mExamPaperBean.getData().getPaper().getQuestions().get(i).size(); j++) {
                        if (mExamPaperBean.getData().getPaper().getQuestions().get(i).get(j).getQuestions() == null) {
                            ExamPaperBean.DataBean.LastSubmitBean.RecordBean recordBean = new ExamPaperBean.DataBean.LastSubmitBean.RecordBean("-1", "0");
                            last_submit.add(recordBean);
                        } else {
                            ArrayList<ExamPaperBean.DataBean.LastSubmitBean.RecordBean> recordBeans = new ArrayList<>();
                            for (int k = 0; k < mExamPaperBean.getData().getPaper().getQuestions().get(i).get(j).getQuestions().size(); k++) {
                                ExamPaperBean.DataBean.LastSubmitBean.RecordBean recordBean = new ExamPaperBean.DataBean.LastSubmitBean.RecordBean("-1", "0");
                                recordBeans.add(recordBean);
                            }
                            last_submit.add(recordBeans);
                        }
                    }
                    recordList.add(last_submit);
                }
                viewpager.setCurrentItem(0, false);
                //清空上次的图片数据
                imgList.clear();
                //重新获取开始时间，统计时间
                startTime = System.currentTimeMillis();
                //再次进行考试
                if (type == 2) {
                    // Practice retakes clear the pages and fetch a new paper id; getData then
                    // rebuilds the grid and pages for that id.
                    mListfrsgment.clear();
                    viewpager.getAdapter().notifyDataSetChanged();
                    intoSpecialExercise();
                } else if (type == 1) {
                    mListfrsgment.clear();
                    viewpager.getAdapter().notifyDataSetChanged();
                    getIntellegentPaper();
                } else {
                    // A mode-0 retake keeps the pages and restarts a fresh timer with the same
                    // duration.
                    initTimer(totalTime);
                    downTimer.start();
                }

                break;
        }
    }

    //智能考试
    private void getIntellegentPaper() {
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        RetrofitSingleton.getInstance().getsApiService().getIntelligentExercise(subject_id, uid + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    // On state 1 the new paper id replaces id before getData runs, so the reload
                    // and any later save use the new paper.
                    if (jsonObject.get("state").getAsInt() == 1) {

                        id = jsonObject.get("data").getAsJsonObject().get("paper_id").getAsString();
                        getData();
                    } else {
                        ToastUtil.showShort(jsonObject.get("msg").getAsString());
                    }
                }, throwable -> ToastUtil.showShort(throwable.toString()));
    }

    //专项考试
    private void intoSpecialExercise() {
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        RetrofitSingleton.getInstance().getsApiService().getSpecialExercise(uid + "", subject_id, point_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    // Same flow as the intelligent exercise, using the subject and point ids from
                    // the launching Intent.
                    if (jsonObject.get("state").getAsInt() == 1) {
                        id = jsonObject.get("data").getAsJsonObject().get("paper_id").getAsString();
                        getData();
                    } else {
                        ToastUtil.showShort(jsonObject.get("msg").getAsString());
                    }
                });
    }

}
