package app.client.core.conference.state.jumpbar;

import app.client.core.conference.state.ConferenceModel;
import app.core.ui.conference.controls.model.BarItem;
import app.core.ui.conference.controls.model.ButtonKinds;
import client.app.core.events.camera.CameraCondition;

/**
 * The jump bar's state: its buttons and the camera, microphone, voice-content-only and share
 * flags. Clicks flip the flags and tell the listener, the conference model; each update of a
 * button is applied to its item and the listener is told that the content changed.
 */
public class JumpBarViewController {

    /** How the bar is set up; mode 1 is the single mode. */
    public static class Config {
        public int mode;
    }

    public final Config config = new Config();
    public final JumpBarContent content;
    public ConferenceModel listener;

    public boolean isCameraMuted;
    public boolean isCameraButtonEnabled = true;
    public boolean isCameraOn = true;
    public boolean isMicMuted;
    public boolean isMicButtonEnabled = true;
    public boolean isVoiceContentOnlySelected;
    public boolean isVoiceContentOnlyEnabled = true;
    public boolean isShareActive;
    /** The local camera's condition as last reported. */
    public CameraCondition cameraCondition = CameraCondition.OK;

    public JumpBarViewController(JumpBarContent content, ConferenceModel listener) {
        this.content = content;
        this.listener = listener;
    }

    public void updateCameraButton() {
        apply(ButtonKinds.ButtonKind.CAMERA, isCameraMuted, isCameraButtonEnabled);
        updateContent();
    }

    public void updateMicButton() {
        apply(ButtonKinds.ButtonKind.MICROPHONE, isMicMuted, isMicButtonEnabled);
        updateContent();
    }

    public void updateVoiceContentOnlyButton() {
        apply(ButtonKinds.ButtonKind.VOICE_CONTENT_ONLY, isVoiceContentOnlySelected, isVoiceContentOnlyEnabled);
        updateContent();
    }

    public void updateShareButton() {
        apply(ButtonKinds.ButtonKind.SHARE, isShareActive, true);
        updateContent();
    }

    /** Tells the listener that the items changed in place. */
    public void updateContent() {
        listener.onJumpBarContentUpdated();
    }

    private void apply(ButtonKinds.ButtonKind kind, boolean selected, boolean enabled) {
        BarItem item = content.getItem(kind);
        if (item != null) {
            item.selected = selected;
            item.enabled = enabled;
        }
    }
}
