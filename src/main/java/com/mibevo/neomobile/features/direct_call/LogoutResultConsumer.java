package com.mibevo.neomobile.features.direct_call;

import io.reactivex.functions.Consumer;

/**
 * Hands each logout result to the view model's loggedOutEvent.
 */
class LogoutResultConsumer implements Consumer<Boolean> {
    private final DirectCallViewModel viewModel;

    LogoutResultConsumer(DirectCallViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Boolean loggedOut) {
        viewModel.loggedOutEvent.setValue(loggedOut);
    }
}
