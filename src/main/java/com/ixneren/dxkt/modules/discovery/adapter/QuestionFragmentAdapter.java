/*
 * Pages fragments straight out of the supplied list. Every page position is reported as changed,
 * so a data refresh rebuilds all pages.
 */
package com.ixneren.dxkt.modules.discovery.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class QuestionFragmentAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> listfrsgment;

    public QuestionFragmentAdapter(FragmentManager fm, ArrayList<Fragment> listfrsgment) {
        super(fm);
        // Keeps the caller's list reference, so changes the caller makes to it show after
        // notifyDataSetChanged.
        this.listfrsgment = listfrsgment;
    }

    @Override
    public Fragment getItem(int position) {
        return listfrsgment.get(position);
    }

    @Override
    public int getCount() {
        return listfrsgment.size();
    }

    @Override
    public int getItemPosition(Object object) {
        //返回 POSITION_NONE，刷新数据时重建页面
        return POSITION_NONE ;
    }
}
