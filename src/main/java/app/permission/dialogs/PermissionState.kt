/*
 * Four states a permission can be in, including permanent denial.
 */
package app.permission.dialogs

public enum class PermissionState {
    /**
     * Permission is granted.
     */
    Granted,

    NotRequested,

    Denied,

    DeniedPermanently
}
