package com.app.core.login.regular;

import app.client.core.login.connectivity.ConnectionBannerView;
import app.main.core.login.permissions.OnPermissionsGranted;

/**
 * The user name and password sign-in screen that RegularLoginPresenter drives. It hosts the
 * permissions check, so it is also told when the permissions are granted.
 */
public interface RegularLoginView extends ConnectionBannerView, OnPermissionsGranted {
    void showLoginError(int messageResId);

    void onLoginCompleted();

    void showError(String message);

    void setUserName();

    void enableSignInButton();

    void disableSignInButton();

    void showProgress();

    void hideProgress();

    void startSamlLogin();

    void addNewPortal();

    void onCredentialsInputChanged(boolean hasCredentialsInput);
}
