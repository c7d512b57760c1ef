/*
 * Holds the guest-join screen's state as fields and LiveData that its fragment reads and observes.
 * Mute choices update both the plain fields, which go into ConferenceJoinParams, and the LiveData
 * with their accessibility strings. Terms of service arrive through onTosFetched. A join that
 * waits for them is resumed from onTosAccepted, which accepts them on an io thread and joins on
 * the main thread. JoinHandler reports back through the Callback methods, which end in a
 * conference start, an error dialog or a return to the portal screen. onCleared disposes an
 * acceptance still under way.
 */
package app.mobile.core.login.guest.regular;

import static org.koin.java.KoinJavaComponent.get;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.mibevo.neomobile.R;

import app.client.base.features.tos.data.PortalSession;
import app.client.common.services.connectivity.CallManager;
import app.client.core.login.guest.JoinHandler;
import app.client.core.login.guest.disabled.ConnectionBannerModel;
import app.client.core.model.GuestUriModel;
import app.client.core.portal.tos.service.TosService;
import app.mobile.core.login.guest.ConferenceJoinParams;
import app.mobile.core.model.TosDialogParameters;
import app.mobile.core.prefs.AppPreferences;
import app.network.NetworkState;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import tos.TosManager;
import tos.TosRequest;
import tos.TosResult;

/**
 * The guest screen of a link whose guest enters a name: the name, the microphone, camera and
 * voice-content-only choices with the camera preview, the portal's terms of service (accepted
 * before the join), and the guest join through JoinHandler, as state for its fragment to show.
 */
public class GuestEnterRegularViewModel extends ViewModel implements JoinHandler.Callback {

    /**
     * This is set from outside; onTosAccepted reads its room key and portal when it resumes a
     * join.
     */
    public GuestUriModel guestUriModel;
    public final AppPreferences preferences = new AppPreferences();
    public final CallManager connectivityMonitor = new CallManager();
    /**
     * The handler calls back into this view model, so its results arrive in the Callback methods
     * below.
     */
    public final JoinHandler joinHandler = new JoinHandler(this);
    public final TosService tosService = new TosService(get(TosManager.class));
    /**
     * Kept so that onCleared can stop an acceptance still under way.
     */
    public Disposable tosDisposable;

    /** The portal's terms: null when it has none (or the link turned them off). */
    public PortalSession portalSession;
    /**
     * tosMandatory is true from a rejected fetch until acceptance succeeds, and false after an
     * accepted fetch. tosChanged records whether the session held before a rejected fetch reported
     * isAccepted.
     */
    public boolean tosMandatory;
    public boolean tosChanged;
    /**
     * This is cleared when acceptance succeeds, fails or is quit.
     */
    public boolean joinPendingTosAcceptance;

    /**
     * Plain copies of the guest's choices, read when onJoined builds ConferenceJoinParams.
     */
    public boolean microphoneMuted;
    public boolean cameraMuted;
    public boolean voiceContentOnly;
    public String guestName;
    /** Negated into permissionsEvents when the permissions are granted: false lets the preview show. */
    public boolean permissionsFlag;

    /**
     * Connection state from NetworkState as LiveData. It drives the banner, shown when not
     * connected, and both join buttons, enabled when connected.
     */
    private final LiveData<Boolean> connectedLiveData =
            FlowLiveDataConversions.asLiveData(((NetworkState) get(NetworkState.class)).observeConnected());
    public final LiveData<Boolean> showConnectionBannerLiveData = Transformations.map(connectedLiveData, connected -> !connected);
    public final MutableLiveData<Boolean> showConnectionBannerDialogLiveData = new MutableLiveData<>(false);
    public final ConnectionBannerModel connectionBannerController = new ConnectionBannerModel(showConnectionBannerDialogLiveData);
    public final MediatorLiveData<Boolean> joinButtonEnabledLiveData = new MediatorLiveData<>();
    public final MediatorLiveData<Boolean> signInBeforeJoiningButtonEnabledLiveData = new MediatorLiveData<>();

    public final MutableLiveData<Boolean> showErrorBubbleLiveData = new MutableLiveData<>(false);
    public final MutableLiveData<Integer> errorBubbleMessageIdLiveData = new MutableLiveData<>();
    public final MutableLiveData<ErrorDialogInfo> showErrorDialogLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> guestNameLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showFetchingTosProgressLiveData = new MutableLiveData<>();
    public final MutableLiveData<TosDialogParameters> showTosDialogLiveData = new MutableLiveData<>();
    public final MutableLiveData<SettingsMenuVisibility> settingsMenuVisibilityLiveData =
            new MutableLiveData<>(new SettingsMenuVisibility(true, false));
    public final MutableLiveData<Boolean> showProgressLiveData = new MutableLiveData<>();
    public final MutableLiveData<Void> hideKeyboardLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> navButtonsClickListenersState = new MutableLiveData<>();
    public final MutableLiveData<Void> startPortalLiveData = new MutableLiveData<>();
    public final MutableLiveData<ConferenceJoinParams> signInBeforeJoiningLiveData = new MutableLiveData<>();
    public final MutableLiveData<ConferenceJoinParams> startConferenceLiveData = new MutableLiveData<>();

    public final MutableLiveData<Boolean> microphoneMutedLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> microphoneContentDescLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> cameraMutedLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> cameraContentDescLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> cameraOptionEnabledLiveData = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> voiceOnlyModeState = new MutableLiveData<>();
    /**
     * voiceContentOnlyTooltip below is a second name for this same instance, not a separate
     * tooltip.
     */
    public final TooltipLiveData voiceContentOnlyTooltipLiveData = new TooltipLiveData(voiceOnlyModeState, R.string.VOICE_ONLY__camera_hint);
    public final TooltipLiveData voiceContentOnlyTooltip = voiceContentOnlyTooltipLiveData;
    public final MutableLiveData<Boolean> showPreviewLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> permissionsEvents = new MutableLiveData<>();
    public final MediatorLiveData<Boolean> allowToShowPreviewLiveData = new MediatorLiveData<>();
    public final MutableLiveData<Integer> cameraPreviewPlaceholderTextLiveData = new MutableLiveData<>(R.string.ROOMLINK__camera_off);

    /**
     * Starts as the empty request and then holds the request of the last rejected fetch, which
     * onTosAccepted accepts.
     */
    private TosRequest pendingTos = TosRequest.Companion.getEMPTY();

    public GuestEnterRegularViewModel() {
        // MediatorLiveData pulls from its sources only while it has an active observer, so these
        // values stay unset until the fragment observes them.
        joinButtonEnabledLiveData.addSource(connectedLiveData, joinButtonEnabledLiveData::setValue);
        signInBeforeJoiningButtonEnabledLiveData.addSource(connectedLiveData, signInBeforeJoiningButtonEnabledLiveData::setValue);
        // The preview permission follows each permissions event, but the join in onTosAccepted and
        // onJoinFailed also set it directly.
        allowToShowPreviewLiveData.addSource(permissionsEvents, allowToShowPreviewLiveData::setValue);
    }

    /**
     * Restoring goes through the same setters as a click, so every dependent LiveData is refreshed
     * along with the field.
     */
    public void restoreCameraState(boolean muted) {
        if (muted) {
            muteCamera();
        } else {
            unmuteCamera();
        }
    }

    public void muteMicrophone() {
        setMicrophoneMuted(true);
    }

    public void unmuteMicrophone() {
        setMicrophoneMuted(false);
    }

    public void muteCamera() {
        setCameraMuted(true);
    }

    public void unmuteCamera() {
        setCameraMuted(false);
    }

    private void setMicrophoneMuted(boolean muted) {
        microphoneMuted = muted;
        microphoneMutedLiveData.setValue(muted);
        // The content description follows the state; for example, muted=true gives the mic-muted
        // string.
        microphoneContentDescLiveData.setValue(muted ? R.string.CONFERENCE__contentdesc_mic_muted : R.string.CONFERENCE__contentdesc_mic_unmuted);
    }

    private void setCameraMuted(boolean muted) {
        cameraMuted = muted;
        cameraMutedLiveData.setValue(muted);
        cameraContentDescLiveData.setValue(muted ? R.string.CONFERENCE__contentdesc_camera_muted : R.string.CONFERENCE__contentdesc_camera_unmuted);
        // The preview is shown exactly when the camera is not muted.
        showPreviewLiveData.setValue(!muted);
    }

    /** Terms still to accept are asked for at the join; the menu offers the terms a portal has. */
    public void onTosFetched(TosResult result) {
        // Every result ends the fetching progress.
        showFetchingTosProgressLiveData.setValue(false);
        if (result instanceof TosResult.Rejected) {
            // This is read before the session is replaced, so it reflects the terms held until
            // now.
            boolean accepted = portalSession != null && portalSession.isAccepted();
            pendingTos = ((TosResult.Rejected) result).getRequest();
            // The rejected session has an empty version and the request's terms link; the request
            // is kept in pendingTos for the later acceptance.
            portalSession = new PortalSession("", pendingTos.getTermsLink().getLink());
            tosMandatory = true;
            tosChanged = accepted;
        } else if (result instanceof TosResult.Accepted) {
            TosRequest request = ((TosResult.Accepted) result).getRequest();
            // Accepted terms keep their version and link and are not mandatory; tosChanged is left
            // as it was.
            portalSession = new PortalSession(request.getVersion(), request.getTermsLink().getLink());
            tosMandatory = false;
        } else {
            // Any other result means there are no terms, so the menu's terms entry is hidden.
            portalSession = null;
        }
        // The first flag is always true; the second shows whether there are terms to open.
        settingsMenuVisibilityLiveData.setValue(new SettingsMenuVisibility(true, portalSession != null));
    }

    /** Accepts terms still to accept, then goes on with a join that waited for them. */
    public void onTosAccepted() {
        // The dialog closes first, even when there is nothing to accept.
        showTosDialogLiveData.setValue(new TosDialogParameters(false, null, null, null));
        // Without a session, or when its isTosAcceptanceRequired is false, no request is sent and
        // a waiting join is not resumed.
        if (portalSession == null || !portalSession.isTosAcceptanceRequired()) {
            return;
        }
        // Acceptance runs on an io thread, and its result comes back on the main thread, where
        // setValue on LiveData is allowed.
        tosDisposable = tosService.acceptTos(pendingTos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // The session now carries the accepted version and keeps the link it already
                    // had.
                    portalSession = new PortalSession(pendingTos.getVersion(), portalSession.link);
                    tosMandatory = false;
                    if (joinPendingTosAcceptance) {
                        joinPendingTosAcceptance = false;
                        showProgressLiveData.setValue(true);
                        // The preview is held off while joining; onJoinFailed turns it back on.
                        allowToShowPreviewLiveData.setValue(false);
                        joinHandler.join(guestName, guestUriModel.roomKey, guestUriModel.portal);
                    }
                }, error -> {
                    // A failed acceptance reports a join failure only when a join was waiting;
                    // otherwise nothing is shown.
                    if (joinPendingTosAcceptance) {
                        joinPendingTosAcceptance = false;
                        onJoinFailed();
                    }
                });
    }

    /** Quitting terms that must be accepted leaves the guest screen; otherwise the dialog closes. */
    public void onTosQuit() {
        showTosDialogLiveData.setValue(new TosDialogParameters(false, null, null, null));
        // Only required terms take the guest back to the portal screen, dropping a waiting join;
        // for optional terms the dialog just closes.
        if (portalSession != null && portalSession.isTosAcceptanceRequired()) {
            joinPendingTosAcceptance = false;
            startPortalLiveData.setValue(null);
        }
    }

    @Override
    public void onJoined() {
        showProgressLiveData.setValue(false);
        // The params carry the choices and name as the fields hold them when the join succeeds.
        startConferenceLiveData.setValue(new ConferenceJoinParams(microphoneMuted, cameraMuted, voiceContentOnly, guestName));
    }

    @Override
    public void onJoinFailed() {
        showProgressLiveData.setValue(false);
        // The navigation buttons and the preview come back so that the guest can try again.
        navButtonsClickListenersState.setValue(true);
        allowToShowPreviewLiveData.setValue(true);
        showErrorDialogLiveData.setValue(new ErrorDialogInfo(null, R.string.ERRORS__room_unableToJoinTheConference));
    }

    @Override
    public void onLeft() {
        // Leaving the conference closes the join handler.
        joinHandler.close();
    }

    @Override
    public void onClosed() {
        // A Void LiveData carries only the event, so null is its value.
        startPortalLiveData.setValue(null);
    }

    @Override
    protected void onCleared() {
        // Null when no acceptance was ever started.
        if (tosDisposable != null) {
            tosDisposable.dispose();
        }
    }
}
