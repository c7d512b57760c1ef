package com.mibevo.neomobile.activity.main_activity;

import app.mibevo.ConferenceState;
import app.mibevo.ExitReason;
import io.reactivex.functions.Consumer;

/**
 * Tells the main screen when the incoming call is answered (it goes on into the conference) and
 * when it ends.
 */
class CallStateEventsConsumer implements Consumer<ConferenceState> {
    private final MainActivityViewModel viewModel;

    CallStateEventsConsumer(MainActivityViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(ConferenceState state) {
        if (state instanceof ConferenceState.Joining) {
            viewModel.callAnsweredEvent.setValue(viewModel.incomingCallInfo.getValue());
        } else if (state instanceof ConferenceState.Finished) {
            viewModel.callEndedEvent.trigger();
            if (((ConferenceState.Finished) state).getResult() == ExitReason.MissedIncomingCall) {
                viewModel.missedCall.setValue(viewModel.incomingCallInfo.getValue());
            }
        }
    }
}
