package shared.app.core.login.autologin;

import app.main.core.login.permissions.OnPermissionsGranted;

/**
 * The screen that AutoLoginPresenter reports to. It hosts the permissions check, so it is also
 * told when the permissions are granted.
 */
public interface AutoLoginView extends OnPermissionsGranted {
    void onLoginCompleted();

    void showToast(int messageResourceID);
}
