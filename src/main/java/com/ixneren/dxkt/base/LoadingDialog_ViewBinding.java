/*
 * ButterKnife binding for LoadingDialog: the constructor finds the spinner and the text view in
 * the source view and writes them straight into the dialog's package-visible fields, throwing if
 * either is missing or of the wrong type. unbind clears both fields and the target, and a second
 * unbind throws IllegalStateException.
 */
package com.ixneren.dxkt.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixneren.dxkt.component.view.RotateLoading;
import com.example.doxue.R;

public class LoadingDialog_ViewBinding<T extends LoadingDialog> implements Unbinder {
  protected T target;

  @UiThread
  public LoadingDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.loadingRotateloading = Utils.findRequiredViewAsType(source, R.id.loading_rotateloading, "field 'loadingRotateloading'", RotateLoading.class);
    target.loadingText = Utils.findRequiredViewAsType(source, com.chad.library.R.id.loading_text, "field 'loadingText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingRotateloading = null;
    target.loadingText = null;

    this.target = null;
  }
}
