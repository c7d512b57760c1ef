package app.client.core.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * The room that a guest link points at and the options the link carries.
 */
public class GuestUriModel implements Serializable {
    public String portal;
    public String roomId;
    public String roomKey;
    public String password;
    public String inviteUrl;
    public boolean isDisabledTC;
    public boolean isRegularToken;
    public boolean isAudioOnly;
    public boolean isRecordingAllowed;
    public boolean isSnapshotAllowed;
    public String ownerName;
    public String ownerEmail;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GuestUriModel)) return false;
        GuestUriModel that = (GuestUriModel) o;
        return isDisabledTC == that.isDisabledTC
                && isRegularToken == that.isRegularToken
                && isAudioOnly == that.isAudioOnly
                && isRecordingAllowed == that.isRecordingAllowed
                && isSnapshotAllowed == that.isSnapshotAllowed
                && Objects.equals(portal, that.portal)
                && Objects.equals(roomId, that.roomId)
                && Objects.equals(roomKey, that.roomKey)
                && Objects.equals(password, that.password)
                && Objects.equals(inviteUrl, that.inviteUrl)
                && Objects.equals(ownerName, that.ownerName)
                && Objects.equals(ownerEmail, that.ownerEmail);
    }

    @Override
    public int hashCode() {
        return Objects.hash(portal, roomId, roomKey, password, inviteUrl, isDisabledTC, isRegularToken,
                isAudioOnly, isRecordingAllowed, isSnapshotAllowed, ownerName, ownerEmail);
    }

    @Override
    public String toString() {
        return "GuestUriModel{portal=" + portal + ", roomId=" + roomId + ", roomKey=" + roomKey
                + ", isDisabledTC=" + isDisabledTC + ", isRegularToken=" + isRegularToken + "}";
    }
}
