package com.mibevo.neomobile.features.direct_call.outgoing_call.controller;

import com.mibevo.neomobile.features.conference.CallStateSource;

import app.mibevo.ConferenceState;
import io.reactivex.Observable;
import io.reactivex.subjects.CompletableSubject;

/**
 * The outgoing direct call as the conference manager reports it: the call's states and its
 * conference events. release ends the state stream for every subscriber.
 */
public class OutgoingCallController {
    public final CallStateSource callEventSource;
    public final Observable<ConferenceState> stateUpdates;
    private final CompletableSubject released = CompletableSubject.create();

    public OutgoingCallController(CallStateSource callEventSource) {
        this.callEventSource = callEventSource;
        stateUpdates = callEventSource.observeStates().takeUntil(released.toObservable());
    }

    public void release() {
        released.onComplete();
    }
}
