/*
 * Attaches HomeStudyCenterFragment's view fields to views in its layout and routes clicks on seven
 * of those views to target.onclickListener. The constructor fills the fields from the inflated
 * source view; each required lookup throws IllegalStateException if its id is missing, naming the
 * field or method described in its string. unbind reverses this in turn: it nulls the fields,
 * detaches the listeners and clears target. It must be called once, when the fragment's view goes
 * away.
 */
package com.ixneren.dxkt.modules.studycenter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.doxue.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeStudyCenterFragment_ViewBinding<T extends HomeStudyCenterFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on the null to detect a second call.
   */
  protected T target;

  /**
   * The seven view fields keep each clicked view so that unbind can remove its listener.
   * ll_nickname and tv_start_study have no fragment field, so these are the only references to
   * them.
   */
  private View view2131755886;//头像

  private View view2131755897;//分类

  private View view2131755900;//筛选

  private View view2131755887;//排名

  private View view2131755888;//学习时间

  private View view2131755889;//用户名

  private View view2131755895;//开始学习

  @UiThread
  public HomeStudyCenterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // The description string is used only in the exception message when the view cannot be found.
    View view = Utils.findRequiredView(source, R.id.img_header, "field 'imHeader' and method 'onclickListener'");
    target.imHeader = Utils.castView(view, R.id.img_header, "field 'imHeader'", CircleImageView.class);
    view2131755886 = view;
    // DebouncingOnClickListener drops repeated taps that arrive before the previous click has been
    // handled. All seven listeners call the same method, so onclickListener has to tell the views
    // apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onclickListener(view);
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvCourseSort = Utils.findRequiredViewAsType(source, R.id.tv_course_sort, "field 'tvCourseSort'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_course_sort, "field 'rlCourseSortRl' and method 'onclickListener'");
    target.rlCourseSortRl = Utils.castView(view, R.id.rl_course_sort, "field 'rlCourseSortRl'", LinearLayout.class);
    view2131755897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onclickListener(view);
      }
    });
    target.tvCoursefilter = Utils.findRequiredViewAsType(source, R.id.tv_course_filter, "field 'tvCoursefilter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_course_filter, "field 'rlCoursefilterRl' and method 'onclickListener'");
    target.rlCoursefilterRl = Utils.castView(view, R.id.rl_course_filter, "field 'rlCoursefilterRl'", LinearLayout.class);
    view2131755900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onclickListener(view);
      }
    });
    // Views without click handling are fetched and cast in one step, so a wrong type fails here
    // rather than later in the fragment.
    target.rlCoursePopuwindow = Utils.findRequiredViewAsType(source, R.id.rl_popuwindow, "field 'rlCoursePopuwindow'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_ranking, "field 'tvRanking' and method 'onclickListener'");
    target.tvRanking = Utils.castView(view, R.id.tv_ranking, "field 'tvRanking'", TextView.class);
    view2131755887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onclickListener(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_study_time, "field 'tvStudyTime' and method 'onclickListener'");
    target.tvStudyTime = Utils.castView(view, R.id.tv_study_time, "field 'tvStudyTime'", TextView.class);
    view2131755888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onclickListener(view);
      }
    });
    target.courseSortArrow = Utils.findRequiredViewAsType(source, R.id.img_sort_arrow, "field 'courseSortArrow'", ImageView.class);
    target.coursefilterArrow = Utils.findRequiredViewAsType(source, R.id.img_filter_arrow, "field 'coursefilterArrow'", ImageView.class);
    target.llCourseSortFilter = Utils.findRequiredViewAsType(source, R.id.ll_course_sortandfilter, "field 'llCourseSortFilter'", RelativeLayout.class);
    target.tvStartDay = Utils.findRequiredViewAsType(source, R.id.tv_start_day, "field 'tvStartDay'", TextView.class);
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    target.recycleviewDefault = Utils.findRequiredViewAsType(source, R.id.recycleview_default, "field 'recycleviewDefault'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Only a click listener is attached here; the fragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.ll_nickname, "method 'onclickListener'");
    view2131755889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onclickListener(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_study, "method 'onclickListener'");
    view2131755895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onclickListener(view);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind, or an unbind after a failed bind, stops here instead of throwing a
    // NullPointerException later.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imHeader = null;
    target.tvNickname = null;
    target.tvCourseSort = null;
    target.rlCourseSortRl = null;
    target.tvCoursefilter = null;
    target.rlCoursefilterRl = null;
    target.rlCoursePopuwindow = null;
    target.tvRanking = null;
    target.tvStudyTime = null;
    target.courseSortArrow = null;
    target.coursefilterArrow = null;
    target.llCourseSortFilter = null;
    target.tvStartDay = null;
    target.recycleview = null;
    target.recycleviewDefault = null;
    target.swipeRefreshLayout = null;

    // The anonymous listeners capture target, so they are removed so that the views cannot keep
    // calling into a fragment that has been unbound.
    view2131755886.setOnClickListener(null);
    view2131755886 = null;//头像
    view2131755897.setOnClickListener(null);
    view2131755897 = null;//课程分类
    view2131755900.setOnClickListener(null);
    view2131755900 = null;//课程筛选
    view2131755887.setOnClickListener(null);
    view2131755887 = null;//我的排名
    view2131755888.setOnClickListener(null);
    view2131755888 = null;//学习时长
    view2131755889.setOnClickListener(null);
    view2131755889 = null;//用户名
    view2131755895.setOnClickListener(null);
    view2131755895 = null;//开始学习

    // Cleared last, so that the field clearing above always runs before the guard can trip.
    this.target = null;
  }
}
