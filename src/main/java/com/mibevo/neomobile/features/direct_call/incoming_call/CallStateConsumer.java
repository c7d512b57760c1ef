/*
 * Keeps the incoming screen's answerEnabled in step with each conference state: true only for
 * Calling, false for every other state.
 */
package com.mibevo.neomobile.features.direct_call.incoming_call;

import app.mibevo.ConferenceState;
import io.reactivex.functions.Consumer;

/**
 * A call can be answered only while it rings.
 */
class CallStateConsumer implements Consumer<ConferenceState> {
    private final IncomingCallViewModel viewModel;

    CallStateConsumer(IncomingCallViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(ConferenceState state) {
        viewModel.answerEnabled.setValue(state instanceof ConferenceState.Calling);
    }
}
