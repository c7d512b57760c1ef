package app.main.core.settings;

/**
 * Remembers whether the user was already asked for the app's permissions.
 */
public interface PermissionsSettings {
    boolean isAskedForPermissions();

    void setAskedForPermissions(boolean asked);
}
