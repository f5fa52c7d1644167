/*
 * Connects BindActivity's annotated fields and click handler to its layout. The constructor finds
 * the three status labels and three rows in the source view, stores them in the target's fields,
 * and routes each row's click to target.onclick through a debouncing listener. The row views are
 * kept here so that unbind can remove their listeners; unbind then clears the target's fields and
 * the reference to the target.
 */
package com.ixneren.dxkt.modules.login.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.doxue.R;

public class BindActivity_ViewBinding<T extends BindActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listeners installed below.
   */
  private View wechatView;
  private View qqView;
  private View sinaView;

  @UiThread
  public BindActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws with a message naming the field if the layout lacks this id or the view has another
    // type.
    target.tvIsbindWechat = Utils.findRequiredViewAsType(source, R.id.tv_isbind_wechat, "field 'tvIsbindWechat'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.rl_wechat, "field 'rlWechat' and method 'onclick'");
    target.rlWechat = Utils.castView(view, R.id.rl_wechat, "field 'rlWechat'", RelativeLayout.class);
    wechatView = view;
    // Extra clicks that arrive before ButterKnife's reset, which it posts to the main thread, are
    // ignored, so a double tap calls onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.tvIsbindQq = Utils.findRequiredViewAsType(source, R.id.tv_isbind_qq, "field 'tvIsbindQq'", TextView.class);
    // The same local variable is reused for each row before it is saved in its own field.
    view = Utils.findRequiredView(source, R.id.rl_qq, "field 'rlQq' and method 'onclick'");
    target.rlQq = Utils.castView(view, R.id.rl_qq, "field 'rlQq'", RelativeLayout.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.tvIsbindSina = Utils.findRequiredViewAsType(source, R.id.tv_isbind_sina, "field 'tvIsbindSina'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_sinaweobo, "field 'rlSinaweobo' and method 'onclick'");
    target.rlSinaweobo = Utils.castView(view, R.id.rl_sinaweobo, "field 'rlSinaweobo'", RelativeLayout.class);
    sinaView = view;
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
    // The target is cleared at the end, so a second call throws instead of failing on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvIsbindWechat = null;
    target.rlWechat = null;
    target.tvIsbindQq = null;
    target.rlQq = null;
    target.tvIsbindSina = null;
    target.rlSinaweobo = null;

    // Removing each listener breaks the view's reference to the anonymous listener, which holds
    // the activity.
    wechatView.setOnClickListener(null);
    wechatView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    sinaView.setOnClickListener(null);
    sinaView = null;

    this.target = null;
  }
}
