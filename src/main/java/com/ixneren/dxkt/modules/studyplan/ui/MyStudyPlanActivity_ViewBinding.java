/*
 * Connects MyStudyPlanActivity's fields and back handler to the views under a given root, and
 * undoes this in unbind. The constructor looks up both RecyclerViews by id and fails if either is
 * missing or has the wrong type. Clicks on the back view go through a debouncing listener to
 * onclick. unbind clears the fields and the listener; calling it a second time throws.
 */
package com.ixneren.dxkt.modules.studyplan.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.doxue.R;

public class MyStudyPlanActivity_ViewBinding<T extends MyStudyPlanActivity> implements Unbinder {
  protected T target;

  private View view2131755239;

  @UiThread
  public MyStudyPlanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.recyclerViewCourse = Utils.findRequiredViewAsType(source, R.id.recycleview_course, "field 'recyclerViewCourse'", RecyclerView.class);
    target.recycleviewCalendar = Utils.findRequiredViewAsType(source, R.id.recycleview_calendar, "field 'recycleviewCalendar'", RecyclerView.class);
    view2131755239 = Utils.findRequiredView(source, R.id.back, "method 'onclick'");
    view2131755239.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerViewCourse = null;
    target.recycleviewCalendar = null;

    view2131755239.setOnClickListener(null);
    view2131755239 = null;

    this.target = null;
  }
}
