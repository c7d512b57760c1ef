package app.client.core.model;

import java.io.Serializable;
import java.util.Objects;

import client.app.core.guest.GuestSessionOptions;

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
    /** The link itself, its portal's host, and the guest's choices that it carries. */
    public String roomLink;
    public String host;
    public String displayName;
    public String userName;
    public boolean cameraMuted;
    public boolean microphoneMuted;
    public boolean autoJoin;
    public String welcomeText;
    /** Set when another app opened the link: its data, the type of that data and where to return. */
    public String extData;
    public String extDataType;
    public String returnUrl;
    public String launchSource;
    public String tenant;
    public GuestSessionOptions sessionOptions;

    public static Builder create() {
        return new Builder();
    }

    /** A link that another app opened, with its own data. */
    public boolean isExternal() {
        return extData != null && !extData.isEmpty();
    }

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
                && Objects.equals(ownerEmail, that.ownerEmail)
                && cameraMuted == that.cameraMuted
                && microphoneMuted == that.microphoneMuted
                && Objects.equals(roomLink, that.roomLink)
                && Objects.equals(displayName, that.displayName)
                && Objects.equals(extData, that.extData)
                && Objects.equals(sessionOptions, that.sessionOptions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(portal, roomId, roomKey, password, inviteUrl, isDisabledTC, isRegularToken,
                isAudioOnly, isRecordingAllowed, isSnapshotAllowed, ownerName, ownerEmail, roomLink, extData);
    }

    @Override
    public String toString() {
        return "GuestUriModel{portal=" + portal + ", roomId=" + roomId + ", roomKey=" + roomKey
                + ", isDisabledTC=" + isDisabledTC + ", isRegularToken=" + isRegularToken + "}";
    }

    /** Makes an empty model; the caller sets its fields. */
    public static class Builder {
        public GuestUriModel build() {
            return new GuestUriModel();
        }
    }
}
