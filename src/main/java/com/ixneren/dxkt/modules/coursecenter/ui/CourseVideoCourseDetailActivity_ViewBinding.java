/*
 * Binds the views of a course video detail screen into the activity's fields and wires their click
 * handlers, in ButterKnife's generated style. The constructor finds each view in the source view
 * by resource id, casts it to the declared type and stores it on the target. It also keeps a
 * private reference to each clickable view so that unbind can detach its listener. The consult row
 * calls onViewClicked, while the five floating action buttons all share fabMenuOnClick, which
 * receives the clicked view to tell them apart. unbind can run only once after construction,
 * because a second call throws.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.doxue.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

/**
 * The type parameter lets subclasses of the activity reuse this binding; a null target marks a
 * binding that has already been released.
 */
public class CourseVideoCourseDetailActivity_ViewBinding<T extends CourseVideoCourseDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.llConsult because unbind nulls the target's fields first and still
   * needs this reference to remove the listener.
   */
  private View viewLlConsult;

  private View viewFabTogether;

  private View viewFabNote;

  private View viewFabCollection;

  private View viewFabDownload;

  private View viewFabShare;

  @UiThread
  public CourseVideoCourseDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.tvUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_unit_price, "field 'tvUnitPrice'", TextView.class);
    View view;
    // Looked up as a plain View first so the same reference can be cast into the field and also
    // kept for listener removal.
    view = Utils.findRequiredView(source, R.id.ll_consult, "field 'llConsult' and method 'onViewClicked'");
    target.llConsult = Utils.castView(view, R.id.ll_consult, "field 'llConsult'", LinearLayout.class);
    viewLlConsult = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // fabMenu is bound without a listener, so unbind only clears the field.
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fab_menu, "field 'fabMenu'", FloatingActionMenu.class);
    // Each of the five buttons below gets its own listener instance but passes the clicked view p0
    // to the same fabMenuOnClick, which must switch on that view's id.
    view = Utils.findRequiredView(source, R.id.fab_together, "field 'fabTogether' and method 'fabMenuOnClick'");
    target.fabTogether = Utils.castView(view, R.id.fab_together, "field 'fabTogether'", FloatingActionButton.class);
    viewFabTogether = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabMenuOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_note, "field 'fabNote' and method 'fabMenuOnClick'");
    target.fabNote = Utils.castView(view, R.id.fab_note, "field 'fabNote'", FloatingActionButton.class);
    viewFabNote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabMenuOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_collection, "field 'fabCollection' and method 'fabMenuOnClick'");
    target.fabCollection = Utils.castView(view, R.id.fab_collection, "field 'fabCollection'", FloatingActionButton.class);
    viewFabCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabMenuOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_download, "field 'fabDownload' and method 'fabMenuOnClick'");
    target.fabDownload = Utils.castView(view, R.id.fab_download, "field 'fabDownload'", FloatingActionButton.class);
    viewFabDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabMenuOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_share, "field 'fabShare' and method 'fabMenuOnClick'");
    target.fabShare = Utils.castView(view, R.id.fab_share, "field 'fabShare'", FloatingActionButton.class);
    viewFabShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabMenuOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first call target is null, so a repeated unbind fails fast instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields first stops the activity from holding views of a layout that is going
    // away.
    target.tvUnitPrice = null;
    target.llConsult = null;
    target.fabMenu = null;
    target.fabTogether = null;
    target.fabNote = null;
    target.fabCollection = null;
    target.fabDownload = null;
    target.fabShare = null;

    // Each listener captures target, so removing it and dropping the saved view breaks the link
    // from the view back to the activity.
    viewLlConsult.setOnClickListener(null);
    viewLlConsult = null;
    viewFabTogether.setOnClickListener(null);
    viewFabTogether = null;
    viewFabNote.setOnClickListener(null);
    viewFabNote = null;
    viewFabCollection.setOnClickListener(null);
    viewFabCollection = null;
    viewFabDownload.setOnClickListener(null);
    viewFabDownload = null;
    viewFabShare.setOnClickListener(null);
    viewFabShare = null;

    // Cleared last; this null is what the check above tests on any later call.
    this.target = null;
  }
}
