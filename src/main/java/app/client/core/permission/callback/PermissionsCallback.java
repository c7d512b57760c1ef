package app.client.core.permission.callback;

import app.main.core.login.permissions.OnPermissionsGranted;

/**
 * Implemented by an activity that holds PermissionsCheckFragment: told once every permission the
 * app needs is granted.
 */
public interface PermissionsCallback extends OnPermissionsGranted {
}
