package com.app.core.login.regular;

import com.mibevo.neomobile.analytics.tracking.AnalyticsTracker;
import com.mibevo.neomobile.core.services.ServiceLocator;

import app.client.core.conference.reconnect.ConnectionBannerController;
import input.InputSource;
import shared.app.core.base.BasePresenter;

/**
 * Drives the user name and password sign-in screen from its model. Kept in PresenterStorage, so a
 * sign-in that runs survives a recreated screen.
 */
public class RegularLoginPresenter implements BasePresenter {
    public final AnalyticsTracker analyticsTracker = ServiceLocator.get(AnalyticsTracker.class);
    public final ConnectionBannerController connectionBannerHandler = new ConnectionBannerController();
    public RegularLoginModel model = new RegularLoginModel(this, connectionBannerHandler);
    public RegularLoginView view;

    public String userName;
    /** True while the user name shown is the stored one, not one typed in. */
    public boolean userNameFromSettings;
    public InputSource userNameTextSource = InputSource.LocalStorage;
    public InputSource passwordTextSource = InputSource.UserType;

    public void attachView(RegularLoginView view) {
        this.view = view;
        view.setUserName();
        connectionBannerHandler.attach(view);
        if (model.state == RegularLoginModel.State.LOGIN_IN_PROGRESS) {
            view.showProgress();
        } else if (model.errorMessageId != 0) {
            showLoginError(model.errorMessageId);
        }
    }

    public void detachView() {
        if (view != null && model != null && model.state == RegularLoginModel.State.LOGIN_IN_PROGRESS) {
            view.hideProgress();
        }
        connectionBannerHandler.stop();
        view = null;
    }

    public void showLoginError(int messageResId) {
        if (view != null) {
            view.showLoginError(messageResId);
        }
    }
}
