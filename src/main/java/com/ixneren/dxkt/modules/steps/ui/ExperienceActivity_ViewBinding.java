/*
 * Connects ExperienceActivity to its layout. It looks up each view by id, assigns it to the
 * activity's fields, and attaches a click listener to every tile, skip and next view, each of
 * which forwards to onViewClicked. The constructor must run once the content view exists, and
 * unbind reverses all of it exactly once. The private view fields keep the nine clickable views
 * only so that unbind can detach their listeners.
 */
package com.ixneren.dxkt.modules.steps.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.doxue.R;

/**
 * The type parameter lets the binding accept ExperienceActivity or any subclass while still
 * writing its package-visible fields.
 */
public class ExperienceActivity_ViewBinding<T extends ExperienceActivity> implements Unbinder {
  /**
   * Doubles as the bound or unbound flag: it is non-null after construction and set to null by
   * unbind.
   */
  protected T target;

  /**
   * Holds the tv_skip view. This and the following eight fields each hold one clickable view, so
   * unbind can remove its listener without looking it up again.
   */
  private View view2131755708;

  private View view2131755709;

  private View view2131755713;

  private View view2131755717;

  private View view2131755721;

  private View view2131755725;

  private View view2131755729;

  private View view2131755732;

  private View view2131755561;

  /**
   * The third argument of each lookup names the field, and the method where there is one, for the
   * error the library raises when the id is missing or the view has the wrong type. A layout
   * change therefore fails here at bind time rather than later in onViewClicked.
   */
  @UiThread
  public ExperienceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Clickable views are fetched untyped first, so the same reference can be cast into the field,
    // stored for unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onViewClicked'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    view2131755708 = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled. A
    // quick double tap on next, for example, runs the save-and-navigate branch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that only need a field and no listener are found and cast in a single call.
    target.tvZhuhuikaoshi1 = Utils.findRequiredViewAsType(source, R.id.tv_zhuhuikaoshi1, "field 'tvZhuhuikaoshi1'", TextView.class);
    target.tvZhuhuikaoshi2 = Utils.findRequiredViewAsType(source, R.id.tv_zhuhuikaoshi2, "field 'tvZhuhuikaoshi2'", TextView.class);
    target.ivZhuhuikaoshi = Utils.findRequiredViewAsType(source, R.id.iv_zhuhuikaoshi, "field 'ivZhuhuikaoshi'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_zhuhuikaoshi, "field 'llZhuhuikaoshi' and method 'onViewClicked'");
    target.llZhuhuikaoshi = Utils.castView(view, R.id.ll_zhuhuikaoshi, "field 'llZhuhuikaoshi'", LinearLayout.class);
    view2131755709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSiliu1 = Utils.findRequiredViewAsType(source, R.id.tv_siliu1, "field 'tvSiliu1'", TextView.class);
    target.tvSiliu2 = Utils.findRequiredViewAsType(source, R.id.tv_siliu2, "field 'tvSiliu2'", TextView.class);
    target.ivSiliu = Utils.findRequiredViewAsType(source, R.id.iv_siliu, "field 'ivSiliu'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_siliu, "field 'llSiliu' and method 'onViewClicked'");
    target.llSiliu = Utils.castView(view, R.id.ll_siliu, "field 'llSiliu'", LinearLayout.class);
    view2131755713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTuofuyasi1 = Utils.findRequiredViewAsType(source, R.id.tv_tuofuyasi1, "field 'tvTuofuyasi1'", TextView.class);
    target.tvTuofuyasi2 = Utils.findRequiredViewAsType(source, R.id.tv_tuofuyasi2, "field 'tvTuofuyasi2'", TextView.class);
    target.ivTuofuyasi = Utils.findRequiredViewAsType(source, R.id.iv_tuofuyasi, "field 'ivTuofuyasi'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_tuofuyasi, "field 'llTuofuyasi' and method 'onViewClicked'");
    target.llTuofuyasi = Utils.castView(view, R.id.ll_tuofuyasi, "field 'llTuofuyasi'", LinearLayout.class);
    view2131755717 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGongwuyuan1 = Utils.findRequiredViewAsType(source, R.id.tv_gongwuyuan1, "field 'tvGongwuyuan1'", TextView.class);
    target.tvGongwuyuan2 = Utils.findRequiredViewAsType(source, R.id.tv_gongwuyuan2, "field 'tvGongwuyuan2'", TextView.class);
    target.ivGongwuyuan = Utils.findRequiredViewAsType(source, R.id.iv_gongwuyuan, "field 'ivGongwuyuan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_gongwuyuan, "field 'llGongwuyuan' and method 'onViewClicked'");
    target.llGongwuyuan = Utils.castView(view, R.id.ll_gongwuyuan, "field 'llGongwuyuan'", LinearLayout.class);
    view2131755721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCanjiabianlun1 = Utils.findRequiredViewAsType(source, R.id.tv_canjiabianlun1, "field 'tvCanjiabianlun1'", TextView.class);
    target.tvCanjiabianlun2 = Utils.findRequiredViewAsType(source, R.id.tv_canjiabianlun2, "field 'tvCanjiabianlun2'", TextView.class);
    target.ivCanjiabianlun = Utils.findRequiredViewAsType(source, R.id.iv_canjiabianlun, "field 'ivCanjiabianlun'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_canjiabianlun, "field 'llCanjiabianlun' and method 'onViewClicked'");
    target.llCanjiabianlun = Utils.castView(view, R.id.ll_canjiabianlun, "field 'llCanjiabianlun'", LinearLayout.class);
    view2131755725 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the second label and the marker are bound for the likesheng tile, matching the fields
    // declared in the activity.
    target.tvLikesheng2 = Utils.findRequiredViewAsType(source, R.id.tv_likesheng2, "field 'tvLikesheng2'", TextView.class);
    target.ivLikesheng = Utils.findRequiredViewAsType(source, R.id.iv_likesheng, "field 'ivLikesheng'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_likesheng, "field 'llLikesheng' and method 'onViewClicked'");
    target.llLikesheng = Utils.castView(view, R.id.ll_likesheng, "field 'llLikesheng'", LinearLayout.class);
    view2131755729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFudaohaizi1 = Utils.findRequiredViewAsType(source, R.id.tv_fudaohaizi1, "field 'tvFudaohaizi1'", TextView.class);
    target.tvFudaohaizi2 = Utils.findRequiredViewAsType(source, R.id.tv_fudaohaizi2, "field 'tvFudaohaizi2'", TextView.class);
    target.ivFudaohazi = Utils.findRequiredViewAsType(source, R.id.iv_fudaohazi, "field 'ivFudaohazi'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_fudaohaizi, "field 'llFudaohaizi' and method 'onViewClicked'");
    target.llFudaohaizi = Utils.castView(view, R.id.ll_fudaohaizi, "field 'llFudaohaizi'", LinearLayout.class);
    view2131755732 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The next view is bound last, so a missing ll_next id fails only after all tile bindings have
    // succeeded.
    view = Utils.findRequiredView(source, R.id.ll_next, "field 'llNext' and method 'onViewClicked'");
    target.llNext = Utils.castView(view, R.id.ll_next, "field 'llNext'", LinearLayout.class);
    view2131755561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently running again, because target is null after the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments, any call to onViewClicked or getText that touches these fields
    // would throw NullPointerException.
    target.tvSkip = null;
    target.tvZhuhuikaoshi1 = null;
    target.tvZhuhuikaoshi2 = null;
    target.ivZhuhuikaoshi = null;
    target.llZhuhuikaoshi = null;
    target.tvSiliu1 = null;
    target.tvSiliu2 = null;
    target.ivSiliu = null;
    target.llSiliu = null;
    target.tvTuofuyasi1 = null;
    target.tvTuofuyasi2 = null;
    target.ivTuofuyasi = null;
    target.llTuofuyasi = null;
    target.tvGongwuyuan1 = null;
    target.tvGongwuyuan2 = null;
    target.ivGongwuyuan = null;
    target.llGongwuyuan = null;
    target.tvCanjiabianlun1 = null;
    target.tvCanjiabianlun2 = null;
    target.ivCanjiabianlun = null;
    target.llCanjiabianlun = null;
    target.tvLikesheng2 = null;
    target.ivLikesheng = null;
    target.llLikesheng = null;
    target.tvFudaohaizi1 = null;
    target.tvFudaohaizi2 = null;
    target.ivFudaohazi = null;
    target.llFudaohaizi = null;
    target.llNext = null;

    // Each listener captures target, so removing it stops the views from keeping the activity
    // reachable through their click handlers.
    view2131755708.setOnClickListener(null);
    view2131755708 = null;
    view2131755709.setOnClickListener(null);
    view2131755709 = null;
    view2131755713.setOnClickListener(null);
    view2131755713 = null;
    view2131755717.setOnClickListener(null);
    view2131755717 = null;
    view2131755721.setOnClickListener(null);
    view2131755721 = null;
    view2131755725.setOnClickListener(null);
    view2131755725 = null;
    view2131755729.setOnClickListener(null);
    view2131755729 = null;
    view2131755732.setOnClickListener(null);
    view2131755732 = null;
    view2131755561.setOnClickListener(null);
    view2131755561 = null;

    // Clearing target arms the already-cleared check at the top of unbind.
    this.target = null;
  }
}
