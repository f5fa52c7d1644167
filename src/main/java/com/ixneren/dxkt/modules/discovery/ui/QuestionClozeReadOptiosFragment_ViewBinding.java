/*
 * Connects QuestionClozeReadOptiosFragment to its layout. The constructor looks up ten views in
 * the source view by id and stores each in the matching field of the target. Each lookup fails
 * when its view is missing or of the wrong type, and the field name it passes is used in that
 * error message. unbind sets those fields and the held target to null, so a second call throws.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixneren.dxkt.component.view.FlowLayout;
import com.example.doxue.R;

public class QuestionClozeReadOptiosFragment_ViewBinding<T extends QuestionClozeReadOptiosFragment> implements Unbinder {
  protected T target;

  @UiThread
  public QuestionClozeReadOptiosFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    target.statisticalRecycleview = Utils.findRequiredViewAsType(source, R.id.statistical_recycleview, "field 'statisticalRecycleview'", RecyclerView.class);
    target.tvAnalysis = Utils.findRequiredViewAsType(source, R.id.tv_analysis, "field 'tvAnalysis'", TextView.class);
    target.llAnalysis = Utils.findRequiredViewAsType(source, R.id.ll_analysis, "field 'llAnalysis'", LinearLayout.class);
    target.tvOptionsTitle = Utils.findRequiredViewAsType(source, R.id.tv_options_title, "field 'tvOptionsTitle'", TextView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.tagflowlayout, "field 'flowLayout'", FlowLayout.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
    target.llSource = Utils.findRequiredViewAsType(source, R.id.ll_source, "field 'llSource'", LinearLayout.class);
    target.llPoints = Utils.findRequiredViewAsType(source, R.id.ll_points, "field 'llPoints'", LinearLayout.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already cleared and stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycleview = null;
    target.statisticalRecycleview = null;
    target.tvAnalysis = null;
    target.llAnalysis = null;
    target.tvOptionsTitle = null;
    target.flowLayout = null;
    target.tvSource = null;
    target.llSource = null;
    target.llPoints = null;
    target.tvSort = null;

    // The target is cleared last, after all its fields, which is what makes a repeated call fail
    // the check above.
    this.target = null;
  }
}
