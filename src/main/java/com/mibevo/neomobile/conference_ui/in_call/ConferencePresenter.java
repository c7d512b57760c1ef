/*
 * Combines the microphone and camera mute states and the screen-share session state into one
 * ConferenceStatus for the callbacks. The constructor turns each service flow into LiveData and
 * observes all three with one shared observer. Any change then reruns updateStatus, which reads
 * all three current values together. After the callbacks are cleared, the next change detaches the
 * observer instead of reporting.
 */
package com.mibevo.neomobile.conference_ui.in_call;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.mibevo.neomobile.conference_service.ConferenceStatus;

import org.koin.java.KoinJavaComponent;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.core.ui.conference.controls.model.BarItem;
import app.mibevo.MuteState;
import app.mibevo.SessionState;
import app.network.ServiceController;
import app.screenshare.ScreenShareManager;

/**
 * Drives the in-call screen's status icons from the current conference media manager: whether
 * the microphone and camera are muted and whether this device shares its screen. It stops once its
 * callbacks are cleared.
 */
public class ConferencePresenter {

    public interface ConferencePresenterCallbacks {
        void updateStatusIcon(ConferenceStatus conferenceStatus);

        void initJumpBarContent(List<BarItem> items);

        void microphoneClicked(boolean enable);

        void resumeMutedMicrophone();

        void resumeUnmutedMicrophone();

        void cameraClicked(boolean enable);

        void resumeMutedCamera();

        void resumeUnmutedCamera();

        void shareClicked(boolean enable);

        void updateJumpBarContentProperties();

        void setTheOnlyParticipantViewVisible();

        void setTheOnlyParticipantViewInvisible();
    }

    /**
     * Setting this to null is the stop signal, and updateStatus checks it on every change.
     */
    public final AtomicReference<ConferencePresenterCallbacks> callbacks = new AtomicReference<>();

    private final LiveData<MuteState> microphone;
    private final LiveData<MuteState> camera;
    private final LiveData<SessionState> sharing;
    /**
     * A single instance is needed so removeObserver can detach it from each of the three sources.
     */
    private final Observer<Object> statusObserver = value -> updateStatus();

    public ConferencePresenter(ConferencePresenterCallbacks callbacks) {
        this.callbacks.set(callbacks);
        ServiceController media = KoinJavaComponent.get(ServiceController.class);
        microphone = FlowLiveDataConversions.asLiveData(media.observeSnapshot());
        camera = FlowLiveDataConversions.asLiveData(media.observeOptions());
        ScreenShareManager screenShare = KoinJavaComponent.get(ScreenShareManager.class);
        sharing = FlowLiveDataConversions.asLiveData(screenShare.getState());
        // observeForever ignores lifecycles, so these stay attached until updateStatus removes
        // them.
        microphone.observeForever(statusObserver);
        camera.observeForever(statusObserver);
        sharing.observeForever(statusObserver);
    }

    private void updateStatus() {
        ConferencePresenterCallbacks view = callbacks.get();
        // Removal happens only when a source changes after the clear, so it is never immediate.
        if (view == null) {
            microphone.removeObserver(statusObserver);
            camera.removeObserver(statusObserver);
            sharing.removeObserver(statusObserver);
            return;
        }
        MuteState mic = microphone.getValue();
        MuteState cam = camera.getValue();
        // Values not yet emitted count as unmuted and not sharing. For example, mic muted, camera
        // null and sharing Broadcasting give (true, false, true).
        view.updateStatusIcon(new ConferenceStatus(mic != null && mic.isMuted(), cam != null && cam.isMuted(),
                sharing.getValue() instanceof SessionState.Broadcasting));
    }
}
