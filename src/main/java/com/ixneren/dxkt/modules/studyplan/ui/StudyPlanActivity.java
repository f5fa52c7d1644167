/*
 * Lists study-plan courses as expandable rows in a vertical list and links to the user's plan
 * screen. initView creates the adapter over the activity's list before initData fills it, because
 * initData pushes each update into that adapter. The data is built locally: forty courses, each
 * with six sections, all with the same text.
 */
package com.ixneren.dxkt.modules.studyplan.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.modules.studyplan.adapter.StudyPlanCourseAdapter;
import com.ixneren.dxkt.modules.studyplan.domain.StudyPlanCourseBean;
import com.example.doxue.R;

import java.util.ArrayList;

public class StudyPlanActivity extends BaseActivity {

    private Context context;

    @BindView(R.id.recycleview)
    RecyclerView recyclerView;

    private StudyPlanCourseAdapter studyPlanCourseAdapter;

    private ArrayList<StudyPlanCourseBean> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_plan);

        context = this;

        ButterKnife.bind(this);

        initView();

        initData();

    }

    private void initView() {

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(manager);

        studyPlanCourseAdapter = new StudyPlanCourseAdapter(R.layout.item_study_plan_course, list, context);

        recyclerView.setAdapter(studyPlanCourseAdapter);

    }

    @OnClick({R.id.back, R.id.tv_my_plan})
    public void onclick(View view){

        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tv_my_plan:

                // Opens MyStudyPlanActivity on top of this screen. This activity stays in the back
                // stack, so pressing back returns here.
                Intent intent  = new Intent(context, MyStudyPlanActivity.class);
                startActivity(intent);
                break;

        }

    }

    private void initData() {
        // setNewData is inside the loop, so the adapter refreshes after each of the 40 additions.
        // Because list is already the adapter's list, each refresh shows every course added so
        // far.
        for (int i = 0; i < 40; i++) {
            StudyPlanCourseBean studyPlanCourseBean = new StudyPlanCourseBean();

            studyPlanCourseBean.setContent("大纲解析与复习规划");
            studyPlanCourseBean.setTitle("管理类联考历年真题解");
            studyPlanCourseBean.setImageurl("https://image.studyapp.example/data/upload/201709/01/1504251634457512_640x360.jpg");
            studyPlanCourseBean.setSection_count(12);

            studyPlanCourseBean.setTime("视频总时长00:20:30");

            ArrayList<StudyPlanCourseBean.SectionBean> sectionBeans = new ArrayList<>();

            for (int j = 0; j < 6; j++) {
                StudyPlanCourseBean.SectionBean sectionBean = new StudyPlanCourseBean.SectionBean();

                sectionBean.setLast_time("上次观看到12:12");
                sectionBean.setState(1);
                sectionBean.setTime("视频时长18:18");
                sectionBean.setTitle("1.1 自然数的概念");

                sectionBeans.add(sectionBean);
            }
            // Each course gets its own section list, which becomes the data of that row's nested
            // adapter.
            studyPlanCourseBean.setSectionBeans(sectionBeans);

            list.add(studyPlanCourseBean);

            studyPlanCourseAdapter.setNewData(list);

        }
    }
}
