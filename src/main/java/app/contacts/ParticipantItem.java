package app.contacts;

import com.mibevo.MibevoClient.Endpoint.Participant;

import app.mobile.common.model.Contact2;

/**
 * A conference participant as ParticipantsView lists it: a contact whose id is the participant's
 * user id (compared with the self id so one's own entry is skipped). Serializable, so a list of
 * them travels in a fragment's arguments.
 */
public class ParticipantItem extends Contact2 {

    public ParticipantItem(Participant participant) {
        super(participant);
    }
}
