package shared.app.core.login.autologin;

import static org.koin.java.KoinJavaComponent.get;

import com.mibevo.neomobile.R;

import app.mibevo.MibevoPortal;
import app.network.NetworkProvider;
import app.prefs.PrefsStore;
import app.room.join.LoginMethod;
import app.utils.AccessToken;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import shared.app.core.base.BasePresenter;

/**
 * Signs in again with the portal and access token saved by the last sign-in. The login runs once,
 * from the first attach; its result goes to the view attached when it ends, or to the next one.
 */
public class AutoLoginPresenter implements BasePresenter {
    private final NetworkProvider networkProvider = get(NetworkProvider.class);
    private final PrefsStore settings = get(PrefsStore.class);
    private AutoLoginView view;
    private boolean started;
    /** Null while the login runs; 0 once logged in; else the message of the failure. */
    private Integer result;

    public void attach(AutoLoginView view) {
        this.view = view;
        if (!started) {
            started = true;
            login();
        }
        deliver();
    }

    public void detach() {
        view = null;
    }

    private void login() {
        MibevoPortal portal = settings.getPortalKey().get();
        AccessToken token = settings.getAccessToken().get();
        if (!portal.isWebUrl() || token.value.isEmpty()) {
            result = R.string.ERRORS__User_login_fail_general;
            return;
        }
        BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> networkProvider.connect(new LoginMethod.AccessToken(portal, token), false, continuation))
                .invokeOnCompletion(error -> {
                    result = error == null ? 0 : R.string.ERRORS__User_login_fail_general;
                    deliver();
                    return Unit.INSTANCE;
                });
    }

    private void deliver() {
        if (view == null || result == null) {
            return;
        }
        if (result == 0) {
            view.onLoginCompleted();
        } else {
            view.showToast(result);
        }
    }
}
