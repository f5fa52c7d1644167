/*
 * Runs a question-bank screen with three linked parts: a tab strip of subjects, a two-row
 * horizontal grid of tool shortcuts, and an expandable list of knowledge points. Subjects and
 * tools are first read from JSON cached in SharedPreferences and then refreshed over Retrofit with
 * RxJava, so the screen can fill before the network answers. The selected tab index is held in
 * subjectPosition, and the tool, exercise and child-node requests read it to pick the subject id.
 * Tapping a tab reloads both the tools and the top level of the knowledge tree. Tapping a
 * knowledge node fetches its children and attaches them beneath it, while tool taps either open a
 * URL or fetch a paper and open the question screen.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.component.view.FilterTabFlayout;
import com.ixneren.dxkt.modules.coursecenter.ui.ImageAdapterWebview;
import com.ixneren.dxkt.modules.discovery.adapter.QuestionBankClassifyAdapter;
import com.ixneren.dxkt.modules.discovery.adapter.QuestionClassifyHorAdapter;
import com.ixneren.dxkt.modules.discovery.domain.ClassifyParentBean;
import com.ixneren.dxkt.modules.discovery.domain.KnowledgePointBean;
import com.ixneren.dxkt.modules.discovery.domain.QuestionToolBean;
import com.ixneren.dxkt.modules.discovery.domain.SubjectBean;
import com.example.doxue.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class QuestionBankClassifyActivity extends BaseActivity {
    private Context context;
    @BindView(R.id.category_tab)
    FilterTabFlayout categoryTab;
    @BindView(R.id.horRecycleview)
    RecyclerView horRecycleview;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    private QuestionClassifyHorAdapter iconAdapter;
    private QuestionBankClassifyAdapter questionBankClassifyAdapter;
    /**
     * Backing list of the knowledge-point adapter; it holds only the top-level nodes, and deeper
     * nodes live as sub-items of their parent ClassifyParentBean.
     */
    ArrayList<MultiItemEntity> list = new ArrayList();
    private SubjectBean subjectBean;
    /**
     * Index into subjectBean.getData() of the selected tab; it starts at 0, so the first subject
     * is used until the user taps another tab.
     */
    private int subjectPosition = 0;
    /**
     * The same list instance is handed to the icon adapter and later cleared and refilled in
     * place, so it must never be reassigned.
     */
    private ArrayList<QuestionToolBean.DataBean> toolList;
    private int index = 1;
    /**
     * Collects the request subscriptions so that onDestroy can dispose them and late responses
     * don't update a destroyed screen.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_bank_classify);
        context = this;
        ButterKnife.bind(this);
        // Created before initView because the icon adapter is built around this list.
        toolList = new ArrayList<QuestionToolBean.DataBean>();
        // The views and adapters must exist before getSubject, since setSubjectData writes tab
        // titles and starts loads that fill the adapters.
        initView();
        getSubject();

    }

    private void initView() {
        // Fires only after setTitles has been called, so subjectBean is already set when a tab is
        // chosen.
        categoryTab.setOnTabSelectListener(position -> {
            subjectPosition = position;
            // Switching subject reloads the tools and then the tree from its top level; null
            // point_id and item make getKnowledgePoint clear the list, and depth -1 makes the new
            // roots depth 0.
            getTool(subjectBean.getData().get(subjectPosition).getId());
            getKnowledgePoint(subjectBean.getData().get(position).getId(), null, null, -1, -1);
        });
        // Two rows scrolling horizontally, so icons fill column by column.
        GridLayoutManager gridmanager = new GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false);
        horRecycleview.setLayoutManager(gridmanager);
        iconAdapter = new QuestionClassifyHorAdapter(R.layout.item_question_classify_hor, toolList, context);
        iconAdapter.setOnItemClickListener((adapter, view, position) ->

        {
            // The URL checks run in order and the first match wins: the three substring matches
            // come first, then URLs ending in "image", and anything else falls through to a
            // generic ACTION_VIEW.
            if (toolList.get(position).getUrl().contains("doxuewang://ixneren/test/intellegent")) {

                // The intelligent paper is built on the server for the current subject, so the app
                // fetches it before opening anything.
                getIntellegentPaper();
            } else if (toolList.get(position).getUrl().contains("doxuewang://ixneren/list/test_paper/simulated")) {
                Intent intent = new Intent(context, ExaminationPaperActivity.class);
                intent.putExtra("type", "模拟试卷");
                startActivity(intent);
            } else if (toolList.get(position).getUrl().contains("doxuewang://ixneren/list/test_paper/true")) {
                Intent intent = new Intent(context, ExaminationPaperActivity.class);
                intent.putExtra("type", "真题试卷");
                startActivity(intent);
            } else if (toolList.get(position).getUrl().contains("doxuewang://ixneren/list/test_paper/ixneren")) {
                Intent imageAdapterWebview = new Intent(context, ImageAdapterWebview.class);
                imageAdapterWebview.putExtra("url", "https://www.studyhub.example/special/m_mokao/index.php");

                startActivity(imageAdapterWebview);
            }
            else if (toolList.get(position).getUrl().endsWith("image")){
                // An "image" URL is opened only after the camera permission is granted; on refusal
                // the user is told to enable it in settings.
                new RxPermissions(this)
                        .request(Manifest.permission.CAMERA)
                        .doOnNext(granted -> {
                            if (granted) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(toolList.get(position).getUrl()));
                                startActivity(intent);
                            } else {
                                ToastUtil.showShort("请在设置中打开相机权限");
                            }
                        }).subscribe();
            }
            else {
                // resolveActivity guards startActivity: if no installed app handles the URI, a
                // toast is shown instead.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(toolList.get(position).getUrl()));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    ToastUtil.showShort("没有找到相关页面");
                }
            }

        });

        horRecycleview.setAdapter(iconAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        recycleview.setLayoutManager(manager);
        // Nested scrolling is turned off so this list scrolls together with its parent container
        // rather than on its own.
        recycleview.setNestedScrollingEnabled(false);
        recycleview.setHasFixedSize(true);


        questionBankClassifyAdapter = new QuestionBankClassifyAdapter(list);
        recycleview.setAdapter(questionBankClassifyAdapter);
        questionBankClassifyAdapter.setOnGroupitemClickListener(new QuestionBankClassifyAdapter.OnGroupitemClickListener() {
            @Override
            public void onClick(int position, boolean hasSubItem) {
                // The cast holds because every entry, at the top level and below, is created as a
                // ClassifyParentBean in getKnowledgePoint.
                ClassifyParentBean item = (ClassifyParentBean) questionBankClassifyAdapter.getItem(position);
                // Passes the node's own point_id and depth so that the children are fetched for
                // it, attached to it, and placed one level deeper.
                getKnowledgePoint(subjectBean.getData().get(subjectPosition).getId(), item.knowledgePointBean.getPoint_id(), item, position, item.knowledgePointBean.getTreeDepth());
            }

            @Override
            public void onSpecialExercise(String point_id) {
                intoSpecialExercise(point_id);

            }
        });
    }

    private void intoSpecialExercise(String point_id) {
        // The dialog is closed on success in the subscriber and on failure in doOnError, so a
        // failed request does not leave it open.
        loadingDialog.show();
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        // The uid is turned into a String by concatenation because the API takes it as text
        // alongside the subject id and point_id.
        disposables.add(RetrofitSingleton.getInstance().getsApiService().getSpecialExercise(uid + "", subjectBean.getData().get(subjectPosition).getId(), point_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    loadingDismiss();
                })
                .subscribe(jsonObject -> {
                    loadingDismiss();
                    // A state of 1 means success and carries the paper in "data"; any other state
                    // shows the server's "msg" text.
                    if (jsonObject.get("state").getAsInt() == 1) {
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        String paper_id = data.get("paper_id").getAsString();
                        String record_id = data.get("record_id").getAsString();
                        Intent intent = new Intent(context, DoProblemsActivity.class);
                        // Type 2 marks a point-specific exercise, so point_id is passed as well,
                        // unlike the intelligent paper, which uses type 1.
                        intent.putExtra("type", 2);
                        intent.putExtra("id", paper_id);
                        intent.putExtra("point_id", point_id);
                        intent.putExtra("subject_id", subjectBean.getData().get(subjectPosition).getId());
                        startActivity(intent);
                    } else {
                        ToastUtil.showShort(jsonObject.get("msg").getAsString());
                    }
                }, throwable -> {}));

    }


    private void getIntellegentPaper() {
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        RetrofitSingleton.getInstance().getsApiService().getIntelligentExercise(subjectBean.getData().get(subjectPosition).getId(), uid + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    if (jsonObject.get("state").getAsInt() == 1) {
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        String paper_id = data.get("paper_id").getAsString();
                        String record_id = data.get("record_id").getAsString();
                        Intent intent = new Intent(context, DoProblemsActivity.class);
                        // Type 1 with only the paper id and subject id; no knowledge point is
                        // involved.
                        intent.putExtra("type", 1);
                        intent.putExtra("id", paper_id);
                        intent.putExtra("subject_id", subjectBean.getData().get(subjectPosition).getId());
                        startActivity(intent);
                    } else {
                        ToastUtil.showShort(jsonObject.get("msg").getAsString());
                    }
                });

    }

    @OnClick({R.id.back})
    public void onclick(View view) {

        // Only the back button is bound, so every other id falls to the empty default case.
        switch (view.getId()) {

            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

    public void getSubject() {
        // An empty string means nothing is cached yet, which is why the later checks use
        // TextUtils.isEmpty.
        String question_main_subject = SharedPreferenceUtil.getInstance().getString("question_main_subject", "");
        if (!TextUtils.isEmpty(question_main_subject)) {
            subjectBean = new Gson().fromJson(question_main_subject, SubjectBean.class);
            // Cached subjects are shown at once, before the network reply arrives.
            setSubjectData(subjectBean);
        }
        RetrofitSingleton.getInstance().getsApiService().getSubject().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subjectBean -> {
                    if (subjectBean.getState() == 1 && subjectBean.getData() != null) {
                        this.subjectBean = subjectBean;

                        // Each successful reply overwrites the cache, whether or not it is shown
                        // now.
                        SharedPreferenceUtil.getInstance().putString("question_main_subject", new Gson().toJson(subjectBean));
                        // The fresh list is displayed only if there was no cache; with a cache the
                        // screen keeps the cached tabs, and new subjects appear the next time the
                        // screen opens.
                        if (TextUtils.isEmpty(question_main_subject)) {
                            setSubjectData(subjectBean);
                        }

                    }
                });


    }

    public void setSubjectData(SubjectBean subjectBean) {
        // Titles are copied in data order, so a tab's position equals the index of its subject in
        // getData(); three subjects give a three-entry array.
        String[] strings = new String[subjectBean.getData().size()];
        for (int i = 0; i < subjectBean.getData().size(); i++) {
            strings[i] = subjectBean.getData().get(i).getTitle();
        }
        categoryTab.setTitles(strings);
        // The tools follow the subject at subjectPosition, but the tree is loaded for index 0 with
        // depth -1, which gives top-level nodes a depth of 0.
        getTool(subjectBean.getData().get(subjectPosition).getId());
        getKnowledgePoint(subjectBean.getData().get(0).getId(), null, null, -1, -1);
    }

    public void getTool(String sujectId) {
        // One key stores the tools regardless of sujectId, so the cache holds the last non-empty
        // list received for any subject.
        String question_main_tool = SharedPreferenceUtil.getInstance().getString("question_main_tool", "");
        // Same cache-first pattern as the subjects: cached tools show at once, and the network
        // result is shown when there was no cache or it differs from it. An empty or missing tool list from the
        // server neither overwrites the cache nor replaces the current icons.
        if (!TextUtils.isEmpty(question_main_tool)) {
            QuestionToolBean questionToolBean = new Gson().fromJson(question_main_tool, QuestionToolBean.class);
            toolList.clear();
            toolList.addAll(questionToolBean.getData());
            iconAdapter.setNewData(toolList);
        }
        disposables.add(RetrofitSingleton.getInstance().getsApiService()
                .getTool(sujectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(questionToolBean -> {
                    if (questionToolBean.getState() == 1) {
                        if (questionToolBean.getData() != null && questionToolBean.getData().size() != 0) {
                            SharedPreferenceUtil.getInstance().putString("question_main_tool", new Gson().toJson(questionToolBean));
                            // The comparison is made on serialized JSON: an unchanged reply leaves
                            // the adapter alone, while a reply that differs from the cached string
                            // replaces the icons.
                            if(TextUtils.isEmpty(question_main_tool) || !question_main_tool.equals(new Gson().toJson(questionToolBean))) {
                                toolList.clear();
                                toolList.addAll(questionToolBean.getData());
                                iconAdapter.setNewData(toolList);
                            }
                        }
                    }

                }, throwable -> {}));
    }

    public void getKnowledgePoint(String sujectId, String point_id, ClassifyParentBean item, int position, int treeDepth) {
        // The dialog is shown for every tree request, both roots and children, and is dismissed in
        // the subscriber or in doOnError.
        loadingDialog.show();
        String uidString = SharedPreferenceUtil.getInstance().getUser().getUidString();
        disposables.add(RetrofitSingleton.getInstance().getsApiService()
                .getKnowledgePoint(uidString, sujectId, point_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    loadingDismiss();
                })
                .subscribe(jsonObject -> {
                    loadingDismiss();
                    Gson gson = new Gson();
                    int state = jsonObject.get("state").getAsInt();
                    if (state == 1) {
                        // An empty point_id means a root reload, so the old tree is dropped; a
                        // child load keeps the existing list and only extends one node.
                        if (TextUtils.isEmpty(point_id)) {
                            list.clear();
                        }
                        JsonArray data = jsonObject.get("data").getAsJsonArray();
                        ArrayList<MultiItemEntity>res=new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            KnowledgePointBean knowledgePointBean = gson.fromJson(data.get(i), KnowledgePointBean.class);
                            // The depth is the caller's depth plus one: a root call with -1 gives
                            // 0, and the children of a depth-0 node get 1.
                            knowledgePointBean.setTreeDepth(treeDepth + 1);
                            // The position among its siblings; with four children, the indexes run
                            // from 0 to 3.
                            knowledgePointBean.setIndex(i);
                            // Only the final child of a last (or top-level) node is marked as last
                            if ((item == null || item.knowledgePointBean.isIs_last()) && i == (data.size() - 1)) {
                                knowledgePointBean.setIs_last(true);
                            } else {
                                knowledgePointBean.setIs_last(false);
                            }
                            ClassifyParentBean parentData = new ClassifyParentBean(knowledgePointBean);
                            // Children are attached under their parent, while roots are gathered
                            // in res and appended to list only after the loop.
                            if (item != null) {
                                item.addSubItem(parentData);
                            }else {
                                res.add(parentData);
                            }

                        }
                        if(item==null){
                            list.addAll(res);
                        }else {

                            // Expands the parent row at its adapter position so that the sub-items
                            // just added become visible rows.
                            questionBankClassifyAdapter.expand(position);
                        }
                        // Called in both branches so the list redraws after root replacement and
                        // after an expansion.
                        questionBankClassifyAdapter.notifyDataSetChanged();

                    }
                }, throwable -> {}));
    }


    @Override
    protected void onDestroy() {
        // Disposes every pending request held in disposables before the activity is torn down.
        disposables.clear();
        super.onDestroy();
    }
}
