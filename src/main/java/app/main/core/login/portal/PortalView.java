/*
 * Callbacks PortalPresenter makes on the portal screen: error bubble, progress, continue button
 * state, auto login, and the hand-off to SAML or regular sign-in.
 */
package app.main.core.login.portal;

import app.client.core.login.connectivity.ConnectionBannerView;

/**
 * The portal screen that PortalPresenter drives.
 */
public interface PortalView extends ConnectionBannerView {
    void showRedErrorBubble(int resId);

    void hideRedErrorBubble();

    void showProgress();

    void hideProgress();

    void enableContinueButton();

    void disableContinueButton();

    void handleAutoLogin();

    void continueSamlLoginFlow(String samlLoginLink);

    void continueRegularLoginFlow();
}
