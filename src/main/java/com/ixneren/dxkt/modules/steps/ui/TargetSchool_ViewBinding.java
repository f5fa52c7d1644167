/*
 * Finds the views of a TargetSchool layout within a source view, assigns them to the target's
 * fields, and sends clicks on ten of them to the target's one onViewClicked method. The
 * constructor walks the layout once in a fixed order: skip, the eight selectable entries, then
 * next. unbind undoes that walk in two stages, first nulling the target's view fields and then
 * removing the listeners through private copies of the clickable views. The binding holds the
 * target until unbind; calling unbind a second time throws.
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
 * T must be TargetSchool or a subtype, giving direct access to the view fields it fills and to
 * onViewClicked. Every field written below has to exist on that type with a compatible widget
 * type.
 */
public class TargetSchool_ViewBinding<T extends TargetSchool> implements Unbinder {
  /**
   * Set once in the constructor and cleared only at the end of unbind; that null is what the guard
   * in unbind tests.
   */
  protected T target;

  /**
   * Separate from target.tvSkip so the listener can still be detached after unbind has nulled the
   * target field.
   */
  private View viewSkip;

  /**
   * Private copies exist only for views that got a listener; the entries' plain text and image
   * views have none.
   */
  private View viewBeijingdaxue;

  private View viewQinghuadaxue;

  private View viewShanghaiantai;

  private View viewZhongguorenmin;

  private View viewShanghaigaoji;

  private View viewFudandaxue;

  private View viewOthers;

  private View viewZhongshandaxue;

  private View viewNext;

  /**
   * Touches views, so it is restricted to the UI thread. A missing id makes a lookup throw
   * IllegalStateException carrying the quoted field description, and a wrong widget class makes
   * the cast throw. Nothing is rolled back, so fields assigned before the failure stay set.
   */
  @UiThread
  public TargetSchool_ViewBinding(final T target, View source) {
    this.target = target;

    // Holds each clickable view untyped, so it can be cast into the target field and also stored
    // in the matching private field.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onViewClicked'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    viewSkip = view;
    // The debounced listener drops a click delivered before the library re-enables clicks from the
    // main thread. That state is shared across all such listeners, so rapid taps on two of these
    // views yield one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards the tapped view as is; since all ten listeners call this same method, the
        // target must tell them apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    // The text and image views of an entry need no listener, so a typed lookup fills each field
    // with no private copy.
    target.tvBeijing1 = Utils.findRequiredViewAsType(source, R.id.tv_beijing1, "field 'tvBeijing1'", TextView.class);
    target.tvBeijing2 = Utils.findRequiredViewAsType(source, R.id.tv_beijing2, "field 'tvBeijing2'", TextView.class);
    target.ivBeijing = Utils.findRequiredViewAsType(source, R.id.iv_beijing, "field 'ivBeijing'", ImageView.class);
    // The whole container row takes the click, so the view passed to onViewClicked is the
    // container, not its inner text or image.
    view = Utils.findRequiredView(source, R.id.ll_beijingdaxue, "field 'llBeijingdaxue' and method 'onViewClicked'");
    target.llBeijingdaxue = Utils.castView(view, R.id.ll_beijingdaxue, "field 'llBeijingdaxue'", LinearLayout.class);
    viewBeijingdaxue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvQinghua1 = Utils.findRequiredViewAsType(source, R.id.tv_qinghua1, "field 'tvQinghua1'", TextView.class);
    target.tvQinghua2 = Utils.findRequiredViewAsType(source, R.id.tv_qinghua2, "field 'tvQinghua2'", TextView.class);
    target.ivQinghua = Utils.findRequiredViewAsType(source, R.id.iv_qinghua, "field 'ivQinghua'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_qinghuadaxue, "field 'llQinghuadaxue' and method 'onViewClicked'");
    target.llQinghuadaxue = Utils.castView(view, R.id.ll_qinghuadaxue, "field 'llQinghuadaxue'", LinearLayout.class);
    viewQinghuadaxue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvShanghaiantai1 = Utils.findRequiredViewAsType(source, R.id.tv_shanghaiantai1, "field 'tvShanghaiantai1'", TextView.class);
    target.tvShanghaiantai2 = Utils.findRequiredViewAsType(source, R.id.tv_shanghaiantai2, "field 'tvShanghaiantai2'", TextView.class);
    target.ivShanghaiantai = Utils.findRequiredViewAsType(source, R.id.iv_shanghaiantai, "field 'ivShanghaiantai'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_shanghaiantai, "field 'llShanghaiantai' and method 'onViewClicked'");
    target.llShanghaiantai = Utils.castView(view, R.id.ll_shanghaiantai, "field 'llShanghaiantai'", LinearLayout.class);
    viewShanghaiantai = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvZhongguorenmin1 = Utils.findRequiredViewAsType(source, R.id.tv_zhongguorenmin1, "field 'tvZhongguorenmin1'", TextView.class);
    target.tvZhongguorenmin2 = Utils.findRequiredViewAsType(source, R.id.tv_zhongguorenmin2, "field 'tvZhongguorenmin2'", TextView.class);
    target.ivZhongguorenmin = Utils.findRequiredViewAsType(source, R.id.iv_zhongguorenmin, "field 'ivZhongguorenmin'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_zhongguorenmin, "field 'llZhongguorenmin' and method 'onViewClicked'");
    target.llZhongguorenmin = Utils.castView(view, R.id.ll_zhongguorenmin, "field 'llZhongguorenmin'", LinearLayout.class);
    viewZhongguorenmin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvShanghaigaoji1 = Utils.findRequiredViewAsType(source, R.id.tv_shanghaigaoji1, "field 'tvShanghaigaoji1'", TextView.class);
    target.tvShanghaigaoji2 = Utils.findRequiredViewAsType(source, R.id.tv_shanghaigaoji2, "field 'tvShanghaigaoji2'", TextView.class);
    target.ivShanghaigaoji = Utils.findRequiredViewAsType(source, R.id.iv_shanghaigaoji, "field 'ivShanghaigaoji'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_shanghaigaoji, "field 'llShanghaigaoji' and method 'onViewClicked'");
    target.llShanghaigaoji = Utils.castView(view, R.id.ll_shanghaigaoji, "field 'llShanghaigaoji'", LinearLayout.class);
    viewShanghaigaoji = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFudandaxue1 = Utils.findRequiredViewAsType(source, R.id.tv_fudandaxue1, "field 'tvFudandaxue1'", TextView.class);
    target.tvFudandaxue2 = Utils.findRequiredViewAsType(source, R.id.tv_fudandaxue2, "field 'tvFudandaxue2'", TextView.class);
    target.ivFudandaxue = Utils.findRequiredViewAsType(source, R.id.iv_fudandaxue, "field 'ivFudandaxue'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_fudandaxue, "field 'llFudandaxue' and method 'onViewClicked'");
    target.llFudandaxue = Utils.castView(view, R.id.ll_fudandaxue, "field 'llFudandaxue'", LinearLayout.class);
    viewFudandaxue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This entry binds one text view instead of the numbered pair that every other entry has.
    target.tvOthers = Utils.findRequiredViewAsType(source, R.id.tv_others, "field 'tvOthers'", TextView.class);
    target.ivOthers = Utils.findRequiredViewAsType(source, R.id.iv_others, "field 'ivOthers'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_others, "field 'llOthers' and method 'onViewClicked'");
    target.llOthers = Utils.castView(view, R.id.ll_others, "field 'llOthers'", LinearLayout.class);
    viewOthers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvZhongshandaxue1 = Utils.findRequiredViewAsType(source, R.id.tv_zhongshandaxue1, "field 'tvZhongshandaxue1'", TextView.class);
    target.tvZhongshandaxue2 = Utils.findRequiredViewAsType(source, R.id.tv_zhongshandaxue2, "field 'tvZhongshandaxue2'", TextView.class);
    target.ivZhongshandaxue = Utils.findRequiredViewAsType(source, R.id.iv_zhongshandaxue, "field 'ivZhongshandaxue'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_zhongshandaxue, "field 'llZhongshandaxue' and method 'onViewClicked'");
    target.llZhongshandaxue = Utils.castView(view, R.id.ll_zhongshandaxue, "field 'llZhongshandaxue'", LinearLayout.class);
    viewZhongshandaxue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The next container is bound alone, with no text or image companions; it is the last lookup
    // in the pass.
    view = Utils.findRequiredView(source, R.id.ll_next, "field 'llNext' and method 'onViewClicked'");
    target.llNext = Utils.castView(view, R.id.ll_next, "field 'llNext'", LinearLayout.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears all 33 view fields that the constructor wrote, so the target stops referencing this
    // layout's views.
    target.tvSkip = null;
    target.tvBeijing1 = null;
    target.tvBeijing2 = null;
    target.ivBeijing = null;
    target.llBeijingdaxue = null;
    target.tvQinghua1 = null;
    target.tvQinghua2 = null;
    target.ivQinghua = null;
    target.llQinghuadaxue = null;
    target.tvShanghaiantai1 = null;
    target.tvShanghaiantai2 = null;
    target.ivShanghaiantai = null;
    target.llShanghaiantai = null;
    target.tvZhongguorenmin1 = null;
    target.tvZhongguorenmin2 = null;
    target.ivZhongguorenmin = null;
    target.llZhongguorenmin = null;
    target.tvShanghaigaoji1 = null;
    target.tvShanghaigaoji2 = null;
    target.ivShanghaigaoji = null;
    target.llShanghaigaoji = null;
    target.tvFudandaxue1 = null;
    target.tvFudandaxue2 = null;
    target.ivFudandaxue = null;
    target.llFudandaxue = null;
    target.tvOthers = null;
    target.ivOthers = null;
    target.llOthers = null;
    target.tvZhongshandaxue1 = null;
    target.tvZhongshandaxue2 = null;
    target.ivZhongshandaxue = null;
    target.llZhongshandaxue = null;
    target.llNext = null;

    // Each listener captures target, so detaching it removes the view's path back to the target.
    // This relies on the private copies, because the target's fields are already null.
    viewSkip.setOnClickListener(null);
    viewSkip = null;
    viewBeijingdaxue.setOnClickListener(null);
    viewBeijingdaxue = null;
    viewQinghuadaxue.setOnClickListener(null);
    viewQinghuadaxue = null;
    viewShanghaiantai.setOnClickListener(null);
    viewShanghaiantai = null;
    viewZhongguorenmin.setOnClickListener(null);
    viewZhongguorenmin = null;
    viewShanghaigaoji.setOnClickListener(null);
    viewShanghaigaoji = null;
    viewFudandaxue.setOnClickListener(null);
    viewFudandaxue = null;
    viewOthers.setOnClickListener(null);
    viewOthers = null;
    viewZhongshandaxue.setOnClickListener(null);
    viewZhongshandaxue = null;
    viewNext.setOnClickListener(null);
    viewNext = null;

    // Done last, so a later unbind call fails at the guard rather than on the nulled private
    // fields.
    this.target = null;
  }
}
