/*
 * Shows two tabs, courses and Q&A, in a ViewPager linked to a TabLayout. Each tab gets its own
 * fragment from the pager adapter.
 */
package com.ixneren.dxkt.modules.personal.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.modules.mycourse.ui.MyCollectionsFragment;
import com.example.doxue.R;

/**
 * 我的收藏：收藏的课程和收藏的问答
 */
public class MyCollectionActivity extends BaseActivity {

    /**
     * The order of these titles must match the positions in getItem: index 0 is the courses tab
     * and index 1 is the Q&A tab.
     */
    private static final String[] TITLES = {"课程", "问答"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        initToolbar("我的收藏");
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 produces the Q&A fragment. This is correct only while
                // there are exactly two titles.
                return position == 0 ? new MyCollectionsFragment() : new MyQAFragment();
            }

            @Override
            public int getCount() {
                // The page count comes from TITLES, so adding a title without extending getItem
                // would repeat the Q&A fragment.
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The TabLayout takes its tab labels from this method via setupWithViewPager.
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
