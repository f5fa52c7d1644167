/*
 * Full-screen popup that shows a course's section catalog in an ExpandableListView with every
 * group expanded and group taps blocked. setData must run before use: it builds the adapter,
 * expands the groups and forwards child taps to the listener set through setOnChildClickListener.
 * As a DownloadController observer, the popup refreshes the list on each update once onResume has
 * attached it.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixneren.dxkt.common.utils.download.DownloadController;
import com.ixneren.dxkt.modules.coursecenter.adapter.CourseDetailExpandableListAdapter;
import com.example.doxue.R;
import com.mbachina.version.bean.SectionBean;

import java.util.ArrayList;

public class SectionCatalogPopup extends PopupWindow implements View.OnClickListener, DownloadController.Observer {
    private final View popupView;
    private Context context;
    private TextView tvVideoTitle;
    private ExpandableListView expandableListView;
    private CourseDetailExpandableListAdapter courseDetailExpandableListAdapter;
    private SectionBean sectionBean;
    private Handler handler;


    /**
     * The constructor detaches this instance, so it gets download updates only after onResume
     * attaches it.
     */
    public SectionCatalogPopup(Context context, Handler handler) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.context = context;
        this.handler = handler;
        DownloadController.detach(this);
        popupView = LayoutInflater.from(context).inflate(R.layout.popup_section_catalog, null);
        setContentView(popupView);
        setFocusable(true);
        setTouchable(true);
        // Together with setFocusable, this lets a tap outside the popup dismiss it.
        setOutsideTouchable(true);
        setAnimationStyle(R.style.showPopupAnimation);
        initView();
    }

    public void onResume() {
        DownloadController.attach(this);
    }

    @Override
    public void update() {
        // Posting to the list view runs notifyData on the UI thread, whichever thread calls
        // update.
        expandableListView.post(new Runnable() {
            @Override
            public void run() {
                notifyData();
            }
        });
    }

    public void notifyData() {
        // The adapter is null until setData runs, so an early update does nothing.
        if (courseDetailExpandableListAdapter != null)
            courseDetailExpandableListAdapter.notifyDataSetChanged();
    }

    public void setData(SectionBean sectionBean, String videoTitle) {
        this.sectionBean = sectionBean;
        tvVideoTitle.setText(videoTitle);
        // The cast needs getDir to return an ArrayList instance.
        courseDetailExpandableListAdapter = new CourseDetailExpandableListAdapter(context, (ArrayList<SectionBean.DataBean.DirBean>) sectionBean.getData().getDir(), handler);
        expandableListView.setAdapter(courseDetailExpandableListAdapter);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {//屏蔽分组点击事件
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Consuming the group click stops groups from collapsing, so all stay expanded.
                return true;
            }
        });
        //默认展开分组
        for (int i = 0; i < courseDetailExpandableListAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A listener must be set before a child is tapped; returning false leaves the
                // click unconsumed.
                onChildClickListener.onChildClick(groupPosition, childPosition);
                return false;
            }
        });
    }

    private void initView() {
        expandableListView = (ExpandableListView) popupView.findViewById(R.id.expandableListView);
        tvVideoTitle = (TextView) popupView.findViewById(R.id.tv_video_title);
        ImageView ivClose = (ImageView) popupView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // From API 24 on, the popup is placed by hand just below the anchor. From API 25 on, its
        // height is also cut to the space left; for example, screen height 1920, anchor top 200,
        // anchor height 100 and yoff 0 give a height of 1620 and a y of 300.
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            if (Build.VERSION.SDK_INT >= 25) {
                WindowManager wm = (WindowManager) getContentView().getContext()
                        .getSystemService(Context.WINDOW_SERVICE);
                int screenHeight = wm.getDefaultDisplay().getHeight();
                setHeight(screenHeight - location[1] - anchor.getHeight() - yoff);
            }
            showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, location[1] + anchor.getHeight() + yoff);
        } else {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    public interface OnChildClickListener {
        void onChildClick(int groupPosition, int childPosition);
    }

    private OnChildClickListener onChildClickListener;

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

}
