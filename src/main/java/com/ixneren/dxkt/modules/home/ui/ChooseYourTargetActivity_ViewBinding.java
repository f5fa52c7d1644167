/*
 * Connects the layout's views to the activity's fields and routes their clicks to onViewClicked.
 * The constructor looks up each view by id inside source and fails with a message naming the field
 * when a view is missing or has the wrong type. It also keeps a private reference to every
 * clickable view so that its listener can be removed later. unbind clears every field on the
 * activity, detaches all eleven listeners and drops its own target, so a second call throws
 * IllegalStateException.
 */
package com.ixneren.dxkt.modules.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.doxue.R;

public class ChooseYourTargetActivity_ViewBinding<T extends ChooseYourTargetActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in. It becomes null after unbind, and that null marks the
   * binding as cleared.
   */
  protected T target;

  /**
   * One reference per clickable view, eleven in total (nine tiles, enter and back), kept only so
   * that unbind can detach each listener.
   */
  private View view2131755267;

  private View view2131755269;

  private View view2131755271;

  private View view2131755273;

  private View view2131755275;

  private View view2131755277;

  private View view2131755279;

  private View view2131755281;

  private View view2131755283;

  private View view2131755285;

  private View view2131755266;

  @UiThread
  public ChooseYourTargetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails when the id is absent or the view is not a TextView; the quoted text names the field
    // in the resulting error.
    target.tvMba = Utils.findRequiredViewAsType(source, R.id.tv_mba, "field 'tvMba'", TextView.class);
    // The description mentions both the field and the click method because this one view feeds
    // both of them.
    view = Utils.findRequiredView(source, R.id.ll_mba, "field 'llMba' and method 'onViewClicked'");
    // castView checks the type of the view already found; a mismatch fails here, at bind time,
    // instead of at a later use.
    target.llMba = Utils.castView(view, R.id.ll_mba, "field 'llMba'", LinearLayout.class);
    view2131755267 = view;
    // DebouncingOnClickListener drops repeat clicks that come too soon after an accepted one.
    // doClick passes on the clicked view so that onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining tiles repeat the same lookup, cast, store and listener steps with their own
    // ids.
    target.tvEmba = Utils.findRequiredViewAsType(source, R.id.tv_emba, "field 'tvEmba'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_emba, "field 'llEmba' and method 'onViewClicked'");
    target.llEmba = Utils.castView(view, R.id.ll_emba, "field 'llEmba'", LinearLayout.class);
    view2131755269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMpacc = Utils.findRequiredViewAsType(source, R.id.tv_mpacc, "field 'tvMpacc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mpacc, "field 'llMpacc' and method 'onViewClicked'");
    target.llMpacc = Utils.castView(view, R.id.ll_mpacc, "field 'llMpacc'", LinearLayout.class);
    view2131755271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMpa = Utils.findRequiredViewAsType(source, R.id.tv_mpa, "field 'tvMpa'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mpa, "field 'llMpa' and method 'onViewClicked'");
    target.llMpa = Utils.castView(view, R.id.ll_mpa, "field 'llMpa'", LinearLayout.class);
    view2131755273 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMta = Utils.findRequiredViewAsType(source, R.id.tv_mta, "field 'tvMta'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mta, "field 'llMta' and method 'onViewClicked'");
    target.llMta = Utils.castView(view, R.id.ll_mta, "field 'llMta'", LinearLayout.class);
    view2131755275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMlis = Utils.findRequiredViewAsType(source, R.id.tv_mlis, "field 'tvMlis'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mlis, "field 'llMlis' and method 'onViewClicked'");
    target.llMlis = Utils.castView(view, R.id.ll_mlis, "field 'llMlis'", LinearLayout.class);
    view2131755277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMaud = Utils.findRequiredViewAsType(source, R.id.tv_maud, "field 'tvMaud'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_maud, "field 'llMaud' and method 'onViewClicked'");
    target.llMaud = Utils.castView(view, R.id.ll_maud, "field 'llMaud'", LinearLayout.class);
    view2131755279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMem = Utils.findRequiredViewAsType(source, R.id.tv_mem, "field 'tvMem'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mem, "field 'llMem' and method 'onViewClicked'");
    target.llMem = Utils.castView(view, R.id.ll_mem, "field 'llMem'", LinearLayout.class);
    view2131755281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEco = Utils.findRequiredViewAsType(source, R.id.tv_eco, "field 'tvEco'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_eco, "field 'llEco' and method 'onViewClicked'");
    target.llEco = Utils.castView(view, R.id.ll_eco, "field 'llEco'", LinearLayout.class);
    view2131755283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The enter button has no separate label view. It is cast to Button and shares the same click
    // handler.
    view = Utils.findRequiredView(source, R.id.btn_enter, "field 'btnEnter' and method 'onViewClicked'");
    target.btnEnter = Utils.castView(view, R.id.btn_enter, "field 'btnEnter'", Button.class);
    view2131755285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    // Back is cast to ImageView, so a layout that declares ll_back as any other type fails here.
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", ImageView.class);
    view2131755266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * CallSuper requires any overriding unbind to call this one.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields drops its references into the view tree; after this, the
    // activity's code must not touch them.
    target.tvMba = null;
    target.llMba = null;
    target.tvEmba = null;
    target.llEmba = null;
    target.tvMpacc = null;
    target.llMpacc = null;
    target.tvMpa = null;
    target.llMpa = null;
    target.tvMta = null;
    target.llMta = null;
    target.tvMlis = null;
    target.llMlis = null;
    target.tvMaud = null;
    target.llMaud = null;
    target.tvMem = null;
    target.llMem = null;
    target.tvEco = null;
    target.llEco = null;
    target.btnEnter = null;
    target.llBack = null;

    // Each anonymous listener holds target, so removing it from its view breaks the link from the
    // view back to the activity.
    view2131755267.setOnClickListener(null);
    view2131755267 = null;
    view2131755269.setOnClickListener(null);
    view2131755269 = null;
    view2131755271.setOnClickListener(null);
    view2131755271 = null;
    view2131755273.setOnClickListener(null);
    view2131755273 = null;
    view2131755275.setOnClickListener(null);
    view2131755275 = null;
    view2131755277.setOnClickListener(null);
    view2131755277 = null;
    view2131755279.setOnClickListener(null);
    view2131755279 = null;
    view2131755281.setOnClickListener(null);
    view2131755281 = null;
    view2131755283.setOnClickListener(null);
    view2131755283 = null;
    view2131755285.setOnClickListener(null);
    view2131755285 = null;
    view2131755266.setOnClickListener(null);
    view2131755266 = null;

    // Clearing target last arms the guard above for any later call.
    this.target = null;
  }
}
