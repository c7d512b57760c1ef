package client.app.core.conference;

/**
 * Counts a conference's reconnecting statuses, so only the first of a run resumes the call screen.
 */
public class ServiceReconnectionInteractor {

    /** Consecutive reconnecting statuses; reset by any other status. */
    public int reconnectingCount;
}
