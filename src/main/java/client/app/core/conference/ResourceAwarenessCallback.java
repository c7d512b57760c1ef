/*
 * Listens to the resource-awareness manager's mode changes and refreshes the loudest-speaker view
 * while a call exists and is in conference. The new mode is only logged here, not passed on.
 */
package client.app.core.conference;

import com.mibevo.neomobile.conference_service.ConferenceService;
import client.app.core.conference.resources.ResourceAwarenessManager;
import com.mibevo.neomobile.logging.Logger;

/**
 * Voice-and-content-only mode changed: the loudest-speaker view follows.
 */
public class ResourceAwarenessCallback implements ResourceAwarenessManager.Callback {

    public final ConferenceService service;

    public ResourceAwarenessCallback(ConferenceService service) {
        this.service = service;
    }

    @Override
    public void onModeChanged(ResourceAwarenessManager.Mode mode) {
        Logger.debug("ResourceAwarenessCallback", "onModeChanged, " + mode);
        // A change that arrives with no call, or before the conference starts, is dropped.
        if (service.callState != null && service.isInConference()) {
            service.updateLoudestParticipantViewVisibility();
        }
    }
}
