package app.client.core.conference;

/**
 * What the sign-in screens ask of the running conference through the service's binder: whether a
 * call is up or being left, whose it is, and bringing its screen back.
 */
public interface ConferenceState {

    boolean isSameRoomKey(String roomKey);

    boolean isGuestCall();

    boolean isDirectLegacyCallFinished();

    boolean isDirectIncomingCall();

    boolean isLeavingState();

    boolean isInConference();

    void resumeConferenceActivity();

    default boolean isLeaving() {
        return isLeavingState();
    }

    default boolean isInCall() {
        return isInConference();
    }

    default boolean isGuestConference() {
        return isGuestCall();
    }

    default boolean isRoomKeyMatch(String roomKey) {
        return isSameRoomKey(roomKey);
    }

    default void onAlreadyInCall() {
        resumeConferenceActivity();
    }
}
