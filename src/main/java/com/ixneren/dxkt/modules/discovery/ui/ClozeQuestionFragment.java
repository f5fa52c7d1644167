/*
 * Shows a cloze passage whose blanks are tappable spans built and updated by a SpanController,
 * with answer choices offered in a popup or, in analysis mode, in a ViewPager of per-blank option
 * fragments. onActivityCreated reads the arguments, then initView builds the spans and popup,
 * initData sets up the pager, and initRxbus listens for chosen options. Saved answers live in
 * DoProblemsActivity.recordList, indexed by the big index, the small index and the blank. A choice
 * arriving on the bus for this passage is written there with a timestamp, saved through the
 * activity and shown in its blank.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.common.utils.DensityUtil;
import com.ixneren.dxkt.component.RxBus;
import com.ixneren.dxkt.modules.discovery.adapter.QuestionFragmentAdapter;
import com.ixneren.dxkt.modules.discovery.domain.ClozeOptionsBean;
import com.ixneren.dxkt.modules.discovery.domain.ClozeOptionsUserBean;
import com.ixneren.dxkt.modules.discovery.domain.ExamPaperBean;
import com.ixneren.dxkt.modules.discovery.view.ReplaceSpan;
import com.ixneren.dxkt.modules.discovery.view.SpanController;
import com.example.doxue.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Passed to makeData as the span click listener, so taps on a blank reach OnClick with that
 * blank's index.
 */
public class ClozeQuestionFragment extends BaseFragment implements ReplaceSpan.OnClick {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_question_count)
    TextView tvQuestionCount;
    @BindView(R.id.scroll_analysis)
    NestedScrollView scrollAnalysis;
    @BindView(R.id.tv_question_type)
    TextView tvQuestionType;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.rl_drag)
    RelativeLayout rlDrag;
    @BindView(R.id.rl_show_popup)
    RelativeLayout rlShowPopup;
    @BindView(R.id.ll_subject_info)
    LinearLayout llSubjectInfo;

    @BindView(R.id.rl_popup_bg)
    RelativeLayout rlPopupBg;
    private View rootView;
    private ExamPaperBean.DataBean.PaperBean.QuestionsBean questionsBean;
    /**
     * Together these select this passage's record list inside DoProblemsActivity.recordList and
     * filter which bus events belong here.
     */
    private int bigIndex, smallIndex;
    private String rightAnswer, option;
    private SpanController mSpc;
    private PopupWindowCloze popupWindowCloze;
    private ArrayList<ExamPaperBean.DataBean.LastSubmitBean.RecordBean> singlelist;
    private QuestionFragmentAdapter examPaperFragmentAdapter;
    private ArrayList<Fragment> mListfrsgment;
    /**
     * True only between a drag starting and the pager going idle, so only user swipes scroll the
     * passage to the selected blank.
     */
    private boolean isDrag = false;
    private String title, type, description;
    private int jumpPosition;
    private Disposable subscribe;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cloze_question, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        // The fragment must be created with arguments; a missing Bundle fails here, and the
        // question bean is needed by every later step.
        questionsBean = (ExamPaperBean.DataBean.PaperBean.QuestionsBean) arguments.getSerializable("question");
        bigIndex = arguments.getInt("big");
        smallIndex = arguments.getInt("small");
        title = arguments.getString("title");
        type = arguments.getString("type");
        description = arguments.getString("description");
        // initView must run first because it creates mSpc, which the pager listener, the bus
        // handler and fragmentJump all use.
        initView();
        initData();
        initRxbus();
    }

    private void initRxbus() {
        subscribe = RxBus.getDefault().toObservable(ClozeOptionsUserBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(clozeOptionsUserBean -> {
                    // The bus is shared by every cloze fragment, so only events whose i and j
                    // match this passage are applied.
                    if (bigIndex== clozeOptionsUserBean.getI()&&smallIndex==clozeOptionsUserBean.getJ()){
                        nextPager();
                        ((ExamPaperBean.DataBean.LastSubmitBean.RecordBean) ((ArrayList) DoProblemsActivity.recordList.get(clozeOptionsUserBean.getI()).get(clozeOptionsUserBean.getJ())).get(clozeOptionsUserBean.getK())).setAnswer(clozeOptionsUserBean.getPosition() + "");
                        ((ExamPaperBean.DataBean.LastSubmitBean.RecordBean) ((ArrayList) DoProblemsActivity.recordList.get(clozeOptionsUserBean.getI()).get(clozeOptionsUserBean.getJ())).get(clozeOptionsUserBean.getK())).setTime(System.currentTimeMillis() / 1000 + "");
                        ((DoProblemsActivity) getActivity()).saveUserRecord();
                        // The blank gets its number plus the chosen text, e.g. k = 0 and option
                        // "apple" give "1.apple".
                        String s = questionsBean.getQuestions().get(clozeOptionsUserBean.getK()).getOptions().get(clozeOptionsUserBean.getPosition());
                        FillText(clozeOptionsUserBean.getK() + 1 + "." + s, clozeOptionsUserBean.getK());
                    }
                });
    }

    private void initData() {
        // One placeholder record per blank, with answer "-1" for unanswered and time "0".
        singlelist = new ArrayList<>();
        for (int k = 0; k < questionsBean.getQuestions().size(); k++) {
            ExamPaperBean.DataBean.LastSubmitBean.RecordBean recordBean = new ExamPaperBean.DataBean.LastSubmitBean.RecordBean();
            recordBean.setTime("0");
            recordBean.setAnswer("-1");
            singlelist.add(recordBean);
        }
        if (DoProblemsActivity.isShowAnalysis) {
            rlDrag.setVisibility(View.VISIBLE);
            scrollAnalysis.setVisibility(View.VISIBLE);
            mListfrsgment = new ArrayList<>();
            for (int k = 0; k < questionsBean.getQuestions().size(); k++) {
                // One options page per blank, given its indices i, j, k so the page can identify
                // the blank it answers.
                ClozeOptiosFragment clozeOptiosFragment = new ClozeOptiosFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("options", (Serializable) questionsBean.getQuestions().get(k));
                bundle.putInt("i", bigIndex);
                bundle.putInt("j", smallIndex);
                bundle.putInt("k", k);
                bundle.putSerializable("statistics", questionsBean.getStatistics());
                bundle.putString("type", questionsBean.getQuestion_type().getQuestion_type());
                clozeOptiosFragment.setArguments(bundle);
                mListfrsgment.add(clozeOptiosFragment);
            }
            examPaperFragmentAdapter = new QuestionFragmentAdapter(getChildFragmentManager(), mListfrsgment);
            viewpager.setAdapter(examPaperFragmentAdapter);
            examPaperFragmentAdapter.notifyDataSetChanged();
            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Pages are zero-based, so page 0 of 5 reads "1/5".
                    tvQuestionCount.setText(position + 1 + "/" + examPaperFragmentAdapter.getCount());
                    if (isDrag) {
                        RectF rectF = mSpc.drawSpanRect(tvSubject, mSpc.getSpan(position));
                        // Scrolls so the selected blank's bottom edge sits 100 px below the top of
                        // the visible area.
                        scrollView.scrollTo(0, (int) rectF.bottom + tvSubject.getTop() - 100);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // State 1 is dragging and 0 is idle; settling (2) leaves the flag set so the
                    // page chosen by a swipe still scrolls the passage.
                    if (state == 1) {
                        isDrag = true;
                    } else if (state == 0) {
                        isDrag = false;
                    }
                }
            });
            tvQuestionCount.setText("1/" + examPaperFragmentAdapter.getCount());
        }
    }

    @Override
    protected void lazyLoad() {

    }

    private void initView() {
        // If any one of the three header strings is empty, the whole header block is hidden rather
        // than partly filled.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(type) || TextUtils.isEmpty(description)) {
            llSubjectInfo.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
            tvType.setText(type);
            tvDescription.setText(description);
        }
        mSpc = new SpanController();
        String maxStr = "";
        // Finds the longest option over all blanks; with >= a later option of equal length
        // replaces an earlier one, and the result is handed to mWidthStr.
        for (int k = 0; k < questionsBean.getQuestions().size(); k++) {
            for (int i1 = 0; i1 < questionsBean.getQuestions().get(k).getOptions().size(); i1++) {
                String useranswer = ((ArrayList<ExamPaperBean.DataBean.LastSubmitBean.RecordBean>) DoProblemsActivity.recordList.get(bigIndex).get(smallIndex)).get(k).getAnswer();
                // "-1" marks an unanswered blank; any other value is parsed as an index into that
                // blank's options, e.g. "2" picks the third option.
                if (!useranswer.equals("-1")) {
                    mSpc.setData(k + 1 + "." + questionsBean.getQuestions().get(k).getOptions().get(Integer.parseInt(useranswer)), null, k);
                }
                if (questionsBean.getQuestions().get(k).getOptions().get(i1).length() >= maxStr.length()) {
                    maxStr = questionsBean.getQuestions().get(k).getOptions().get(i1);
                }
            }
        }
        mSpc.mWidthStr = maxStr;
        // Marked segments are rewritten as square brackets, and CRLF pairs and &nbsp; entities are
        // removed, before the text reaches makeData.
        mSpc.makeData(this, tvSubject, questionsBean.getQuestion().replaceAll("<mark>", "[").replaceAll("</mark>", "]").replaceAll("\r\n", "").replaceAll("&nbsp;", ""));
        popupWindowCloze = new PopupWindowCloze(getActivity(), bigIndex, smallIndex);
        popupWindowCloze.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The dimmed background shown when the popup opens is hidden again whenever the
                // popup closes.
                rlPopupBg.setVisibility(View.GONE);
            }
        });
        // Applies each saved answer again now that makeData has built the passage's spans.
        for (int k = 0; k < questionsBean.getQuestions().size(); k++) {
            String useranswer = ((ArrayList<ExamPaperBean.DataBean.LastSubmitBean.RecordBean>) DoProblemsActivity.recordList.get(bigIndex).get(smallIndex)).get(k).getAnswer();
            if (!useranswer.equals("-1")) {
                mSpc.setData(k + 1 + "." + questionsBean.getQuestions().get(k).getOptions().get(Integer.parseInt(useranswer)), null, k);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the bus subscription with the view, so later choices are not applied to a destroyed
        // layout.
        subscribe.dispose();
    }

    @Override
    public void OnClick(TextView v, int id, ReplaceSpan span, final int position) {
        // In analysis mode a tap only moves the pager to that blank's options page; no popup is
        // shown.
        if (DoProblemsActivity.isShowAnalysis) {
            viewpager.setCurrentItem(position);
        } else {
            ArrayList<ClozeOptionsBean> list = new ArrayList<>();
            for (int k = 0; k < questionsBean.getQuestions().get(position).getOptions().size(); k++) {
                String option = questionsBean.getQuestions().get(position).getOptions().get(k);
                String answer = questionsBean.getQuestions().get(position).getAnswer();
                String useranswer = ((ArrayList<ExamPaperBean.DataBean.LastSubmitBean.RecordBean>) DoProblemsActivity.recordList.get(bigIndex).get(smallIndex)).get(position).getAnswer();
                // Every option row carries the blank's saved answer, the correct answer and the
                // question points, and starts unselected.
                ClozeOptionsBean clozeOptionsBean = new ClozeOptionsBean(option, false, useranswer, answer, questionsBean.getPoints());
                list.add(clozeOptionsBean);
            }
            popupWindowCloze.setData(list, position);
            RectF rectF = mSpc.drawSpanRect(v, span);
            int x = 0, y = 0;
            int orientationLR, orientationTB;
            // A blank starting in the right half of the text gets a popup whose right edge lines
            // up with the blank's right edge, e.g. view right 1000, left 20, rect left 600, rect
            // right 800 and popup width 400 give x = 420; a zero rect right falls back to the
            // view's right edge.
            if (rectF.left > v.getRight() / 2) {
                orientationLR = 1;//弹窗在右侧
                if (rectF.right == 0) {
                    x = v.getRight() - popupWindowCloze.getWidth() + v.getLeft();
                } else {
                    x = (int) rectF.right - popupWindowCloze.getWidth() + v.getLeft();
                }
            } else {
                orientationLR = 0;//弹窗在左侧
                x = (int) rectF.left + v.getLeft();
            }
            // Compares the blank's on-screen bottom, after subtracting the scroll offset, with
            // half the screen height plus 100, e.g. 1060 on a 1920 px screen; lower blanks get the
            // popup above them.
            if ((int) rectF.bottom + v.getTop() - scrollView.getScrollY() > DensityUtil.getScreenHeight(getActivity()) / 2 + 100) {
                orientationTB = 1;//空位在下半屏，弹窗显示在上方
                y = (int) rectF.top + v.getTop() - scrollView.getScrollY() - popupWindowCloze.getHeight();
            } else {
                orientationTB = 0;//弹窗显示在下方
                y = (int) rectF.bottom + v.getTop() - scrollView.getScrollY();
            }
            // Tells the popup which side and direction it opens toward, so its background can
            // match the placement.
            popupWindowCloze.setbg(orientationLR, orientationTB);
            // The x and y offsets are applied relative to the rlShowPopup anchor view.
            popupWindowCloze.showAsDropDown(rlShowPopup, x, y);
            rlPopupBg.setVisibility(View.VISIBLE);
        }
    }

    private Bitmap getscrollviewBitmap() {
        scrollView.setDrawingCacheEnabled(true);
        Bitmap tBitmap = scrollView.getDrawingCache();
        // Copies the cache bitmap before caching is turned off, so the returned bitmap stays
        // usable once the cache is released.
        tBitmap = Bitmap.createBitmap(tBitmap);
        scrollView.setDrawingCacheEnabled(false);
        return tBitmap;

    }

    public void nextPager() {

    }

    /**
     * Empty text is ignored, leaving the blank's current label in place.
     */
    public void FillText(String s, final int position) {
        if (!TextUtils.isEmpty(s)) {
            mSpc.setData(s, null, position);
        }
    }

    /**
     * Marks a pending scroll that the next layout pass consumes once and then clears.
     */
    boolean isjump = false;

    public void fragmentJump(int position) {
        // In analysis mode the pager switch waits 100 ms before moving to the requested page.
        if (DoProblemsActivity.isShowAnalysis) {
            viewpager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewpager.setCurrentItem(position);
                }
            }, 100);
        }
        jumpPosition = position;
        isjump = true;
        // The scroll waits for the next global layout so tvSubject is laid out and the span's
        // rectangle can be measured.
        ViewTreeObserver vto = tvSubject.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it handles exactly one layout pass per
                // jump request.
                tvSubject.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (isjump) {
                    RectF rectF = mSpc.drawSpanRect(tvSubject, mSpc.getSpan(jumpPosition));
                    // Uses the same 100 px offset as the pager listener, leaving the blank's
                    // bottom just below the top of the view.
                    scrollView.scrollTo(0, (int) rectF.bottom + tvSubject.getTop() - 100);
                    isjump = false;
                }
            }
        });
    }

    public Bitmap getShareBitmap() {
        int h = 0;
        Bitmap bitmap;
        // 获取scrollView实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            // Sums child heights to get the full scrollable content height rather than the visible
            // height; the white background set on each child stays after the capture.
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        // The bitmap is as wide as the ScrollView and as tall as its content, uses RGB_565 with no
        // alpha channel, and receives a drawing of the whole ScrollView.
        scrollView.draw(canvas);
        return bitmap;
    }

}
