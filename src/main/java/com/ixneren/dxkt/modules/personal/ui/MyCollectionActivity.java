package com.ixneren.dxkt.modules.personal.ui;

import android.os.Bundle;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.modules.mycourse.ui.MyCollectionsFragment;
import com.example.doxue.R;

/**
 * 我的收藏：收藏的课程
 */
public class MyCollectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        initToolbar("我的收藏");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new MyCollectionsFragment()).commit();
        }
    }
}
