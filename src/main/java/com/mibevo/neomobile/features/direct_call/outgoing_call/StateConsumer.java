package com.mibevo.neomobile.features.direct_call.outgoing_call;

import app.mibevo.ConferenceState;
import io.reactivex.functions.Consumer;

/**
 * Shows the outgoing call's state: connecting while the call is set up, finished once it ends.
 */
class StateConsumer implements Consumer<ConferenceState> {
    private final OutgoingCallViewModel viewModel;

    StateConsumer(OutgoingCallViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(ConferenceState state) {
        viewModel.isConnecting.setValue(state.isSetUp());
        viewModel.isFinished.setValue(state instanceof ConferenceState.Finished);
    }
}
