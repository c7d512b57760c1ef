package app.mobile.common.feature.contacts.presenter;

import android.os.Bundle;

import app.mobile.common.feature.contacts.view.SelfInfoView;

/**
 * The presenter of the signed-in user's profile screen: the user's details and the logout.
 */
public interface SelfInfoPresenter {
    void attachView(SelfInfoView view);

    void detachView();

    void logoutButtonPressed();

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);
}
