package client.app.core.conference;

/**
 * Kinds of conference call.
 */
public class ConferenceCall {

    /** Ordinal 6 is a legacy call, which gets the legacy connection manager. */
    public enum ConferenceType {
        REGULAR,
        GUEST,
        DIRECT_OUTGOING,
        DIAL_OUT,
        INCOMING_CALL,
        VEX,
        LEGACY
    }
}
