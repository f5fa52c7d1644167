/*
 * Dialog button handler that runs the owning activity's ZeroBuy routine and then closes its popup
 * window, in that order.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.content.DialogInterface;

class ZeroBuyDialogListener implements DialogInterface.OnClickListener {
    final CourseVideoCourseDetailActivity activity;

    ZeroBuyDialogListener(CourseVideoCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.ZeroBuy();
        activity.mPopWindow.dismiss();
    }


}
