/*
 * Shows the score page after a paper is submitted. It reads the submit result, the elapsed
 * seconds, the objective total and the paper title from the launching intent's extras, then fills
 * the header texts and a six-column grid of answer cards. The grid list is rebuilt from
 * DoProblemsActivity's static recordList and mExamPaperBean, so both must still hold the
 * just-finished paper when this screen opens. Each exit button finishes with its own result code
 * for the caller to act on.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.modules.discovery.adapter.AnswerResultAdapter;
import com.ixneren.dxkt.modules.discovery.domain.AnswerCordBean;
import com.ixneren.dxkt.modules.discovery.domain.ExamPaperBean;
import com.ixneren.dxkt.modules.discovery.domain.SubmitRecordBackBean;
import com.ixneren.dxkt.modules.discovery.domain.TestReportSection;
import com.example.doxue.R;

import java.util.ArrayList;
import java.util.List;

//交卷后的成绩界面
public class AnswerResultActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_paper_title)
    TextView tvPaperTitle;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_total_score)
    TextView tvTotalScore;
    @BindView(R.id.tv_use_time)
    TextView tvUseTime;
    @BindView(R.id.tv_beat_num)
    TextView tvBeatNum;
    @BindView(R.id.tv_accuracy)
    TextView tvAccuracy;
    @BindView(R.id.tv_check_analysis)
    TextView tvCheckAnalysis;
    @BindView(R.id.tv_again)
    TextView tvAgain;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    private Context context;
    private SubmitRecordBackBean submitRecordBackBean;
    private AnswerResultAdapter adapter;
    /**
     * Elapsed answering time in seconds, as passed in the use_time extra.
     */
    private int time;

    /**
     * Backing list shared with the adapter: initView hands it to the adapter, and initData later
     * appends to it and calls notifyDataSetChanged.
     */
    private ArrayList<TestReportSection> list = new ArrayList<>();
    /**
     * Chinese numerals for section headings, picked by section index, so at most ten sections can
     * be labelled.
     */
    private String[] titleSort =new String[]{"一","二","三","四","五","六","七","八","九","十"};
    private int totalScoreNoSubjective;
    private String paperTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_result);
        context= this;
        ButterKnife.bind(this);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // getExtras is dereferenced directly, so this screen must be started with the
        // submit_record, use_time, total_score_nosubjective and paper_title extras set.
        submitRecordBackBean = (SubmitRecordBackBean)extras.getSerializable("submit_record");
        time= extras.getInt("use_time");
        totalScoreNoSubjective= extras.getInt("total_score_nosubjective");
        paperTitle= extras.getString("paper_title");

        // Order matters: initData calls adapter.notifyDataSetChanged, and the adapter only exists
        // after initView.
        initView();
        initData();
    }

    private void initData() {
        tvPaperTitle.setText(paperTitle);
        tvScore.setText(submitRecordBackBean.getData().getExamine_result().getTotal_score()+"");
        tvTotalScore.setText("总分"+totalScoreNoSubjective+"分");
        // Seconds become m:ss, padding one-digit seconds with a zero; for example 125 gives min 2
        // and sec "5", shown as 2:05.
        int min= time/60;
        String sec=time%60+"";
        tvUseTime.setText(min+":"+(sec.length()==1?"0"+sec:sec));
        // Correct count over total question count as a percentage, truncated by the int cast: 7 of
        // 9 gives 77.77, shown as 77%.
        double acc=  submitRecordBackBean.getData().getExamine_result().getTotal_correct_count()/(double)submitRecordBackBean.getData().getExamine_result().getTotal_question_count()*100;
        tvAccuracy.setText((int)acc+"%");
        //填充list
        List<ArrayList<Object>> recordList = DoProblemsActivity.recordList;
        // Running question number across all sections, so card numbering does not restart per
        // section.
        int sort=0;
        for (int i = 0; i < recordList.size(); i++) {
            // One header entry per section, e.g. index 0 with section title X becomes 一、X; section
            // i of recordList lines up with section i of the paper template and of the questions.
            list.add(new TestReportSection(true, titleSort[i]+"、"+  DoProblemsActivity.mExamPaperBean.getData().getPaper().getPaper_template().getSections().get(i).getTitle()));
            ArrayList<Object> sectionRecords = recordList.get(i);
            for (int j = 0; j < sectionRecords.size(); j++) {
                // A section entry is either a single RecordBean for a standalone question or a
                // list of RecordBeans for a question group; the matching answer key is read at the
                // same [i][j] position.
                if (recordList.get(i).get(j) instanceof ExamPaperBean.DataBean.LastSubmitBean.RecordBean) {
                    sort++;
                    String answer;
                    // The key is the string form of the question's first answers element; with
                    // none, "-1" is used so it matches no option index.
                    if(DoProblemsActivity.mExamPaperBean.getData().getPaper().getQuestions().get(i).get(j).getAnswers()!=null&& DoProblemsActivity.mExamPaperBean.getData().getPaper().getQuestions().get(i).get(j).getAnswers().size()!=0){
                        answer=""+String.valueOf(DoProblemsActivity.mExamPaperBean.getData().getPaper().getQuestions().get(i).get(j).getAnswers().get(0));
                    }else{
                        answer="-1";
                    }
                    String useranswer = ((ExamPaperBean.DataBean.LastSubmitBean.RecordBean) recordList.get(i).get(j)).getAnswer();
                    list.add(new TestReportSection(new AnswerCordBean(answer,useranswer,false,sort+"")));
                } else {
                    // Each group member gets its own card number, with the key taken from
                    // sub-question k of question [i][j].
                    for (int k = 0; k < ((ArrayList) recordList.get(i).get(j)).size(); k++) {
                        sort++;
                        String answer = DoProblemsActivity.mExamPaperBean.getData().getPaper().getQuestions().get(i).get(j).getQuestions().get(k).getAnswer();

                        String useranswer = ((ExamPaperBean.DataBean.LastSubmitBean.RecordBean)(((ArrayList) recordList.get(i).get(j))).get(k)).getAnswer();
                        list.add(new TestReportSection(new AnswerCordBean(answer,useranswer,false,sort+"")));
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        GridLayoutManager manager2 = new GridLayoutManager(context, 6);
        recycleview.setLayoutManager(manager2);
        adapter = new AnswerResultAdapter(R.layout.item_answer_result, R.layout.item_test_report_header, list, this);
        recycleview.setAdapter(adapter);
    }

    /**
     * Result codes: 200 for back, 300 to view the analysis, 400 to answer again; each finishes
     * this screen.
     */
    @OnClick({R.id.back, R.id.tv_check_analysis, R.id.tv_again})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tv_check_analysis:
                Intent intent = new Intent();
                setResult(300, intent);
                finish();
                break;
            case R.id.tv_again:
                Intent intentagain = new Intent();
                setResult(400, intentagain);
                finish();

                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intentback = new Intent();
        setResult(200, intentback);
        finish();
    }
}
