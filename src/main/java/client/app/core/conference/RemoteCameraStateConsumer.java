/*
 * Reacts to a remote camera state code by refreshing the loudest-speaker view, only while the
 * conference service holds a call state and is in the conference. The state value itself is only
 * logged.
 */
package client.app.core.conference;

import com.mibevo.neomobile.conference_service.ConferenceService;
import com.mibevo.neomobile.logging.Logger;
import io.reactivex.functions.Consumer;

/**
 * A remote participant's camera changed: the loudest-speaker view follows.
 */
public class RemoteCameraStateConsumer implements Consumer<Integer> {

    public final ConferenceService service;

    public RemoteCameraStateConsumer(ConferenceService service) {
        this.service = service;
    }

    @Override
    public void accept(Integer value) {
        Logger.debug("RemoteCameraStateConsumer", "accept, remote camera state: " + value);
        // The null check comes first, so isInConference is reached only when a call exists.
        if (service.callState != null && service.isInConference()) {
            service.updateLoudestParticipantViewVisibility();
        }
    }
}
