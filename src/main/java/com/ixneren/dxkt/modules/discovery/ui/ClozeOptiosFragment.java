/*
 * Shows one blank of an exam question: it reads the question bean, optional statistics and three
 * position indexes from its arguments, then builds the option list and, in review mode, the
 * analysis, knowledge-point tags and per-option statistics. The saved answer comes from
 * DoProblemsActivity's static record list at those indexes, and the static isShowAnalysis flag
 * chooses answering or review mode. While answering, a tap updates the option beans and posts the
 * choice over RxBus. Views are bound in onCreateView and filled once, from onActivityCreated.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.common.utils.DensityUtil;
import com.ixneren.dxkt.component.RxBus;
import com.ixneren.dxkt.component.view.FlowLayout;
import com.ixneren.dxkt.modules.discovery.adapter.ClozeOptiosAdapter;
import com.ixneren.dxkt.modules.discovery.adapter.StatisticalDataAdapter;
import com.ixneren.dxkt.modules.discovery.domain.ClozeOptionsBean;
import com.ixneren.dxkt.modules.discovery.domain.ClozeOptionsUserBean;
import com.ixneren.dxkt.modules.discovery.domain.ExamPaperBean;
import com.ixneren.dxkt.modules.discovery.domain.StatisticalDataBean;
import com.example.doxue.R;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ClozeOptiosFragment extends BaseFragment {

    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.tv_analysis)
    TextView tvAnalysis;
    @BindView(R.id.ll_analysis)
    LinearLayout llAnalysis;
    @BindView(R.id.ll_statistical)
    LinearLayout llStatistical;
    @BindView(R.id.tv_options_title)
    TextView tvOptionsTitle;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.tagflowlayout)
    FlowLayout flowLayout;
    @BindView(R.id.ll_points)
    LinearLayout llPoints;
    @BindView(R.id.statistical_recycleview)
    RecyclerView statisticalRecycleview;
    /**
     * Letters for the statistics rows, indexed by option position, so a statistics record can hold
     * at most seven answer counts.
     */
    private String[] options = {"A", "B", "C", "D", "E", "F", "G"};
    private View rootView;
    private ArrayList<ClozeOptionsBean> list;
    private ExamPaperBean.DataBean.PaperBean.QuestionsBeanX questionsBean;
    private ExamPaperBean.DataBean.PaperBean.QuestionsBean.StatisticsBean statistics;
    private ClozeOptiosAdapter clozeOptiosAdapter;
    private ArrayList<StatisticalDataBean> statisticalList;
    /**
     * Position of this blank in DoProblemsActivity.recordList, read from the arguments "i", "j"
     * and "k"; innerIndex also selects the statistics record and the displayed number.
     */
    private int outerIndex;
    private int middleIndex;
    private int innerIndex;
    private String type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cloze_option, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be set before the fragment is attached; initView then fills the views
        // bound in onCreateView.
        Bundle bundle = this.getArguments();
        questionsBean = (ExamPaperBean.DataBean.PaperBean.QuestionsBeanX) bundle.getSerializable("options");
        statistics = (ExamPaperBean.DataBean.PaperBean.QuestionsBean.StatisticsBean) bundle.getSerializable("statistics");
        outerIndex = bundle.getInt("i");
        middleIndex = bundle.getInt("j");
        innerIndex = bundle.getInt("k");
        type = bundle.getString("type");
        initView();
    }

    @Override
    protected void lazyLoad() {

    }

    private void initView() {
        list = new ArrayList<>();
        statisticalList = new ArrayList<>();
        DoProblemsActivity doProblemsActivity = (DoProblemsActivity) getActivity();
        // Answers are stored as option indexes in string form, as the click handler below writes
        // them ("0" for the first option, "-1" for none), which is why they are parsed as integers
        // further down.
        String userAnswer = ((ArrayList<ExamPaperBean.DataBean.LastSubmitBean.RecordBean>) DoProblemsActivity.recordList.get(outerIndex).get(middleIndex)).get(innerIndex).getAnswer();
        if (DoProblemsActivity.isShowAnalysis) {//显示解析、考点和统计

            llAnalysis.setVisibility(View.VISIBLE);
            llPoints.setVisibility(View.VISIBLE);
            llStatistical.setVisibility(View.VISIBLE);


            tvAnalysis.setText(questionsBean.getAnalyze());
            // One bean per option, each holding the mode flag and the same user and correct
            // answers.
            for (int i = 0; i < questionsBean.getOptions().size(); i++) {
                list.add(new ClozeOptionsBean(questionsBean.getOptions().get(i), DoProblemsActivity.isShowAnalysis, userAnswer, questionsBean.getAnswer(), null));
            }
            if (statistics != null) {
                Gson gson = new Gson();
                // getRecord is used as an untyped list, so the entry for this blank is written to
                // JSON and read back to turn it into a typed RecordBean.
                String objectToString = gson.toJson(((ArrayList) statistics.getRecord()).get(innerIndex));
                ExamPaperBean.DataBean.PaperBean.QuestionsBean.StatisticsBean.RecordBean record = gson.fromJson(objectToString, ExamPaperBean.DataBean.PaperBean.QuestionsBean.StatisticsBean.RecordBean.class);

                ArrayList<Integer> answerList = new ArrayList<>();

                // One row per answer count, labelled by position; for example, a count list of
                // size four gives rows A to D, each with the total record count, the user's parsed
                // answer and the correct answer.
                for (int i = 0; i < record.getAnswer().size(); i++) {
                    statisticalList.add(new StatisticalDataBean(record.getAnswer().get(i), statistics.getRecord_count(), options[i], Integer.parseInt(userAnswer), record.getCorrect_answer()));
                }
                // A final row holds the unanswered count under a fixed label, so the statistics
                // list has one more row than there are answer counts.
                statisticalList.add(new StatisticalDataBean(record.getUnanswered(), statistics.getRecord_count(), "未答", Integer.parseInt(userAnswer), record.getCorrect_answer()));

            }

            // llPoints was already made visible above; it is hidden again when the points list is
            // null or empty.
            if (questionsBean.getPoints() != null && questionsBean.getPoints().size() != 0) {
                llPoints.setVisibility(View.VISIBLE);
                for (int i = 0; i < questionsBean.getPoints().size(); i++) {
                    TextView textView = new TextView(getActivity());
                    textView.setText(questionsBean.getPoints().get(i).getPoint());
                    textView.setTextSize(16f);
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_33));
                    FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A 15dp gap to the left of and below each tag, converted to pixels for the
                    // current screen.
                    layoutParams.setMargins(DensityUtil.dip2px(getActivity(), 15), 0, 0, DensityUtil.dip2px(getActivity(), 15));
                    flowLayout.addView(textView, layoutParams);
                }
            } else {
                llPoints.setVisibility(View.GONE);
            }


        } else {
            llAnalysis.setVisibility(View.GONE);
            llPoints.setVisibility(View.GONE);
            llStatistical.setVisibility(View.GONE);
            tvAnalysis.setText("");
            for (int i = 0; i < questionsBean.getOptions().size(); i++) {
                list.add(new ClozeOptionsBean(questionsBean.getOptions().get(i), DoProblemsActivity.isShowAnalysis, userAnswer, questionsBean.getAnswer(), null));
            }
        }
        // The number shown is 1-based, so innerIndex 0 displays "1"; tags in the question text are
        // removed by a non-greedy match, so "<b>word</b>" becomes "word".
        if (TextUtils.isEmpty(questionsBean.getQuestion())) {
            tvOptionsTitle.setText("");
            tvSort.setText((innerIndex + 1) + "");
        } else {
            tvSort.setText((innerIndex + 1) + "");
            tvOptionsTitle.setText(questionsBean.getQuestion().replaceAll("<(.*?)>", ""));
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycleview.setLayoutManager(layoutManager);
        clozeOptiosAdapter = new ClozeOptiosAdapter(R.layout.item_cloze_options, list, getActivity());
        recycleview.setAdapter(clozeOptiosAdapter);
        // Options can be selected only while answering and when type differs from the cloze type
        // string; otherwise the listener is cleared so taps do nothing.
        if (!DoProblemsActivity.isShowAnalysis && !"完形填空".equals(type)) {
            clozeOptiosAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // Single choice: every bean is reset to "-1" before the tapped one gets its
                    // position, so after the refresh only one option is marked.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setUserAnswer("-1");
                    }
                    list.get(position).setUserAnswer(position + "");
                    // The event carries the chosen position together with the three indexes that
                    // locate this blank.
                    clozeOptiosAdapter.notifyDataSetChanged();
                    //把用户选择的答案通过RxBus发送出去
                    RxBus.getDefault().post(new ClozeOptionsUserBean(position, outerIndex, middleIndex, innerIndex));
                }
            });
        } else {
            clozeOptiosAdapter.setOnItemClickListener(null);
        }
        // The statistics list is attached in both modes; outside review mode, or without
        // statistics, it stays empty.
        statisticalRecycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        StatisticalDataAdapter statisticalDataAdapter = new StatisticalDataAdapter(R.layout.item_statistical_data, statisticalList, getActivity());
        statisticalRecycleview.setAdapter(statisticalDataAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
