package app.client.core.login.guest;

import static org.koin.java.KoinJavaComponent.get;

import java.util.Collections;

import app.client.core.model.GuestUriModel;
import app.deeplink.ExtraPayload;
import app.deeplink.TorbevikPayload;
import app.deeplink.VexPayload;
import app.externalrequest.Destination;
import app.guest.GuestManager;
import app.mobile.core.prefs.AppPreferences;
import app.mibevo.ExitReason;
import app.mibevo.MibevoPortal;
import app.network.ConnectionRepository;
import app.network.NetworkProvider;
import app.utils.AccessToken;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Runs a guest's join from a guest link through the app's guest manager: the guest login, the
 * join, leaving and the guest logout. Each step reports to its callback on the main thread.
 */
public class JoinHandler {

    public interface Callback {
        void onJoined();

        void onJoinFailed();

        void onLeft();

        void onClosed();
    }

    public final UserCallbackManager userCallbackManager = new UserCallbackManager(get(NetworkProvider.class));
    /** Set while the guest login runs: the call is left as soon as the login has finished. */
    public boolean leaveAfterLogin;

    private final GuestManager guestManager = get(GuestManager.class);
    private final ConnectionRepository conferenceManager = get(ConnectionRepository.class);
    private final CoroutineScope scope = CoroutineScopeKt.MainScope();
    private final Callback callback;
    private final AppPreferences preferences = new AppPreferences();
    private Destination.JoinRoom request = Destination.JoinRoom.DEFAULT;
    private String guestName = "";

    public JoinHandler(Callback callback) {
        this.callback = callback;
    }

    /** Starts the join of the link's room: a guest login to its portal, then the call. */
    public void start(GuestUriModel model) {
        request = joinRequest(model.portal, model.roomKey, "", model.isDisabledTC);
        restartWithLogin();
    }

    /** Joins the room with this key on this portal as a guest under this name. */
    public void join(String guestName, String roomKey, String portal) {
        this.guestName = guestName;
        request = joinRequest(portal, roomKey, guestName, false);
        restartWithLogin();
    }

    /** The name the guest gave last time (one for all portals, as the app keeps it). */
    public String getGuestName(String host, boolean external) {
        return external ? preferences.getExternalGuestName() : preferences.getGuestName();
    }

    public void saveGuestName(String name, String host, boolean external) {
        if (external) {
            preferences.setExternalGuestName(name);
        } else {
            preferences.setGuestName(name);
        }
    }

    private static Destination.JoinRoom joinRequest(String portal, String roomKey, String displayName, boolean tosDisabled) {
        return new Destination.JoinRoom(3, new MibevoPortal(portal), new AccessToken(roomKey),
                new AccessToken(""), displayName, "", tosDisabled, true, true, true, true, true, true, true,
                false, false, "", "", "", false, false, TorbevikPayload.Companion.getEMPTY(),
                VexPayload.CREATOR.getEMPTY(), ExtraPayload.Companion.getEMPTY(), Collections.emptyMap());
    }

    /** Logs in as a guest again, then joins (or leaves, when leaving was asked meanwhile). */
    public void restartWithLogin() {
        launch((s, c) -> guestManager.startSession(request, true, c),
                () -> launch((s, c) -> guestManager.logIn(guestName, c), () -> {
                    if (leaveAfterLogin) {
                        leaveAfterLogin = false;
                        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                (s2, c2) -> conferenceManager.configure(ExitReason.Finished, c2))
                                .invokeOnCompletion(error -> {
                                    logoutGuest();
                                    return Unit.INSTANCE;
                                });
                    } else {
                        callback.onJoined();
                    }
                }));
    }

    /** Joins the call again with the guest login that is still active. */
    public void restartAsGuest() {
        launch((s, c) -> conferenceManager.handle(request, c), callback::onJoined);
    }

    public void leaveCall() {
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (s, c) -> conferenceManager.configure(ExitReason.Finished, c));
    }

    public void logoutGuest() {
        launch((s, c) -> guestManager.logoutGuest(c), callback::onLeft);
    }

    /** Ends the guest session (the login from before it comes back) and closes the guest screen. */
    public void close() {
        launch((s, c) -> guestManager.finishSession(c), callback::onClosed);
    }

    /** Runs one step; a step that fails reports the join as failed. */
    private void launch(Function2<CoroutineScope, Continuation<? super Unit>, Object> block, Runnable onSuccess) {
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block)
                .invokeOnCompletion(error -> {
                    if (error == null) {
                        onSuccess.run();
                    } else {
                        callback.onJoinFailed();
                    }
                    return Unit.INSTANCE;
                });
    }
}
