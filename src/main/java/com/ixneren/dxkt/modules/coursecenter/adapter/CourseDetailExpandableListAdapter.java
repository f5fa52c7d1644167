/*
 * Binds a course's chapters (groups) and their sections (children) to an expandable list, and
 * draws each section row's purchase, expiry, watched and now-playing state along with its download
 * progress. The chapter list is held as a shallow copy that setData replaces, and the highlighted
 * row is held in selectgroup/selectChild, which only setSelectChildGroup changes. After
 * registerObserver, the download controller calls update, which passes the refresh on to the
 * supplied handler; unRegisterObserver detaches it, so the two calls should be paired over the
 * screen's lifetime.
 */
package com.ixneren.dxkt.modules.coursecenter.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.common.utils.download.DataSet;
import com.ixneren.dxkt.common.utils.download.DownloadController;
import com.ixneren.dxkt.common.utils.download.DownloaderWrapper;
import com.ixneren.dxkt.modules.download.domain.DownloadInfo;
import com.example.doxue.R;
import com.mbachina.version.bean.SectionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程页面数据适配器
 *
 */
public class CourseDetailExpandableListAdapter extends BaseExpandableListAdapter implements DownloadController.Observer{

    private Context context;
    private Handler handler;
    /**
     * Chapters, each holding its sections in getJielist; every group and child position used below
     * indexes into this list and its sublists.
     */
    private List<SectionBean.DataBean.DirBean> chapterList;
    // 动态添加类似布局
    private final LayoutInflater layoutInflater;
    /**
     * Position of the highlighted section; -1 in both fields means nothing is highlighted, because
     * no row position can equal -1.
     */
    private int selectChild = -1;
    private int selectgroup = -1;

    public CourseDetailExpandableListAdapter(Context context, ArrayList<SectionBean.DataBean.DirBean> chapterList,Handler handler) {
        this.context = context;
        this.handler = handler;
        // ArrayList.clone is a shallow copy, so later adds or removals in the caller's list do not
        // change the counts reported here until setData is called, while the chapter beans
        // themselves stay shared.
        this.chapterList = (List<SectionBean.DataBean.DirBean>) chapterList.clone();
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(ArrayList<SectionBean.DataBean.DirBean> chapterList) {
        this.chapterList = (List<SectionBean.DataBean.DirBean>) chapterList.clone();
        notifyDataSetChanged();
    }

    public int getGroupCount() {
        return chapterList.size();
    }

    public int getChildrenCount(int groupPosition) {
        return chapterList.get(groupPosition).getJielist().size();
    }

    public Object getGroup(int groupPosition) {
        return chapterList.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return chapterList.get(groupPosition).getJielist().get(childPosition);
    }

    /**
     * Ids are just positions, so a child id is unique only within its group; hasStableIds returns
     * false, so the list does not rely on them across data changes.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * The group label is the order, a dot and the title, so order "3" and title "Costing" give "3.
     * Costing"; a new row is inflated on every call.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SectionBean.DataBean.DirBean chapter = chapterList.get(groupPosition);
        String text = chapter.getVideo_title();
        String order = chapter.getOrder();
        RelativeLayout linearLayout = (RelativeLayout) layoutInflater.inflate(R.layout.version_buied_coursegroup, null);
        TextView textView = (TextView) linearLayout.findViewById(R.id.group_textView);
        textView.setText(order + ". " + text);
        ImageView view = (ImageView) linearLayout.findViewById(R.id.groupIcon);
        return linearLayout;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final SectionBean.DataBean.DirBean.JielistBean section = chapterList.get(groupPosition).getJielist().get(childPosition);
        // 标记  是1  已购买  0  未购买
        final int isBuy = section.getIsBuy();
        final SectionBean.DataBean.DirBean chapter = chapterList.get(groupPosition);
        // The chapter and section orders are joined with a dot, so chapter "3" and section "2"
        // give "3.2", followed by a space and the section title.
        String chapterName = chapter.getOrder() + "." + chapter.getJielist().get(childPosition).getOrder();
        final String sectionName = section.getVideo_title();
        String duration = section.getDuration();
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.version_unbuied_coursechild, null);
        TextView textView = (TextView) linearLayout.findViewById(R.id.childTo);
        TextView durationTextView = (TextView) linearLayout.findViewById(R.id.child_course_time);
        ImageView imageViewLocated = (ImageView) linearLayout.findViewById(R.id.showPlayImageView);
        final ImageView ImgLocal = (ImageView) linearLayout.findViewById(R.id.img_local);
        int i = groupPosition;
        int j = childPosition;
        i++;
        j++;
        textView.setText(chapterName + " " + sectionName);
        durationTextView.setText(duration);

        // A bought section is styled as expired, watched (getIsStudy 1) or not yet watched, each
        // with its own play icon, text colour and local icon; an unbought section gets only the
        // unpurchased icon and dark text, and img_local keeps its layout default.
        if (isBuy == 1) {
            if (section.isExpire()) {
                imageViewLocated.setImageResource(R.mipmap.expired_nosee);
                textView.setTextColor(ContextCompat.getColor(context,R.color.color_ea));
                durationTextView.setTextColor(ContextCompat.getColor(context,R.color.color_ea));
                ImgLocal.setImageResource(R.mipmap.catalog_section_state_expired);
            } else {
                if (section.getIsStudy() == 1) {
                    imageViewLocated.setImageResource(R.mipmap.play_havesee);
                    textView.setTextColor(ContextCompat.getColor(context,R.color.color_99));
                    durationTextView.setTextColor(ContextCompat.getColor(context,R.color.color_99));
                    ImgLocal.setImageResource(R.mipmap.this_locality_have_bought_see_out);
                } else {
                    imageViewLocated.setImageResource(R.mipmap.play_nosee);
                    textView.setTextColor(ContextCompat.getColor(context,R.color.color_33));
                    durationTextView.setTextColor(ContextCompat.getColor(context,R.color.color_33));
                    ImgLocal.setImageResource(R.mipmap.this_locality_did_not_see);
                }
            }

        } else {
            imageViewLocated.setImageResource(R.mipmap.unpurchased_nosee);
            textView.setTextColor(ContextCompat.getColor(context,R.color.color_33));
            durationTextView.setTextColor(ContextCompat.getColor(context,R.color.color_33));
        }

        // Runs after the state styling, so the highlighted section gets the theme icon, colours
        // and local icon whatever its purchase or watch state.
        if (groupPosition == selectgroup && childPosition == selectChild) {
            imageViewLocated.setImageResource(R.mipmap.play_seeing);
            textView.setTextColor(ContextCompat.getColor(context,R.color.theme));
            durationTextView.setTextColor(ContextCompat.getColor(context,R.color.theme));
            ImgLocal.setImageResource(R.mipmap.this_locality_playing_on);
        }

        final NumberProgressBar progressBar = (NumberProgressBar) linearLayout.findViewById(R.id.numberProgressBar);
        // Progress is treated as a percentage; the wrapper's float is truncated to an int, so 57.9
        // is shown as 57.
        progressBar.setMax(100);
        DownloadInfo downloadInfo = DataSet.getDownloadInfo(section.getVideo_id());

        // Visibility is decided apart from styling: a bought section whose expire time
        // Constants.isExpireNew accepts shows only the local icon, with duration and progress
        // hidden, before any download state is checked.
        if (section.getIsBuy() == 1 && Constants.isExpireNew(section.getExpire_time())) {
            progressBar.setVisibility(View.GONE);
            ImgLocal.setVisibility(View.VISIBLE);
            durationTextView.setVisibility(View.GONE);
        } else {
            // Download state is shown only for bought sections that have a DownloadInfo; the bar
            // is filled only when a wrapper exists for the video id and otherwise stays at 0.
            if (downloadInfo != null && section.getIsBuy() == 1) {
                final DownloaderWrapper wrapper = DownloadController.getDownloadWrapper(section.getVideo_id());
                if (wrapper != null) {
                    float downloadProgressBarValue = DownloadController.getDownloadWrapper(section.getVideo_id()).getDownloadProgressBarValue();
                    progressBar.setProgress((int) downloadProgressBarValue);
                }
                // The status picks which views are visible: 400 shows only the icon, 100, 200 and
                // 300 show the progress bar with the duration, and 0 or any other value shows only
                // the duration.
                int status = downloadInfo.getStatus();
                if (downloadInfo.getStatus() == 400) {
                    ImgLocal.setVisibility(View.VISIBLE);
                    durationTextView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                } else if (status == 0) {
                    progressBar.setVisibility(View.GONE);
                    ImgLocal.setVisibility(View.GONE);
                    durationTextView.setVisibility(View.VISIBLE);
                } else if (status == 200 || status == 300 || status == 100) {
                    progressBar.setVisibility(View.VISIBLE);
                    ImgLocal.setVisibility(View.GONE);
                    durationTextView.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    ImgLocal.setVisibility(View.GONE);
                    durationTextView.setVisibility(View.VISIBLE);
                }

            } else {
                progressBar.setVisibility(View.GONE);
                ImgLocal.setVisibility(View.GONE);
                durationTextView.setVisibility(View.VISIBLE);
            }
        }
        return linearLayout;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Highlights a section and redraws, but only when it is bought; for an unbought section the
     * call does nothing and the earlier highlight stays. Out-of-range positions throw on the list
     * lookup.
     */
    public void setSelectChildGroup(int group, int child) {
        SectionBean.DataBean.DirBean.JielistBean jielistBean = chapterList.get(group).getJielist().get(child);
        if (jielistBean.getIsBuy() == 1) {
            selectgroup = group;
            selectChild = child;
            notifyDataSetChanged();
        }
    }

    /**
     * Subscribes this adapter to DownloadController so that download changes reach update; pair it
     * with unRegisterObserver to stop receiving them.
     */
    public void registerObserver() {
        DownloadController.attach(this);
    }

    public void unRegisterObserver() {
        DownloadController.detach(this);
    }

    /**
     * Touches no views itself: it only posts an empty message with what = 1 to the constructor's
     * handler, leaving the redraw to the handler's owner on the handler's thread.
     */
    @Override
    public void update() {
        handler.sendEmptyMessage(1);
    }
}
