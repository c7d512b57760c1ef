/*
 * Drives the auto answer countdown from the ringing stream.
 */
package com.mibevo.neomobile.features.direct_call.incoming_call;

import io.reactivex.functions.Consumer;

/**
 * The auto answer counts down only while the call rings.
 */
class RingEventsConsumer implements Consumer<Boolean> {
    private final IncomingCallViewModel viewModel;

    RingEventsConsumer(IncomingCallViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Boolean ringing) {
        // An autoAnswerStartTime of zero keeps the countdown inactive, even while the call rings.
        viewModel.autoAnswerActive.setValue(ringing && viewModel.autoAnswerStartTime != 0);
        if (!ringing) {
            // When ringing stops, any pending autoAnswerRunnable is dropped.
            viewModel.mainHandler.removeCallbacks(viewModel.autoAnswerRunnable);
        }
    }
}
