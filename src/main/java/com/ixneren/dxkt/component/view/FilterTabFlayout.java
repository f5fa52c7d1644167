/*
 * Horizontally scrollable row of text tabs held in one LinearLayout child. setTitles rebuilds the
 * tabs and selects the first; a tap or setCurrentTab moves the selection. updateTabs recolours
 * every tab so only the selected one uses the theme colour. The listener hears only selections
 * made through setCurrentTab, not the reset done by setTitles.
 */
package com.ixneren.dxkt.component.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.doxue.R;

import java.util.Arrays;
import java.util.List;

/**
 * 一行可横向滑动的筛选标签，选中项高亮
 */
public class FilterTabFlayout extends HorizontalScrollView {
    private final LinearLayout container;
    private OnTabSelectListener listener;
    private int currentTab;

    public FilterTabFlayout(Context context) {
        this(context, null);
    }

    public FilterTabFlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView accepts only one direct child, so the tabs go into container
        // instead.
        addView(container);
    }

    public void setTitles(String[] titles) {
        setTitles(Arrays.asList(titles));
    }

    public void setTitles(List<String> titles) {
        container.removeAllViews();
        // 10dp converted to pixels for the current screen, for example 30px at density 3, and used
        // on all four sides of each tab.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            // A final copy of i, so each click lambda keeps its own index.
            final int position = i;
            tab.setOnClickListener(v -> setCurrentTab(position));
            container.addView(tab);
        }
        // Resets to the first tab without calling the listener; with an empty list there is no tab
        // and updateTabs does nothing.
        currentTab = 0;
        updateTabs();
    }

    /**
     * 选中第position个标签并通知监听者
     */
    public void setCurrentTab(int position) {
        // Out-of-range positions are ignored. Selecting the current tab again still recolours the
        // tabs and notifies the listener.
        if (position < 0 || position >= container.getChildCount()) {
            return;
        }
        currentTab = position;
        updateTabs();
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < container.getChildCount(); i++) {
            // The cast holds because setTitles adds only TextViews to the container.
            TextView tab = (TextView) container.getChildAt(i);
            tab.setTextColor(ContextCompat.getColor(getContext(), i == currentTab ? R.color.theme : R.color.color_66));
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public interface OnTabSelectListener {
        void onTabSelect(int position);
    }
}
