package app.client.base.permissions.check;

import android.Manifest;
import android.app.Activity;

import org.koin.java.KoinJavaComponent;

import java.util.Arrays;

import app.permission.dialogs.PermissionState;
import app.permission.dialogs.PermissionsManager;

/**
 * Whether the user has turned down a permission the app needs for its calls (camera, microphone),
 * as the app's permissions manager reports it.
 */
public class PermissionChecker {
    public PermissionChecker(Activity activity) {
    }

    public boolean hasDeniedPermissions() {
        PermissionsManager permissions = KoinJavaComponent.get(PermissionsManager.class);
        PermissionState state = permissions.checkPermissions(
                Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        return state == PermissionState.Denied || state == PermissionState.DeniedPermanently;
    }
}
