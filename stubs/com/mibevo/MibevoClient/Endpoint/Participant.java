// Stand-in for the video SDK's Participant (no registry serves the SDK): a participant of the room that was entered.
package com.mibevo.MibevoClient.Endpoint;

public class Participant {
    public enum ParticipantTrust { MIBEVO_PARTICIPANTTRUST_Local, MIBEVO_PARTICIPANTTRUST_Federated, MIBEVO_PARTICIPANTTRUST_Anonymous }

    public enum ParticipantApplicationType { MIBEVO_PARTICIPANT_APPLICATIONTYPE_None, MIBEVO_PARTICIPANT_APPLICATIONTYPE_Recorder, MIBEVO_PARTICIPANT_APPLICATIONTYPE_Gateway }

    public String id;
    public String userId;
    public String name;
    public ParticipantTrust trust;
    public ParticipantApplicationType applicationType = ParticipantApplicationType.MIBEVO_PARTICIPANT_APPLICATIONTYPE_None;
    /** The camera this participant sends to the call, if any. */
    public com.mibevo.MibevoClient.Device.RemoteCamera camera;
    /** The microphone this participant sends to the call (a remote participant's). */
    public com.mibevo.MibevoClient.Device.RemoteMicrophone microphone;
    private final boolean local;

    public Participant(String id, String userId, String name, boolean local, ParticipantTrust trust) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.local = local;
        this.trust = trust;
    }

    public String getId() { return id; }

    public String getUserId() { return userId; }

    public String getName() { return name; }

    public boolean isLocal() { return local; }

    public ParticipantTrust getTrust() { return trust; }

    public ParticipantApplicationType getApplicationType() { return applicationType; }
}
