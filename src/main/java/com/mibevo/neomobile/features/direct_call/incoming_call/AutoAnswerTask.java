package com.mibevo.neomobile.features.direct_call.incoming_call;

/**
 * The auto answer countdown has run out: the screen answers the call.
 */
class AutoAnswerTask implements Runnable {
    private final IncomingCallViewModel viewModel;

    AutoAnswerTask(IncomingCallViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        viewModel.autoAnswerActive.setValue(false);
        viewModel.autoAnswer.setValue(true);
    }
}
