/*
 * Turns conference presenter callbacks and conference controller connection events into LiveData
 * fields for the in-call screen. The constructor creates the presenter with this view model as its
 * callbacks and registers a listener on the controller that records connection and reconnect
 * state. Each callback logs and writes one field, and the mute and share callbacks pass their flag
 * through unchanged. onCleared releases the controller and clears the presenter's callbacks
 * holder.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.mibevo.neomobile.conference_service.ConferenceStatus;
import app.core.ui.conference.controls.model.BarItem;
import com.mibevo.neomobile.features.conference.ConferenceController;
import com.mibevo.neomobile.features.conference.ConferenceListener;
import com.mibevo.neomobile.features.conference.ConferenceModule;
import com.mibevo.neomobile.logging.Logger;
import com.mibevo.neomobile.view.LiveEvent;

import java.util.List;

public class ConferenceViewModel extends ViewModel implements ConferencePresenter.ConferencePresenterCallbacks {
    /**
     * Taken from ConferenceModule in the field initializer, before the constructor registers its
     * listener on it.
     */
    ConferenceController conferenceController = ConferenceModule.getController();
    public ConferencePresenter conferencePresenter;

    /**
     * MutableLiveData fields keep their latest value and hand it to each new observer, so a
     * recreated view sees the current icons.
     */
    public MutableLiveData<Boolean> micIconVisible = new MutableLiveData<>();
    public MutableLiveData<Boolean> cameraIconVisible = new MutableLiveData<>();
    public MutableLiveData<Boolean> shareIconVisible = new MutableLiveData<>();
    MutableLiveData<Boolean> participantViewVisible = new MutableLiveData<>();
    MutableLiveData<Boolean> connectionEstablished = new MutableLiveData<>();
    MutableLiveData<List<BarItem>> jumpBarItems = new MutableLiveData<>();
    LiveEvent<Boolean> microphoneMuted = new LiveEvent<>();
    LiveEvent<Boolean> microphoneResumeRequest = new LiveEvent<>();
    LiveEvent<Boolean> cameraMuted = new LiveEvent<>();
    LiveEvent<Boolean> cameraResumeRequest = new LiveEvent<>();
    LiveEvent<Boolean> shareActivated = new LiveEvent<>();
    LiveEvent<Boolean> jumpBarProperties = new LiveEvent<>();
    LiveEvent<Boolean> reconnecting = new LiveEvent<>();

    ConferenceViewModel() {
        conferencePresenter = new ConferencePresenter(this);

        // The listener writes with setValue, which is only allowed on the main thread, so the
        // controller must call it there.
        conferenceController.setListener(new ConferenceListener() {
            @Override
            public final void onConnectionEstablished() {
                connectionEstablished.setValue(true);
            }

            @Override
            public final void onConnectionLost() {
                connectionEstablished.setValue(false);
            }

            @Override
            public final void onReconnectStarted() {
                reconnecting.setValue(true);
            }

            @Override
            public final void onReconnectFinished() {
                reconnecting.setValue(false);
            }

            // Connectivity changes are only logged and change no field.
            @Override
            public final void onConnectivityChanged(boolean enable) {
                Logger.log("ConferenceViewModel", "onConnectivityChanged, enable[" + enable + "]");
            }

        });
    }

    @Override
    protected final void onCleared() {
        Logger.log("ConferenceViewModel", "onCleared");
        super.onCleared();

        conferenceController.release();
        Logger.log("ConferenceModel", "onCleared");
        // Runs after the controller is released and drops the presenter's hold on this cleared
        // view model.
        conferencePresenter.callbacks.set(null);
    }

    // region ConferencePresenterCallbacks
    @Override
    public final void updateStatusIcon(ConferenceStatus conferenceStatus) {
        Logger.log("ConferenceViewModel", "updateStatusIcon");
        // All three flags are copied from the same status, so the icons change together.
        micIconVisible.setValue(conferenceStatus.isMicIconVisible());
        cameraIconVisible.setValue(conferenceStatus.isCameraIconVisible());
        shareIconVisible.setValue(conferenceStatus.isShareIconVisible());
    }

    @Override
    public final void initJumpBarContent(List<BarItem> items) {
        Logger.log("ConferenceViewModel", "initJumpBarContent");
        jumpBarItems.setValue(items);
    }

    @Override
    public final void microphoneClicked(boolean enable) {
        Logger.log("ConferenceViewModel", "microphoneClicked, isMicMuted[" + enable + "]");
        // The flag goes to microphoneMuted as is, and the log labels it as the muted state.
        microphoneMuted.setValue(enable);
    }

    @Override
    public final void resumeMutedMicrophone() {
        Logger.log("ConferenceViewModel", "resumeMutedMicrophone");
        // One event carries both resume cases: true after a muted microphone, false after an
        // unmuted one.
        microphoneResumeRequest.setValue(true);
    }

    @Override
    public final void resumeUnmutedMicrophone() {
        Logger.log("ConferenceViewModel", "resumeUnmutedMicrophone");
        microphoneResumeRequest.setValue(false);
    }

    @Override
    public final void cameraClicked(boolean enable) {
        Logger.log("ConferenceViewModel", "cameraClicked, isCameraMuted[" + enable + "]");
        cameraMuted.setValue(enable);
    }

    @Override
    public final void resumeMutedCamera() {
        Logger.log("ConferenceViewModel", "resumeMutedCamera");
        // Same encoding as the microphone: true resumes a muted camera, false an unmuted one.
        cameraResumeRequest.setValue(true);
    }

    @Override
    public final void resumeUnmutedCamera() {
        Logger.log("ConferenceViewModel", "resumeUnmutedCamera");
        cameraResumeRequest.setValue(false);
    }

    @Override
    public final void shareClicked(boolean enable) {
        Logger.log("ConferenceViewModel", "shareClicked, isShareActivated[" + enable + "]");
        // Forwarded unchanged, and the log names it as the share-activated state.
        shareActivated.setValue(enable);
    }

    @Override
    public final void updateJumpBarContentProperties() {
        Logger.log("ConferenceViewModel", "updateJumpBarContentProperties");
        // Carries no value, only the signal.
        jumpBarProperties.trigger();
    }

    @Override
    public final void setTheOnlyParticipantViewVisible() {
        Logger.log("ConferenceViewModel", "setTheOnlyParticipantViewVisible");
        // The visible and invisible callbacks share one field, set to true and false.
        participantViewVisible.setValue(true);
    }

    @Override
    public final void setTheOnlyParticipantViewInvisible() {
        Logger.log("ConferenceViewModel", "setTheOnlyParticipantViewInvisible");
        participantViewVisible.setValue(false);
    }
    // endregion
}
