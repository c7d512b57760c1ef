package client.app.core.conference.resources;

import client.app.core.model.Participant;

/**
 * Follows who speaks loudest in the call.
 */
public interface LoudestSpeakerManager {

    /** The loudest participant now, or null. */
    Participant getLoudestSpeaker();
}
