/*
 * Declares what EULAPresenter calls on the EULA screen: loading the text, the root and loading
 * dialogs, the next screens, and the executor that the presenter's EULAModel runs the preparation
 * on.
 */
package shared.app.core.login.eula;

import com.mibevo.neomobile.config.LogSettings;

import shared.app.core.EULAExecutor;
import shared.app.core.model.JoinConfModel;

/**
 * The EULA screen that EULAPresenter drives.
 */
public interface EULAView {
    void loadEulaFile();

    void goToSamlLogin();

    boolean isActivityDuplicate();

    void goToJoin();

    void goToLoginWithJoiningConf(JoinConfModel joinConfModel);

    void goToGuestEnterAgain();

    void closeEulaActivity();

    void goToSplash();

    String getEULAVersion();

    void showRootDetectedDialog();

    void showLoading();

    void dismissProgressDialog();

    /**
     * Read only on the first attach, when the presenter still has no model.
     */
    EULAExecutor getEulaExecutor();

    LogSettings getLogSettings();
}
