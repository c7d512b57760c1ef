package client.app.core.media;

import com.client.app.services.logs.GuestLinkStore;
import com.mibevo.neomobile.conference_service.ConferenceService;
import com.mibevo.neomobile.config.search.ContactSearchTracker;
import client.app.core.managers.room.RoomManager;
import com.mibevo.neomobile.logging.Logger;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The conference service's local media: watches the endpoint's camera and microphone states and tells the service's listener.
 */
public class ConferenceMediaManagerImpl implements ConferenceMediaManager {

    public final GuestLinkStore endpointManager;
    public final RoomManager roomManager;
    public final ContactSearchTracker sessionManager;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public ConferenceService service;
    public ConferenceMediaManager.Listener listener;

    public ConferenceMediaManagerImpl(GuestLinkStore endpointManager, RoomManager roomManager,
                                      ContactSearchTracker sessionManager) {
        this.endpointManager = endpointManager;
        this.roomManager = roomManager;
        this.sessionManager = sessionManager;
    }

    /** A new camera state: the local state, then the button as the moderation rights allow. */
    public void onCameraEvent(int cameraState) {
        if (listener == null || service == null) {
            return;
        }
        listener.onLocalCameraStateUpdated(cameraState);
        listener.updateCameraUIState(cameraState, service.getCallState().canModerate);
    }

    /** A new microphone state: the local state, then the button as the moderation rights allow. */
    public void onMicrophoneEvent(int micState) {
        if (listener == null || service == null) {
            return;
        }
        listener.onLocalMicrophoneStateUpdated(micState);
        listener.updateMicrophoneUIState(micState, service.getCallState().canModerate);
    }

    /** A phone call came in: the microphone is muted for it. */
    public void muteForRegularCall() {
        Logger.debug("ConferenceMediaManagerImpl", "muteForRegularCall");
        endpointManager.setLocalMicrophoneState(1);
    }
}
