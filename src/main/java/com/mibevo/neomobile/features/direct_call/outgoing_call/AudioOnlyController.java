package com.mibevo.neomobile.features.direct_call.outgoing_call;

import com.mibevo.neomobile.R;

import app.client.core.widget.bubble.InfoBubbleRequest;

/**
 * The placeholder over the camera switch while calls are voice and content only: a tap shows the
 * info bubble that tells why the camera is off, a tap on the bubble hides it.
 */
public class AudioOnlyController {
    private final OutgoingCallViewModel viewModel;

    AudioOnlyController(OutgoingCallViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void onPlaceholderClicked() {
        viewModel.infoBubbleEvent.setValue(new InfoBubbleRequest(R.string.VOICE_ONLY__camera_hint));
    }

    public void onInfoBubbleClicked() {
        viewModel.infoBubbleEvent.setValue(null);
    }
}
