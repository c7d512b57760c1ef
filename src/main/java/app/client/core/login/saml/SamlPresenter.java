/*
 * Keeps a SAML sign-in's state apart from its screen: attachView and detachView link the view and
 * the connection banner, and loginResultObserver turns the sign-in's result into a call on the
 * view. Between detachView and the next attachView the view is null, so a result that arrives then
 * only clears isLoggingIn and, on failure, is still tracked.
 */
package app.client.core.login.saml;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.core.services.ServiceLocator;

import app.client.base.managers.session.NetworkStatus;
import app.client.core.account.LoginInfo;
import app.client.core.login.LoginService;
import app.client.core.login.LoginTracker;
import app.client.core.conference.reconnect.ConnectionBannerController;
import app.client.core.util.analytics.LoginErrorType;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.Unit;
import shared.app.core.base.BasePresenter;

/**
 * Signs in with the key that the portal's SAML page hands back through the browser, and tells the
 * screen how it ended. Kept in PresenterStorage, so a sign-in that runs survives a recreated
 * screen.
 */
public class SamlPresenter implements BasePresenter {
    public final LoginService loginManager = ServiceLocator.get(LoginService.class);
    public final LoginTracker loginAnalytics = new LoginTracker();
    public final NetworkStatus session = ServiceLocator.get(NetworkStatus.class);
    public final LoginInfo preferences = ServiceLocator.get(LoginInfo.class);
    public final ConnectionBannerController connectionBannerController = new ConnectionBannerController();

    public SamlLoginView view;
    public String portal;
    /**
     * Cleared by loginResultObserver once a result arrives, successful or not.
     */
    public boolean isLoggingIn;
    public Observable<LoginService.Result<Unit>> loginResult;
    public Disposable loginResultDisposable;

    /**
     * Every failure counts as UnknownError and shows the same generic message, whatever its cause.
     */
    public final Consumer<LoginService.Result<Unit>> loginResultObserver = result -> {
        isLoggingIn = false;
        if (result.isSuccess()) {
            if (view != null) {
                view.onLoginCompleted();
            }
        } else {
            loginAnalytics.onLoginFailed(LoginErrorType.UnknownError);
            if (view != null) {
                view.showError(R.string.LOGIN__connection_misc_error_user);
            }
        }
    };

    public void attachView(SamlLoginView view) {
        this.view = view;
        connectionBannerController.attach(view);
    }

    public void detachView() {
        connectionBannerController.stop();
        // Cleared after the banner stops, so later results find no view to call.
        view = null;
    }
}
