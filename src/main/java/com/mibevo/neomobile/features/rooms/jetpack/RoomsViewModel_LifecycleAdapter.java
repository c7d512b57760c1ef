package com.mibevo.neomobile.features.rooms.jetpack;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.MethodCallsLogger;

public class RoomsViewModel_LifecycleAdapter implements GeneratedAdapter {

    private static final String METHOD_NAME_0 = "roomsScreenCreated";
    final RoomsViewModel viewModel;

    RoomsViewModel_LifecycleAdapter(RoomsViewModel source) {
        viewModel = source;
    }

    @Override
    public final void a(Lifecycle.Event event, boolean skipFunctionCall, MethodCallsLogger state) {
        boolean stateIsNotNull = state != null;
        if (skipFunctionCall) return;
        // Only ON_CREATE is handled; every other lifecycle event is ignored.
        if (event == Lifecycle.Event.ON_CREATE) {
            if (stateIsNotNull) {
                // Records the call and skips it if it was already made
                Integer calls = state.a.get(RoomsViewModel_LifecycleAdapter.METHOD_NAME_0);
                int mask = calls != null ? calls : 0;
                // Bit 1 marks roomsScreenCreated. For example, a mask of 0 stores 1 and the call
                // runs; a later mask of 1 returns early.
                boolean alreadyCalled = (mask & 1) != 0;
                state.a.put(RoomsViewModel_LifecycleAdapter.METHOD_NAME_0, mask | 1);
                if (alreadyCalled) {
                    return;
                }
            }
            viewModel.roomsScreenCreated();
        }
    }
}
