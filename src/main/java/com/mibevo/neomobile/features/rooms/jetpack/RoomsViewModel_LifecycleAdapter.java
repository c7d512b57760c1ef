package com.mibevo.neomobile.features.rooms.jetpack;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class RoomsViewModel_LifecycleAdapter implements GeneratedAdapter {

    private static final String METHOD_NAME_0 = "roomsScreenCreated";
    final RoomsViewModel viewModel;

    RoomsViewModel_LifecycleAdapter(RoomsViewModel source) {
        viewModel = source;
    }

    @Override
    public final void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean skipFunctionCall, MethodCallsLogger state) {
        boolean stateIsNotNull = state != null;
        if (skipFunctionCall) return;
        // Only ON_CREATE is handled; every other lifecycle event is ignored.
        if (event == Lifecycle.Event.ON_CREATE) {
            if (stateIsNotNull) {
                // Records the call and skips it if it was already made. Bit 1 marks
                // roomsScreenCreated: the first call is approved, a later one returns early.
                if (!state.approveCall(RoomsViewModel_LifecycleAdapter.METHOD_NAME_0, 1)) {
                    return;
                }
            }
            viewModel.roomsScreenCreated();
        }
    }
}
