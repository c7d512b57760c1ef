package com.mibevo.neomobile.activity.main_activity;

import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallInfo;

import io.reactivex.functions.Consumer;

/**
 * Tells the main screen that a direct call rings, and who calls.
 */
class IncomingCallEventsConsumer implements Consumer<IncomingCallInfo> {
    private final MainActivityViewModel viewModel;

    IncomingCallEventsConsumer(MainActivityViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(IncomingCallInfo info) {
        viewModel.incomingCallInfo.setValue(info);
        viewModel.incomingCallEvent.trigger();
    }
}
