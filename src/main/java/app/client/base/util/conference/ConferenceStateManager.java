package app.client.base.util.conference;

/**
 * What the main screen knows of the conference it starts: whether it started an outgoing direct
 * call (a call back from the missed-call dialog).
 */
public class ConferenceStateManager {
    public boolean outgoingCallStarted;
}
