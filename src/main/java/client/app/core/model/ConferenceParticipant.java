package client.app.core.model;

/**
 * A participant that joined or left a conference.
 */
public class ConferenceParticipant extends Participant {

    public ConferenceParticipant(com.mibevo.MibevoClient.Endpoint.Participant nativeParticipant) {
        super(nativeParticipant);
    }
}
