package com.mibevo.neomobile.features.direct_call.incoming_call;

import app.mibevo.ConferenceState;
import io.reactivex.functions.Consumer;

/**
 * Shows the incoming call; it can be declined while it is set up. Once it has ended (the caller
 * gave up), the auto answer is dropped and the screen's call is cancelled.
 */
class StateEventsConsumer implements Consumer<ConferenceState> {
    private final IncomingCallViewModel viewModel;

    StateEventsConsumer(IncomingCallViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(ConferenceState state) {
        if (viewModel.callModel.callInfo != null && viewModel.callModel.callInfo != viewModel.callInfo.getValue()) {
            viewModel.callInfo.setValue(viewModel.callModel.callInfo);
        }
        viewModel.declineEnabled.setValue(state.isSetUp());
        if (state instanceof ConferenceState.Finished) {
            viewModel.mainHandler.removeCallbacks(viewModel.autoAnswerRunnable);
            viewModel.cancelCall.setValue(state);
        }
    }
}
