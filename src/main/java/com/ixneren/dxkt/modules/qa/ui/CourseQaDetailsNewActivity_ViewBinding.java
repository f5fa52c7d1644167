/*
 * Binds a CourseQaDetailsNewActivity's views to its fields and routes clicks on its submit-comment
 * view to the activity's onclick. Then it undoes all of that in unbind. The constructor looks up
 * each view in the source by id and casts it to the field's type. unbind must come after the
 * constructor and only once: it nulls every bound field, detaches the listener and clears the
 * target, so a second call throws.
 */
package com.ixneren.dxkt.modules.qa.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.doxue.R;

public class CourseQaDetailsNewActivity_ViewBinding<T extends CourseQaDetailsNewActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards; unbind uses that null to detect a repeated call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View btnSubmitCommentView;

  @UiThread
  public CourseQaDetailsNewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
    target.rlRootview = Utils.findRequiredViewAsType(source, R.id.rl_rootview, "field 'rlRootview'", RelativeLayout.class);
    target.rlTransparent = Utils.findRequiredViewAsType(source, R.id.rl_transparent, "field 'rlTransparent'", RelativeLayout.class);
    target.etPutQuestion = Utils.findRequiredViewAsType(source, R.id.et_put_question, "field 'etPutQuestion'", EditText.class);
    target.llBottomInput = Utils.findRequiredViewAsType(source, R.id.ll_bottom_input, "field 'llBottomInput'", LinearLayout.class);
    target.btnToAnswer = Utils.findRequiredViewAsType(source, R.id.btn_to_answer, "field 'btnToAnswer'", Button.class);
    // Looked up as a plain View because only its click is bound, not a field; the description
    // string names the bound method for the lookup's failure message.
    view = Utils.findRequiredView(source, R.id.btn_submit_comment, "method 'onclick'");
    btnSubmitCommentView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click has been
    // posted back, so rapid taps reach onclick once.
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

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.rlRootview = null;
    target.rlTransparent = null;
    target.etPutQuestion = null;
    target.llBottomInput = null;
    target.btnToAnswer = null;

    // Removing the listener drops its reference to the target as well as the view reference below.
    btnSubmitCommentView.setOnClickListener(null);
    btnSubmitCommentView = null;

    this.target = null;
  }
}
