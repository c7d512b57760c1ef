/*
 * Each notification button pairs a numeric action id with a drawable and a string resource. The
 * presenter's onConferenceAction maps the four constants to muting, unmuting, stopping the share
 * and ending the call.
 */
package client.app.core.features.notification;

import com.mibevo.neomobile.R;

/**
 * The buttons of the ongoing-call notification: the id its broadcast carries, its icon and title.
 */
public enum ConferenceAction {
    MUTE(0, R.drawable.notification_mute, R.string.CONFERENCESERVICE__notification_action_mute),
    UN_MUTE(1, R.drawable.notification_unmute, R.string.CONFERENCESERVICE__notification_action_unmute),
    END_CALL(2, R.drawable.notification_end_call, R.string.CONFERENCESERVICE__notification_end_call),
    STOP_SHARE(3, R.drawable.notification_stop_share, R.string.CONFERENCESERVICE__notification_action_stop_share);

    /**
     * The ids 0 to 3 are given explicitly, not taken from the ordinals, so reordering the
     * constants does not change them.
     */
    public final int actionId;
    public final int imageRes;
    public final int titleRes;

    ConferenceAction(int actionId, int imageRes, int titleRes) {
        this.actionId = actionId;
        this.imageRes = imageRes;
        this.titleRes = titleRes;
    }
}
