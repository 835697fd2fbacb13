/** Stand-in for RxPermissions (package com.tbruyelle.rxpermissions2): only what the app calls. */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

/** A headless fragment that asks for permissions and reports the combined answer. */
public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;
    private Result pending;

    interface Result {
        void onResult(boolean granted, boolean shouldShowRationale);
    }

    void request(String[] permissions, Result result) {
        pending = result;
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) return;
        boolean granted = grantResults.length > 0; // empty when the request was interrupted
        boolean rationale = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                rationale |= shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        Result result = pending;
        pending = null;
        result.onResult(granted, rationale);
    }
}
