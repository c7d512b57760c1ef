/*
 * Immutable record of one join or leave, with every field final and set only by the constructor.
 * toString lists the participant, count and change type for logs but leaves out shouldNotify.
 */
package client.app.core.events.participants;

import client.app.core.model.ConferenceParticipant;

/**
 * A participant joined (changeType 0) or left a room, with the count after the change.
 */
public class ParticipantChangeInfo {

    /**
     * changeType is meant to hold JOINED or LEFT, but the constructor does not check it, so any
     * int is stored as given.
     */
    public static final int JOINED = 0;
    public static final int LEFT = 1;

    public final ConferenceParticipant participant;
    public final int participantsCount;
    public final int changeType;
    public final boolean shouldNotify;

    public ParticipantChangeInfo(ConferenceParticipant participant, int participantsCount, int changeType,
                                 boolean shouldNotify) {
        this.participant = participant;
        this.participantsCount = participantsCount;
        this.changeType = changeType;
        this.shouldNotify = shouldNotify;
    }

    @Override
    public String toString() {
        return "ParticipantChangeInfo{" + participant + ", count=" + participantsCount + ", type=" + changeType + "}";
    }
}
