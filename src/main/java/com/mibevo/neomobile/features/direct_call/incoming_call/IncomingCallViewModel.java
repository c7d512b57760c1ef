package com.mibevo.neomobile.features.direct_call.incoming_call;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.m;
import android.os.Handler;

import com.mibevo.neomobile.core.AppContainer;
import com.mibevo.neomobile.features.conference.CallStateSource;
import com.mibevo.neomobile.logging.Logger;
import com.mibevo.neomobile.view.LiveEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.f_2;

import java.util.concurrent.TimeUnit;

public class IncomingCallViewModel extends ViewModel {
    /**
     * Equals 2000 ms.
     */
    static final long DELAY_MILLIS = TimeUnit.SECONDS.toMillis(2);

    IncomingCallModel callModel;

    private final CallStateSource callStateSource;
    private Disposable answerSubscription;
    private Disposable ringSubscription;
    private Disposable stateSubscription;
    private Disposable pendingSubscription;

    final m<Boolean> answerEnabled = new m<>();
    final m<IncomingCallInfo> callInfo = new m<>();
    final m<Boolean> declineEnabled = new m<>();
    final m<Boolean> autoAnswerActive = new m<>();
    final m<Void> autoAnswerTimeout = new m<>();

    final LiveEvent<Boolean> muteEnabled = new LiveEvent<>();
    final LiveEvent<Boolean> speakerEnabled = new LiveEvent<>();
    final LiveEvent<Boolean> videoEnabled = new LiveEvent<>();
    final LiveEvent<Boolean> cameraEnabled = new LiveEvent<>();
    final LiveEvent<IncomingCallInfo> callInfoEvent = new LiveEvent<>();

    boolean incomingVideoEnabled;
    boolean audioOnlyMode;

    /**
     * A Handler built with no Looper argument binds to the constructing thread's looper. Creating
     * this ViewModel on a thread without one throws.
     */
    final Handler mainHandler = new Handler();
    Runnable timeoutRunnable = new TimeoutTask(this);
    Runnable autoAnswerRunnable = new AutoAnswerTask(this);
    long autoAnswerStartTime;

    IncomingCallViewModel(AppContainer appContainer,
                          IncomingCallModel incomingCallModel,
                          CallStateSource callStateSource) {
        // Both settings are read once here. Later settings changes do not affect this ViewModel.
        incomingVideoEnabled = appContainer.callSettings().isIncomingVideoEnabled();
        audioOnlyMode = appContainer.callSettings().isAudioOnly();
        callModel = incomingCallModel;
        this.callStateSource = callStateSource;
        callInfo.a(callModel.callInfo);
        initSubscriptions();
        setupAutoAnswer(appContainer);
    }

    @Override
    protected final void onCleared() {
        Logger.log("IncomingCallViewModel", "onCleared");
        super.onCleared();
        // Pending posts are removed first, so neither runnable fires after the ViewModel is
        // cleared.
        mainHandler.removeCallbacks(timeoutRunnable);
        mainHandler.removeCallbacks(autoAnswerRunnable);
        disposeSubscriptions();
    }

    private void initSubscriptions() {
        Logger.log("IncomingCallViewModel", "initSubscriptions");
        // Only answerSubscription comes from callStateSource. The state and ring subscriptions
        // come from callModel.
        f_2 callStates = callStateSource.observeStates();
        io.reactivex.c.e keySelector = io.reactivex.d.b.a_2.a();
        io.reactivex.d.b.b_2.a(keySelector, "keySelector is null");
        answerSubscription = io.reactivex.g.a_2.a(new io.reactivex.d.e.b.e(callStates, keySelector, io.reactivex.d.b.b_2.a()))
                .a(AndroidSchedulers.mainThread())
                .d(new CallStateConsumer(this));

        // extraStateEvents is null-checked before it is combined with callStateEvents.
        io.reactivex.d.b.b_2.a(callModel.extraStateEvents, "other is null");
        stateSubscription =
                f_2.a(callModel.callStateEvents, callModel.extraStateEvents)
                        .d()
                        .a(AndroidSchedulers.mainThread())
                        .d(new StateEventsConsumer(this));

        ringSubscription = callModel.ringEvents
                .a(AndroidSchedulers.mainThread())
                .d(new RingEventsConsumer(this));
    }

    private void disposeSubscriptions() {
        Logger.log("IncomingCallViewModel", "disposeSubscriptions");
        // Each field is nulled after dispose, so a second call skips it.
        if (pendingSubscription != null) {
            pendingSubscription.dispose();
            pendingSubscription = null;
        }
        if (answerSubscription != null) {
            answerSubscription.dispose();
            answerSubscription = null;
        }
        if (ringSubscription != null) {
            ringSubscription.dispose();
            ringSubscription = null;
        }
        // A stateSubscription that is already disposed is skipped and keeps its reference.
        if (stateSubscription != null && !stateSubscription.isDisposed()) {
            stateSubscription.dispose();
            stateSubscription = null;
        }
    }

    private void setupAutoAnswer(AppContainer appContainer) {
        Logger.log("IncomingCallViewModel", "setupAutoAnswer");
        if (appContainer.callSettings().isAutoAnswerEnabled()) {
            // This is wall-clock time. With the 3000 ms delay, a start at 10,000 ms puts the
            // auto-answer run near 13,000 ms.
            autoAnswerStartTime = System.currentTimeMillis();
            // The Void field only ever receives null. The call itself is the signal.
            autoAnswerTimeout.a((Void) null);
            startAutoAnswerTimeout();
        }
    }

    private void startAutoAnswerTimeout() {
        Logger.log("IncomingCallViewModel", "startAutoAnswerTimeout");
        // Removing first keeps at most one auto-answer run pending if this is called again. The
        // delay is 3000 ms, not DELAY_MILLIS.
        mainHandler.removeCallbacks(autoAnswerRunnable);
        mainHandler.postDelayed(autoAnswerRunnable, 3000L);
    }
}
