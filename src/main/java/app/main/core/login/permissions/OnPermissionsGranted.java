package app.main.core.login.permissions;

/**
 * Implemented by an activity that holds PermissionsCheckFragment: told once every permission the
 * app needs is granted.
 */
public interface OnPermissionsGranted {
    void onPermissionsGranted();
}
