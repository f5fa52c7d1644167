/*
 * Binds MyQaActivity's list and refresh layout to its fields and routes clicks on its ask-question
 * view to the activity's onclick. The constructor must run first. unbind then clears the fields,
 * removes the listener and drops the target, so calling it twice throws.
 */
package com.ixneren.dxkt.modules.qa.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.doxue.R;

public class MyQaActivity_ViewBinding<T extends MyQaActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the debounced click listener set on it.
   */
  private View tvPutQuestionView;

  @UiThread
  public MyQaActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_put_question, "method 'onclick'");
    tvPutQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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

    target.recycleview = null;
    target.swiperefreshlayout = null;

    tvPutQuestionView.setOnClickListener(null);
    tvPutQuestionView = null;

    this.target = null;
  }
}
