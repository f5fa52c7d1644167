/*
 * Supplies a list of fragments and matching tab titles to a ViewPager. setFragments swaps in a new
 * set, removing the old fragments from the FragmentManager first so the pager builds the new ones
 * instead of reusing the old.
 */
package com.ixneren.dxkt.modules.coursecenter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class CourseViewPagerAdapter extends FragmentPagerAdapter {

    private String[] mTitles;
    private List<Fragment> listfrsgment;
    private List<String> tags;
    private FragmentManager fm;

    public CourseViewPagerAdapter(FragmentManager fm, String[] mTitles, List<Fragment> listfrsgment) {
        super(fm);
        this.mTitles = mTitles;
        this.listfrsgment = listfrsgment;
        this.fm = fm;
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
    public CharSequence getPageTitle(int position) {
        // mTitles needs at least as many entries as the fragment list, or this index throws
        // ArrayIndexOutOfBoundsException.
        return mTitles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged,
        // which setFragments relies on to show the new set.
        return POSITION_NONE;
    }

    public void setFragments(List<Fragment> fragments, String[] mTitles) {
        this.mTitles = mTitles;
        if (listfrsgment != null) {
            // FragmentPagerAdapter finds existing fragments by a tag built from the position, so
            // old fragments left in the manager would be reused in place of the new list;
            // executePendingTransactions applies the removal at once, before notifyDataSetChanged.
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : listfrsgment) {
                ft.remove(f);
            }
            ft.commit();
            fm.executePendingTransactions();
        }
        listfrsgment = fragments;
        notifyDataSetChanged();
    }
}
