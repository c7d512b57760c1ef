package client.app.core.conference;

import com.mibevo.neomobile.conference_service.ConferenceService;
import com.mibevo.neomobile.logging.Logger;
import io.reactivex.functions.Consumer;
import com.mibevo.neomobile.R;
import client.app.core.conference.presenter.ConferenceServicePresenterImpl;

/**
 * The result of entering the room: the call starts, or the error shows.
 */
public class RoomEnterConsumer implements Consumer<Integer> {

    public final ConferenceService service;

    public RoomEnterConsumer(ConferenceService service) {
        this.service = service;
    }

    @Override
    public void accept(Integer value) {
        Logger.debug("RoomEnterConsumer", "accept, room enter result: " + value);
        // 0 entered: the call starts unless an incoming call still waits for the caller.
        if (value == 0) {
            if (ConferenceService.startBootUserTimeoutIfSingleCallNotAllowed(service)) {
                service.conferenceStarted();
            }
        } else {
            service.callState.setState(5);
            service.callState.setError(R.string.ERRORS__room_unableToJoinTheConference,
                    R.string.ERRORS__room_miscRemoteErrorDescription);
            ((ConferenceServicePresenterImpl) service.presenter).showError(R.string.ERRORS__room_unableToJoinTheConference,
                    R.string.ERRORS__room_miscRemoteErrorDescription);
        }
    }
}
