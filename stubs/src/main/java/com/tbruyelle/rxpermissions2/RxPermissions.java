/** Stand-in for RxPermissions (package com.tbruyelle.rxpermissions2): only what the app calls. */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits one Permission for all the names (joined by ", "): granted only if every one is, with
     * the rationale flag set if any denied one wants a rationale. Missing ones are asked for first.
     */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return Observable.create(emitter -> {
            String name = TextUtils.join(", ", permissions);
            boolean allGranted = true;
            for (String p : permissions) {
                allGranted &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
            }
            if (allGranted) {
                emitter.onNext(new Permission(name, true, false));
                emitter.onComplete();
                return;
            }
            FragmentManager fm = activity.getSupportFragmentManager();
            RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RxPermissionsFragment();
                fm.beginTransaction().add(fragment, TAG).commitNow();
            }
            fragment.request(permissions, (granted, rationale) -> {
                emitter.onNext(new Permission(name, granted, rationale));
                emitter.onComplete();
            });
        });
    }
}
