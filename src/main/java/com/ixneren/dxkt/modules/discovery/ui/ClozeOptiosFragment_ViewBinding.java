/*
 * Connects ClozeOptiosFragment's view fields to an inflated layout: the constructor looks up each
 * view by id and assigns it to the fragment, and unbind clears those fields again. Each binding is
 * meant to be unbound at most once.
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

public class ClozeOptiosFragment_ViewBinding<T extends ClozeOptiosFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ClozeOptiosFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    target.tvAnalysis = Utils.findRequiredViewAsType(source, R.id.tv_analysis, "field 'tvAnalysis'", TextView.class);
    target.llAnalysis = Utils.findRequiredViewAsType(source, R.id.ll_analysis, "field 'llAnalysis'", LinearLayout.class);
    target.llStatistical = Utils.findRequiredViewAsType(source, R.id.ll_statistical, "field 'llStatistical'", LinearLayout.class);
    target.tvOptionsTitle = Utils.findRequiredViewAsType(source, R.id.tv_options_title, "field 'tvOptionsTitle'", TextView.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.tagflowlayout, "field 'flowLayout'", FlowLayout.class);
    target.llPoints = Utils.findRequiredViewAsType(source, R.id.ll_points, "field 'llPoints'", LinearLayout.class);
    target.statisticalRecycleview = Utils.findRequiredViewAsType(source, R.id.statistical_recycleview, "field 'statisticalRecycleview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycleview = null;
    target.tvAnalysis = null;
    target.llAnalysis = null;
    target.llStatistical = null;
    target.tvOptionsTitle = null;
    target.tvSort = null;
    target.flowLayout = null;
    target.llPoints = null;
    target.statisticalRecycleview = null;

    this.target = null;
  }
}
