// Stand-in for RxPermissions 2 (RxPermissions): asks Android for runtime permissions and emits whether all were granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * When subscribed: emits true at once if every permission is held; otherwise asks for them and emits the
     * answer, so the subscriber gets it whenever it comes.
     */
    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> {
            boolean granted = true;
            for (String permission : permissions) {
                granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            // The answer comes back to a fragment added for the purpose, which passes it on and removes itself.
            PermissionsFragment fragment = new PermissionsFragment();
            fragment.emitter = emitter;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
            fragment.requestPermissions(permissions, 42);
        });
    }

    public static class PermissionsFragment extends Fragment {
        ObservableEmitter<Boolean> emitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length == permissions.length && permissions.length > 0;
            for (int grant : grantResults) {
                granted &= grant == PackageManager.PERMISSION_GRANTED;
            }
            emitter.onNext(granted);
            emitter.onComplete();
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
