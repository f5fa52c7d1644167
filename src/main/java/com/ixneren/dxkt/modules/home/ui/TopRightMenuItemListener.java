/*
 * Handles the two top-right menu items for HomeFragment. The scan item asks for camera permission
 * and, if it is granted, starts the QR capture screen for a result that the fragment's
 * onActivityResult receives. The feedback item opens the feedback screen.
 */
package com.ixneren.dxkt.modules.home.ui;

import android.Manifest;
import android.content.Intent;

import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.modules.personal.ui.AppFeedBackActivity;
import com.google.zxing.activity.CaptureActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

class TopRightMenuItemListener implements TopRightMenu.OnMenuItemClickListener {
    final HomeFragment fragment;

    TopRightMenuItemListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onZingItemClick() {
        // One permission is requested, so one granted flag is emitted. A denial shows a toast
        // asking the user to enable the camera in settings.
        new RxPermissions(fragment.getActivity())
                .request(Manifest.permission.CAMERA)
                .doOnNext(granted -> {
                    if (granted) {
                        Intent intentRequestCode = new Intent(fragment.getActivity(), CaptureActivity.class);
                        fragment.startActivityForResult(intentRequestCode, fragment.REQUEST_CODE);
                    } else {
                        ToastUtil.showShort("请在设置中打开相机权限");
                    }
                })
                .subscribe();
    }

    @Override
    public void onBeedbackItemClick() {
        Intent appFeedBackActivity = new Intent(fragment.getActivity(), AppFeedBackActivity.class);
        fragment.startActivity(appFeedBackActivity);
    }
}
