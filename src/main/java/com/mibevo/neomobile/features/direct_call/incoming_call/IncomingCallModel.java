package com.mibevo.neomobile.features.direct_call.incoming_call;

import com.mibevo.neomobile.features.conference.CallStateSource;

import org.koin.java.KoinJavaComponent;

import app.mibevo.Conference;
import app.mibevo.ConferenceState;
import app.mibevo.JoinSource;
import app.network.ConnectionRepository;
import io.reactivex.Observable;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.PublishSubject;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The incoming direct calls of the conference manager (conferences from JoinSource.IncomingCall)
 * for the old screens. Its streams end on release.
 */
public class IncomingCallModel {
    private final CompletableSubject released = CompletableSubject.create();
    private final ConnectionRepository conferenceManager = KoinJavaComponent.get(ConnectionRepository.class);
    private final CoroutineScope scope = CoroutineScopeKt.MainScope();
    /** Whether the incoming call screen shows the call. */
    private boolean screenVisible;
    private final Observable<Conference> incomingCalls;
    /** The last state seen on callStateEvents. */
    private ConferenceState currentState = ConferenceState.Companion.getDEFAULT();

    /** The incoming call seen last on these streams. */
    IncomingCallInfo callInfo;

    /** Each incoming call that starts ringing. */
    public final Observable<IncomingCallInfo> incomingCallEvents;
    /** The states of the incoming calls. */
    public final Observable<ConferenceState> callStateEvents;
    /** States this model reports itself before the conference manager does: Joining on answer. */
    public final PublishSubject<ConferenceState> extraStateEvents = PublishSubject.create();
    /** True while an incoming call rings. */
    public final Observable<Boolean> ringEvents;

    public IncomingCallModel(CallStateSource callStateSource) {
        incomingCalls = callStateSource.observeCallEvents()
                .filter(conference -> conference.getSource() instanceof JoinSource.IncomingCall)
                .takeUntil(released.toObservable())
                .doOnNext(conference -> callInfo = new IncomingCallInfo(conference));
        incomingCallEvents = incomingCalls
                .filter(conference -> conference.getState() instanceof ConferenceState.Calling)
                .distinctUntilChanged(Conference::getId)
                .map(IncomingCallInfo::new);
        callStateEvents = incomingCalls
                .map(Conference::getState)
                .doOnNext(state -> currentState = state);
        ringEvents = callStateEvents
                .map(state -> state instanceof ConferenceState.Calling)
                .distinctUntilChanged();
    }

    public IncomingCallModel() {
        this(new CallStateSource());
    }

    /**
     * Answers the ringing call: its Calling state holds the conference manager's suspended
     * continuation, which goes on into the conference once resumed. A call answered already (on
     * the current ringing screen) is left alone.
     */
    void answer() {
        if (currentState instanceof ConferenceState.Calling
                && ((ConferenceState.Calling) currentState).getContinuation().isActive()) {
            ((ConferenceState.Calling) currentState).getContinuation().resumeWith(Unit.INSTANCE);
            extraStateEvents.onNext(ConferenceState.Joining.INSTANCE);
        }
    }

    /**
     * Rejects the ringing call.
     */
    void decline() {
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (coroutineScope, continuation) -> conferenceManager.reset(continuation));
    }

    /**
     * The auto answer's countdown ran out on the screen: the call is answered.
     */
    public void onAutoAnswered() {
        answer();
    }

    public void setScreenVisible(boolean visible) {
        screenVisible = visible;
    }

    public boolean isScreenVisible() {
        return screenVisible;
    }

    public void release() {
        released.onComplete();
        extraStateEvents.onComplete();
    }
}
