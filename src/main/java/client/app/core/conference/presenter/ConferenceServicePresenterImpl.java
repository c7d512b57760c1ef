/*
 * Sits between the conference service and the conference screen. Errors and participant counts
 * reach the view only while it is not marked destroyed, but finishing reaches it regardless.
 * Notification buttons map to service calls: the endpoint manager's microphone state, the screen
 * share, or ending the call. The share is reached through the service's ScreenShareManager, taken
 * at construction, whose capture provider is suspended when the screen goes away and resumed when
 * the connection returns. runOnMainThread posts work to a main-looper Handler.
 */
package client.app.core.conference.presenter;

import android.os.Handler;
import android.os.Looper;
import com.mibevo.neomobile.conference_service.ConferenceService;
import app.client.core.conference.state.jumpbar.JumpBarViewController;
import client.app.core.features.notification.ConferenceAction;
import client.app.core.features.screenshare.ScreenShareManager;
import com.mibevo.neomobile.logging.Logger;

/**
 * Drives the conference screen from the conference service: errors, finishing, the notification's buttons and the screen share.
 */
public class ConferenceServicePresenterImpl implements ConferenceServicePresenter {

    private static final String TAG = "ConferenceServicePresenter";

    public final ConferenceService service;
    public final ConferenceServicePresenter.View view;
    public final JumpBarViewController jumpBarController;
    public final ScreenShareManager captureManager;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean isReconnecting;
    /**
     * Set from outside this class; showError and onParticipantsCountChanged drop their call while
     * it is true, but the finish methods do not check it.
     */
    public boolean isViewDestroyed;

    public ConferenceServicePresenterImpl(ConferenceService service, ConferenceServicePresenter.View view,
                                          JumpBarViewController jumpBarController) {
        this.service = service;
        this.view = view;
        this.jumpBarController = jumpBarController;
        // Read once here, so the service's screenShareManager must exist before the presenter is
        // built; every later share call uses this reference.
        this.captureManager = service.screenShareManager;
    }

    public boolean isViewDestroyed() {
        return isViewDestroyed;
    }

    public void showError(int title, int message) {
        Logger.debug(TAG, "showError");
        if (!isViewDestroyed()) {
            view.showError(title, message);
        }
    }

    public void finishWithRoomKey(String roomKey) {
        Logger.debug(TAG, "finishWithRoomKey");
        // Unlike showError, this reaches the view even after it is marked destroyed.
        view.finish(roomKey);
    }

    public void finishConference() {
        Logger.debug(TAG, "finishConference");
        view.closeConferenceActivity();
    }

    /** A button of the ongoing-call notification. */
    public void onConferenceAction(ConferenceAction action) {
        Logger.debug(TAG, "onConferenceAction, " + action);
        // Returning here avoids switching on null, which throws NullPointerException in Java.
        if (action == null) {
            return;
        }
        switch (action) {
            case MUTE:
                // MUTE passes 1 and UN_MUTE passes 0 to the endpoint manager's microphone state.
                service.endpointManager.setLocalMicrophoneState(1);
                break;
            case UN_MUTE:
                service.endpointManager.setLocalMicrophoneState(0);
                break;
            case STOP_SHARE:
                stopCapturing();
                break;
            case END_CALL:
                service.endCall();
                break;
        }
    }

    /** The screen went off or away: a running share pauses. */
    public void suspendCapture() {
        Logger.debug(TAG, "suspendCapture");
        // isCapturing is false when no share session exists, so the provider is touched only while
        // a session is capturing.
        if (captureManager.isCapturing()) {
            captureManager.captureProvider.suspend();
        }
    }

    public void stopCapturing() {
        Logger.debug(TAG, "stopCapturing");
        captureManager.stopShare();
    }

    public void onAdminCameraStateChanged(int adminCameraState) {
        // Passes canModerate from the call state that getCallState returns, so that call state
        // must be non-null here.
        service.mediaStateListener.updateCameraUIState(adminCameraState, service.getCallState().canModerate);
    }

    public void onAdminMicStateChanged(int adminMicState) {
        service.mediaStateListener.updateMicrophoneUIState(adminMicState, service.getCallState().canModerate);
    }

    public void onParticipantsCountChanged(int participantsCount) {
        if (!isViewDestroyed()) {
            view.onParticipantsCountChanged(participantsCount);
        }
    }

    public void onRemoteParticipantJoined() {
        Logger.debug(TAG, "onRemoteParticipantJoined");
        service.updateConferenceNotification();
    }

    public void runOnMainThread(Runnable action) {
        // post queues the action on the main thread and returns at once, so it runs later even
        // when the caller is already on the main thread.
        mainHandler.post(action);
    }

    /** The connection is back: a share paused by the drop resumes. */
    public void onConnectionRestored() {
        Logger.debug(TAG, "onConnectionRestored");
        // Resumes only while a session still exists and reports capturing; a share stopped during
        // the drop stays stopped.
        if (captureManager.isCapturing()) {
            captureManager.captureProvider.resume();
        }
    }
}
