package app.client.core.conference.state;

import app.client.core.conference.state.jumpbar.JumpBarContent;
import app.client.core.conference.state.jumpbar.JumpBarViewController;
import client.app.core.events.camera.CameraCondition;
import io.reactivex.processors.BehaviorProcessor;

/**
 * The in-call screen's model: it owns the jump bar controller and hands the bar's changes on to
 * its listener, the screen's view model.
 */
public class ConferenceModel {

    public interface Listener {
        void onCameraMutedChanged(boolean isCameraMuted);

        void onMicMutedChanged(boolean isMicMuted);

        void onVoiceContentOnlyChanged(boolean isVoiceContentOnlySelected, boolean isSingleMode);

        /** Gets the share state as it was before the click. */
        void onShareToggled(boolean isShareActive);

        void onJumpBarContentUpdated();
    }

    public final JumpBarViewController jumpBarController;
    public Listener listener;
    /** The local camera's condition, relayed to whoever watches the screen's camera. */
    public final BehaviorProcessor<CameraCondition> cameraConditionRelay =
            BehaviorProcessor.createDefault(CameraCondition.OK);

    public ConferenceModel(JumpBarContent content, Listener listener) {
        this.listener = listener;
        jumpBarController = new JumpBarViewController(content, this);
    }

    public void onJumpBarContentUpdated() {
        listener.onJumpBarContentUpdated();
    }
}
