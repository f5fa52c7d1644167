/*
 * Turns a confirmed buy dialog into a one-section order. The section picked by the static group
 * and child positions is copied into a SelectCourseBean and added to the shared selection list.
 * The order confirmation screen then opens with the single-section price, and the popup closes.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.modules.mycourse.ui.ConfirmOrderActivity;
import com.ixneren.dxkt.modules.mycourse.ui.CourseDetailFragment;
import com.ixneren.dxkt.modules.mycourse.ui.MultiCourseBuyActivity;
import com.mbachina.version.bean.SectionBean;
import com.mbachina.version.bean.SelectCourseBean;

class ConfirmOrderDialogListener implements DialogInterface.OnClickListener {
    final CourseVideoCourseDetailActivity activity;

    ConfirmOrderDialogListener(CourseVideoCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // groupPosition and childPosition must index an existing group and section; an
        // out-of-range value throws before anything is added.
        SectionBean.DataBean.DirBean dirBean = CourseVideoCourseDetailActivity.groups.get(CourseDetailFragment.groupPosition);
        SectionBean.DataBean.DirBean.JielistBean jielistBean = dirBean.getJielist().get(CourseDetailFragment.childPosition);
        SelectCourseBean bean = new SelectCourseBean();
        // Joins the two order numbers with a dot, so group order 2 and section order 3 give "2.3".
        bean.setGroup_child(dirBean.getOrder() + "." + jielistBean.getOrder());//传过去的 group,child
        bean.setChildName(jielistBean.getVideo_title());
        bean.setChildDuration(jielistBean.getDuration());
        bean.setIsBuy(jielistBean.getIsBuy());
        bean.setChildId(jielistBean.getId());
        bean.setGroup_order(CourseDetailFragment.groupPosition);
        bean.setChild_order(CourseDetailFragment.childPosition);
        Constants.KCTYPE = "1";
        Intent intent = new Intent(activity, ConfirmOrderActivity.class);
        intent.putExtra("onebuy", "yes");//点击购买，并且是立即购买
        intent.putExtra("price", CourseDetailFragment.SECTION_PRICE);
        // The list is static, and this listener only appends to it.
        MultiCourseBuyActivity.selectedJieIds.add(bean);
        activity.startActivity(intent);
        activity.mPopWindow.dismiss();
    }


}
