/*
 * Fills one answer page for a single blank or sub-question from the QuestionClozeReadOptionBean
 * and index passed in its arguments. onCreateView only inflates and binds the views.
 * onActivityCreated then reads the arguments and calls initView, which shows or hides the source
 * and knowledge sections and builds the option and statistics lists for two RecyclerView adapters.
 * The user's earlier answer, or "-1" when there is none, goes to every option row and every
 * statistics row so the adapters can mark it against the correct answer.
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

import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.common.utils.DensityUtil;
import com.ixneren.dxkt.component.view.FlowLayout;
import com.ixneren.dxkt.modules.discovery.adapter.ClozeOptiosAdapter;
import com.ixneren.dxkt.modules.discovery.adapter.StatisticalDataAdapter;
import com.ixneren.dxkt.modules.discovery.domain.ClozeOptionsBean;
import com.ixneren.dxkt.modules.discovery.domain.QuestionClozeReadOptionBean;
import com.ixneren.dxkt.modules.discovery.domain.StatisticalDataBean;
import com.example.doxue.R;

import java.util.ArrayList;

public class QuestionClozeReadOptiosFragment extends BaseFragment {


    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.statistical_recycleview)
    RecyclerView statisticalRecycleview;
    @BindView(R.id.tv_analysis)
    TextView tvAnalysis;
    @BindView(R.id.ll_analysis)
    LinearLayout llAnalysis;
    @BindView(R.id.tv_options_title)
    TextView tvOptionsTitle;
    @BindView(R.id.tagflowlayout)
    FlowLayout flowLayout;
    @BindView(R.id.tv_source)
    TextView tvSource;
    @BindView(R.id.ll_source)
    LinearLayout llSource;
    @BindView(R.id.ll_points)
    LinearLayout llPoints;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    private View rootView;
    /**
     * Labels for statistics rows by index, so the first count is labelled "A".
     */
    private String[] options = {"A", "B", "C", "D", "E", "F", "G"};
    private ClozeOptiosAdapter clozeOptiosAdapter;
    private ArrayList<ClozeOptionsBean> list;
    private QuestionClozeReadOptionBean questionsBean;
    private ArrayList<StatisticalDataBean> statisticalList;
    private int position;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cloze_read_option, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        questionsBean = (QuestionClozeReadOptionBean) bundle.getSerializable("options");
        position = bundle.getInt("position");
        initView();
    }

    @Override
    protected void lazyLoad() {
    }

    private void initView() {
        list = new ArrayList<>();
        statisticalList = new ArrayList<>();
        // Parsed with Integer.parseInt below, so error_answer is expected to be a numeric string.
        String userSelectItem = "-1";
        if (!TextUtils.isEmpty(questionsBean.getError_answer())) {
            userSelectItem = questionsBean.getError_answer();
        }
        llAnalysis.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(questionsBean.getSource())) {
            llSource.setVisibility(View.GONE);
        } else {
            llSource.setVisibility(View.VISIBLE);
            tvSource.setText(questionsBean.getSource());
        }
        if (questionsBean.getKnowledges() == null || questionsBean.getKnowledges().size() == 0) {
            llPoints.setVisibility(View.GONE);
        } else {
            llPoints.setVisibility(View.VISIBLE);
            // Each knowledge title becomes a 16sp TextView with 15dp left and bottom margins, laid
            // out in the FlowLayout.
            for (int l = 0; l < questionsBean.getKnowledges().size(); l++) {
                TextView textView = new TextView(getActivity());
                textView.setText(questionsBean.getKnowledges().get(l));
                textView.setTextSize(16);
                textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_33));
                FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(DensityUtil.dip2px(getActivity(), 15), 0, 0, DensityUtil.dip2px(getActivity(), 15));
                flowLayout.addView(textView, lp);
            }
        }

        tvAnalysis.setText(questionsBean.getAnalyse());
        for (int i = 0; i < questionsBean.getOption().size(); i++) {
            // The correct answer is turned into a string with + "" for the option rows, while the
            // statistics rows get it unconverted.
            list.add(new ClozeOptionsBean(questionsBean.getOption().get(i), true, userSelectItem, questionsBean.getCorrect_answer() + "", null));
        }
        // One row per option count, each with record_count as its total; the extra row after the
        // loop holds the unanswered count, so four counts give five rows.
        for (int i = 0; i < questionsBean.getOptionAnswerCount().size(); i++) {
            statisticalList.add(new StatisticalDataBean(questionsBean.getOptionAnswerCount().get(i), questionsBean.getRecord_count(), options[i], Integer.parseInt(userSelectItem), questionsBean.getCorrect_answer()));
        }
        statisticalList.add(new StatisticalDataBean(questionsBean.getUnanswered(), questionsBean.getRecord_count(), "未答", Integer.parseInt(userSelectItem), questionsBean.getCorrect_answer()));
        if (TextUtils.isEmpty(questionsBean.getQuestion())) {
            tvOptionsTitle.setText("");
            // The index is zero-based, so position 0 is shown as "1".
            tvSort.setText(position + 1 + "");
        } else {
            tvSort.setText(position + 1 + "");
            // The lazy pattern removes each tag on its own, so "<p>Who <b>is</b></p>" becomes "Who
            // is".
            tvOptionsTitle.setText(questionsBean.getQuestion().replaceAll("<(.*?)>", ""));
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycleview.setLayoutManager(linearLayoutManager);
        clozeOptiosAdapter = new ClozeOptiosAdapter(R.layout.item_cloze_options, list, getActivity());
        recycleview.setAdapter(clozeOptiosAdapter);
        statisticalRecycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        StatisticalDataAdapter statisticalDataAdapter = new StatisticalDataAdapter(R.layout.item_statistical_data, statisticalList, getActivity());
        statisticalRecycleview.setAdapter(statisticalDataAdapter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
