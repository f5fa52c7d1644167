/*
 * Shows the download manager as three swipeable tabs for downloaded courses, in-progress downloads
 * and live replays, each backed by its own fragment. The titles array fixes both the tab labels
 * and the page count, and the tab strip follows the pager.
 */
package com.ixneren.dxkt.modules.download.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.example.doxue.R;
import com.ixneren.dxkt.base.BaseActivity;

/**
 * 我的下载：已下载的课程、正在下载的课程视频、直播回放下载
 */
public class DownloadManageActivity extends BaseActivity {
    private final String[] titles = {"已下载", "正在下载", "直播回放"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manage);
        initToolbar("我的下载");
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // With three pages, a limit of 2 keeps every page attached, so switching tabs never
        // rebuilds a list.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 2 is handled by default, so a fourth title without its own case here
                // would show the live-replay fragment a second time.
                switch (position) {
                    case 0:
                        return DownloadedCourseFragment.newInstance();
                    case 1:
                        return DownloadingFragment.newInstance();
                    default:
                        return DownLoadingLiveFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // One tab is built per page from the adapter's getCount and getPageTitle, so labels always
        // match the titles array.
        tabLayout.setupWithViewPager(viewPager);
    }
}
