package client.app.core.conference;

import com.mibevo.neomobile.conference_service.ConferenceService;
import com.mibevo.neomobile.logging.Logger;
import io.reactivex.functions.Consumer;

/**
 * The stages of entering a room.
 */
public class RoomEnterStateConsumer implements Consumer<Integer> {

    public final ConferenceService service;

    public RoomEnterStateConsumer(ConferenceService service) {
        this.service = service;
    }

    @Override
    public void accept(Integer value) {
        Logger.debug("RoomEnterStateConsumer", "accept, room enter state: " + value);
        // The state is kept while the room is being entered, so the call screen shows the stage.
        if (service.callState != null && service.callState.isInEnteringRoomState()) {
            service.callState.roomEnterState = value;
        }
    }
}
