/*
 * Wraps PermissionsManager's basic permission list three ways: as an array for a request, as a
 * granted check, and as a rationale check against an activity.
 */
package app.main.core.login.permissions;

import android.app.Activity;

import org.koin.java.KoinJavaComponent;

import java.util.List;

import app.permission.dialogs.PermissionState;
import app.permission.dialogs.PermissionsManager;

/**
 * Answers the permissions check from the current PermissionsManager, over the basic permissions a
 * call needs (camera, microphone ...).
 */
public class PermissionsHelper {
    /**
     * Resolved from Koin once, when the helper is built.
     */
    private final PermissionsManager permissionsManager =
            KoinJavaComponent.get(PermissionsManager.class);

    public String[] getPermissions() {
        return PermissionsManager.Companion.getBasicPermissions().toArray(new String[0]);
    }

    public boolean hasDeniedPermissions() {
        List<String> permissions = PermissionsManager.Companion.getBasicPermissions();
        // Any state other than Granted counts as denied.
        return permissionsManager.checkPermissions(permissions) != PermissionState.Granted;
    }

    public boolean shouldShowRationale(Activity activity) {
        for (String permission : getPermissions()) {
            // True at the first permission that wants a rationale; an empty list gives false.
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
