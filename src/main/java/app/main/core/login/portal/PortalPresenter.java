package app.main.core.login.portal;

import static org.koin.java.KoinJavaComponent.get;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.analytics.tracking.AnalyticsTracker;
import com.mibevo.neomobile.core.services.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import app.client.core.account.LoginInfo;
import app.client.core.login.LoginService;
import app.client.core.conference.reconnect.ConnectionBannerController;
import app.mibevo.AuthInfo;
import app.mibevo.LoginType;
import app.prefs.PrefsStore;
import input.InputSource;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import shared.app.core.base.BasePresenter;
import shared.app.core.model.JoinConfModel;

/**
 * Asks the portal the user typed how its users sign in and sends the screen on to the SAML or the
 * regular sign-in. A portal that answers becomes the current one, at the top of the portal
 * history. Kept in PresenterStorage, so a request that runs survives a recreated screen.
 */
public class PortalPresenter implements BasePresenter {
    public final LoginInfo loginInfo = ServiceLocator.get(LoginInfo.class);
    public final LoginService library = ServiceLocator.get(LoginService.class);
    public final AnalyticsTracker analytics = ServiceLocator.get(AnalyticsTracker.class);
    public final ConnectionBannerController connectivityMonitor = new ConnectionBannerController();
    private final PrefsStore settings = get(PrefsStore.class);

    public PortalView view;
    public JoinConfModel joinConfModel;
    /** A message to show once the screen is attached (a sign-out's reason), or 0. */
    public int logoutMessageId;
    public InputSource textSource = InputSource.LocalStorage;
    public String portal;
    public boolean waitingForAuthType;
    public Observable<LoginService.Result<AuthInfo>> authTypeObservable;
    public Disposable authTypeDisposable;

    public final Consumer<LoginService.Result<AuthInfo>> authTypeConsumer = result -> {
        waitingForAuthType = false;
        if (view != null) {
            view.hideProgress();
        }
        AuthInfo authInfo = result.value;
        if (!result.isSuccess() || authInfo == null || !authInfo.isNotEmpty()) {
            showError(R.string.PORTAL__get_auth_type_error);
            return;
        }
        List<String> history = new ArrayList<>(settings.getPortalHistory().get());
        history.remove(authInfo.getPortal().getUrl());
        history.add(0, authInfo.getPortal().getUrl());
        settings.getPortalKey().set(authInfo.getPortal());
        settings.getPortalHistory().set(history);
        if (view != null) {
            if (authInfo.getType() == LoginType.Saml) {
                view.continueSamlLoginFlow(authInfo.getLoginUrl());
            } else {
                view.continueRegularLoginFlow();
            }
        }
    };

    public void attachView(PortalView view) {
        this.view = view;
        connectivityMonitor.attach(view);
        view.handleAutoLogin();
        if (waitingForAuthType) {
            view.showProgress();
        }
        if (logoutMessageId != 0) {
            showError(logoutMessageId);
        }
    }

    public void detachView() {
        if (waitingForAuthType) {
            view.hideProgress();
        }
        connectivityMonitor.stop();
        view = null;
    }

    /** The text changed: by the user, or set by the screen itself. */
    public void onPortalTextChanged(boolean hasText, boolean byUser) {
        if (byUser) {
            textSource = InputSource.UserType;
        }
        if (view == null) {
            return;
        }
        view.hideRedErrorBubble();
        if (hasText) {
            view.enableContinueButton();
        } else {
            view.disableContinueButton();
        }
    }

    public void showError(int resId) {
        if (view != null) {
            view.showRedErrorBubble(resId);
        }
    }
}
