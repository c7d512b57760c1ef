package com.mibevo.neomobile.activity.main_activity;

import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallInfo;

import app.core.common.features.directcall.incoming.CallerData;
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
        // A new call closes the dialog of the call missed before.
        CallerData missed = viewModel.missedCall.getValue();
        if (missed != null && !missed.shouldHideMissedCall()) {
            missed.hideMissedCall = true;
            viewModel.missedCall.setValue(missed);
        }
        viewModel.incomingCallInfo.setValue(info);
        viewModel.incomingCallEvent.trigger();
    }
}
