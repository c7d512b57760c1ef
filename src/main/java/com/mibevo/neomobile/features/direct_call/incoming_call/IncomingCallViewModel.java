/*
 * Backs the incoming call screen. The public constructor first runs the package-private one. That
 * constructor reads the call settings and keeps the shared incoming call model, then posts its
 * call info. It also subscribes to call states, the model's merged state events and its ring
 * events, and starts the auto answer timer if that is enabled. The public constructor then derives
 * the microphone and camera flags and subscribes to connectivity. answer and decline forward to
 * the model and then signal the screen. onCleared cancels both pending handler tasks and disposes
 * every subscription.
 */
package com.mibevo.neomobile.features.direct_call.incoming_call;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import android.os.Handler;

import com.mibevo.neomobile.core.AppContainer;
import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.features.conference.CallStateSource;
import com.mibevo.neomobile.logging.Logger;
import com.mibevo.neomobile.view.LiveEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import app.client.common.services.connectivity.CallManager;
import app.client.core.widget.bubble.InfoBubbleRequest;
import app.mibevo.ConferenceState;

public class IncomingCallViewModel extends ViewModel {
    /**
     * Two seconds converted to milliseconds, 2000.
     */
    static final long DELAY_MILLIS = TimeUnit.SECONDS.toMillis(2);

    IncomingCallModel callModel;

    private final CallStateSource callStateSource;
    private Disposable answerSubscription;
    private Disposable ringSubscription;
    private Disposable stateSubscription;
    private Disposable pendingSubscription;

    final MutableLiveData<Boolean> answerEnabled = new MutableLiveData<>();
    final MutableLiveData<IncomingCallInfo> callInfo = new MutableLiveData<>();
    final MutableLiveData<Boolean> declineEnabled = new MutableLiveData<>();
    final MutableLiveData<Boolean> autoAnswerActive = new MutableLiveData<>();
    final MutableLiveData<Void> autoAnswerTimeout = new MutableLiveData<>();

    final LiveEvent<Boolean> muteEnabled = new LiveEvent<>();
    final LiveEvent<Boolean> speakerEnabled = new LiveEvent<>();
    final LiveEvent<Boolean> videoEnabled = new LiveEvent<>();
    final LiveEvent<Boolean> cameraEnabled = new LiveEvent<>();
    final LiveEvent<IncomingCallInfo> callInfoEvent = new LiveEvent<>();

    /**
     * Set by the package-private constructor, so they are filled before the public constructor
     * reads them.
     */
    boolean incomingVideoEnabled;
    boolean audioOnlyMode;

    // What IncomingCallFragment shows and does.
    boolean turnOffMic;
    boolean turnOffCamera;
    final InfoBubbleState infoBubbleState = new InfoBubbleState(this);
    final MutableLiveData<Boolean> isConnected = new MutableLiveData<>();
    final MutableLiveData<Boolean> errorMessageVisible = new MutableLiveData<>();
    final MutableLiveData<Boolean> progressDotsVisible = new MutableLiveData<>();
    final LiveEvent<Boolean> callDeclined = new LiveEvent<>();
    final LiveEvent<Boolean> callStarted = new LiveEvent<>();
    final LiveEvent<Boolean> errorExit = new LiveEvent<>();
    final LiveEvent<ConferenceState> cancelCall = new LiveEvent<>();
    final LiveEvent<Boolean> autoAnswer = new LiveEvent<>();
    final LiveEvent<Boolean> audioOnly = new LiveEvent<>();
    final LiveEvent<InfoBubbleRequest> infoBubbleEvent = new LiveEvent<>();
    private Disposable connectionSubscription;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view model, and
     * the delayed tasks run on that thread.
     */
    final Handler mainHandler = new Handler();
    Runnable timeoutRunnable = new TimeoutTask(this);
    Runnable autoAnswerRunnable = new AutoAnswerTask(this);
    /**
     * Stays 0 unless auto answer is enabled, since only setupAutoAnswer sets it.
     */
    long autoAnswerStartTime;

    /**
     * The screen's own view model (ViewModelProvider's factory): the incoming call model that the
     * app shares, the user's settings, the network's state.
     */
    public IncomingCallViewModel() {
        this(new AppContainer(), ServiceLocator.get(IncomingCallModel.class), new CallStateSource());
        // Reads the microphone setting from a second AppContainer, not the one passed to the other
        // constructor.
        turnOffMic = new AppContainer().callSettings().isMicrophoneMuted();
        // The camera starts off when incoming video is disabled or audio-only mode is on: video on
        // with audio-only off gives false, and any other mix gives true.
        turnOffCamera = !incomingVideoEnabled || audioOnlyMode;
        // Audio-only is signalled only when it is on; nothing is sent when it is off.
        if (audioOnlyMode) {
            audioOnly.setValue(true);
        }
        // Connection state arrives on the main thread and goes straight into isConnected.
        connectionSubscription = new CallManager().observeConnected()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isConnected::setValue);
    }

    /** The user answers the call. */
    public void answer() {
        // The model answers before callStarted is set, so the screen is told only after the call
        // model has acted.
        callModel.answer();
        callStarted.setValue(true);
    }

    /** The user declines the call. */
    public void decline() {
        callModel.decline();
        callDeclined.setValue(true);
    }

    IncomingCallViewModel(AppContainer appContainer,
                          IncomingCallModel incomingCallModel,
                          CallStateSource callStateSource) {
        incomingVideoEnabled = appContainer.callSettings().isIncomingVideoEnabled();
        audioOnlyMode = appContainer.callSettings().isAudioOnly();
        callModel = incomingCallModel;
        this.callStateSource = callStateSource;
        // postValue hands the value to the main thread, so the constructor may run on another
        // thread; it takes the model's call info as it is at this moment.
        callInfo.postValue(callModel.callInfo);
        initSubscriptions();
        setupAutoAnswer(appContainer);
    }

    @Override
    protected final void onCleared() {
        Logger.log("IncomingCallViewModel", "onCleared");
        super.onCleared();
        // Both pending tasks are removed first, so neither the timeout nor the auto answer runs
        // after the view model is cleared.
        mainHandler.removeCallbacks(timeoutRunnable);
        mainHandler.removeCallbacks(autoAnswerRunnable);
        disposeSubscriptions();
    }

    private void initSubscriptions() {
        Logger.log("IncomingCallViewModel", "initSubscriptions");
        Observable<ConferenceState> callStates = callStateSource.observeStates();
        // distinctUntilChanged passes a call state only when it differs from the one before it.
        answerSubscription = callStates.distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallStateConsumer(this));

        // mergeWith null-checks extraStateEvents before it is combined with callStateEvents.
        stateSubscription =
                callModel.callStateEvents.mergeWith(callModel.extraStateEvents)
                        .distinctUntilChanged()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new StateEventsConsumer(this));

        // Ring events are consumed on the main thread, like the other two streams.
        ringSubscription = callModel.ringEvents
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RingEventsConsumer(this));
    }

    private void disposeSubscriptions() {
        Logger.log("IncomingCallViewModel", "disposeSubscriptions");
        // Each field is checked and reset, so disposing again does nothing.
        if (connectionSubscription != null) {
            connectionSubscription.dispose();
            connectionSubscription = null;
        }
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
        if (stateSubscription != null && !stateSubscription.isDisposed()) {
            stateSubscription.dispose();
            stateSubscription = null;
        }
    }

    private void setupAutoAnswer(AppContainer appContainer) {
        Logger.log("IncomingCallViewModel", "setupAutoAnswer");
        if (appContainer.callSettings().isAutoAnswerEnabled()) {
            autoAnswerStartTime = System.currentTimeMillis();
            // Before the timer starts, the start time is recorded and a null value is posted to
            // autoAnswerTimeout.
            autoAnswerTimeout.postValue(null);
            startAutoAnswerTimeout();
        }
    }

    private void startAutoAnswerTimeout() {
        Logger.log("IncomingCallViewModel", "startAutoAnswerTimeout");
        // Removing the task first keeps at most one auto answer task queued; the task runs 3000 ms
        // (3 seconds) later unless onCleared removes it.
        mainHandler.removeCallbacks(autoAnswerRunnable);
        mainHandler.postDelayed(autoAnswerRunnable, 3000L);
    }
}
