/*
 * Wraps an SDK participant, copying its user id and name once at construction; instances compare
 * by reference, since equals is not overridden.
 */
package client.app.core.model;

/**
 * A participant of a room, over the SDK's participant.
 */
public class Participant {

    public final String userId;
    public final String name;
    public final com.mibevo.MibevoClient.Endpoint.Participant nativeParticipant;

    public Participant(com.mibevo.MibevoClient.Endpoint.Participant nativeParticipant) {
        this.nativeParticipant = nativeParticipant;
        this.userId = nativeParticipant.userId;
        this.name = nativeParticipant.name;
    }

    @Override
    public String toString() {
        return "Participant{" + userId + ", " + name + "}";
    }
}
