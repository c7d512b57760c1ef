/*
 * Forwards each logout result from the session to the main screen's view model.
 */
package com.mibevo.neomobile.activity.main_activity;

import io.reactivex.functions.Consumer;

/**
 * Hands each logout result to the main screen's loggedOutEvent.
 */
class LogoutResultConsumer implements Consumer<Boolean> {
    private final MainActivityViewModel viewModel;

    LogoutResultConsumer(MainActivityViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Boolean loggedOut) {
        // The event gets the result, true or false, before onLoggedOut runs.
        viewModel.loggedOutEvent.setValue(loggedOut);
        viewModel.onLoggedOut();
    }
}
