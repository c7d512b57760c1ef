package com.mibevo.neomobile.features.direct_call.incoming_call;

import com.mibevo.neomobile.R;

import app.client.core.widget.bubble.InfoBubbleRequest;

/**
 * The info bubble over the camera switch while calls are voice and content only: it tells why the
 * camera is off.
 */
class InfoBubbleState {
    private final IncomingCallViewModel viewModel;

    InfoBubbleState(IncomingCallViewModel viewModel) {
        this.viewModel = viewModel;
    }

    void show() {
        viewModel.infoBubbleEvent.setValue(new InfoBubbleRequest(R.string.VOICE_ONLY__camera_hint));
    }

    void hide() {
        viewModel.infoBubbleEvent.setValue(null);
    }
}
