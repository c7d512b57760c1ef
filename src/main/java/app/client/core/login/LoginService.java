package app.client.core.login;

import static org.koin.java.KoinJavaComponent.get;

import com.mibevo.neomobile.core.services.ServiceLocator;

import app.mibevo.AuthInfo;
import app.mibevo.MibevoPortal;
import app.network.NetworkProvider;
import app.prefs.PrefsStore;
import app.room.join.LoginMethod;
import app.utils.AccessToken;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;

/**
 * The old sign-in screens' requests to the portal, handed on to the app's NetworkProvider: the
 * portal's sign-in type, a sign-in with a user name and password or with a SAML key. Each result
 * is delivered on the main thread to the subscribers of its stream.
 */
public class LoginService {
    private final NetworkProvider networkProvider = get(NetworkProvider.class);
    private final PrefsStore settings = get(PrefsStore.class);
    private final PublishSubject<Result<Unit>> loginResults = PublishSubject.create();
    private final PublishSubject<Result<AuthInfo>> authTypeResults = PublishSubject.create();

    /** A request's outcome: its value, or the error it failed with. */
    public static class Result<T> {
        public final T value;
        public final Throwable error;

        Result(T value, Throwable error) {
            this.value = value;
            this.error = error;
        }

        public boolean isSuccess() {
            return error == null;
        }
    }

    public Observable<Result<Unit>> loginResults() {
        return loginResults;
    }

    public Observable<Boolean> logoutResults() {
        return ServiceLocator.logoutRepository().observeLogoutResults();
    }

    public Observable<Result<AuthInfo>> authTypeResults() {
        return authTypeResults;
    }

    /** False when the portal is no web address, so no request is made. */
    public boolean requestAuthType(String portal) {
        MibevoPortal mibevoPortal = new MibevoPortal(portal);
        if (!mibevoPortal.isWebUrl()) {
            return false;
        }
        Deferred<AuthInfo> request = BuildersKt.async(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> networkProvider.getAuthInfo(mibevoPortal, continuation));
        request.invokeOnCompletion(error -> {
            authTypeResults.onNext(new Result<>(error == null ? request.getCompleted() : null, error));
            return Unit.INSTANCE;
        });
        return true;
    }

    public boolean login(String userName, String password, String portal) {
        MibevoPortal mibevoPortal = new MibevoPortal(portal);
        return mibevoPortal.isWebUrl()
                && connect(new LoginMethod.Credentials(mibevoPortal, userName, new AccessToken(password)));
    }

    public boolean samlLogin(String key, String portal) {
        MibevoPortal mibevoPortal = new MibevoPortal(portal);
        return mibevoPortal.isWebUrl() && key != null
                && connect(new LoginMethod.Saml(mibevoPortal, new AccessToken(key)));
    }

    private boolean connect(LoginMethod method) {
        boolean autoLogin = settings.getAutologin().get();
        BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> networkProvider.connect(method, autoLogin, continuation))
                .invokeOnCompletion(error -> {
                    loginResults.onNext(new Result<>(Unit.INSTANCE, error));
                    return Unit.INSTANCE;
                });
        return true;
    }
}
