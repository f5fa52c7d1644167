/*
 * Binds three view fields of QuestionBankClassifyActivity from the source view by id, and sends
 * clicks on the back view to target.onclick. unbind clears those fields, detaches the click
 * listener and drops the target, so it can run only once per binding.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixneren.dxkt.component.view.FilterTabFlayout;
import com.example.doxue.R;

public class QuestionBankClassifyActivity_ViewBinding<T extends QuestionBankClassifyActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener it attached to the back view.
   */
  private View view2131755239;

  @UiThread
  public QuestionBankClassifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that message.
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    target.categoryTab = Utils.findRequiredViewAsType(source, R.id.category_tab, "field 'categoryTab'", FilterTabFlayout.class);
    target.horRecycleview = Utils.findRequiredViewAsType(source, R.id.horRecycleview, "field 'horRecycleview'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onclick'");
    view2131755239 = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled.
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
    // target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycleview = null;
    target.categoryTab = null;
    target.horRecycleview = null;

    view2131755239.setOnClickListener(null);
    view2131755239 = null;

    this.target = null;
  }
}
