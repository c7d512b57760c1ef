package app.core.ui.conference.controls.model;

import com.mibevo.neomobile.R;

/** The kinds of JumpBarView buttons. */
public final class ButtonKinds {

    /** Each kind with the view id its button takes, which JumpBarView's click handling keys on. */
    public enum ButtonKind {
        VOICE_CONTENT_ONLY(R.id.voice_content_only_button),
        SWIPE_CAMERA(R.id.swipe_camera_button),
        CAMERA(R.id.camera_button),
        MICROPHONE(R.id.microphone_button),
        SETTINGS(R.id.settings_button),
        CONTACTS(R.id.contacts_button),
        CHAT(R.id.chat_button),
        SHARE(R.id.share_button),
        DTMF(R.id.dtmf_button),
        END_CALL(R.id.end_call_button);

        public final int mId;

        ButtonKind(int id) {
            mId = id;
        }
    }

    private ButtonKinds() {
    }
}
