package client.app.core.conference;

import com.mibevo.neomobile.conference_service.ConferenceService;
import app.torbevik.PairingState;
import client.app.core.events.participants.ParticipantChangeInfo;
import io.reactivex.functions.BiFunction;

/**
 * Pairs a Torbevik pairing state with a participant's join, keeping the state.
 */
public enum PairingStateCombiner implements BiFunction<PairingState, ParticipantChangeInfo, PairingState> {
    INSTANCE;

    @Override
    public PairingState apply(PairingState state, ParticipantChangeInfo participantInfo) {
        return ConferenceService.keepPairingState(state, participantInfo);
    }
}
