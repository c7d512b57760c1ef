package app.core.common.permissions.check;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.permission.dialogs.PermissionsManager;

/**
 * Whether the app lacks one of the permissions that calls need (PermissionsManager's basic
 * permissions: camera, microphone ...).
 */
public class PermissionsChecker {
    private final Activity activity;

    public PermissionsChecker(Activity activity) {
        this.activity = activity;
    }

    public boolean hasDeniedPermissions() {
        for (String permission : PermissionsManager.Companion.getBasicPermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
