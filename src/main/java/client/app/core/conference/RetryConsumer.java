package client.app.core.conference;

import com.mibevo.neomobile.conference_service.ConferenceService;
import com.mibevo.neomobile.logging.Logger;
import io.reactivex.functions.Consumer;

/**
 * Re-enters the room when the session comes back before the call has started.
 */
public class RetryConsumer implements Consumer<Boolean> {

    public final ConferenceService service;

    public RetryConsumer(ConferenceService service) {
        this.service = service;
    }

    @Override
    public void accept(Boolean value) {
        Logger.debug("RetryConsumer", "accept, session retried, connected = " + value);
        // A session that comes back while the room is still being entered enters it again.
        if (value && service.callState != null && service.callState.isInEnteringRoomState()
                && service.enterRoomSubscription == null) {
            ConferenceService.startEnteringRoom(service);
        }
    }
}
