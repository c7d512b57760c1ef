package com.mibevo.neomobile.features.direct_call.outgoing_call;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.mibevo.neomobile.features.direct_call.outgoing_call.controller.OutgoingCallController;
import com.mibevo.neomobile.view.SingleLiveEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class OutgoingCallViewModel extends ViewModel {

    public enum CallState {
        CANCELED, CONNECTED
    }

    public static final class CallInfo {
        String number;
        String name;

        /**
         * The constructor is private, so only this class can create a CallInfo.
         */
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

    SingleLiveEvent<CallState> commands = new SingleLiveEvent<>();

    private Disposable stateDisposable;
    private Disposable callDisposable;

    /**
     * Both subscriptions are opened here and kept until onCleared, so each view model instance
     * holds exactly one of each.
     */
    public OutgoingCallViewModel(OutgoingCallController controller) {
        // This must come first, because both subscriptions below read this.controller.
        this.controller = controller;
        stateDisposable = this.controller.stateUpdates
                .a(AndroidSchedulers.mainThread())
                .d(new StateConsumer(this));
        callDisposable = this.controller.callEventSource
                .observeCallEvents().a(AndroidSchedulers.mainThread()).d(new CallEventConsumer(this));
    }

    OutgoingCallController controller;

    @Override
    protected final void onCleared() {
        // The controller is released before either subscription is ended. Both subscriptions are
        // assumed non-null, which holds because the constructor always assigns them.
        controller.release();
        stateDisposable.a();
        callDisposable.a();
    }
}
