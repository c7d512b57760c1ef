package app.client.core.login.saml;

import app.client.common.util.dialog.OnDialogAction;
import app.client.core.login.connectivity.ConnectionBannerView;
import app.client.core.util.navigation.SamlLoginNavigator;
import app.main.core.login.permissions.OnPermissionsGranted;

/**
 * The SAML sign-in screen that SamlPresenter drives. It hosts the permissions check and the error
 * dialog, so it is also told when the permissions are granted and when the dialog is dismissed.
 */
public interface SamlLoginView extends ConnectionBannerView, SamlLoginNavigator, OnPermissionsGranted, OnDialogAction {
    void onLoginCompleted();

    void showError(int error);

    void showInfoDialog(int title, int msg);
}
