/*
 * Lists the courses the stored user has bought in a ListView. It fetches them once in onCreate
 * through the Retrofit service and hands them to the adapter on the main thread.
 */
package com.ixneren.dxkt.modules.personal.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.personal.adapter.BuyCoursesAdapter;
import com.example.doxue.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 我购买的课程及学习进度
 */
public class BuyCoursesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_courses);
        initToolbar("我的课程");
        ListView listView = (ListView) findViewById(R.id.lv_course);
        // The empty view stays visible while the adapter has no rows, which also covers a failed
        // request or a non-1 flag.
        listView.setEmptyView(findViewById(R.id.tv_empty));
        BuyCoursesAdapter adapter = new BuyCoursesAdapter(this);
        listView.setAdapter(adapter);
        RetrofitSingleton.getInstance().getsApiService()
                .getBuyCourses(SharedPreferenceUtil.getInstance().getUser().getUidString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(buyCourseInfo -> {
                    // With any flag other than 1 the list is left empty. Network errors are only
                    // printed, so the user just sees the empty view.
                    if (buyCourseInfo.getFlag() == 1) {
                        adapter.setList(buyCourseInfo.getData());
                        adapter.notifyDataSetChanged();
                    }
                }, Throwable::printStackTrace);
    }
}
