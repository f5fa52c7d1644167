/*
 * Shows the answer sheet for the paper open in the hosting DoProblemsActivity, whose fields it
 * reads directly, so it only works inside that activity. The sheet is rebuilt from the host's
 * recordList into a flat list of section headers and numbered question cells, counting answered
 * and unanswered entries along the way; tapping a cell makes the host jump to that question.
 * Submitting needs a logged-in user, no pending picture answer and a confirmed dialog; it then
 * posts recordList as JSON and, on success, stops the host timer, clears its saved record and
 * opens AnswerResultActivity.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.component.RxBus;
import com.ixneren.dxkt.modules.discovery.adapter.AnswerCodeAdapter;
import com.ixneren.dxkt.modules.discovery.domain.AnswerCodeSection;
import com.ixneren.dxkt.modules.discovery.domain.ExamPaperBean;
import com.ixneren.dxkt.modules.discovery.domain.PictureRecordBean;
import com.ixneren.dxkt.modules.discovery.domain.QuestionResultBean;
import com.ixneren.dxkt.modules.discovery.domain.SubmitRecordBackBean;
import com.ixneren.dxkt.modules.login.domain.LoginStateEvent;
import com.example.doxue.R;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * describe：试卷答题卡界面
 */
public class AnswerCodeFragment extends BaseFragment {
    @BindView(R.id.tv_paper_title)
    TextView tvPaperTitle;
    @BindView(R.id.recycleview_result)
    RecyclerView recycleviewResult;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    private View rootView;
    /**
     * Backing list handed to the adapter by reference; every rebuild clears and refills this same
     * list and then calls notifyDataSetChanged, so replacing the list object would leave the
     * adapter showing stale data.
     */
    private ArrayList<AnswerCodeSection> list = new ArrayList<>();
    private AnswerCodeAdapter adapter;

    private ExamPaperBean mExamPaperBean;
    /**
     * Section labels picked by section index, so a paper with more than ten sections would index
     * past the end and throw.
     */
    private String[] titleSort = {"一", "二", "三","四","五","六","七","八","九","十"};
    private int noAnswerCount;
    private int alreadAnsweredCount;
    /**
     * Total question count from the fragment arguments, shown in the submit dialog next to the
     * answered count.
     */
    private int questionCount;
    /**
     * Becomes true on the first onResume and is never reset, so visibility changes before then
     * skip the rebuild that needs the views and mExamPaperBean set up by initView.
     */
    private boolean isOnResume=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_answer_result,container,false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires arguments to be set; a missing key yields 0.
        questionCount= getArguments().getInt("question_count");
        initView();
        initRxbus();
    }

    private Disposable subscribeLogin;
    private Disposable subscribeSubmit;
    /**
     * Only reacts to a successful login, asking the user to submit again, since a submit without a
     * user opens the login dialog instead of sending anything.
     */
    private void initRxbus(){
        subscribeLogin = RxBus.getDefault().toObservable(LoginStateEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            if(event.isLogin()){
                ToastUtil.showShort("登录成功,请重新提交");
            }
        });
    }
    /**
     * 初始化控件
     */
    private void initView() {
        // When the host shows analysis, the submit button is hidden and only the grid stays
        // usable.
        boolean isShowAnalysis = ((DoProblemsActivity)getActivity()).isShowAnalysis;
        if(isShowAnalysis){
            tvSubmit.setVisibility(View.GONE);
        }else{
            tvSubmit.setVisibility(View.VISIBLE);
        }
        mExamPaperBean = ((DoProblemsActivity)getActivity()).mExamPaperBean;
        tvPaperTitle.setText(mExamPaperBean.getData().getPaper().getPaper());

        // Clearing first keeps a re-created view from appending a second copy of every cell.
        list.clear();
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 6);
        recycleviewResult.setLayoutManager(manager);
        recycleviewResult.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        adapter = new AnswerCodeAdapter(R.layout.item_answer_result, R.layout.item_test_report_header, list,getActivity());
        recycleviewResult.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Headers are ignored; a cell's sort is 1-based while fragmentJump takes a 0-based
                // index, so tapping cell 7 jumps to index 6.
                if(!list.get(position).isHeader){
                    ((DoProblemsActivity)getActivity()).fragmentJump(list.get(position).t.getSort()-1);
                }
            }
        });

        // Each outer entry is one section; each inner element is either a single RecordBean or an
        // ArrayList of RecordBeans for a question with sub-questions, and any other type would
        // fail the cast below.
        List<ArrayList<Object>> recordList = ((DoProblemsActivity)getActivity()).recordList;
        alreadAnsweredCount = 0;
        noAnswerCount  =  0;
        // Numbering runs on across sections and sub-questions: with 3 single questions in section
        // one and a 2-part question opening section two, the cells are 1 to 3, then 4 and 5.
        int sort=0;
        for (int i = 0; i< recordList.size(); i++) {//部分循环

            // Header text is a numeral plus the title of the template section at the same index,
            // so recordList and the template's sections must line up.
            list.add(new AnswerCodeSection(true, ""+titleSort[i]+"、"+mExamPaperBean.getData().getPaper().getPaper_template().getSections().get(i).getTitle()));

            for (int j = 0; j < recordList.get(i).size(); j++) {//题目循环
                if (recordList.get(i).get(j) instanceof ExamPaperBean.DataBean.LastSubmitBean.RecordBean) {
                    // An answer of "-1" counts as unanswered; any other value, including null
                    // since equals is called on the literal, counts as answered.
                    if(("-1").equals((((ExamPaperBean.DataBean.LastSubmitBean.RecordBean) recordList.get(i).get(j)).getAnswer()))){
                        noAnswerCount++;
                    }else{
                        alreadAnsweredCount++;
                    }
                    sort++;
                    list.add(new AnswerCodeSection(new QuestionResultBean(sort, ((ExamPaperBean.DataBean.LastSubmitBean.RecordBean) recordList.get(i).get(j)).getAnswer())));
                } else {
                    for (int k = 0; k < ((ArrayList<ExamPaperBean.DataBean.LastSubmitBean.RecordBean>) recordList.get(i).get(j)).size(); k++) {//子题循环
                        if(("-1").equals((((ExamPaperBean.DataBean.LastSubmitBean.RecordBean) ((ArrayList<ExamPaperBean.DataBean.LastSubmitBean.RecordBean>) recordList.get(i).get(j)).get(k)).getAnswer()))){
                            noAnswerCount++;
                        }else{
                            alreadAnsweredCount++;
                        }
                        sort++;
                        list.add(new AnswerCodeSection(new QuestionResultBean(sort, ((ExamPaperBean.DataBean.LastSubmitBean.RecordBean) ((ArrayList<ExamPaperBean.DataBean.LastSubmitBean.RecordBean>) recordList.get(i).get(j)).get(k)).getAnswer())));
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Login is checked first, then pending picture answers, and only a confirmed dialog starts the
     * upload.
     */
    @OnClick({ R.id.tv_submit})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // A uid of zero or less means no user is logged in, so the login dialog opens and
                // nothing is sent.
                int uid = SharedPreferenceUtil.getInstance().getUser().getUid();

                if (uid<=0) {
                    new TikuLoginDialog(getActivity()).show();
                } else {
                    // The first entry with a picture not yet submitted aborts with a toast, so the
                    // paper cannot go out while a picture answer is pending.
                    Iterator<Map.Entry<String, PictureRecordBean>> iterator =((DoProblemsActivity)getActivity()).pictureRecord.entrySet().iterator();
                    while(iterator.hasNext()){
                        Map.Entry<String, PictureRecordBean> entry = iterator.next();
                        if(entry.getValue().isHavePicture()&&!entry.getValue().isSubmit()){
                            ToastUtil.showShort("有道主观题未提交");
                            return;
                        }
                    }
                    // The dialog gets the total and answered counts; the upload only starts from
                    // its sure callback.
                    SubmitAnswerDialog dialog = new SubmitAnswerDialog(getActivity(),questionCount,alreadAnsweredCount);
                    dialog.show();
                    dialog.setOnSureListener(new SubmitAnswerDialog.OnSureListener() {
                        @Override
                        public void sure() {
                            submitQuestionRecord();
                        }
                    });
                }
                break;
        }
    }

    /**
     * 提交试卷的答案
     */
    private void submitQuestionRecord() {
        // Serialises the host's live recordList at call time, so the payload holds whatever
        // answers the host has at that moment.
        List<ArrayList<Object>> recordList = ((DoProblemsActivity)getActivity()).recordList;
        String uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
        String _id;
        // Without a previous submission the id is sent as null; otherwise last_submit is
        // round-tripped through Gson to read it as a typed LastSubmitBean and take its nested id.
        if (((DoProblemsActivity)getActivity()).mExamPaperBean.getData().getLast_submit() == null) {
            _id = null;
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(((DoProblemsActivity)getActivity()).mExamPaperBean.getData().getLast_submit());
            ExamPaperBean.DataBean.LastSubmitBean lastSubmitBean = gson.fromJson(json, ExamPaperBean.DataBean.LastSubmitBean.class);
            _id = lastSubmitBean.get_id().get$id();
        }
        ((DoProblemsActivity)getActivity()).loadingDialog.show();

        // The request carries the user id, the host's paper id, the previous submission id, the
        // answers JSON and the host countdown time as a string; it runs on the io scheduler and
        // reports back on the main thread.
        subscribeSubmit = RetrofitSingleton.getInstance().getsApiService()
                .submitQuestionRecord(uid, ((DoProblemsActivity)getActivity()).id, _id, new Gson().toJson(recordList), ((DoProblemsActivity)getActivity()).getCountDownTime() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    // Dismisses the loading dialog on failure; the empty error consumer passed to
                    // subscribe then absorbs the error so RxJava does not treat it as undelivered.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ((DoProblemsActivity)getActivity()).loadingDialog.dismiss();
                    }
                })
                .subscribe(new Consumer<SubmitRecordBackBean>() {
                    @Override
                    public void accept(SubmitRecordBackBean submitRecordBackBean) throws Exception {
                        ((DoProblemsActivity)getActivity()).loadingDialog.dismiss();
                        // State 1 marks success: the host timer is cancelled and its saved user
                        // record deleted before the result screen opens.
                        if (submitRecordBackBean.getState() == 1) {
                            ((DoProblemsActivity)getActivity()).downTimer.cancel();
                            ((DoProblemsActivity)getActivity()).deleteUserRecord();
                            Intent intent = new Intent(getActivity(), AnswerResultActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("submit_record", submitRecordBackBean);
                            bundle.putString("paper_title",mExamPaperBean.getData().getPaper().getPaper());
                            // The result screen also gets the used time and the host's
                            // totalScoreNoSubjective value.
                            bundle.putInt("use_time",  ((DoProblemsActivity)getActivity()).getUseTime());
                            bundle.putInt("total_score_nosubjective",  ((DoProblemsActivity)getActivity()).totalScoreNoSubjective);
                            intent.putExtras(bundle);
                            // Started with request code 200, so the result comes back to this
                            // fragment's onActivityResult.
                            startActivityForResult(intent, 200);

                        } else {
                            // Any other state only shows the server message, leaving the paper
                            // open for another try.
                            ToastUtil.showShort(submitRecordBackBean.getMsg());
                        }
                    }
                }, throwable -> {});
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        isOnResume=true;
    }

    /**
     * Rebuilds the grid and counts from recordList each time the page becomes visible after the
     * first resume, so answers entered on question pages show up; the steps mirror the
     * list-building part of initView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isOnResume&&isVisibleToUser&&isVisibleToUser){
            list.clear();


            List<ArrayList<Object>> recordList = ((DoProblemsActivity)getActivity()).recordList;
            alreadAnsweredCount = 0;
            noAnswerCount  =  0;
            int sort=0;
            for (int i = 0; i< recordList.size(); i++) {//部分循环

                list.add(new AnswerCodeSection(true, ""+titleSort[i]+"、"+mExamPaperBean.getData().getPaper().getPaper_template().getSections().get(i).getTitle()));

                for (int j = 0; j < recordList.get(i).size(); j++) {//题目循环
                    if (recordList.get(i).get(j) instanceof ExamPaperBean.DataBean.LastSubmitBean.RecordBean) {
                        if(("-1").equals((((ExamPaperBean.DataBean.LastSubmitBean.RecordBean) recordList.get(i).get(j)).getAnswer()))){
                            noAnswerCount++;
                        }else{
                            alreadAnsweredCount++;
                        }
                        sort++;
                        list.add(new AnswerCodeSection(new QuestionResultBean(sort, ((ExamPaperBean.DataBean.LastSubmitBean.RecordBean) recordList.get(i).get(j)).getAnswer())));
                    } else {
                        for (int k = 0; k < ((ArrayList<ExamPaperBean.DataBean.LastSubmitBean.RecordBean>) recordList.get(i).get(j)).size(); k++) {//子题循环
                            if(("-1").equals((((ExamPaperBean.DataBean.LastSubmitBean.RecordBean) ((ArrayList<ExamPaperBean.DataBean.LastSubmitBean.RecordBean>) recordList.get(i).get(j)).get(k)).getAnswer()))){
                                noAnswerCount++;
                            }else{
                                alreadAnsweredCount++;
                            }
                            sort++;
                            list.add(new AnswerCodeSection(new QuestionResultBean(sort, ((ExamPaperBean.DataBean.LastSubmitBean.RecordBean) ((ArrayList<ExamPaperBean.DataBean.LastSubmitBean.RecordBean>) recordList.get(i).get(j)).get(k)).getAnswer())));
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();


        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // subscribeLogin is set in onActivityCreated, while subscribeSubmit stays null until a
        // submission has started.
        subscribeLogin.dispose();
        if (subscribeSubmit != null) {
            subscribeSubmit.dispose();
        }
    }
}
