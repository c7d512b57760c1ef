package com.mibevo.neomobile.features.direct_call.incoming_call;

/**
 * The error exit: DELAY_MILLIS after the connection was lost, the screen closes.
 */
class TimeoutTask implements Runnable {
    private final IncomingCallViewModel viewModel;

    TimeoutTask(IncomingCallViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        viewModel.errorExit.setValue(true);
    }
}
