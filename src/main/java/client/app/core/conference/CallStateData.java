/*
 * Holds one conference call's details as public fields: the room, the guest or user identity,
 * dial-out data, the conference kind and a numeric stage. Callers test predicates such as
 * isInConference or isLegacyCall instead of comparing the stage number or the type themselves. The
 * stage starts at entering the room, and setError keeps the pair of string resource ids shown with
 * an error.
 */
package client.app.core.conference;

/**
 * Which call a conference is: its room, who joins it and how, and the stage it is at.
 */
public class CallStateData {

    public String roomId;
    public String roomKey;
    public String password = "";
    public String guestName;
    public boolean isGuest;
    public String userName;
    public String email;
    public String phone;
    public String extra;
    public boolean isVexCall;
    /**
     * Defaults to REGULAR, so isLegacyCall, isDialOut, isDirectCall and isDirectIncoming all
     * return false until the type is set.
     */
    public ConferenceCall.ConferenceType conferenceType = ConferenceCall.ConferenceType.REGULAR;
    public String uri;
    public String pin;
    public boolean isModerator;
    /** 0 in conference, 1 entering the room, 2 leaving, 4 finished, 5 error. */
    public int state = 1;
    /**
     * The last stage reported while entering the room; RoomEnterStateConsumer writes it only while
     * state is 1.
     */
    public int roomEnterState;
    /**
     * errorTitle and errorMessage are string resource ids, set together by setError and 0 until
     * then.
     */
    public int errorTitle;
    public int errorMessage;

    public void setError(int errorTitle, int errorMessage) {
        this.errorTitle = errorTitle;
        this.errorMessage = errorMessage;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomKey() {
        return roomKey;
    }

    public String getPassword() {
        return password;
    }

    public String getGuestName() {
        return guestName;
    }

    public boolean isGuest() {
        return isGuest;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isVexCall() {
        return isVexCall;
    }

    public ConferenceCall.ConferenceType getConferenceType() {
        return conferenceType;
    }

    public String getUri() {
        return uri;
    }

    public String getPin() {
        return pin;
    }

    public boolean isModerator() {
        return isModerator;
    }

    /**
     * Each stage predicate compares with one code from the state comment; state 4 (finished) has
     * no predicate here.
     */
    public boolean isInConference() {
        return state == 0;
    }

    public boolean isInEnteringRoomState() {
        return state == 1;
    }

    public boolean isLeavingState() {
        return state == 2;
    }

    public boolean isInErrorState() {
        return state == 5;
    }

    public boolean isLegacyCall() {
        return conferenceType == ConferenceCall.ConferenceType.LEGACY;
    }

    public boolean isDialOut() {
        return conferenceType == ConferenceCall.ConferenceType.DIAL_OUT;
    }

    public boolean isDirectCall() {
        return conferenceType == ConferenceCall.ConferenceType.DIRECT_OUTGOING;
    }

    public boolean isDirectIncoming() {
        return conferenceType == ConferenceCall.ConferenceType.INCOMING_CALL;
    }
}
