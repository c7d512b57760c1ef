/*
 * Builds the in-call jump bar's buttons once, in the constructor, in a fixed order. The three
 * flags only decide whether settings, chat and DTMF are inserted at their slots. Each button
 * starts visible and enabled. getItem finds a button by kind, and callers change its state on that
 * same item in place.
 */
package app.client.core.conference.state.jumpbar;

import com.mibevo.neomobile.R;

import java.util.ArrayList;
import java.util.List;

import app.core.ui.conference.controls.model.BarItem;
import app.core.ui.conference.controls.model.ButtonKinds;

/**
 * The in-call jump bar's buttons in bar order. The settings, chat and DTMF buttons are there only
 * where the call allows them.
 */
public class JumpBarContent {

    /**
     * Holds items in bar order: seven with all three flags false, ten with all of them true.
     */
    public final List<BarItem> items = new ArrayList<>();

    public JumpBarContent(boolean isSettingsEnabled, boolean isDtmfAllowable, boolean isChatEnabled) {
        add(ButtonKinds.ButtonKind.VOICE_CONTENT_ONLY, R.drawable.btn_voice_only_state, R.string.CONFERENCE__voice_content_only);
        // The swipe-camera button passes 0 rather than a string resource as its description.
        add(ButtonKinds.ButtonKind.SWIPE_CAMERA, R.drawable.btn_swipe_camera_state, 0);
        add(ButtonKinds.ButtonKind.CAMERA, R.drawable.btn_camera_state, R.string.CONFERENCE__camera);
        add(ButtonKinds.ButtonKind.MICROPHONE, R.drawable.btn_microphone_state, R.string.CONFERENCE__microphone);
        if (isSettingsEnabled) {
            add(ButtonKinds.ButtonKind.SETTINGS, R.drawable.ic_settings, R.string.SETTINGS__title);
        }
        add(ButtonKinds.ButtonKind.CONTACTS, R.drawable.btn_participants_state, R.string.CONFERENCE__participants);
        if (isChatEnabled) {
            add(ButtonKinds.ButtonKind.CHAT, R.drawable.btn_chat_state, R.string.CONFERENCE__chat);
        }
        add(ButtonKinds.ButtonKind.SHARE, R.drawable.btn_share_state, R.string.CONFERENCE__share_screen);
        if (isDtmfAllowable) {
            add(ButtonKinds.ButtonKind.DTMF, R.drawable.btn_dtmf_state, R.string.CONFERENCE__dtmf);
        }
        add(ButtonKinds.ButtonKind.END_CALL, R.drawable.btn_end_call_state, R.string.CONFERENCE__end_call);
    }

    /** The button of this kind, or null when the bar has none. */
    public BarItem getItem(ButtonKinds.ButtonKind kind) {
        // A linear scan that returns the first match; the constructor adds each kind at most once,
        // so the match is the only one.
        for (BarItem item : items) {
            if (item.kind == kind) {
                return item;
            }
        }
        return null;
    }

    /**
     * Every item starts visible and enabled; its selected state is left at the field's default
     * until a caller sets it.
     */
    private void add(ButtonKinds.ButtonKind kind, int iconRes, int descriptionRes) {
        BarItem item = new BarItem();
        item.kind = kind;
        item.iconRes = iconRes;
        item.descriptionRes = descriptionRes;
        item.visible = true;
        item.enabled = true;
        items.add(item);
    }
}
