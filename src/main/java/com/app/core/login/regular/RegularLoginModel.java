/*
 * Holds one user name and password sign-in's progress and the message to show, and reacts to the
 * sign-in and session results through two consumers. Each consumer updates state and
 * errorMessageId first and then tells the presenter. The presenter reads them again when a view
 * attaches, so a result that arrives while no view is attached still reaches the next view. The
 * two Disposable fields hold the subscriptions until the stop methods end them.
 */
package com.app.core.login.regular;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.core.services.ServiceLocator;

import app.client.base.managers.session.NetworkStatus;
import app.client.core.login.LoginService;
import app.client.core.login.LoginTracker;
import app.client.core.conference.reconnect.ConnectionBannerController;
import app.client.core.util.analytics.LoginErrorType;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.Unit;

/**
 * The state of a sign-in with a user name and password: where it stands, the message to show,
 * and the subscriptions to the sign-in's and the session's results, which it hands to its
 * presenter.
 */
public class RegularLoginModel {
    public enum State {
        IDLE,
        LOGIN_IN_PROGRESS,
        LOGIN_FAILED,
        LOGGED_IN
    }

    public final RegularLoginSettings settings = new RegularLoginSettings();
    public final LoginService loginService = ServiceLocator.get(LoginService.class);
    public final LoginTracker loginTracker = new LoginTracker();
    public final NetworkStatus networkState = ServiceLocator.get(NetworkStatus.class);
    public final ConnectionBannerController connectionMonitor;

    public RegularLoginPresenter presenter;
    /**
     * Starts IDLE; the presenter shows progress on attach only while this is LOGIN_IN_PROGRESS.
     */
    public State state = State.IDLE;
    /** The message to show on the screen, or 0. */
    public int errorMessageId;
    public String portal;
    public String userName;
    public Observable<LoginService.Result<Unit>> loginResultObservable;
    public Disposable loginResultDisposable;
    public Disposable logoutResultDisposable;

    /**
     * On success errorMessageId is reset to 0, so a later attachView replays no old error. On
     * failure the general message is stored before it is shown. presenter.view may be null between
     * screens, so the view calls are guarded; showLoginError goes through the presenter, which
     * checks the view itself.
     */
    public final Consumer<LoginService.Result<Unit>> loginResultConsumer = result -> {
        RegularLoginView view = presenter.view;
        if (result.isSuccess()) {
            state = State.LOGGED_IN;
            errorMessageId = 0;
            if (view != null) {
                view.hideProgress();
                view.onLoginCompleted();
            }
        } else {
            // Every failed result is tracked as UnknownError, whatever caused it.
            loginTracker.trackError(LoginErrorType.UnknownError);
            state = State.LOGIN_FAILED;
            errorMessageId = R.string.ERRORS__User_login_fail_general;
            if (view != null) {
                view.hideProgress();
            }
            presenter.showLoginError(errorMessageId);
        }
    };

    /** The session was signed out after this sign-in completed. */
    public final Consumer<Boolean> logoutResultConsumer = loggedOut -> {
        // Acts only after a completed sign-in. In IDLE, LOGIN_IN_PROGRESS or LOGIN_FAILED the
        // result is ignored, so a failed sign-in's message stays.
        if (state == State.LOGGED_IN) {
            state = State.IDLE;
            errorMessageId = R.string.LOGIN__connection_terminated;
            presenter.showLoginError(errorMessageId);
        }
    };

    public RegularLoginModel(RegularLoginPresenter presenter, ConnectionBannerController connectionMonitor) {
        this.presenter = presenter;
        this.connectionMonitor = connectionMonitor;
    }

    /**
     * Disposes and clears the field, so a second call, or a call before any subscription, does
     * nothing.
     */
    public void stopObservingLoginResult() {
        if (loginResultDisposable != null) {
            loginResultDisposable.dispose();
            loginResultDisposable = null;
        }
    }

    /**
     * Same as stopObservingLoginResult, for the session subscription.
     */
    public void stopObservingLogoutResult() {
        if (logoutResultDisposable != null) {
            logoutResultDisposable.dispose();
            logoutResultDisposable = null;
        }
    }
}
