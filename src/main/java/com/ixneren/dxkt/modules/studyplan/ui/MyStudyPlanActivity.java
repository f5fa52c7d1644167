/*
 * Shows the user's plan screen: a horizontal strip of plan courses loaded from the server, and a
 * seven-column calendar grid filled locally. onCreate binds the views, then initView must create
 * both adapters before getPlanCourse and getData run, because both of those write into the
 * adapters. The course request runs on an IO thread and delivers its result on the main thread.
 * Its Disposable is released in onDestroy so a late reply does not update a finished activity.
 */
package com.ixneren.dxkt.modules.studyplan.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.studyplan.adapter.PlanCalendarAdapter;
import com.ixneren.dxkt.modules.studyplan.adapter.PlanCalendarSection;
import com.ixneren.dxkt.modules.studyplan.adapter.PlanCourseAdapter;
import com.ixneren.dxkt.modules.studyplan.domain.PlanCalendarBean;
import com.ixneren.dxkt.modules.studyplan.domain.PlanCourseBean;
import com.example.doxue.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MyStudyPlanActivity extends BaseActivity {

    private Context context;

    @BindView(R.id.recycleview_course)
    RecyclerView recyclerViewCourse;

    @BindView(R.id.recycleview_calendar)
    RecyclerView recycleviewCalendar;

    private PlanCourseAdapter planCourseAdapter;

    private ArrayList<PlanCourseBean.DataBean> plancourselist = new ArrayList<>();


    private ArrayList<PlanCalendarSection> planCalendarList = new ArrayList<>();

    private PlanCalendarAdapter planCalendarAdapter;

    private Disposable planCourseDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_study_plan);

        context = this;

        ButterKnife.bind(this);

        initView();

        getPlanCourse();

        getData();

    }

    private void getPlanCourse() {
        String uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
        planCourseDisposable = RetrofitSingleton.getInstance().getsApiService().getPlanCourse(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PlanCourseBean>() {
                    @Override
                    public void accept(PlanCourseBean planCourseBean) throws Exception {
                        // plancourselist is refilled, then setNewData gives the adapter the
                        // response's own list. From then on the adapter no longer reads
                        // plancourselist.
                        plancourselist.clear();
                        plancourselist.addAll(planCourseBean.getData());
                        planCourseAdapter.setNewData(planCourseBean.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only printed, so the strip keeps what it showed before; on
                        // the first load that means it stays empty.
                        throwable.printStackTrace();
                    }
                });
    }

    private void initView() {

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewCourse.setLayoutManager(manager);
        planCourseAdapter = new PlanCourseAdapter(R.layout.item_plan_course, plancourselist, context);
        recyclerViewCourse.setAdapter(planCourseAdapter);
        planCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PlanCompleteDialog dialog = new PlanCompleteDialog(context);
                dialog.show();
            }
        });


        // Seven columns match the cell width of one seventh of the screen that the calendar
        // adapter computes.
        recycleviewCalendar.setLayoutManager(new GridLayoutManager(context, 7));
        planCalendarAdapter = new PlanCalendarAdapter(R.layout.item_plan_calendar, R.layout.item_plan_calendar_header, planCalendarList, context);
        recycleviewCalendar.setAdapter(planCalendarAdapter);


    }

    @Override
    protected void onDestroy() {
        // The check skips disposing when the subscription was never assigned or has already ended.
        if (planCourseDisposable != null && !planCourseDisposable.isDisposed()) {
            planCourseDisposable.dispose();
        }
        super.onDestroy();
    }

    @OnClick({R.id.back})
    public void onclick(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                break;

        }

    }

    /**
     * Builds three month blocks. Each block is a header whose month number is i + 5, followed by
     * 31 day cells numbered 0 to 30, giving 3 × 32 = 96 entries in total.
     */
    private void getData() {
        for (int i = 0 ; i < 3; i++){

            planCalendarList.add(new PlanCalendarSection(true, "2018年" + (i + 5)+"月"));

            for (int j = 0; j < 31 ; j++){
                planCalendarList.add(new PlanCalendarSection(new PlanCalendarBean(j)));
            }

        }
        // planCalendarList is already the adapter's list, so this call mainly refreshes the whole
        // grid.
        planCalendarAdapter.setNewData(planCalendarList);

    }

}
