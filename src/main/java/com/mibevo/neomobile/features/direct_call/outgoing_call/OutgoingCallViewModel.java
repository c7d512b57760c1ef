/*
 * Keeps the outgoing-call screen's state in LiveData fields and fills them from two controller
 * streams, state updates and call events. Both streams are moved to the Android main thread before
 * StateConsumer and CallEventConsumer get them, and each consumer is handed this view model to
 * write into. The no-argument constructor builds the controller over a new CallStateSource and, if
 * the call settings say audio only, also raises the audio-only event. onCleared releases the
 * controller, then ends both subscriptions.
 */
package com.mibevo.neomobile.features.direct_call.outgoing_call;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mibevo.neomobile.core.AppContainer;
import com.mibevo.neomobile.features.conference.CallStateSource;
import com.mibevo.neomobile.features.direct_call.outgoing_call.controller.OutgoingCallController;
import com.mibevo.neomobile.view.SingleLiveEvent;

import app.client.core.widget.bubble.InfoBubbleRequest;
import app.mibevo.MibevoContact;
import internal.client.app.features.directcall.outgoing.model.OutgoingCallModel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class OutgoingCallViewModel extends ViewModel {

    public enum CallState {
        CANCELED, CONNECTED
    }

    public static final class CallInfo {
        String number;
        String name;

        private CallInfo(String number, String name) {
            this.number = number;
            this.name = name;
        }
    }

    MutableLiveData<Integer> callDurationSeconds = new MutableLiveData<>();
    MutableLiveData<Integer> ringingSeconds = new MutableLiveData<>();
    MutableLiveData<Integer> retryCount = new MutableLiveData<>();
    MutableLiveData<Integer> errorCode = new MutableLiveData<>();
    MutableLiveData<CallInfo> callInfo = new MutableLiveData<>();

    MutableLiveData<Boolean> isMuted = new MutableLiveData<>();
    MutableLiveData<Integer> participantCount = new MutableLiveData<>();
    MutableLiveData<Integer> statusMessageId = new MutableLiveData<>();

    MutableLiveData<Boolean> isVideoEnabled = new MutableLiveData<>();
    MutableLiveData<Boolean> isConnecting = new MutableLiveData<>();
    MutableLiveData<Boolean> isFinished = new MutableLiveData<>();

    /**
     * One-shot commands carrying a CallState, CANCELED or CONNECTED, kept apart from the lasting
     * values above.
     */
    SingleLiveEvent<CallState> commands = new SingleLiveEvent<>();

    // What OutgoingCallFragment shows of the call, set from its conference by CallEventConsumer.
    public final OutgoingCallModel model = new OutgoingCallModel();
    /**
     * Built while the fields are initialised, which is before the constructor assigns controller,
     * so during its own construction it sees this view model with controller still null.
     */
    public final AudioOnlyController audioOnlyController = new AudioOnlyController(this);
    final MutableLiveData<MibevoContact> callerInfo = new MutableLiveData<>();
    final MutableLiveData<Integer> iconRes = new MutableLiveData<>();
    final MutableLiveData<Integer> callHeaderText = new MutableLiveData<>();
    final MutableLiveData<Integer> avatarColor = new MutableLiveData<>();
    final MutableLiveData<Integer> avatarBackgroundColor = new MutableLiveData<>();
    final MutableLiveData<Integer> headerTextRes = new MutableLiveData<>();
    final MutableLiveData<Boolean> contactIconVisible = new MutableLiveData<>();
    final MutableLiveData<Boolean> startVisible = new MutableLiveData<>();
    final MutableLiveData<Boolean> startEnabled = new MutableLiveData<>();
    final MutableLiveData<Integer> cancelBackgroundRes = new MutableLiveData<>();
    final SingleLiveEvent<Boolean> audioOnlyEvent = new SingleLiveEvent<>();
    final SingleLiveEvent<InfoBubbleRequest> infoBubbleEvent = new SingleLiveEvent<>();

    private Disposable stateDisposable;
    private Disposable callDisposable;

    /**
     * The screen's own view model (ViewModelProvider's factory): the call as the conference manager
     * reports it.
     */
    public OutgoingCallViewModel() {
        // Delegating first means both subscriptions are live before the audio-only check below
        // runs.
        this(new OutgoingCallController(new CallStateSource()));
        // With voice and content only on, the call starts without the camera.
        if (new AppContainer().callSettings().isAudioOnly()) {
            // setValue is LiveData's main-thread setter, so this relies on the view model being
            // created on the main thread.
            audioOnlyEvent.setValue(Boolean.TRUE);
        }
    }

    public OutgoingCallViewModel(OutgoingCallController controller) {
        this.controller = controller;
        // The consumers write LiveData with main-thread calls, which is why both streams are
        // observed on the main thread.
        stateDisposable = this.controller.stateUpdates
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StateConsumer(this));
        callDisposable = this.controller.callEventSource
                .observeCallEvents().observeOn(AndroidSchedulers.mainThread()).subscribe(new CallEventConsumer(this));
    }

    /**
     * Declared after the constructors but has no initializer, so the constructor's assignment is
     * its only value.
     */
    OutgoingCallController controller;

    @Override
    protected final void onCleared() {
        // Release comes first, and the two subscriptions are then disposed so neither consumer
        // writes into a cleared view model.
        controller.release();
        stateDisposable.dispose();
        callDisposable.dispose();
    }
}
