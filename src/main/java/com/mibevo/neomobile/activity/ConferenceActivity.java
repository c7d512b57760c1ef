package com.mibevo.neomobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

import androidx.appcompat.app.AppCompatActivity;

import com.mibevo.neomobile.MainActivity;
import com.mibevo.neomobile.fragment.DetailsFragment;

import org.koin.java.KoinJavaComponent;

import app.prefs.PrefsStore;
import client.app.core.guest.GuestSessionOptions;

/**
 * The old screens' conference screen. The app now shows a conference in MainActivity (its
 * in-call screen follows the current conference), so this hands its intent on to MainActivity:
 * a join request in it (the "join" action with its extras: portal, roomKey, dispName ...) is
 * processed there as any other external request. Then it finishes.
 */
public class ConferenceActivity extends AppCompatActivity {

    /**
     * A join request for the room with this key on the current portal, the microphone and camera
     * muted on joining as asked. The details screen it comes from does not change the request.
     */
    public static Intent createIntent(Context context, boolean muteMicrophone, boolean muteCamera,
            String roomKey, DetailsFragment.EntranceReason entranceReason) {
        PrefsStore prefs = KoinJavaComponent.get(PrefsStore.class);
        return new Intent(context, ConferenceActivity.class)
                .setAction("join")
                .putExtra("portal", prefs.getPortalKey().get().getUrl())
                .putExtra("roomKey", roomKey)
                .putExtra("muteMicOnJoin", muteMicrophone)
                .putExtra("muteCameraOnJoin", muteCamera);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getIntent());
        intent.setClass(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the conference that a direct call went on in: it is the app's current conference, so
     * no join request goes along, only the call's choices and ids as extras.
     */
    public static Intent createIntent(Context context, boolean cameraEnabled, boolean micEnabled,
                                      String contactId, String roomId, String joinInfo) {
        return new Intent(context, ConferenceActivity.class)
                .putExtra("cameraEnabled", cameraEnabled)
                .putExtra("micEnabled", micEnabled)
                .putExtra("contactId", contactId)
                .putExtra("roomId", roomId)
                .putExtra("joinInfo", joinInfo);
    }

    /**
     * Shows the conference that the old room details screen joined (its presenter joined the room
     * through the current room details with the access code typed there): the app's current
     * conference, with the camera and microphone switches' checked (on) states as extras.
     */
    public static Intent createIntent(Context context, String conferenceId, boolean micChecked,
                                      boolean cameraChecked, String password,
                                      DetailsFragment.EntranceReason entranceReason) {
        return createIntent(context, cameraChecked, micChecked, null, conferenceId, null);
    }

    /**
     * Shows the conference that an answered direct call goes on in, the app's current conference,
     * with the call's camera and mic choices and ids as extras.
     */
    public static Intent createDirectCallIntent(Context context, boolean turnOffCamera, boolean turnOffMic,
                                                String conferenceId, String conferenceKey, String joinInfo) {
        return createIntent(context, !turnOffCamera, !turnOffMic, null, conferenceId, joinInfo)
                .putExtra("conferenceKey", conferenceKey);
    }

    /**
     * Shows the conference that a guest joined from a guest link: it is the app's current
     * conference, so no join request goes along, only the call's ids and the link's options.
     */
    public static Intent getIntentForConference(Context context, String roomId, String meetingUrl,
            String dialInNumber, String dialInPin, String participantToken, String sessionId,
            boolean isGuest, String portal, String roomKey, String password, String conferenceType,
            boolean isDisabledTC, GuestSessionOptions sessionOptions, String ownerName,
            String ownerEmail, boolean isRegularToken, boolean isAudioOnly, boolean isRecordingAllowed) {
        return new Intent(context, ConferenceActivity.class)
                .putExtra("roomId", roomId)
                .putExtra("meetingUrl", meetingUrl)
                .putExtra("dialInNumber", dialInNumber)
                .putExtra("dialInPin", dialInPin)
                .putExtra("participantToken", participantToken)
                .putExtra("sessionId", sessionId)
                .putExtra("isGuest", isGuest)
                .putExtra("portal", portal)
                .putExtra("roomKey", roomKey)
                .putExtra("pin", password)
                .putExtra("conferenceType", conferenceType)
                .putExtra("tc", isDisabledTC)
                .putExtra("sessionOptions", sessionOptions)
                .putExtra("ownerName", ownerName)
                .putExtra("ownerEmail", ownerEmail)
                .putExtra("isRegularToken", isRegularToken)
                .putExtra("isAudioOnly", isAudioOnly)
                .putExtra("isRecordingAllowed", isRecordingAllowed);
    }

    /**
     * The extras that bring a running call's screen back: the room, who is in it and how, and the
     * media as it is ("join" extras: portal, roomKey, dispName, muteMicOnJoin, muteCameraOnJoin).
     */
    public static Bundle buildConferenceState(String password, String roomKey, boolean isCapturing,
            boolean isCameraCapturing, String roomId, String guestName, boolean isGuest, String userName,
            String email, String phone, String extra, boolean isVexCall, Enum<?> conferenceType, String uri,
            String pin, String conferenceInfo, Object guestSessionOptions, String portalUrl, String displayName,
            boolean isChatEnabled, String tenantInfo, String joinOptions) {
        Bundle state = new Bundle();
        state.putString("password", password);
        state.putString("roomKey", roomKey);
        state.putBoolean("muteMicOnJoin", isCapturing);
        state.putBoolean("muteCameraOnJoin", isCameraCapturing);
        state.putString("roomId", roomId);
        state.putString("dispName", isGuest ? guestName : displayName);
        state.putBoolean("isGuest", isGuest);
        state.putString("userName", userName);
        state.putString("email", email);
        state.putString("phone", phone);
        state.putString("extra", extra);
        state.putBoolean("isVexCall", isVexCall);
        state.putString("conferenceType", conferenceType == null ? null : conferenceType.name());
        state.putString("uri", uri);
        state.putString("pin", pin);
        state.putString("conferenceInfo", conferenceInfo);
        if (guestSessionOptions instanceof Serializable) {
            state.putSerializable("guestSessionOptions", (Serializable) guestSessionOptions);
        }
        state.putString("portal", portalUrl);
        state.putBoolean("isChatEnabled", isChatEnabled);
        state.putString("tenantInfo", tenantInfo);
        state.putString("joinOptions", joinOptions);
        return state;
    }

    /**
     * A join request for the room with this key on this portal, as the old main screen asks for it:
     * the display name and the muted camera and microphone go along as the request's extras. The
     * other values (room ids, PIN, account, the two screen flags) are not part of a join request:
     * the room asks for its PIN itself.
     */
    public static Intent createIntent(Context context, String portal, String roomKey, String displayName,
            String roomPin, String roomId, String roomName, String userName, String password, boolean guest,
            String extension, String tenant, boolean cameraMuted, boolean microphoneMuted, String callId,
            String endpointId, boolean showPreview, boolean showTos, boolean autoJoin) {
        return new Intent(context, ConferenceActivity.class)
                .setAction("join")
                .putExtra("portal", portal)
                .putExtra("roomKey", roomKey)
                .putExtra("dispName", displayName)
                .putExtra("muteMicOnJoin", microphoneMuted)
                .putExtra("muteCameraOnJoin", cameraMuted);
    }
}
