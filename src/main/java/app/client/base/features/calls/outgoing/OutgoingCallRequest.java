package app.client.base.features.calls.outgoing;

import com.mibevo.neomobile.fragment.DetailsFragment;

import app.core.common.features.directcall.incoming.CallerData;

/**
 * A direct call to place: whom to call (a caller to call back), with the camera and microphone as
 * chosen, and the screen it was asked from.
 */
public class OutgoingCallRequest {
    public final CallerData callee;
    public final boolean cameraEnabled;
    public final boolean microphoneEnabled;
    public final DetailsFragment.EntranceReason entranceReason;

    public OutgoingCallRequest(CallerData callee, boolean cameraEnabled, boolean microphoneEnabled,
            DetailsFragment.EntranceReason entranceReason) {
        this.callee = callee;
        this.cameraEnabled = cameraEnabled;
        this.microphoneEnabled = microphoneEnabled;
        this.entranceReason = entranceReason;
    }
}
