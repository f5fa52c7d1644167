/*
 * Handles a tap by asking for the CALL_PHONE permission at runtime. If it is granted, it starts a
 * direct call to a fixed service number; if it is denied, it shows a long toast instead. The popup
 * is closed afterwards in both cases.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.ixneren.dxkt.common.utils.http.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

class CallPhoneClickListener implements View.OnClickListener {
    final CourseVideoCourseDetailActivity activity;

    CallPhoneClickListener(CourseVideoCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // request() emits one Boolean for the single permission. The empty subscribe() is what
        // starts the request, and all handling happens in doOnNext.
        new RxPermissions(activity)
                .request(Manifest.permission.CALL_PHONE)
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // 已经获取权限

                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + "400-555-0100");
                            intent.setData(data);
                            // Checks again just before startActivity. If the permission is not
                            // held, the method returns early and the popup dismiss below is
                            // skipped.
                            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            activity.startActivity(intent);
                        } else {
                            // 未获取权限
                            ToastUtil.showLongToast(activity, "没有被授权拨打电话");
                        }
                        activity.mPopWindow.dismiss();
                    }
                }).subscribe();


    }


}
