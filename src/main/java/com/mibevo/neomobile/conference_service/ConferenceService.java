/*
 * Keeps a conference call running as a foreground Android service. It holds the live CallState,
 * subscribes to room, endpoint, chat and pairing streams, and turns their events on the main
 * thread into presenter and jump-bar updates, toasts, analytics events and a rebuilt ongoing
 * notification. onCreate builds the media, screen-share, tiles, snapshot, resource-awareness and
 * chat helpers and registers broadcast and display listeners. enterAlreadyCreatedRoom subscribes
 * every per-room stream before asking RoomManager to enter, and conferenceStarted switches to the
 * in-conference connection manager once the room is joined. Leaving runs through endCall,
 * leaveRoom or cleanupAndExit, and the media-disable callback completes a leave that did not
 * finish at once. Most callbacks cast the public presenter field to ConferenceServicePresenterImpl
 * and use its view, so presenter has to be set before room events arrive.
 */
package com.mibevo.neomobile.conference_service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.login.splash.SplashActivity;

import client.app.core.conference.CallState;
import client.app.core.conference.CallStateData;
import client.app.core.conference.ConferenceCall;
import app.client.core.conference.ConferenceState;
import client.app.core.conference.ErrorMessage;
import client.app.core.conference.LocalCameraAddedConsumer;
import client.app.core.conference.MediaEnableConsumer;
import client.app.core.conference.PairingStateCombiner;
import client.app.core.conference.RemoteCameraStateConsumer;
import client.app.core.conference.ResourceAwarenessCallback;
import client.app.core.conference.RetryConsumer;
import client.app.core.conference.RoomEnterConsumer;
import client.app.core.conference.RoomEnterStateConsumer;
import client.app.core.conference.ServiceReconnectionInteractor;
import client.app.core.conference.presenter.ConferenceServicePresenter;
import client.app.core.conference.presenter.ConferenceServicePresenterImpl;
import client.app.core.conference.resources.DeviceResourceMonitor;
import client.app.core.conference.resources.LoudestSpeakerManager;
import client.app.core.conference.resources.LoudestSpeakerManagerImpl;
import client.app.core.conference.resources.ResourceAwarenessManager;
import client.app.core.conference.resources.ResourceAwarenessManagerImpl;
import client.app.core.conference.resources.ResourceListener;
import client.app.core.events.camera.CameraCondition;
import client.app.core.events.participants.ParticipantChangeInfo;
import client.app.core.events.participants.ParticipantsChangedInfo;
import client.app.core.features.devices.tytocare.ActionTracker;
import app.torbevik.PairingState;
import client.app.core.features.devices.tytocare.messages.DeviceInfo;
import client.app.core.features.devices.tytocare.messages.TytocareMessage;
import client.app.core.features.devices.tytocare.messages.TytocareMessageType;
import client.app.core.features.notification.ConferenceAction;
import client.app.core.features.participants.actions.manager.ParticipantAction;
import client.app.core.features.participants.actions.manager.ParticipantActionsManager;
import client.app.core.features.participants.tiles.TilesController;
import client.app.core.features.screenshare.ScreenShareManager;
import client.app.core.features.screenshare.capture.provider.ConferenceCaptureProvider;
import client.app.core.features.screenshare.capture.session.ShareCaptureSession;
import client.app.core.features.screenshare.config.ShareConfigs;
import client.app.core.features.snapshot.SnapshotManager;
import client.app.core.features.snapshot.SnapshotManagerImpl;
import client.app.core.guest.GuestSessionOptions;
import com.mibevo.neomobile.config.LogSettings;
import com.client.app.services.logs.GuestLinkStore;
import app.client.base.managers.session.NetworkStatus;
import client.app.core.managers.room.RoomManager;
import com.mibevo.neomobile.config.search.ContactSearchTracker;
import client.app.core.managers.tiles.ConferenceTilesManager;
import client.app.core.media.ConferenceMediaManager;
import client.app.core.media.ConferenceMediaManagerImpl;
import client.app.core.media.InCallRoomProperties;
import client.app.core.media.PhoneStateReceiver;
import client.app.core.model.ConferenceParticipant;
import client.app.core.model.Participant;
import client.app.core.room.connection.DefaultConnectionManager;
import client.app.core.room.connection.InConferenceConnectionManager;
import client.app.core.room.connection.LegacyConnectionManager;
import client.app.core.room.results.ConnectionStatusInfo;
import client.app.core.room.results.MediaDisableResult;
import client.app.core.room.results.MediaFailResult;
import app.client.core.conference.state.ConferenceModel;
import client.app.core.ui.conference.chat.ChatParticipantsProvider;
import client.app.core.ui.conference.chat.InCallChatManager;
import client.app.core.ui.conference.chat.InCallChatManagerImpl;
import app.core.ui.conference.controls.model.BarItem;
import app.client.core.conference.state.jumpbar.JumpBarContent;
import app.core.ui.conference.controls.model.ButtonKinds;
import app.client.core.conference.state.jumpbar.JumpBarViewController;
import client.app.core.utils.BundleLogger;
import app.client.base.util.SplashToaster;
import com.mibevo.neomobile.analytics.tracking.AnalyticsTracker;
import events.JoinResult;
import events.ConferenceEndReason;
import events.MediaStateKind;
import events.ReconnectState;
import events.RoomType;
import client.app.core.utils.special.Feature;
import client.app.core.utils.special.MessageEncoder;
import client.app.core.utils.special.body.SpecialMessageBody;
import client.app.core.utils.special.handler.SpecialMessageHandler;
import client.app.core.utils.special.snapshot.SnapshotMessage;
import app.support.logging.format.LogMessageBuilder;
import com.mibevo.neomobile.logging.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.mibevo.neomobile.core.services.ServiceLocator;

import org.reactivestreams.Publisher;

/**
 * Implements ConferenceState by answering every query from the live callState field, so the
 * answers change as the stream callbacks update that field; LocalBinder.getConferenceState hands
 * this view of the service to bound clients.
 */
public class ConferenceService extends Service implements ConferenceState {

    private static final String TAG = "ConferenceService";
    /**
     * Extra key under which getCallStateIntent stores the phone-state string it is given.
     */
    private static final String BUNDLE_REGULAR_CALL_STATE = "BUNDLE_REGULAR_CALL_STATE";
    /**
     * Start-command action; onStartCommand checks for it and may then ask the media manager to
     * mute for a regular phone call.
     */
    private static final String ACTION_END_REGULAR_CALL = "ACTION_END_REGULAR_CALL";
    // Value of Context.RECEIVER_NOT_EXPORTED, honoured from API level 33 on
    private static final int FLAG_RECEIVER_NOT_EXPORTED = 0x4;

    /**
     * Each Disposable field holds one Rx subscription. The dispose helpers dispose it and then set
     * it to null, so later null checks skip it and the guard in enterAlreadyCreatedRoom, which
     * tests enterRoomSubscription, accepts a fresh entry.
     */
    public Disposable participantAddedSubscription;
    public Disposable participantRemovedSubscription;
    public Disposable remoteUserAddedSubscription;
    public Disposable localCameraStateSubscription;
    public Disposable specialMessageSubscription;
    public Disposable internetStatusSubscription;
    public Disposable retrySubscription;
    public Disposable roomPropertiesSubscription;
    public Disposable remoteParticipantsSubscription;
    public Disposable localCameraAddedSubscription;
    public Disposable remoteCameraStateSubscription;
    public Disposable tilesReadySubscription;
    public Disposable chatMessagesSubscription;
    public Disposable chatCounterSubscription;
    public Disposable torbevikSubscription;
    /**
     * Receives phone-state broadcasts; onCreate registers it on the base context and onDestroy
     * unregisters it.
     */
    public BroadcastReceiver phoneStateReceiver;
    /**
     * Non-null only while the package-suspension receiver is registered. handleSuspension and
     * onDestroy both unregister it and set it back to null, so whichever runs first does the
     * unregistering and the other skips it.
     */
    public BroadcastReceiver suspensionReceiver;
    public DisplayManager displayManager;
    /**
     * Last notification action picked by the user, or null when the broadcast carried an id that
     * no ConferenceAction has; endCall resets it to null.
     */
    public ConferenceAction conferenceAction;
    public SnapshotManager snapshotManager;
    public TilesController tilesController;
    public ParticipantActionsManager participantActionsManager;
    public ConferenceTilesManager tilesManager;
    public ResourceAwarenessManager resourceAwarenessManager;
    public LoudestSpeakerManager loudestSpeakerManager;
    public ConferenceServicePresenter presenter;
    /**
     * Live call state shared by all callbacks. It is created first in onCreate and set to null in
     * onDestroy; getCallState returns clones, so updates must be written to this field directly.
     */
    public CallState callState;
    /**
     * Last connection status passed to analytics by trackReconnectState. It starts at 0 and only
     * statuses 1, 2 and 3 are ever reported, so the first reported status always differs from it.
     */
    public int lastConnectionState;
    public SplashToaster toastHelper;
    public RoomManager roomManager;
    public GuestLinkStore endpointManager;
    public ContactSearchTracker sessionManager;
    public ConferenceMediaManager mediaManager;
    public ServiceReconnectionInteractor serviceReconnection;
    public ScreenShareManager screenShareManager;
    public InCallChatManager chatManager;
    public ActionTracker torbevikManager;
    public Disposable enterRoomSubscription;
    public Disposable roomEnterStateSubscription;
    public Disposable mediaEnableSubscription;
    public Disposable mediaDisableSubscription;
    public Disposable mediaFailSubscription;
    public Disposable connectionStatusSubscription;
    public Disposable localCameraConditionSubscription;
    public Disposable participantsChangedSubscription;
    /**
     * Returned from onBind; onDestroy replaces it with null.
     */
    public IBinder binder = new LocalBinder();
    /**
     * Handles taps on the notification's action buttons, whose broadcasts are built by
     * createConferenceActionIntent and attached in updateConferenceNotification.
     */
    public BroadcastReceiver conferenceNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.debug(TAG, "ConferenceNotificationReceiver onReceive: " + action);
            if ("com.mibevo.neomobile.conference_service.CONFERENCE_NOTIFICATION".equals(action)) {
                // The shade is asked to close before the action id is looked up, so this happens
                // even when the id matches no action.
                hideNotificationDrawer(ConferenceService.this);

                // -1 is the default when the extra is missing. The loop keeps the first action
                // whose actionId matches; when none matches, conferenceAction stays null and the
                // presenter still receives that null.
                int actionId = intent.getIntExtra("CONFERENCE_ACTION_ID", -1);
                ConferenceAction conferenceAction = null;
                for (ConferenceAction action1 : ConferenceAction.values()) {
                    if (action1.actionId == actionId) {
                        conferenceAction = action1;
                        break;
                    }
                }
                ConferenceService.this.conferenceAction = conferenceAction;
                ((ConferenceServicePresenterImpl) presenter).onConferenceAction(conferenceAction);
            }
        }
    };
    /**
     * Set and cleared by SuspendReceiver; handleSuspension and the media-disable callback read it
     * to decide whether to end the call and stop the service.
     */
    public boolean isSuspended = false;

    public DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {

        // Added and removed displays are ignored; only a change of state is acted on.
        @Override
        public void onDisplayAdded(int displayId) {
        }

        @Override
        public void onDisplayRemoved(int displayId) {
        }

        @Override
        public void onDisplayChanged(int displayId) {
            // The default display is looked up again on each change and its id compared with the
            // changed one, so changes to secondary displays are logged but otherwise ignored.
            final Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Logger.debug(TAG, "onDisplayChanged, changed displayId = " + displayId
                + ", default displayId = " + display.getDisplayId());
            // Any default-display state other than STATE_ON, such as off or doze, suspends
            // capture. The presenter null check covers display events that arrive while no
            // presenter is set.
            if (display.getDisplayId() == displayId && display.getState() != Display.STATE_ON) {
                if (presenter != null) {
                    Logger.debug("ConferenceServicePresenter", "onDisplayTurnedOff");
                    ((ConferenceServicePresenterImpl) presenter).suspendCapture();
                }
            }
        }
    };

    /**
     * Sends pairing messages for registerTorbevikSubscription and decodes special-message payloads
     * for registerSpecialMessageSubscription; its callback overrides nothing, which compiles only
     * because the callback interface declares no abstract methods.
     */
    public SpecialMessageHandler specialMessageHandler = new SpecialMessageHandler(new SpecialMessageHandler.Callback() {});

    /**
     * Attached to ConferenceMediaManagerImpl in onCreate and detached in onDestroy. The manager
     * calls it with local and admin camera and microphone states; it stores them in callState and
     * redraws the jump-bar buttons through the presenter's JumpBarViewController.
     */
    public final ConferenceMediaManager.Listener mediaStateListener = new ConferenceMediaManager.Listener() {

        @Override
        public void onLocalCameraStateUpdated(int cameraState) {
            LogMessageBuilder.logInt("onLocalCameraStateUpdated: newCameraState = ", cameraState, TAG);
            // The camera state goes through a setter while the microphone state below is written
            // to the field directly; both land in the shared callState.
            callState.setCameraState(cameraState);
        }

        @Override
        public void onLocalMicrophoneStateUpdated(int micState) {
            LogMessageBuilder.logInt("onLocalMicrophoneStateUpdated: newMicState = ", micState, TAG);
            callState.micState = micState;
        }

        @Override
        public void updateCameraUIState(int cameraState, boolean canModerate) {
            Logger.debug(TAG, "updateCameraUIState"
                    + ", newCameraState = "
                    + cameraState
                    + ", canModerate = "
                    + canModerate);
            ConferenceServicePresenterImpl presenterImpl = (ConferenceServicePresenterImpl) presenter;
            Logger.debug("ConferenceServicePresenter", ">> onUpdateCameraState");
            JumpBarViewController jumpBar = presenterImpl.jumpBarController;
            if (((ResourceAwarenessManagerImpl) presenterImpl.service.resourceAwarenessManager).voiceContentOnlyMode
                    != ResourceAwarenessManager.Mode.DEACTIVATED) {
                Logger.debug("JumpBarViewController", "setCameraModeratorMuted");
                jumpBar.isCameraMuted = true;
                jumpBar.isCameraButtonEnabled = false;
                jumpBar.isCameraOn = false;
                jumpBar.updateCameraButton();
            } else {
                // Outside that mode: 0 shows the camera on with the button enabled; 1, or 2 when
                // the user can moderate, shows it muted but lets the user press the button; 2
                // without moderation shows it muted and disabled. Any other value leaves the jump
                // bar as it was. Example: cameraState 2 with canModerate true takes the middle
                // branch.
                if (cameraState == 0) {
                    Logger.debug("JumpBarViewController", "setCameraModeratorUnmuted");
                    jumpBar.isCameraMuted = false;
                    jumpBar.isCameraButtonEnabled = true;
                    jumpBar.isCameraOn = true;
                    jumpBar.updateCameraButton();
                } else if (cameraState == 1 || (cameraState == 2 && canModerate)) {
                    Logger.debug("JumpBarViewController", "setCameraSoftMuted");
                    jumpBar.isCameraMuted = true;
                    jumpBar.isCameraButtonEnabled = true;
                    jumpBar.isCameraOn = false;
                    jumpBar.updateCameraButton();
                } else if (cameraState == 2) {
                    Logger.debug("JumpBarViewController", "setCameraModeratorMuted");
                    jumpBar.isCameraMuted = true;
                    jumpBar.isCameraButtonEnabled = false;
                    jumpBar.isCameraOn = false;
                    jumpBar.updateCameraButton();
                }
                Logger.debug("ConferenceServicePresenter", "<< onUpdateCameraState");
            }
        }

        @Override
        public void updateMicrophoneUIState(int micState, boolean canModerate) {
            Logger.debug(TAG, "updateMicrophoneUIState"
                    + ", newMicState = "
                    + micState
                    + ", canModerate = "
                    + canModerate);
            ConferenceServicePresenterImpl presenterImpl = (ConferenceServicePresenterImpl) presenter;
            Logger.debug("ConferenceServicePresenter", ">> onUpdateMicrophoneState");
            JumpBarViewController jumpBar = presenterImpl.jumpBarController;
            if (micState == 0) {
                Logger.debug("JumpBarViewController", "setMicModeratorUnmuted");
                jumpBar.isMicMuted = false;
                jumpBar.isMicButtonEnabled = true;
                jumpBar.updateMicButton();
            } else if (micState == 1 || (micState == 2 && canModerate)) {
                Logger.debug("JumpBarViewController", "setMicSoftMuted");
                jumpBar.isMicMuted = true;
                jumpBar.isMicButtonEnabled = true;
                jumpBar.updateMicButton();
            } else if (micState == 2) {
                Logger.debug("JumpBarViewController", "setMicModeratorMuted");
                jumpBar.isMicMuted = true;
                jumpBar.isMicButtonEnabled = false;
                jumpBar.updateMicButton();
            }
            Logger.debug("ConferenceServicePresenter", "<< onUpdateMicrophoneState");
            // The notification's mute or unmute button depends on the microphone state, so it is
            // rebuilt after every microphone UI change; the camera path above does not rebuild it.
            updateConferenceNotification();
        }

        @Override
        public void onAdminCameraStateUpdated(int adminCameraState, boolean isChangedByRemote) {
            Logger.debug(TAG, "onAdminCameraStateUpdated"
                    + ": newCameraState = "
                    + adminCameraState
                    + ", isChangedByRemote = "
                    + isChangedByRemote);
            callState.adminCameraState = adminCameraState;
            if (isChangedByRemote) {
                ((ConferenceServicePresenterImpl) presenter).onAdminCameraStateChanged(adminCameraState);
            }
        }

        @Override
        public void onAdminMicrophoneStateUpdated(int adminMicState, boolean isChangedByRemote) {
            Logger.debug(TAG, "onAdminMicrophoneStateUpdated"
                    + ": newMicState = "
                    + adminMicState
                    + ", isChangedByRemote = "
                    + isChangedByRemote);
            callState.adminMicState = adminMicState;
            if (isChangedByRemote) {
                ((ConferenceServicePresenterImpl) presenter).onAdminMicStateChanged(adminMicState);
            }
        }
    };

    /**
     * These collaborators are looked up from ServiceLocator when the service object is
     * constructed, before onCreate runs.
     */
    public NetworkStatus loginState = ServiceLocator.get(NetworkStatus.class);
    public LogSettings userSession = ServiceLocator.get(LogSettings.class);
    public boolean isStarted = false;
    /**
     * The no-argument Handler binds to the looper of the constructing thread; the system
     * constructs services on the main thread, so the end-call timeout and display callbacks run
     * there.
     */
    public Handler mainHandler = new Handler();
    public AnalyticsTracker analytics = ServiceLocator.get(AnalyticsTracker.class);

    // Ends the call if nobody else joined within the timeout
    public Runnable endCallTimeoutTask = () -> {
        Logger.debug(TAG, "mEndCallWithTimeout->run");

        // The join subscription is disposed first, so a participant arriving after the timeout
        // fired can no longer call conferenceStarted.
        disposeRemoteUserAddedSubscription();
        Logger.debug(TAG, "endCallIfTheOnlyRemainingParticipant");
        // The count includes the local user. Only a count of exactly 1 ends the call; a count of 2
        // or more leaves it running.
        int participantsCount = roomManager.getParticipants(getRoomId()).size();
        Logger.debug(TAG, ">> currentUserIsTheOnlyRemainingParticipant");
        boolean isTheOnlyParticipant = false;
        if (participantsCount == 1) {
            Logger.debug(TAG, "<< currentUserIsTheOnlyRemainingParticipant, false");
            isTheOnlyParticipant = true;
        }
        if (isTheOnlyParticipant) {
            endCall();
        }
    };

    /**
     * A ResourceListener with no overrides, which compiles only because the interface declares no
     * abstract methods.
     */
    public final ResourceListener emptyListener = new ResourceListener() {};

    /**
     * Subscribed to room properties in registerRoomPropertiesDisposable. previousProperties holds
     * the last accepted update and lives as long as this listener object, so it carries over when
     * the room subscriptions are registered again.
     */
    public Consumer<InCallRoomProperties> roomPropertiesListener = new Consumer<InCallRoomProperties>() {

        public InCallRoomProperties previousProperties;

        @Override
        public void accept(InCallRoomProperties inCallRoomProperties) {
            Logger.debug(TAG, LogMessageBuilder.logAndBuild(TAG, ">> InCallRoomPropertiesReceived",
                    "InCallRoomPropertiesReceived, InCall properties prev ").append(previousProperties).toString());

            // Updates flagged not ok are dropped before anything is stored, and they do not
            // replace previousProperties.
            if (!inCallRoomProperties.isOk) {
                Logger.debug(TAG, "InCallRoomPropertiesReceived"
                        + ", not ok");
                Logger.debug(TAG, "<< InCallRoomPropertiesReceived");
                return;
            }

            Logger.debug(TAG, inCallRoomProperties.toString());

            Logger.debug(TAG, ">> setCommonFields");

            // Each of the secure, recording and broadcasting flags is first stored in callState
            // and then shown only if the presenter's view still exists, so the stored state stays
            // current even with no screen attached.
            boolean isSecure = inCallRoomProperties.isSecure;
            LogMessageBuilder.logBoolean("setCommonFields, Secure status: ", isSecure, TAG);
            callState.isSecure = isSecure;
            LogMessageBuilder.logBracketed("setIsSecure, isSecure[", isSecure, "]", "CallState");
            ConferenceServicePresenterImpl securePresenter = (ConferenceServicePresenterImpl) presenter;
            Logger.debug("ConferenceServicePresenter", "onUpdateSecureStatus");
            if (!securePresenter.isViewDestroyed()) {
                securePresenter.view.showSecureStatus(isSecure);
            }

            boolean isRecording = inCallRoomProperties.isRecording;
            LogMessageBuilder.logBoolean("setCommonFields, Recording status: ", isRecording, TAG);
            callState.isRecording = isRecording;
            LogMessageBuilder.logBracketed("setIsRecording, isRecording[", isRecording, "]", "CallState");
            ConferenceServicePresenterImpl recordingPresenter = (ConferenceServicePresenterImpl) presenter;
            Logger.debug("ConferenceServicePresenter", "onUpdateRecordingStatus");
            if (!recordingPresenter.isViewDestroyed()) {
                recordingPresenter.view.showRecordingStatus(isRecording);
            }

            boolean isBroadcasting = inCallRoomProperties.isBroadcasting;
            LogMessageBuilder.logBoolean("setCommonFields, Broadcasting status: ", isBroadcasting, TAG);
            callState.isBroadcasting = isBroadcasting;
            LogMessageBuilder.logBracketed("setIsBroadcasting, isBroadcasting[", isBroadcasting, "]", "CallState");
            ConferenceServicePresenterImpl broadcastingPresenter = (ConferenceServicePresenterImpl) presenter;
            Logger.debug("ConferenceServicePresenter", "onUpdateBroadcastingStatus");
            if (!broadcastingPresenter.isViewDestroyed()) {
                broadcastingPresenter.view.showBroadcastingStatus(isBroadcasting);
            }

            boolean canModerate = inCallRoomProperties.canModerate;
            LogMessageBuilder.logBracketed("setCanModerate, canModerate[", canModerate, "]", "CallState");
            callState.canModerate = canModerate;
            // When the user can moderate and an admin state is 2, the media UI is redrawn as state
            // 1, muted but with the button enabled, so the user can unmute. The admin states are
            // read from a clone of this service's callState through the manager's service
            // reference, which onCreate set to this service.
            ConferenceMediaManagerImpl mediaManagerImpl = (ConferenceMediaManagerImpl) mediaManager;
            LogMessageBuilder.logBoolean("onCanModeratePropertyUpdated, canModerate = ", canModerate,
                    "ConferenceMediaManagerImpl");
            if (mediaManagerImpl.service.getCallState().adminCameraState == 2 && canModerate) {
                mediaManagerImpl.listener.updateCameraUIState(1, canModerate);
            }
            if (mediaManagerImpl.service.getCallState().adminMicState == 2 && canModerate) {
                mediaManagerImpl.listener.updateMicrophoneUIState(1, canModerate);
            }

            Logger.debug(TAG, "setCommonFields, can moderate: " + canModerate);
            Logger.debug(TAG, "<< setCommonFields");

            // The recording toast compares the new properties with the previous ones, so this call
            // must come before previousProperties is replaced.
            notifyRecordingStatusUpdated(inCallRoomProperties, previousProperties);
            previousProperties = inCallRoomProperties;

            updateConferenceNotification();

            Logger.debug(TAG, "InCallRoomPropertiesReceived"
                    + ", Previous properties : "
                    + previousProperties
                    + "\n New properties : "
                    + inCallRoomProperties);
            Logger.debug(TAG, "<< InCallRoomPropertiesReceived");
        }
    };

    /**
     * Static entry points that forward to instance methods, so code holding only a service
     * reference can run the participant added/removed path or start entering the room.
     */
    public static void dispatchParticipantAddedRemoved(ConferenceService service, ParticipantChangeInfo participantInfo) {
        service.notifyParticipantAddedRemoved(participantInfo);
    }

    public static void startEnteringRoom(ConferenceService service) {
        service.enterAlreadyCreatedRoom();
    }

    /**
     * super.onUnbind returns false, so the system will not call onRebind when clients bind again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Logger.debug(TAG, ">> onUnbind");
        Logger.debug(TAG, "<< onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.debug(TAG, ">> onRebind");
        super.onRebind(intent);
        Logger.debug(TAG, "<< onRebind");
    }

    /**
     * While a share is active, a configuration change such as rotation restarts the share capture
     * with freshly read settings. The new ShareConfigs is assigned at once, while the stop and
     * start are queued on the session's pendingActions in that order, so capture is stopped before
     * it starts again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.debug(TAG, ">> onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        if (screenShareManager.isSharing()) {
            Logger.debug(TAG, "onConfigurationChanged, apply new config for the active share");

            ScreenShareManager shareManager = screenShareManager;
            Logger.debug("ScreenShareManager", ">> updateShareOrientation");
            ConferenceCaptureProvider captureProvider = shareManager.captureProvider;
            Logger.debug("ConferenceCaptureProvider", ">> updateShareOrientation");
            // Without a capture session there is nothing to restart, and only the log lines run.
            if (captureProvider.session != null) {
                ShareCaptureSession session = captureProvider.session;
                Logger.debug("ShareCaptureSession", "onCaptureConfigChanged");
                Logger.debug("ShareCaptureSession", "stopCapture");
                session.pendingActions.add((Runnable) () -> session.stopCapture());
                Logger.debug("ShareCaptureSession", "startShareWithDelay");
                session.shareConfig = ShareConfigs.create(session.context);
                session.pendingActions.add((Runnable) () -> session.startCapture());
            }
            Logger.debug("ConferenceCaptureProvider", "<< updateShareOrientation");
            Logger.debug("ScreenShareManager", "<< updateShareOrientation");
        }

        Logger.debug(TAG, "<< onConfigurationChanged");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info(TAG, "onBind");
        return binder;
    }

    /**
     * Order matters: callState is created first because the listeners read it, and the session
     * check follows so that without a session the service stops before the media, share and other
     * managers, receivers and subscriptions are created. onDestroy repeats the same check to skip
     * teardown in that case.
     */
    @Override
    public void onCreate() {
        Logger.info(TAG, ">> onCreate");
        super.onCreate();

        callState = new CallState();

        toastHelper = new SplashToaster(this);
        roomManager = ServiceLocator.get(RoomManager.class);
        endpointManager = ServiceLocator.get(GuestLinkStore.class);
        sessionManager = ServiceLocator.get(ContactSearchTracker.class);

        if (!sessionManager.hasSession()) {
            stopSelf();
            return;
        }

        // The media manager gets its service and listener before its streams are subscribed, so
        // events arriving on the main thread find both in place.
        ConferenceMediaManagerImpl mediaManagerImpl = new ConferenceMediaManagerImpl(endpointManager, roomManager, sessionManager);
        mediaManager = mediaManagerImpl;
        Logger.debug("ConferenceMediaManagerImpl", "attachService");
        mediaManagerImpl.service = this;

        Logger.debug("ConferenceMediaManagerImpl", "init");
        mediaManagerImpl.listener = mediaStateListener;
        // States are observed on an io thread and delivered on the main thread; the local and
        // admin camera streams both feed onCameraEvent and both microphone streams feed
        // onMicrophoneEvent. Their disposables are collected so onDestroy can dispose them
        // together.
        mediaManagerImpl.disposables.add(mediaManagerImpl.endpointManager.observeLocalCameraState()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(state -> mediaManagerImpl.onCameraEvent(state)));
        mediaManagerImpl.disposables.add(mediaManagerImpl.endpointManager.observeLocalMicrophoneState()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(state -> mediaManagerImpl.onMicrophoneEvent(state)));
        mediaManagerImpl.disposables.add(mediaManagerImpl.endpointManager.observeAdminCameraState()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(state -> mediaManagerImpl.onCameraEvent(state)));
        mediaManagerImpl.disposables.add(mediaManagerImpl.endpointManager.observeAdminMicrophoneState()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(state -> mediaManagerImpl.onMicrophoneEvent(state)));

        screenShareManager = new ScreenShareManager(getApplicationContext(), endpointManager, roomManager);

        Logger.debug("ConferenceNotification", "create");
        // The service goes to the foreground with notification id 1; updateConferenceNotification
        // later posts id 1 again, which replaces this initial notification.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "CONFERENCE_CHANNEL_ID");
        notificationBuilder.setPriority(5);
        notificationBuilder.setContentTitle(getResources().getString(R.string.GLOBAL__app_name));
        notificationBuilder.setContentText(getResources().getString(R.string.CONFERENCESERVICE__conference_in_progress));
        notificationBuilder.setSmallIcon(R.drawable.mibevo_connect_normal_notification);
        notificationBuilder.setOngoing(true);
        startForeground(1, notificationBuilder.build());

        // The status is handled by ordinal: ordinal 0, logged as STATUS_OK, only logs; ordinal 1,
        // logged as ERROR, tells the view and, unless the call is already in error, records a
        // connection-error join result and shows the connection-lost error. Other ordinals do
        // nothing. conferenceStarted disposes this subscription, so it covers only the joining
        // phase.
        internetStatusSubscription = sessionManager.observeInternetStatus()
                                                   .observeOn(AndroidSchedulers.mainThread())
                                                   .subscribe(status -> {
                    int ordinal = status.ordinal();
                    if (ordinal == 0) {
                        Logger.debug(TAG, "accept, internet status changed to STATUS_OK");
                    } else if (ordinal == 1) {
                        Logger.debug(TAG, "accept, internet status changed to ERROR");
                        ConferenceServicePresenterImpl presenterImpl = (ConferenceServicePresenterImpl) presenter;
                        Logger.debug("ConferenceServicePresenter", ">> onInternetConnectionFailed");
                        presenterImpl.view.onInternetConnectionFailed();
                        Logger.debug("ConferenceServicePresenter", "<< onInternetConnectionFailed");
                        if (!callState.isInErrorState()) {
                            analytics.trackJoinResult(JoinResult.ConnectionError);
                            callState.setState(5);
                            LogMessageBuilder.setError(R.string.ERRORS__login_connectionLost,
                                    R.string.ERRORS__login_connectionLost,
                                    callState);
                            ((ConferenceServicePresenterImpl) presenter).showError(R.string.ERRORS__login_connectionLost,
                                    R.string.ERRORS__login_connectionLost);
                        }
                    }
            });

        // Session retry events reach a RetryConsumer that holds this service.
        retrySubscription = LogMessageBuilder.withRetries(sessionManager.observeSessionRetries(), 1L)
                                     .subscribe(new RetryConsumer(this));

        Logger.debug(TAG, "registerLocalCameraAddedDisposable");
        // Local camera additions and remote camera states are handled by consumers that hold this
        // service; both subscriptions stay until clearRoomListeners.
        localCameraAddedSubscription = endpointManager.observeLocalCameraAdded()
                                                     .observeOn(AndroidSchedulers.mainThread())
                                                     .subscribe(new LocalCameraAddedConsumer(this));
        Logger.debug(TAG, "registerRemoteCameraStateUpdatedSubscription");
        remoteCameraStateSubscription = endpointManager.observeRemoteCameraState()
                                                       .observeOn(AndroidSchedulers.mainThread())
                                                       .subscribe(new RemoteCameraStateConsumer(this));

        phoneStateReceiver = new PhoneStateReceiver();
        IntentFilter callIntentFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        getBaseContext().registerReceiver(phoneStateReceiver, callIntentFilter);

        Logger.debug(TAG, "registerConferenceNotificationReceiver");
        IntentFilter intentFilter = new IntentFilter("com.mibevo.neomobile.conference_service.CONFERENCE_NOTIFICATION");
        // From API 33 the receiver is registered with the not-exported flag; the broadcasts it
        // expects carry this app's package, set in createConferenceActionIntent, so they still
        // arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(conferenceNotificationReceiver, intentFilter, FLAG_RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(conferenceNotificationReceiver, intentFilter);
        }

        Logger.debug(TAG, "registerSuspensionReceiver");
        // Package suspension broadcasts exist from API 28 on, and the null check prevents a second
        // registration.
        if (suspensionReceiver == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            suspensionReceiver = new SuspendReceiver();
            IntentFilter suspensionFilter = new IntentFilter("android.intent.action.MY_PACKAGE_SUSPENDED");
            suspensionFilter.addAction("android.intent.action.MY_PACKAGE_UNSUSPENDED");
            registerReceiver(suspensionReceiver, suspensionFilter);
        }

        // Display callbacks are delivered through mainHandler, on the same thread as the Rx
        // callbacks that touch the presenter.
        displayManager = (DisplayManager) getApplicationContext().getSystemService(Context.DISPLAY_SERVICE);
        displayManager.registerDisplayListener(displayListener, mainHandler);

        tilesManager = new ConferenceTilesManager(endpointManager);
        Logger.debug(TAG, "registerTilesReadySubscription");
        // tilesReady only signals; the emitted value is ignored and the view is told that tiles
        // can be shown.
        tilesReadySubscription = tilesManager.tilesReady
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(ignore -> {
                    ConferenceServicePresenterImpl presenterImpl = (ConferenceServicePresenterImpl) presenter;
                    Logger.debug("ConferenceServicePresenter", "onTilesReady");
                    presenterImpl.view.onTilesReady();
                });

        // The snapshot manager and the tiles controller are both participant actions, passed to
        // ParticipantActionsManager in this order; snapshotManager and tilesController keep direct
        // references to them.
        ArrayList<ParticipantAction> participantActions = new ArrayList<>();
        SnapshotManagerImpl snapshotManagerImpl = new SnapshotManagerImpl(endpointManager, sessionManager, tilesManager);
        participantActions.add(snapshotManagerImpl);
        snapshotManager = snapshotManagerImpl;
        tilesController = new TilesController(tilesManager);
        participantActions.add(tilesController);
        participantActionsManager = new ParticipantActionsManager(roomManager, participantActions);

        loudestSpeakerManager = new LoudestSpeakerManagerImpl(roomManager, endpointManager);

        Logger.debug(TAG, "initResourceAwarenessManager");
        // The resource-awareness manager reports back through a ResourceAwarenessCallback holding
        // this service; its voiceContentOnlyMode is read by the camera UI and by the
        // loudest-participant visibility check.
        ResourceAwarenessManagerImpl resourceAwarenessManagerImpl =
                new ResourceAwarenessManagerImpl(getApplicationContext(), tilesManager);
        resourceAwarenessManager = resourceAwarenessManagerImpl;
        resourceAwarenessManagerImpl.callback = new ResourceAwarenessCallback(this);

        // The chat manager is built here but started only in enterAlreadyCreatedRoom, and only for
        // chat-enabled calls; onDestroy stops it.
        chatManager = new InCallChatManagerImpl(sessionManager,
                roomManager,
                userSession,
                new MessageEncoder(),
                new ChatParticipantsProvider(roomManager));

        Logger.debug(TAG, "<< onCreate");
    }

    /**
     * When the app's task is removed, capture is suspended if a presenter exists; the call itself
     * is not ended here.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Logger.debug(TAG, "onTaskRemoved");
        if (presenter != null) {
            Logger.debug("ConferenceServicePresenter", "onConferenceActivityRemoved");
            ((ConferenceServicePresenterImpl) presenter).suspendCapture();
        }
    }

    /**
     * Returns early without a session, matching onCreate, which stopped before building the
     * managers. Otherwise it detaches the media manager, cancels the pending end-call task,
     * disposes the room subscriptions, then drops binder, presenter and callState before
     * unregistering the receivers and the display listener and tearing down the helper managers.
     */
    @Override
    public void onDestroy() {
        Logger.debug(TAG, ">> onDestroy");
        super.onDestroy();
        if (!sessionManager.hasSession()) {
            return;
        }

        chatManager.stop();

        ConferenceMediaManagerImpl mediaManagerImpl = (ConferenceMediaManagerImpl) mediaManager;
        Logger.debug("ConferenceMediaManagerImpl", "deInit");
        // Disposing the manager's streams and clearing its listener and service references keeps
        // later media events from calling into this service.
        mediaManagerImpl.disposables.dispose();
        mediaManagerImpl.listener = null;
        mediaManagerImpl.service = null;

        // Removed before callState is set to null, so a pending end-call timeout cannot run
        // against the destroyed service.
        mainHandler.removeCallbacks(endCallTimeoutTask);
        clearRoomListeners();
        binder = null;
        presenter = null;
        callState = null;
        Logger.debug(TAG, "unregisterCallReceiver");
        unregisterReceiver(phoneStateReceiver);
        Logger.debug(TAG, "unregisterScreenShareReceiver");
        unregisterReceiver(conferenceNotificationReceiver);
        Logger.debug(TAG, "unregisterSuspensionReceiver");
        if (suspensionReceiver != null) {
            unregisterReceiver(suspensionReceiver);
            suspensionReceiver = null;
        }
        displayManager.unregisterDisplayListener(displayListener);

        SnapshotManagerImpl snapshotManagerImpl = (SnapshotManagerImpl) snapshotManager;
        Logger.debug("SnapshotManagerImpl", "destroy");
        CompositeDisposable snapshotDisposables = snapshotManagerImpl.disposables;
        // The snapshot disposables are disposed and set to null only while still live; the capture
        // helper is released in every case.
        if (snapshotDisposables != null && !snapshotDisposables.isDisposed()) {
            snapshotManagerImpl.disposables.dispose();
            snapshotManagerImpl.disposables = null;
        }
        snapshotManagerImpl.captureHelper.release();

        Logger.debug("ParticipantActionsManager", "destroy");
        participantActionsManager.disposables.dispose();
        participantActionsManager.disposables = null;

        Logger.verbose("ConferenceTilesManager", "destroy");
        tilesManager.participantsDisposable.dispose();
        tilesManager.renderersDisposable.dispose();
        tilesManager.layoutDisposable.dispose();
        tilesManager.speakersDisposable.dispose();

        screenShareManager.destroy();

        ResourceAwarenessManagerImpl resourceAwarenessManagerImpl = (ResourceAwarenessManagerImpl) resourceAwarenessManager;
        Logger.debug("ResourceAwarenessManagerImpl", ">> destroy");
        resourceAwarenessManagerImpl.disposables.dispose();
        DeviceResourceMonitor resourceMonitor = resourceAwarenessManagerImpl.resourceMonitor;
        DeviceResourceMonitor.Receiver monitorReceiver = resourceMonitor.receiver;
        // The resource monitor's receiver is unregistered only when one is held, then set to null
        // so a repeated destroy finds nothing to unregister.
        if (monitorReceiver != null) {
            resourceMonitor.context.unregisterReceiver(monitorReceiver);
            resourceMonitor.receiver = null;
        }
        Logger.debug("ResourceAwarenessManagerImpl", "<< destroy");

        LoudestSpeakerManagerImpl loudestSpeakerManagerImpl = (LoudestSpeakerManagerImpl) loudestSpeakerManager;
        Logger.debug("LoudestSpeakerManagerImpl", "destroy");
        loudestSpeakerManagerImpl.disposables.dispose();
        Logger.debug(TAG, "<< onDestroy");
    }

    /**
     * Only ACTION_END_REGULAR_CALL is acted on, and then muteForRegularCall runs only when
     * micState or adminMicState is not 0. Every start returns START_NOT_STICKY, so the system does
     * not recreate the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info(TAG, "onStartCommand");
        String action = intent.getAction();
        Logger.info(TAG, "onStartCommand, action[" + action + "]");
        if (ACTION_END_REGULAR_CALL.equals(action)) {
            Logger.debug(TAG, "notifyEndRegularCall");
            if (callState.adminMicState != 0 || callState.micState != 0) {
                ((ConferenceMediaManagerImpl) mediaManager).muteForRegularCall();
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Disposes everything enterAlreadyCreatedRoom subscribed, through disposeEnterRoomListeners,
     * plus the subscriptions onCreate opened for the service's lifetime and the Torbevik
     * subscription. Each field is set to null after disposing, so a second call skips it.
     */
    public final void clearRoomListeners() {
        Logger.debug(TAG, ">> clearRoomListeners");
        disposeEnterRoomListeners();

        disposeInternetStatusSubscription();
        if (retrySubscription != null) {
            retrySubscription.dispose();
            retrySubscription = null;
        }
        if (remoteParticipantsSubscription != null) {
            remoteParticipantsSubscription.dispose();
            remoteParticipantsSubscription = null;
        }
        if (localCameraAddedSubscription != null) {
            localCameraAddedSubscription.dispose();
            localCameraAddedSubscription = null;
        }
        Logger.debug(TAG, "disposeRemoteCameraStateUpdatedSubscription");
        if (remoteCameraStateSubscription != null) {
            remoteCameraStateSubscription.dispose();
            remoteCameraStateSubscription = null;
        }
        Logger.debug(TAG, "disposeTilesReadySubscription");
        if (tilesReadySubscription != null) {
            tilesReadySubscription.dispose();
            tilesReadySubscription = null;
        }
        if (torbevikSubscription != null) {
            torbevikSubscription.dispose();
            torbevikSubscription = null;
        }

        Logger.debug(TAG, "<< clearRoomListeners");
    }

    /**
     * Runs once the room has been joined: it records start analytics, sets state 0, rebuilds the
     * notification, and drops the joining-only internet and enter-state subscriptions. It then
     * swaps in the in-conference connection manager, creates the ServiceReconnectionInteractor
     * that the connection-status callback reads, applies the audio-only mode and starts
     * loudest-speaker tracking.
     */
    public final void conferenceStarted() {
        Logger.debug(TAG, "conferenceStarted");
        trackConferenceStart();
        callState.setState(0);
        updateConferenceNotification();
        disposeInternetStatusSubscription();
        if (roomEnterStateSubscription != null) {
            roomEnterStateSubscription.dispose();
            roomEnterStateSubscription = null;
        }
        ((ConferenceServicePresenterImpl) presenter).onParticipantsCountChanged(
                roomManager.getParticipants(callState.getRoomId()).size());

        roomManager.setConnectionManager(callState.getRoomId(), new InConferenceConnectionManager());

        serviceReconnection = new ServiceReconnectionInteractor();
        ((ResourceAwarenessManagerImpl) resourceAwarenessManager).onCallModeChanged(callState.isAudioOnly);
        ((LoudestSpeakerManagerImpl) loudestSpeakerManager).start(callState.getRoomId());

        // Checked last, so a package suspension recorded while joining can end the call now.
        handleSuspension();
    }

    /**
     * Sends the success join result and the starting camera and microphone states, where state 0
     * counts as capturing and anything else as muted. The room kind is sent only when the room is
     * cached and its type ordinal is 2, 3, 4 or 6; any other type sends no room kind.
     */
    public final void trackConferenceStart() {
        analytics.trackJoinResult(JoinResult.Success);
        analytics.trackMediaEvent(callState.getCameraState() == 0 ? MediaStateKind.CameraCapture : MediaStateKind.CameraMuted);
        analytics.trackMediaEvent(callState.micState == 0 ? MediaStateKind.MicrophoneCapture : MediaStateKind.MicrophoneMuted);
        String roomId = callState.getRoomId();
        if (!roomManager.hasRoom(roomId)) {
            return;
        }
        int ordinal = roomManager.getRoomType(roomId).ordinal();
        if (ordinal == 2) {
            analytics.trackRoomKind(RoomType.Topic);
        } else if (ordinal == 3) {
            analytics.trackRoomKind(RoomType.Scheduled);
        } else if (ordinal == 4) {
            analytics.trackRoomKind(RoomType.Personal);
        } else if (ordinal == 6) {
            analytics.trackRoomKind(RoomType.Legacy);
        }
    }

    /**
     * Returns what leaveRoom returned: true only when the endpoint was in the room and its leave
     * reported true. State 2 is set before leaving. Non-guests get the conference screen closed. A
     * guest whose leave returned true has local media stopped and is logged out now; otherwise
     * logout waits for the media-disable callback, which logs a guest out while the call is
     * leaving.
     */
    public boolean endCall() {
        Logger.debug(TAG, ">> endCall");

        conferenceAction = null;
        callState.setState(2);
        boolean leaveImmediately = leaveRoom();
        // A snapshot still in progress is cancelled, so it does not complete after the call ended.
        if (((SnapshotManagerImpl) snapshotManager).hasPendingSnapshot()) {
            ((SnapshotManagerImpl) snapshotManager).cancelSnapshot();
        }

        if (!isGuestUser()) {
            ConferenceServicePresenterImpl presenterImpl = (ConferenceServicePresenterImpl) presenter;
            Logger.debug("ConferenceServicePresenter", "onCloseConferenceActivity");
            presenterImpl.view.closeConferenceActivity();
        } else {
            if (leaveImmediately) {
                LogMessageBuilder.logBoolean("endCall, user is guest. we will logout now, leaveImmediately = ",
                        leaveImmediately, TAG);
                endpointManager.stopLocalMedia();
                logout();
            } else {
                Logger.debug(TAG, "endCall"
                        + ", user is guest"
                        + ". We will call logout after media disabled");
            }
        }
        return leaveImmediately;
    }

    /**
     * Leaves only when the room is cached and the endpoint is in it; otherwise the result is
     * false. For legacy, dial-out and direct calls, bootEndpoint runs when exactly 2 participants
     * are counted, for example a direct call with the local user and one peer; with 3 it does not.
     * The screen share is stopped in every case, even without a room.
     */
    public boolean leaveRoom() {
        Logger.debug(TAG, ">> leaveRoom");
        String roomId = callState.getRoomId();
        boolean hasRoom = roomManager.hasRoom(roomId);
        boolean wasEndpointRoom = false;
        if (hasRoom) {
            if (roomManager.isInRoom(roomId)) {
                wasEndpointRoom = roomManager.leaveRoom(callState.getRoomId());
            }

            Logger.debug(TAG, ">> bootLegacyEndpointRoom"
                    + ", isLegacy = " + callState.isLegacyCall()
                    + ", isDialOut = " + callState.isDialOut()
                    + ", isDirectOutgoing = " + callState.isDirectCall());
            if (!callState.isLegacyCall()
                    && !callState.isDialOut()
                    && !callState.isDirectCall()) {
                Logger.debug(TAG, "<< bootLegacyEndpointRoom");
            } else {
                int participantsCount = roomManager.getParticipants(callState.getRoomId()).size();
                LogMessageBuilder.logBracketedInt("bootLegacyEndpointRoom, participantsCount[", participantsCount, "]", TAG);
                if (participantsCount == 2) {
                    roomManager.bootEndpoint(callState.getRoomId());
                }
                Logger.debug(TAG, "<< bootLegacyEndpointRoom");
            }
        }

        screenShareManager.stopShare();

        return wasEndpointRoom;
    }

    public final boolean isDirectOrLegacyCall() {
        Logger.debug(TAG, LogMessageBuilder.builder("isDirectOrLegacyCall, isDirectCall, [")
                .append(callState.isDirectCall()).append("]").toString());
        Logger.debug(TAG, "isDirectOrLegacyCall"
                + ", isLegacyCall, ["
                + callState.isLegacyCall()
                + "]");
        return callState.isDirectCall() || callState.isLegacyCall();
    }

    /**
     * roomKey must not be null, since equals is called on it; a null stored key simply compares
     * unequal.
     */
    @Override
    public boolean isSameRoomKey(String roomKey) {
        return roomKey.equals(callState.getRoomKey());
    }

    @Override
    public boolean isGuestCall() {
        return callState.isGuest();
    }

    /**
     * True only for a direct or legacy call that is leaving or in error; any other call returns
     * false.
     */
    @Override
    public boolean isDirectLegacyCallFinished() {
        Logger.debug(TAG, LogMessageBuilder.builder("isDirectLegacyCallFinished, isDirectOrLegacyCall [")
                .append(isDirectOrLegacyCall()).append("]").toString());
        Logger.debug(TAG, "isDirectLegacyCallFinished"
                + ", isInErrorState ["
                + callState.isInErrorState()
                + "]");
        return isDirectOrLegacyCall() && (callState.isLeavingState() || callState.isInErrorState());
    }

    /**
     * Returns a clone rather than the field, so callers read a snapshot and assignments to the
     * clone's fields do not reach this service's state. The checked CloneNotSupportedException is
     * rethrown unchecked.
     */
    public CallState getCallState() {
        Logger.debug(TAG, LogMessageBuilder.builder(">> getCallState mCallState ").append(callState).toString());
        try {
            return (CallState) callState.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Cloning mCallState failed");
        }
    }

    @Override
    public boolean isDirectIncomingCall() {
        return callState.isDirectIncoming();
    }

    /**
     * A guest call counts as a guest user only while the session reports logged in; once logged
     * out, the guest-only logout paths are skipped.
     */
    public final boolean isGuestUser() {
        boolean guestUser = callState.isGuest() && isLoggedIn();

        LogMessageBuilder.logBoolean("isGuestUser ", guestUser, TAG);
        return guestUser;
    }

    /**
     * Leaves the room without changing the call state or cancelling a snapshot, then logs a guest
     * out at once or closes the conference screen for other users; unlike endCall it does not wait
     * for media to be disabled.
     */
    public void cleanupAndExit() {
        Logger.debug(TAG, ">> cleanupAndExit");

        leaveRoom();
        if (isGuestUser()) {
            logout();
        } else {
            ConferenceServicePresenterImpl presenterImpl = (ConferenceServicePresenterImpl) presenter;
            Logger.debug("ConferenceServicePresenter", "onCloseConferenceActivity");
            presenterImpl.view.closeConferenceActivity();
        }
        Logger.debug(TAG, "<< cleanupAndExit");
    }

    /**
     * Subscribes every per-room stream and only then asks RoomManager to enter, so events of this
     * entry find their subscribers in place. It throws while enterRoomSubscription is still live,
     * so disposeEnterRoomListeners or clearRoomListeners must run before entering again. The
     * password must be non-null, because its length is logged.
     */
    public final void enterAlreadyCreatedRoom() {
        Logger.debug(TAG, LogMessageBuilder.logAndBuild(TAG, ">> enterAlreadyCreatedRoom", "enterAlreadyCreatedRoom, mRoomId[")
                .append(callState.getRoomId())
                .append("], mPassword.length[")
                .append(callState.getPassword().length())
                .append("], isInEnteringRoomState, ")
                .append(callState.isInEnteringRoomState())
                .append("]").toString());

        Logger.debug(TAG, ">> subscribeEnterRoomEvents");
        if (enterRoomSubscription != null
                && !enterRoomSubscription.isDisposed()) {
            throw new RuntimeException("Developer Error. "
                    + "You are already listening to room events. Do not subscribe again. " + "Fix it ASAP");
        }

        registerTorbevikSubscription();

        Logger.debug(TAG, ">> registerRoomEnterSubscription"
                + " rooId[" + callState.getRoomId() + "]");
        enterRoomSubscription = roomManager.observeRoomEnter(callState.getRoomId())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new RoomEnterConsumer(this));
        registerParticipantsChangedSubscription();
        registerParticipantAddedSubscription();
        registerParticipantRemovedSubscription();
        // Chat, and the special messages used for snapshots and Torbevik, are subscribed only on
        // chat-enabled calls. Without chat those messages are never handled.
        if (callState.isChatEnabled) {
            // Chat is started with the call's chat flag before its message streams are subscribed.
            chatManager.start(callState.getRoomId(), callState.isChatEnabled);
            registerChatUpdatesSubscription();
            registerSpecialMessageSubscription();
        }

        // Enter-state and media-enable events go to consumers that hold this service;
        // conferenceStarted disposes the enter-state subscription once the room is joined.
        roomEnterStateSubscription = roomManager.observeRoomEnterState(callState.getRoomId())
                                               .observeOn(AndroidSchedulers.mainThread())
                                               .subscribe(new RoomEnterStateConsumer(this));

        Logger.debug(TAG, "registerMediaEnableSubscription");
        mediaEnableSubscription = roomManager.observeMediaEnable(callState.getRoomId())
                                             .observeOn(AndroidSchedulers.mainThread())
                                             .subscribe(new MediaEnableConsumer(this));
        registerMediaFailSubscription();
        registerMediaDisableSubscription();

        Logger.debug(TAG, "registerConnectionStatusStateSubscription");
        Flowable<ConnectionStatusInfo> connectionStatuses = roomManager.observeConnectionStatus(callState.getRoomId());
        // repeated statuses are skipped, except for reconnecting
        BiPredicate<ConnectionStatusInfo, ConnectionStatusInfo> comparer = (previous, current) -> {
            // distinctUntilChanged drops an item when the comparer returns true. Status 1 always
            // passes; any other status passes only when it differs from the one before. Example:
            // 2, 2, 1, 1, 3 arrives as 2, 1, 1, 3.
            int currentStatus = current.status;
            return currentStatus != 1 && currentStatus == previous.status;
        };
        Objects.requireNonNull(comparer, "comparer is null");
        connectionStatusSubscription = connectionStatuses.distinctUntilChanged(comparer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(connectionStatusInfo -> {
                    LogMessageBuilder.appendAndLog(LogMessageBuilder.builder("RoomConnectionStatusChanged, new status ["),
                            connectionStatusInfo.status, "]", TAG);
                    // reconnectingCount counts consecutive status-1 events and resets on any other
                    // status. Below API 29 the conference screen is brought forward only on the
                    // first of a run; for 1, 1, 2, 1 the counts are 1, 2, 0, 1, so it is resumed
                    // twice. serviceReconnection is created in conferenceStarted and has to exist
                    // before statuses arrive.
                    ServiceReconnectionInteractor reconnection = serviceReconnection;
                    Logger.debug("ServiceReconnectionInteractor", "shouldResumeActivity");
                    if (connectionStatusInfo.status == 1) {
                        reconnection.reconnectingCount++;
                    } else {
                        reconnection.reconnectingCount = 0;
                    }
                    if (reconnection.reconnectingCount == 1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        resumeConferenceActivity();
                    }
                    LogMessageBuilder.appendAndLog(LogMessageBuilder.builder("setConnectionStatus, mConnectionStatus ["),
                            connectionStatusInfo.status, "]", "CallState");
                    // Stored before updateConnectionState, whose loudest-participant check reads
                    // the status back from callState.
                    callState.connectionStatus = connectionStatusInfo;
                    updateConnectionState(connectionStatusInfo);
                });

        registerRoomPropertiesDisposable();
        registerLocalCameraConditionSubscription();
        Logger.debug(TAG, "<< subscribeEnterRoomEvents");

        Logger.debug(TAG, "setupConnectionManager");
        // A conference type with ordinal 6 gets LegacyConnectionManager and every other type
        // DefaultConnectionManager; conferenceStarted later replaces either with
        // InConferenceConnectionManager.
        if (callState.getConferenceType().ordinal() != 6) {
            roomManager.setConnectionManager(callState.getRoomId(), new DefaultConnectionManager());
        } else {
            roomManager.setConnectionManager(callState.getRoomId(), new LegacyConnectionManager());
        }
        Logger.debug(TAG, ">> requestEnterRoom");
        roomManager.enterRoom(callState.getRoomId(), callState.getPassword());
        Logger.debug(TAG, "<< requestEnterRoom");
        Logger.debug(TAG, "<< enterAlreadyCreatedRoom");
    }

    /**
     * Starts a timeout for an incoming call that ends the call when no remote participant joins in time.
     */
    public static boolean startBootUserTimeoutIfSingleCallNotAllowed(ConferenceService service) {
        // Returns false only when a timeout was armed, that is, for an incoming call with at most
        // one participant; any other call type, or a peer already present, returns true.
        Logger.debug(TAG, "startBootUserTimeoutIfSingleCallNotAllowed");
        boolean userCanBoot = true;

        // getCallState returns a clone; only its conference type is read here.
        if (service.getCallState().getConferenceType() == ConferenceCall.ConferenceType.INCOMING_CALL) {
            // More than one participant means the peer is already in the room, so a pending
            // end-call task is cancelled instead of arming a new one.
            if (service.roomManager.getParticipants(service.getRoomId()).size() > 1) {
                service.mainHandler.removeCallbacks(service.endCallTimeoutTask);
            } else {
                Logger.debug(TAG, "registerRemoteUserAddedSubscription");
                service.remoteUserAddedSubscription = service.roomManager.observeParticipantAdded(service.callState.getRoomId())
                                                         .observeOn(AndroidSchedulers.mainThread())
                                                         .subscribe(participantInfo -> {
                            // Only a non-local participant counts. The first one starts the
                            // conference, tells the presenter, disposes this subscription so it
                            // acts once, and cancels the timeout.
                            if (!participantInfo.participant.nativeParticipant.isLocal()) {
                                Logger.debug(TAG, "accept"
                                        + ", remote participant added");
                                service.conferenceStarted();
                                ((ConferenceServicePresenterImpl) service.presenter).onRemoteParticipantJoined();
                                service.disposeRemoteUserAddedSubscription();

                                service.mainHandler.removeCallbacks(service.endCallTimeoutTask);
                            }
                        });
                // After 3000 ms endCallTimeoutTask ends the call if the local user is still the
                // only participant; a remote join before then removes it.
                service.mainHandler.postDelayed(service.endCallTimeoutTask, 3000L);
                userCanBoot = false;
            }
        }
        return userCanBoot;
    }

    public final void disposeRemoteUserAddedSubscription() {
        if (remoteUserAddedSubscription != null) {
            remoteUserAddedSubscription.dispose();
            remoteUserAddedSubscription = null;
        }
    }

    public final void disposeInternetStatusSubscription() {
        if (internetStatusSubscription != null) {
            internetStatusSubscription.dispose();
            internetStatusSubscription = null;
        }
    }

    /**
     * Shows the loudest-participant view only when the call is not reconnecting, more than one
     * participant is present, and voice-content-only mode is exactly ACTIVATED. Example: three
     * participants, mode ACTIVATED and status 2 give visible; the same with status 1 gives hidden.
     * When the room is not cached the view is left unchanged.
     */
    public void updateLoudestParticipantViewVisibility() {
        Logger.debug(TAG, ">> updateLoudestParticipantViewVisibility");
        ConnectionStatusInfo connectionStatus = callState.getConnectionStatus();
        // A missing status counts as not reconnecting.
        boolean isReconnecting = connectionStatus != null
                && callState.getConnectionStatus().status == 1;
        LogMessageBuilder.logBoolean("updateLoudestParticipantViewVisibility, isReconnecting = ", isReconnecting, TAG);
        if (!roomManager.hasRoom(getCallState().getRoomId())) {
            Logger.debug(TAG, "<< updateLoudestParticipantViewVisibility"
                    + ", no such room in cache, return");
            return;
        }
        boolean isSingleParticipant = roomManager.getParticipants(getCallState().getRoomId()).size() == 1;
        LogMessageBuilder.logBoolean("updateLoudestParticipantViewVisibility, isSingleParticipant = ",
                isSingleParticipant, TAG);
        boolean isVoiceContentOnlyModeActive = ((ResourceAwarenessManagerImpl) resourceAwarenessManager).voiceContentOnlyMode
                == ResourceAwarenessManager.Mode.ACTIVATED;
        LogMessageBuilder.logBoolean("updateLoudestParticipantViewVisibility, isVoiceContentOnlyModeActive = ",
                isVoiceContentOnlyModeActive, TAG);
        boolean visible = !isReconnecting
                && !isSingleParticipant
                && isVoiceContentOnlyModeActive;
        LogMessageBuilder.logBoolean("updateLoudestParticipantViewVisibility, visible = ", visible, TAG);
        ConferenceServicePresenterImpl presenterImpl = (ConferenceServicePresenterImpl) presenter;
        Logger.debug("ConferenceServicePresenter", "onLoudestParticipantVisibilityChanged");
        presenterImpl.view.setLoudestParticipantVisible(visible);
        Logger.debug(TAG, "<< updateLoudestParticipantViewVisibility");
    }

    /**
     * Reads the live field, unlike getCallState().getRoomId(), which clones first.
     */
    public String getRoomId() {
        Logger.debug(TAG, ">> getRoomId");
        return callState.getRoomId();
    }

    /**
     * Passes the change to the view, then recounts participants from RoomManager rather than
     * taking a count from the event.
     */
    public final void registerParticipantsChangedSubscription() {
        Logger.debug(TAG, LogMessageBuilder.builder("registerParticipantsChangedSubscription roomID ")
                .append(callState.getRoomId()).toString());
        participantsChangedSubscription = roomManager.observeParticipantsChanged(callState.getRoomId())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(participantsInfo -> {
                    Logger.debug(TAG, LogMessageBuilder.builder("accept participantChanged ")
                            .append(participantsInfo.participants).toString());
                    ConferenceServicePresenterImpl presenterImpl = (ConferenceServicePresenterImpl) presenter;
                    Logger.debug("ConferenceServicePresenter", ">> onParticipantChanged");
                    presenterImpl.view.onParticipantChanged(participantsInfo);
                    Logger.debug("ConferenceServicePresenter", "<< onParticipantChanged");
                    int participantsCount = roomManager.getParticipants(callState.getRoomId()).size();
                    ((ConferenceServicePresenterImpl) presenter).onParticipantsCountChanged(participantsCount);
                });
    }

    /**
     * State 5 is set before the switch, and code 0 overwrites it with 4. Code 0 ends the
     * conference without an error: enter listeners are disposed, the error text cleared, the
     * conference finished and a cached room left. Every other code stores and shows a heading and
     * description. Analytics gets ConnectionError for codes 4, 5, 6 and 10 and UnknownError for
     * all others, code 0 included.
     */
    public final void registerMediaFailSubscription() {
        Logger.debug(TAG, "registerMediaFailSubscription");
        mediaFailSubscription = roomManager.observeMediaFail(callState.getRoomId())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(mediaFailResult -> {
                    Logger.debug(TAG, "MediaFailResult received"
                            + ", MediaFailResult[ "
                            + mediaFailResult
                            + "]");
                    int code = mediaFailResult.reason;
                    callState.setState(5);
                    ConferenceServicePresenterImpl presenterImpl = (ConferenceServicePresenterImpl) presenter;
                    JoinResult fail = JoinResult.UnknownError;
                    switch (code) {
                        case 0: {
                            callState.setState(4);
                            // Disposing the enter listeners also disposes this media-fail
                            // subscription, so no further failures are handled for this entry.
                            disposeEnterRoomListeners();
                            callState.setErrorText("");
                            // Reads a cloned state to choose between finishing with an empty room
                            // key, when a key is set, and finishing the conference.
                            CallStateData state = presenterImpl.service.getCallState();
                            presenterImpl.view.onConferenceFinished();
                            if (state.getRoomKey() != null) {
                                presenterImpl.finishWithRoomKey("");
                            } else {
                                presenterImpl.finishConference();
                            }
                            String roomId = callState.getRoomId();
                            if (roomManager.hasRoom(roomId)) {
                                roomManager.leaveRoom(roomId);
                            }
                            break;
                        }
                        case 1:
                            LogMessageBuilder.setError(R.string.ERRORS__room_conferenceLockedFaultHeading,
                                    R.string.ERRORS__room_conferenceLockedFaultDescription,
                                    callState);
                            presenterImpl.showError(R.string.ERRORS__room_conferenceLockedFaultHeading,
                                    R.string.ERRORS__room_conferenceLockedFaultDescription);
                            break;
                        case 2:
                            LogMessageBuilder.setError(R.string.MESSAGE__join_room_is_full,
                                    R.string.MESSAGE__text_join_room_is_full,
                                    callState);
                            presenterImpl.showError(R.string.MESSAGE__join_room_is_full,
                                    R.string.MESSAGE__text_join_room_is_full);
                            break;
                        case 3:
                            LogMessageBuilder.setError(R.string.ERRORS__room_unableToJoinTheConference,
                                    R.string.ERRORS__room_allLinesInUseDescription,
                                    callState);
                            presenterImpl.showError(R.string.ERRORS__room_unableToJoinTheConference,
                                    R.string.ERRORS__room_allLinesInUseDescription);
                            break;
                        case 4:
                            fail = JoinResult.ConnectionError;
                            LogMessageBuilder.setError(R.string.ERRORS__unable_to_establish_connection,
                                    R.string.MESSAGE__text_join_connection_error,
                                    callState);
                            presenterImpl.showError(R.string.ERRORS__unable_to_establish_connection,
                                    R.string.MESSAGE__text_join_connection_error);
                            break;
                        case 5:
                            fail = JoinResult.ConnectionError;
                            LogMessageBuilder.setError(R.string.ERRORS__unable_to_establish_connection,
                                    R.string.MESSAGE__text_join_room_is_full,
                                    callState);
                            presenterImpl.showError(R.string.ERRORS__unable_to_establish_connection,
                                    R.string.MESSAGE__text_join_room_is_full);
                            break;
                        case 6:
                            fail = JoinResult.ConnectionError;
                            LogMessageBuilder.setError(R.string.ERRORS__unable_to_establish_connection,
                                    R.string.ERRORS__connection_lost,
                                    callState);
                            presenterImpl.showError(R.string.ERRORS__unable_to_establish_connection,
                                    R.string.ERRORS__connection_lost);
                            break;
                        // Codes 7 and 11 share the room-disabled texts, which the default branch
                        // also uses for any unlisted code.
                        case 7:
                        case 11:
                            LogMessageBuilder.setError(R.string.ERRORS__room_roomDisabledFaultHeading,
                                    R.string.ERRORS__room_roomDisabledFaultDescription,
                                    callState);
                            presenterImpl.showError(R.string.ERRORS__room_roomDisabledFaultHeading,
                                    R.string.ERRORS__room_roomDisabledFaultDescription);
                            break;
                        case 8:
                            LogMessageBuilder.setError(R.string.ERRORS__room_unableToJoinTheConference,
                                    R.string.ERRORS__room_miscLocalErrorDescription,
                                    callState);
                            presenterImpl.showError(R.string.ERRORS__room_unableToJoinTheConference,
                                    R.string.ERRORS__room_miscLocalErrorDescription);
                            break;
                        case 9:
                            LogMessageBuilder.setError(R.string.ERRORS__room_unableToJoinTheConference,
                                    R.string.ERRORS__room_miscRemoteErrorDescription,
                                    callState);
                            presenterImpl.showError(R.string.ERRORS__room_unableToJoinTheConference,
                                    R.string.ERRORS__room_miscRemoteErrorDescription);
                            break;
                        case 10:
                            fail = JoinResult.ConnectionError;
                            LogMessageBuilder.setError(R.string.ERRORS__room_conferenceHasEnded,
                                    R.string.ERRORS__room_signalingConnectionLostDescription,
                                    callState);
                            presenterImpl.showError(R.string.ERRORS__room_conferenceHasEnded,
                                    R.string.ERRORS__room_signalingConnectionLostDescription);
                            break;
                        default:
                            LogMessageBuilder.setError(R.string.ERRORS__room_roomDisabledFaultHeading,
                                    R.string.ERRORS__room_roomDisabledFaultDescription,
                                    callState);
                            presenterImpl.showError(R.string.ERRORS__room_roomDisabledFaultHeading,
                                    R.string.ERRORS__room_roomDisabledFaultDescription);
                            break;
                    }
                    analytics.trackJoinResult(fail);
                });
    }

    /**
     * Local media is stopped first in every case. When the call is leaving, a guest is logged out
     * and a suspended service stops itself. Otherwise reason 0 for a guest session whose server
     * type is "VEX" goes through cleanupAndExit, and every remaining case moves to state 5, shows
     * an error and records a leave reason: KickedOut for code 0, UserDropped for all others.
     */
    public final void registerMediaDisableSubscription() {
        Logger.debug(TAG, ">> registerMediaDisableSubscription");
        mediaDisableSubscription = roomManager.observeMediaDisable(callState.getRoomId())
                                             .observeOn(AndroidSchedulers.mainThread())
                                             .subscribe(result -> {
                    Logger.debug(TAG, ">> accept"
                            + ", MediaDisableResult received"
                            + ", MediaDisableResult[ "
                            + result
                            + "]");
                    endpointManager.stopLocalMedia();
                    int code = result.reason;
                    Logger.debug(TAG, LogMessageBuilder.builder("accept, isLeavingState ")
                            .append(callState.isInErrorState()).toString());
                    GuestSessionOptions guestSessionOptions = callState.guestSessionOptions;
                    // guestSessionOptions may be null, which counts as a non-matching server type.
                    boolean isVexLeavingCall = Objects.equals("VEX",
                            guestSessionOptions != null ? guestSessionOptions.serverType : null)
                            && code == 0;
                    LogMessageBuilder.logBoolean("accept, isVexLeavingCall = ", isVexLeavingCall, TAG);
                    // The leaving state is checked first, so a disable that arrives while leaving
                    // never shows an error.
                    if (callState.isLeavingState()) {
                        Logger.debug(TAG, "accept"
                                + ", we are leaving the conference"
                                + ". Got media disabled.");
                        if (isGuestUser()) {
                            logout();
                        }

                        if (isSuspended) {
                            tryStopService();
                        }
                    } else if (isVexLeavingCall) {
                        cleanupAndExit();
                    } else {
                        ConferenceEndReason reason = ConferenceEndReason.UserDropped;
                        callState.setState(5);
                        ConferenceServicePresenterImpl presenterImpl = (ConferenceServicePresenterImpl) presenter;
                        switch (code) {
                            case 0:
                                LogMessageBuilder.setError(R.string.ERRORS__room_conferenceHasEnded,
                                        R.string.ERRORS__room_bootedDescription,
                                        callState);
                                presenterImpl.showError(R.string.ERRORS__room_conferenceHasEnded,
                                        R.string.ERRORS__room_bootedDescription);
                                Logger.debug("ConferenceServicePresenter", LogMessageBuilder.builder("onBooted, isCapturing ")
                                        .append(presenterImpl.captureManager.isCapturing()).toString());
                                // When capture is running at the moment of being booted, it is
                                // stopped and the conference screen brought forward.
                                if (presenterImpl.captureManager.isCapturing()) {
                                    presenterImpl.stopCapturing();
                                    presenterImpl.service.resumeConferenceActivity();
                                }

                                reason = ConferenceEndReason.KickedOut;
                                break;
                            case 1:
                                LogMessageBuilder.setError(R.string.ERRORS__login_connectionLost,
                                        R.string.ERRORS__room_roomDisabledFaultHeading,
                                        callState);
                                presenterImpl.showError(R.string.ERRORS__login_connectionLost,
                                        R.string.ERRORS__room_roomDisabledFaultHeading);
                                Logger.debug(TAG, "handleMessage"
                                        + ", room disabled. Do nothing");
                                break;
                            case 2:
                            case 5:
                                LogMessageBuilder.setError(R.string.ERRORS__login_connectionLost,
                                        R.string.CONFERENCE__message_join_error_media_connection_lost,
                                        callState);
                                presenterImpl.showError(R.string.ERRORS__login_connectionLost,
                                        R.string.CONFERENCE__message_join_error_media_connection_lost);
                                break;
                            default:
                                LogMessageBuilder.setError(R.string.ERRORS__login_connectionLost,
                                        R.string.ERRORS__room_roomDisabledFaultHeading,
                                        callState);
                                presenterImpl.showError(R.string.ERRORS__login_connectionLost,
                                        R.string.ERRORS__room_roomDisabledFaultHeading);
                                break;
                        }
                        analytics.trackLeaveReason(reason);
                    }
                });
        Logger.debug(TAG, "<< registerMediaDisableSubscription");
    }

    /**
     * Shows the recording-started toast only when recording is on now and was off, or unknown,
     * before. Example: previous null and new recording true give the toast; previous true and new
     * true log a pause or resume; previous true and new false log a stop; both false do nothing.
     */
    private void notifyRecordingStatusUpdated(InCallRoomProperties inCallRoomPropertiesInfo, InCallRoomProperties previousProperties) {
        Logger.debug(TAG, ">> notifyRecordingStatusUpdated");
        if (inCallRoomPropertiesInfo.isRecording) {
            if (previousProperties != null && previousProperties.isRecording) {
                Logger.debug(TAG, "<< notifyRecordingStatusUpdated, recording is paused/resumed");
            } else {
                showConferenceToast(R.string.CONFERENCE__recording_started_message);
                Logger.debug(TAG, "<< notifyRecordingStatusUpdated, recording is started");
            }
        } else if (previousProperties != null && previousProperties.isRecording) {
            Logger.debug(TAG, "<< notifyRecordingStatusUpdated, recording is stopped");
        }
        Logger.debug(TAG, "<< notifyRecordingStatusUpdated");
    }

    public boolean isInConference() {
        Logger.debug(TAG, ">> isInConference");
        return callState.isInConference();
    }

    /**
     * Always refreshes the loudest-participant view first. Status 1 shows reconnecting with the
     * current participants and suspends capture; 2 restores the connection and recounts
     * participants; 3 leaves the room and logs a guest out or shows the failure screen. Any other
     * status only refreshes the view. Each handled status goes to analytics through
     * trackReconnectState.
     */
    public void updateConnectionState(ConnectionStatusInfo connectionStatusInfo) {
        Logger.debug(TAG, "updateConnectionState"
                + ", connection state["
                + connectionStatusInfo
                + "]");
        updateLoudestParticipantViewVisibility();
        int status = connectionStatusInfo.status;
        if (status == 1) {
            trackReconnectState(status, ReconnectState.Started);
            List<Participant> participantsList = roomManager.getParticipants(getCallState().getRoomId());
            ConferenceServicePresenterImpl presenterImpl = (ConferenceServicePresenterImpl) presenter;
            Logger.debug("ConferenceServicePresenter", ">> onReconnectingStateAttained");
            presenterImpl.view.onReconnecting(participantsList);
            presenterImpl.isReconnecting = true;
            presenterImpl.suspendCapture();
        } else if (status == 2) {
            trackReconnectState(status, ReconnectState.Success);
            ConferenceServicePresenterImpl presenterImpl = (ConferenceServicePresenterImpl) presenter;
            Logger.debug("ConferenceServicePresenter", ">> onConnectedStateAttained");
            presenterImpl.runOnMainThread(() -> presenterImpl.onConnectionRestored());
            presenterImpl.isReconnecting = false;
            presenterImpl.view.onConnectedStateAttained();
            Logger.debug(TAG, "restoreParticipantsCount");
            int participantsCount = roomManager.getParticipants(callState.getRoomId()).size();
            ((ConferenceServicePresenterImpl) presenter).onParticipantsCountChanged(participantsCount);
        } else if (status == 3) {
            trackReconnectState(status, ReconnectState.Failed);
            Logger.debug(TAG, "updateConnectionState"
                    + ", RoomConnectionStatus FAILED");
            Logger.debug(TAG, ">> cleanupAndExitAfterFailure");
            leaveRoom();
            if (isGuestUser()) {
                logout();
            } else {
                ConferenceServicePresenterImpl presenterImpl = (ConferenceServicePresenterImpl) presenter;
                Logger.debug("ConferenceServicePresenter", ">> onConnectedStateFailed");
                presenterImpl.view.onConnectedStateFailed();
            }
            Logger.debug(TAG, "<< cleanupAndExitAfterFailure");
        }
    }

    /**
     * Reports only when the status differs from the last reported one. Example: 1, 1, 2 produces
     * Started once and then Success; the repeated 1 passes the connection stream's comparer but is
     * stopped here.
     */
    public final void trackReconnectState(int connectionStatus, ReconnectState state) {
        if (lastConnectionState != connectionStatus) {
            lastConnectionState = connectionStatus;
            analytics.trackEvent("Conference", "reconnect", state.getLabel());
        }
    }

    /**
     * Passes true to the session manager's logout; the guest exits in endCall, cleanupAndExit,
     * updateConnectionState and the media-disable callback all end here.
     */
    public final void logout() {
        Logger.debug(TAG, ">> logout");
        sessionManager.logout(true);
        Logger.debug(TAG, "<< logout");
    }

    /**
     * Every subscription shares the one roomPropertiesListener object, so its previousProperties
     * survives unsubscribing and subscribing again.
     */
    public final void registerRoomPropertiesDisposable() {
        Logger.debug(TAG, "registerRoomPropertiesDisposable");

        roomPropertiesSubscription = roomManager.observeRoomProperties(callState.getRoomId())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(roomPropertiesListener);
    }

    /**
     * Disposes what enterAlreadyCreatedRoom subscribed, plus the chat and special-message
     * subscriptions. Each field is nulled so entering again passes the guard. Internet, retry,
     * camera-added, tiles and Torbevik stay for clearRoomListeners.
     */
    public final void disposeEnterRoomListeners() {
        Logger.debug(TAG, ">> disposeEnterRoomListeners");
        if (enterRoomSubscription != null) {
            enterRoomSubscription.dispose();
            enterRoomSubscription = null;
        }
        if (participantsChangedSubscription != null) {
            participantsChangedSubscription.dispose();
            participantsChangedSubscription = null;
        }
        if (participantAddedSubscription != null) {
            participantAddedSubscription.dispose();
            participantAddedSubscription = null;
        }
        if (participantRemovedSubscription != null) {
            participantRemovedSubscription.dispose();
            participantRemovedSubscription = null;
        }
        // The incoming-call join subscription is dropped too, while a posted end-call timeout
        // stays queued on mainHandler.
        disposeRemoteUserAddedSubscription();
        if (localCameraStateSubscription != null) {
            localCameraStateSubscription.dispose();
            localCameraStateSubscription = null;
        }
        if (specialMessageSubscription != null) {
            specialMessageSubscription.dispose();
            specialMessageSubscription = null;
        }
        if (roomEnterStateSubscription != null) {
            roomEnterStateSubscription.dispose();
            roomEnterStateSubscription = null;
        }
        if (mediaEnableSubscription != null) {
            mediaEnableSubscription.dispose();
            mediaEnableSubscription = null;
        }
        if (mediaFailSubscription != null) {
            mediaFailSubscription.dispose();
            mediaFailSubscription = null;
        }
        if (mediaDisableSubscription != null) {
            mediaDisableSubscription.dispose();
            mediaDisableSubscription = null;
        }
        Logger.debug(TAG, "disposeConnectionStatusStateSubscription");
        if (connectionStatusSubscription != null) {
            connectionStatusSubscription.dispose();
            connectionStatusSubscription = null;
        }
        Logger.debug(TAG, "disposeRoomPropertiesSubscription");
        if (roomPropertiesSubscription != null) {
            roomPropertiesSubscription.dispose();
            roomPropertiesSubscription = null;
        }
        if (localCameraConditionSubscription != null) {
            localCameraConditionSubscription.dispose();
            localCameraConditionSubscription = null;
        }
        Logger.debug(TAG, "disposeChatUpdatesSubscription");
        if (chatMessagesSubscription != null) {
            chatMessagesSubscription.dispose();
            chatMessagesSubscription = null;
        }
        if (chatCounterSubscription != null) {
            chatCounterSubscription.dispose();
            chatCounterSubscription = null;
        }

        Logger.debug(TAG, "<< disposeEnterRoomListeners");
    }

    /**
     * Each addition updates the view and toast through notifyParticipantAddedRemoved and then
     * rechecks the loudest-participant view, whose visibility depends on the participant count.
     */
    public final void registerParticipantAddedSubscription() {
        Logger.debug(TAG, "registerParticipantAddedSubscription");
        participantAddedSubscription = roomManager.observeParticipantAdded(callState.getRoomId())
                                                  .observeOn(AndroidSchedulers.mainThread())
                                                  .subscribe(participantInfo -> {
                    Logger.debug(TAG, "ParticipantAdded"
                            + ", accept info "
                            + participantInfo);
                    notifyParticipantAddedRemoved(participantInfo);
                    updateLoudestParticipantViewVisibility();
                });
    }

    /**
     * Uses the count carried by the event. When it is exactly 1 and the call is in conference,
     * legacy, direct, dial-out and direct-incoming calls end; a call of none of those kinds stays
     * open with a single participant. Example: a direct call dropping from 2 to 1 ends.
     */
    public final void registerParticipantRemovedSubscription() {
        Logger.debug(TAG, "registerParticipantRemovedSubscription");
        participantRemovedSubscription = roomManager.observeParticipantRemoved(callState.getRoomId())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(participantInfo -> {
                    Logger.debug(TAG, "ParticipantRemoved"
                            + ", accept info "
                            + participantInfo);

                    dispatchParticipantAddedRemoved(ConferenceService.this, participantInfo);

                    Logger.debug(TAG, "endCallIfTheOnlyRemainingParticipant");
                    int participantsCount = participantInfo.participantsCount;
                    Logger.debug(TAG, ">> currentUserIsTheOnlyRemainingParticipant");
                    boolean isTheOnlyParticipant = false;
                    if (participantsCount == 1) {
                        Logger.debug(TAG, "<< currentUserIsTheOnlyRemainingParticipant, false");
                        isTheOnlyParticipant = true;
                    }
                    if (isTheOnlyParticipant && callState.isInConference()) {
                        Logger.debug(TAG, LogMessageBuilder.builder("ParticipantAddedRemoved, conferenceType=")
                                .append(callState.getConferenceType()).toString());
                        Logger.debug(TAG, "isSingleParticipantForbidden");
                        if (callState.isLegacyCall()
                                || callState.isDirectCall()
                                || callState.isDialOut()
                                || callState.isDirectIncoming()) {
                            endCall();
                        }
                    }
                    updateLoudestParticipantViewVisibility();
                });
    }

    /**
     * Updates the view and participant count from the event, then toasts only for someone other
     * than the signed-in user and only when the event asks to notify. changeType 0 shows the
     * joined text and any other value the left text, with the participant's name as format
     * argument.
     */
    public final void notifyParticipantAddedRemoved(ParticipantChangeInfo participantInfo) {
        Logger.debug(TAG, "notifyParticipantAddedRemoved");
        ConferenceServicePresenterImpl presenterImpl = (ConferenceServicePresenterImpl) presenter;
        Logger.debug("ConferenceServicePresenter", "onParticipantsAddedRemoved");
        presenterImpl.view.onParticipantsAddedRemoved(participantInfo);
        ((ConferenceServicePresenterImpl) presenter).onParticipantsCountChanged(participantInfo.participantsCount);
        ConferenceParticipant participant = participantInfo.participant;
        if (participant != null
                && !participant.userId.equals(sessionManager.getUserId())
                && participantInfo.shouldNotify) {
            showConferenceToast(participantInfo.changeType == 0 ? R.string.CONFERENCE__participant_joined
                    : R.string.CONFERENCE__participant_left, participantInfo.participant.name);
        }
    }

    /**
     * Asks NetworkStatus on each call instead of caching, so a logout is seen by the next
     * isGuestUser check.
     */
    public boolean isLoggedIn() {
        Logger.debug(TAG, LogMessageBuilder.builder("isLoggedIn ").append(loginState.isLoggedIn()).toString());
        return loginState.isLoggedIn();
    }

    /**
     * Rebuilds the ongoing notification from callState. When a mic state is non-zero the mute
     * button is UN_MUTE, otherwise MUTE; an admin mic state of 2 for a non-moderator removes that
     * button. During a share the text and second action switch to screen share and STOP_SHARE,
     * otherwise END_CALL. Outside a conference no actions are added. Example: in conference, both
     * mic states 0, not sharing gives MUTE and END_CALL.
     */
    public final void updateConferenceNotification() {
        Logger.debug(TAG, "updateConferenceNotification");

        boolean isMicModeratorMuted = callState.adminMicState == 2
                && !callState.isModerator();
        boolean isCapturing = callState.micState != 0
                || callState.adminMicState != 0
                || isMicModeratorMuted;
        boolean isCameraCapturing = callState.getCameraState() != 0;
        String password = callState.getPassword();
        String roomKey = callState.getRoomKey();
        String roomId = callState.getRoomId();
        String guestName = callState.getGuestName();
        boolean isGuest = callState.isGuest();
        String userName = callState.getUserName();
        String email = callState.getEmail();
        String phone = callState.getPhone();
        String extra = callState.getExtra();
        boolean isVexCall = callState.isVexCall();
        ConferenceCall.ConferenceType conferenceType = callState.getConferenceType();
        String uri = callState.getUri();
        String pin = callState.getPin();
        // The same state bundle goes into the notification's content intent, so tapping the
        // notification opens SplashActivity with this call's details.
        final Bundle conferenceState = ConferenceActivity.buildConferenceState(password,
                roomKey,
                isCapturing,
                isCameraCapturing,
                roomId,
                guestName,
                isGuest,
                userName,
                email,
                phone,
                extra,
                isVexCall,
                conferenceType,
                uri,
                pin,
                callState.conferenceInfo,
                callState.guestSessionOptions,
                callState.portalUrl,
                callState.displayName,
                callState.isChatEnabled,
                callState.tenantInfo,
                callState.joinOptions);
        ArrayList<ConferenceAction> actions = new ArrayList<>();
        int notificationTitleRes = R.string.CONFERENCESERVICE__conference_in_progress;
        if (callState.isInConference()) {
            if (!isMicModeratorMuted) {
                actions.add(isCapturing ? ConferenceAction.UN_MUTE : ConferenceAction.MUTE);
            }
            if (screenShareManager.isSharing()) {
                notificationTitleRes = R.string.CONFERENCESERVICE__notification_screen_share;
                actions.add(ConferenceAction.STOP_SHARE);
            } else {
                actions.add(ConferenceAction.END_CALL);
            }
        }

        Logger.debug("ConferenceNotification", "updateNotification");
        Logger.debug("ConferenceNotification", ">> rebuildConferenceNotification");
        BundleLogger.log("ConferenceNotification", conferenceState);
        Intent contentIntent = new Intent(this, SplashActivity.class);
        contentIntent.putExtras(conferenceState);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // on each rebuild; FLAG_IMMUTABLE is required for pending intents from API 31 on.
        PendingIntent contentPendingIntent = PendingIntent.getActivity(this, 0, contentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "CONFERENCE_CHANNEL_ID");
        notificationBuilder.setContentTitle(getResources().getString(R.string.GLOBAL__app_name));
        notificationBuilder.setContentText(getResources().getString(notificationTitleRes));
        notificationBuilder.setSmallIcon(R.drawable.mibevo_connect_normal_notification);
        notificationBuilder.setContentIntent(contentPendingIntent);
        notificationBuilder.setOngoing(true);
        for (ConferenceAction action : actions) {
            int imageRes = action.imageRes;
            String title = getString(action.titleRes);
            Intent actionIntent = createConferenceActionIntent(this, action.actionId);
            // The action id serves as request code because the action intents differ only in their
            // extras, which PendingIntent matching ignores; with one shared code every button
            // would deliver the same id.
            PendingIntent actionPendingIntent = PendingIntent.getBroadcast(this, action.actionId, actionIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder.addAction(imageRes, title, actionPendingIntent);
        }
        Logger.debug("ConferenceNotification", "<< rebuildConferenceNotification");
        // Posting under id 1 replaces the foreground notification shown in onCreate.
        Notification notification = notificationBuilder.build();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
    }

    /**
     * Broadcasts ACTION_CLOSE_SYSTEM_DIALOGS so the notification shade collapses after an action
     * button is tapped.
     */
    public static void hideNotificationDrawer(ConferenceService service) {
        Logger.debug(TAG, "hideNotificationDrawer");
        service.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * Re-applies callState's audio-only flag to the resource-awareness manager, as
     * conferenceStarted does once.
     */
    public void updateResourceAwareness() {
        ((ResourceAwarenessManagerImpl) resourceAwarenessManager).onCallModeChanged(callState.isAudioOnly);
    }

    @Override
    public boolean isLeavingState() {
        Logger.debug(TAG, LogMessageBuilder.builder("isLeavingState, ").append(callState.isLeavingState()).toString());
        return callState.isLeavingState();
    }

    /**
     * Builds the same bundle as the notification, except that the capture flag comes from micState
     * alone, without the admin state, and starts ConferenceActivity with FLAG_ACTIVITY_NEW_TASK,
     * which a start from a service context requires.
     */
    @Override
    public void resumeConferenceActivity() {
        Logger.debug(TAG, LogMessageBuilder.builder("resumeConferenceActivity, mCallState[")
                .append(callState).append("]").toString());

        String password = callState.getPassword();
        String roomKey = callState.getRoomKey();
        boolean isCapturing = callState.micState != 0;
        boolean isCameraCapturing = callState.getCameraState() != 0;
        String roomId = callState.getRoomId();
        String guestName = callState.getGuestName();
        boolean isGuest = callState.isGuest();
        String userName = callState.getUserName();
        String email = callState.getEmail();
        String phone = callState.getPhone();
        String extra = callState.getExtra();
        boolean isVexCall = callState.isVexCall();
        ConferenceCall.ConferenceType conferenceType = callState.getConferenceType();
        String uri = callState.getUri();
        String pin = callState.getPin();
        final Bundle conferenceState = ConferenceActivity.buildConferenceState(password,
                roomKey,
                isCapturing,
                isCameraCapturing,
                roomId,
                guestName,
                isGuest,
                userName,
                email,
                phone,
                extra,
                isVexCall,
                conferenceType,
                uri,
                pin,
                callState.conferenceInfo,
                callState.guestSessionOptions,
                callState.portalUrl,
                callState.displayName,
                callState.isChatEnabled,
                callState.tenantInfo,
                callState.joinOptions);

        Intent callIntent = new Intent(this, ConferenceActivity.class);
        callIntent.putExtras(conferenceState);
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(callIntent);
    }

    /**
     * Returns an explicit intent for this service carrying the phone state under
     * BUNDLE_REGULAR_CALL_STATE; it sets no action, so onStartCommand's action check does not
     * match it.
     */
    public static Intent getCallStateIntent(Context context, String regularCallState) {
        Logger.debug(TAG, "getCallStateIntent"
                + ", phoneState["
                + regularCallState
                + "]");
        Intent intent = new Intent(context, ConferenceService.class);
        intent.putExtra(BUNDLE_REGULAR_CALL_STATE, regularCallState);
        return intent;
    }

    /**
     * Acts only when the package is suspended and the call is in conference. It ends the call and
     * stops the service at once when endCall left immediately; otherwise the media-disable
     * callback stops it later, since isSuspended stays true. Pending presenter callbacks are
     * cleared and the suspension receiver unregistered, so an unsuspend broadcast no longer
     * reaches this service.
     */
    public final void handleSuspension() {
        Logger.debug(TAG, LogMessageBuilder.builder(">> handleSuspension, isSuspended = ").append(isSuspended)
                .append(", isInConference = ").append(getCallState().isInConference()).toString());
        if (isSuspended && getCallState().isInConference()) {
            boolean leaveNow = endCall();
            LogMessageBuilder.logBoolean("handleSuspension, leaveNow = ", leaveNow, TAG);
            if (leaveNow) {
                tryStopService();
            }
            ConferenceServicePresenterImpl presenterImpl = (ConferenceServicePresenterImpl) presenter;
            Logger.debug("ConferenceServicePresenter", "onSuspensionStateAttained");
            Logger.debug("ConferenceServicePresenter", "clearMainHandler");
            presenterImpl.mainHandler.removeCallbacksAndMessages(null);
            Logger.debug(TAG, "unregisterSuspensionReceiver");
            if (suspensionReceiver != null) {
                unregisterReceiver(suspensionReceiver);
                suspensionReceiver = null;
            }
        }
        Logger.debug(TAG, "<< handleSuspension");
    }

    /**
     * Does nothing without a torbevikManager. Pairing states other than Checking are used; direct
     * calls use them alone, while other calls pair each with the latest remote participant
     * addition through withLatestFrom, which drops states until a remote participant has been
     * added after subscribing. A 500 ms debounce keeps only the last state of a burst.
     */
    public final void registerTorbevikSubscription() {
        Logger.debug(TAG, "registerTorbevikSubscription");

        ActionTracker torbevik = torbevikManager;
        // Without a torbevikManager, no pairing messages are sent.
        if (torbevik == null) {
            Logger.debug(TAG, "Torbevik is not supported, do nothing.");
            return;
        }

        Flowable<PairingState> pairingStateChannel = torbevik.pairingState;
        Publisher<PairingState> pairingStateSource = pairingStateChannel;
        Objects.requireNonNull(pairingStateSource, "source is null");
        Flowable<PairingState> pairingStateFlowable = Flowable.fromPublisher(pairingStateSource)
                .filter(state -> state != PairingState.Checking);

        Flowable<PairingState> stateChange;
        if (callState.isDirectCall()) {
            stateChange = pairingStateFlowable
                    .subscribeOn(Schedulers.io())
                    .debounce(500L, TimeUnit.MILLISECONDS);
        } else {
            Flowable<ParticipantChangeInfo> addedParticipant = roomManager.observeParticipantAdded(callState.getRoomId())
                    .filter(participant -> !participant.participant.userId.equals(sessionManager.getUserId()));
            PairingStateCombiner combiner = PairingStateCombiner.INSTANCE;
            Objects.requireNonNull(addedParticipant, "other is null");
            Objects.requireNonNull(combiner, "combiner is null");
            stateChange = pairingStateFlowable.withLatestFrom(addedParticipant, combiner)
                    .subscribeOn(Schedulers.io())
                    .debounce(500L, TimeUnit.MILLISECONDS);
        }

        torbevikSubscription = stateChange
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    // The local participant is the first whose userId is the session user's or
                    // whose native participant is local; without one, nothing is sent.
                    Iterator<Participant> participants = roomManager.getParticipants(callState.getRoomId()).iterator();

                    String localParticipantId = null;
                    while (participants.hasNext()) {
                        Participant participant = participants.next();
                        if (participant.userId.equals(sessionManager.getUserId())
                                || participant.nativeParticipant.isLocal()) {
                            localParticipantId = participant.userId;
                            break;
                        }
                    }

                    if (localParticipantId == null) {
                        return;
                    }

                    DeviceInfo deviceInfo = new DeviceInfo(torbevikManager.deviceName, localParticipantId, 0L, "");

                    // Paired sends a device-detected message and Unpaired or Undefined a
                    // device-disconnected one; any other state sends nothing. The error handler
                    // only logs, and under RxJava rules the subscription ends after an error.
                    if (state == PairingState.Paired) {
                        TytocareMessage connectedMessage = new TytocareMessage(TytocareMessageType.DeviceDetected.type, deviceInfo);
                        specialMessageHandler.sendMessage(connectedMessage);
                    }

                    if (state == PairingState.Unpaired || state == PairingState.Undefined) {
                        TytocareMessage disconnectedMessage = new TytocareMessage(TytocareMessageType.DeviceDisconnected.type, deviceInfo);
                        specialMessageHandler.sendMessage(disconnectedMessage);
                    }
                }, throwable -> Logger.debug(TAG, LogMessageBuilder.builder("registerTorbevikSubscription, sendMessage: throwable = ")
                        .append(throwable.getMessage()).toString()));
    }

    /**
     * Records every camera condition on the jump bar. An ERROR while the camera shows unmuted
     * forces it muted and off; in every case the condition is then pushed to the ConferenceModel
     * relay and the camera button redrawn.
     */
    public final void registerLocalCameraConditionSubscription() {
        Logger.debug(TAG, "registerLocalCameraConditionSubscription");
        localCameraConditionSubscription = endpointManager.observeLocalCameraCondition()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cameraCondition -> {
                    Logger.debug(TAG, "registerLocalCameraConditionSubscription, accept"
                            + ", errorState = "
                            + cameraCondition);
                    JumpBarViewController jumpBar = ((ConferenceServicePresenterImpl) presenter).jumpBarController;
                    Logger.debug("JumpBarViewController", ">> setCameraModeratorUnmuted");
                    jumpBar.cameraCondition = cameraCondition;
                    if (!jumpBar.isCameraMuted && cameraCondition == CameraCondition.ERROR) {
                        Logger.debug("JumpBarViewController", LogMessageBuilder.builder("setCameraModeratorUnmuted, mIsCameraMuted = ")
                                .append(jumpBar.isCameraMuted)
                                .append(", cameraCondition = ")
                                .append(jumpBar.cameraCondition).toString());
                        jumpBar.isCameraMuted = true;
                        jumpBar.isCameraOn = false;
                    }
                    ConferenceModel conferenceModel = jumpBar.listener;
                    Logger.debug("ConferenceModel", "onCameraConditionChanged");
                    conferenceModel.cameraConditionRelay.onNext(cameraCondition);
                    jumpBar.updateCameraButton();
                    Logger.debug("JumpBarViewController", "<< setCameraModeratorUnmuted");
                });
    }

    /**
     * Cancels the toast still showing, so rapid notices replace one another instead of queuing;
     * the new long toast is formatted with args and placed at the top with the toast_margin
     * offset.
     */
    public void showConferenceToast(int stringRes, Object... args) {
        SplashToaster toaster = toastHelper;
        Toast currentToast = toaster.toast;
        if (currentToast != null) {
            currentToast.cancel();
        }
        Context context = toaster.context;
        toaster.toast = Toast.makeText(context, context.getString(stringRes, args), Toast.LENGTH_LONG);
        toaster.toast.setGravity(Gravity.TOP, 0,
                toaster.context.getResources().getDimensionPixelOffset(R.dimen.toast_margin));
        toaster.toast.show();
    }

    /**
     * Handles special chat messages. A null body is ignored; the feature name selects SNAPSHOT,
     * TORBEVIK or UNKNOWN, and the branches for ordinal 1 and ordinal 2 parse the decoded payload
     * as JSON. Other ordinals do nothing.
     */
    public final void registerSpecialMessageSubscription() {
        specialMessageSubscription = roomManager.observeSpecialMessages(callState.getRoomId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(specialChatMessage -> {
                    SpecialMessageHandler handler = specialMessageHandler;
                    Logger.verbose("SpecialMessageHandler", "handleSpecialMessage, specialChatMessage[" + specialChatMessage + "]");
                    SpecialMessageBody body = specialChatMessage.body;
                    if (body == null) {
                        Logger.debug("SpecialMessageHandler",
                                "handleSpecialMessage, messageBody is null, unsupported/incorrect special message, return");
                        return;
                    }
                    LogMessageBuilder.appendAndLogString(LogMessageBuilder.builder(">> identifyFeature, mFeatureName["),
                            body.featureName, "]", "FeatureAndPayload");
                    Feature feature;
                    if (body.featureName.equals(Feature.SNAPSHOT.featureName)) {
                        feature = Feature.SNAPSHOT;
                    } else if (body.featureName.equals(Feature.TORBEVIK.featureName)) {
                        feature = Feature.TORBEVIK;
                    } else {
                        LogMessageBuilder.appendAndLogString(LogMessageBuilder.builder("identifyFeature, mFeatureName["),
                                body.featureName, "], not handled for now", "FeatureAndPayload");
                        feature = Feature.UNKNOWN;
                    }
                    Logger.verbose("SpecialMessageHandler", "handleSpecialMessage, feature[" + feature + "]");
                    int ordinal = feature.ordinal();
                    if (ordinal == 1) {
                        String payload = handler.decodePayload(body.payload);
                        Logger.verbose("SpecialMessageHandler", "identifyFeature, featurePayloadDecoded[" + payload + "]");
                        SnapshotMessage snapshotMessage = new Gson().fromJson(payload, SnapshotMessage.class);
                        Logger.verbose("SpecialMessageHandler", "identifyFeature, snapshotMessage[" + snapshotMessage + "]");
                        LogMessageBuilder.appendAndLogValue(LogMessageBuilder.logAndBuild("SpecialMessageHandler",
                                "showToastMessage snapshotMessage " + snapshotMessage,
                                "showToastMessage snapshotMessage.getSnapshotOf() "),
                                snapshotMessage.snapshotOf, "SpecialMessageHandler");
                        // The snapshot concerns this user only when snapshotOf equals the userId
                        // of a participant whose native participant is local.
                        boolean isSentToMe = false;
                        for (Participant participant : roomManager.getParticipants(getCallState().getRoomId())) {
                            if (participant.userId.equals(snapshotMessage.snapshotOf)
                                    && participant.nativeParticipant.isLocal()) {
                                isSentToMe = true;
                            }
                        }
                        LogMessageBuilder.logBoolean("isSentToMe ", isSentToMe, "SpecialMessageHandler");
                        if (!isSentToMe) {
                            Logger.debug("SpecialMessageHandler", "showToastMessage message sent to another user. Do nothing");
                        } else {
                            String sentByName = "";
                            // The sender is matched by native participant id, the last match wins,
                            // and an empty or missing name means the sender has left, so no toast
                            // is shown. Type ordinal 0 uses the video text and 1 the share text.
                            for (Participant participant : roomManager.getParticipants(getCallState().getRoomId())) {
                                if (participant.nativeParticipant.id.equals(snapshotMessage.sentBy)) {
                                    sentByName = participant.name;
                                }
                            }
                            LogMessageBuilder.logBracketedString("getSendByName sendByName[", sentByName, "]",
                                    "SpecialMessageHandler");
                            if (sentByName != null && !sentByName.isEmpty()) {
                                int typeOrdinal = snapshotMessage.getType().ordinal();
                                if (typeOrdinal == 0) {
                                    showConferenceToast(R.string.SNAPSHOT__snapshot_notification_video, sentByName);
                                } else if (typeOrdinal == 1) {
                                    showConferenceToast(R.string.SNAPSHOT__snapshot_notification_share, sentByName);
                                }
                            } else {
                                Logger.debug("SpecialMessageHandler",
                                        "showToastMessage, user that took a snapshot already left the conference");
                            }
                        }
                    } else if (ordinal == 2) {
                        Logger.debug("SpecialMessageHandler", "handleTorbevikFeature");
                        String payload = handler.decodePayload(body.payload);
                        TytocareMessage torbevikMessage = new Gson().fromJson(payload, TytocareMessage.class);
                        ActionTracker torbevik = torbevikManager;
                        Logger.debug(ActionTracker.Companion.getTag(), "showMessage");
                        // A message whose id equals the last forwarded one is skipped, so a repeat
                        // is forwarded once. lastMessage must not be null here. Without a manager
                        // the message is dropped.
                        if (torbevik != null && !Objects.equals(torbevik.lastMessage.id, torbevikMessage.id)) {
                            torbevik.messageChannel.onNext(torbevikMessage);
                            torbevik.lastMessage = torbevikMessage;
                        }
                    }
                });
    }

    /**
     * Messages from the chat with id GROUP_CHAT_ID are filtered out and the rest go to the view.
     * The counter stream sets the chat bar item's count, counted from zero, and refreshes the jump
     * bar.
     */
    public final void registerChatUpdatesSubscription() {
        Logger.debug(TAG, "registerChatUpdatesSubscription");
        chatMessagesSubscription = chatManager.observeNewMessages()
                                              .subscribeOn(Schedulers.io())
                                              .observeOn(AndroidSchedulers.mainThread())
                                              .filter(message -> !message.chatId.equals("GROUP_CHAT_ID"))
                                              .subscribe(message -> {
                    Logger.debug(TAG, "newMessagesObservable");
                    ConferenceServicePresenterImpl presenterImpl = (ConferenceServicePresenterImpl) presenter;
                    Logger.debug("ConferenceServicePresenter", "onNewInCallChatMessageReceived");
                    presenterImpl.view.onNewInCallChatMessage(message);
                });

        chatCounterSubscription = chatManager.observeNewMessagesCounter()
                                             .subscribeOn(Schedulers.io())
                                             .observeOn(AndroidSchedulers.mainThread())
                                             .subscribe(newMessageCounter -> {
                    Logger.debug(TAG, "newMessagesCounterObservable"
                            + ", newMessageCounter = "
                            + newMessageCounter);

                    int messageCount = newMessageCounter;
                    JumpBarViewController jumpBar = ((ConferenceServicePresenterImpl) presenter).jumpBarController;
                    Logger.debug("JumpBarViewController", "onUpdateMessagesCounter");
                    JumpBarContent content = jumpBar.content;
                    LogMessageBuilder.logBracketedInt("setChatMessageCount, messageCount[", messageCount, "]", "JumpBarContent");
                    BarItem chatItem = content.getItem(ButtonKinds.ButtonKind.CHAT);
                    chatItem.countFromZero = true;
                    chatItem.count = messageCount;
                    jumpBar.updateContent();
                });
    }

    /**
     * stopSelf ends the started service; the system calls onDestroy once no client is bound
     * either.
     */
    public void tryStopService() {
        Logger.debug(TAG, ">> stopService");
        stopSelf();
    }

    /**
     * Maps a logout reason ordinal to an error heading and description. Ordinal 0 returns null
     * after a log. Ordinals 8, 17 and 18 are checked first; 6, 17 and 18 share the
     * logged-elsewhere text, and any ordinal not listed gets the generic misc-error text.
     */
    public static ErrorMessage getLogoutError(ConferenceService service, User.UserLogoutReason reason) {
        ErrorMessage error = null;
        int ordinal = reason.ordinal();
        if (ordinal == 8) {
            error = LogMessageBuilder.createError(TAG, "logout, out of licenses",
                    R.string.ERRORS__room_conferenceHasEnded,
                    R.string.ERROR__logout_out_of_licenses);
        } else if (ordinal == 17) {
            error = LogMessageBuilder.createError(TAG, "logout, endpoint not bound",
                    R.string.ERRORS__room_conferenceHasEnded,
                    R.string.ERROR__login_else_where);
        } else if (ordinal == 18) {
            error = LogMessageBuilder.createError(TAG, "logout, token expired",
                    R.string.ERRORS__room_conferenceHasEnded,
                    R.string.ERROR__login_else_where);
        } else {
            switch (ordinal) {
                case 0:
                    Logger.debug(TAG, "logout, guest logout end");
                    break;
                case 1:
                    error = LogMessageBuilder.createError(TAG, "logout, connection lost",
                            R.string.ERRORS__room_conferenceHasEnded,
                            R.string.ERROR__logout_connection_lost);
                    break;
                case 2:
                    error = LogMessageBuilder.createError(TAG, "logout, connection timeout",
                            R.string.ERRORS__room_conferenceHasEnded,
                            R.string.ERROR__logout_connection_timeout);
                    break;
                case 3:
                    error = LogMessageBuilder.createError(TAG, "logout, no response",
                            R.string.ERRORS__room_conferenceHasEnded,
                            R.string.ERROR__logout_no_response);
                    break;
                case 4:
                    error = LogMessageBuilder.createError(TAG, "logout, terminated",
                            R.string.ERRORS__room_conferenceHasEnded,
                            R.string.ERROR__logout_terminated);
                    break;
                case 5:
                    error = LogMessageBuilder.createError(TAG, "logout, misc error",
                            R.string.ERRORS__room_conferenceHasEnded,
                            R.string.ERROR__logout_misc_error);
                    break;
                case 6:
                    error = LogMessageBuilder.createError(TAG, "logout, logged somewhere else",
                            R.string.ERRORS__room_conferenceHasEnded,
                            R.string.ERROR__login_else_where);
                    break;
                default:
                    error = LogMessageBuilder.createError(TAG, "logout, generic error",
                            R.string.ERRORS__room_conferenceHasEnded,
                            R.string.ERROR__logout_misc_error);
                    break;
            }
        }
        return error;
    }

    /**
     * setPackage limits delivery to this app, which lets the not-exported receiver get it; the
     * action and extra key match what conferenceNotificationReceiver reads.
     */
    public static Intent createConferenceActionIntent(Context context, int actionId) {
        Logger.debug(TAG, "createConferenceActionIntent");
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("com.mibevo.neomobile.conference_service.CONFERENCE_NOTIFICATION");
        intent.putExtra("CONFERENCE_ACTION_ID", actionId);
        return intent;
    }

    /**
     * Returns the pairing state unchanged and ignores the participant event, the shape of a
     * combiner for withLatestFrom.
     */
    public static PairingState keepPairingState(PairingState state, ParticipantChangeInfo participantInfo) {
        return state;
    }

    /**
     * Registered only from API 28. Suspension sets isSuspended and ends the call through
     * handleSuspension; unsuspension only clears the flag.
     */
    public class SuspendReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.debug(TAG, "SuspendReceiver onReceive: " + action);
            if ("android.intent.action.MY_PACKAGE_SUSPENDED".equals(action)) {
                isSuspended = true;
                handleSuspension();
            } else if ("android.intent.action.MY_PACKAGE_UNSUSPENDED".equals(action)) {
                isSuspended = false;
            }
        }
    }

    /**
     * Binder that gives bound clients access to this service.
     */
    public class LocalBinder extends Binder {

        /**
         * Returns the outer service instance itself, through which bound clients reach its public
         * fields and methods.
         */
        public ConferenceService getConferenceService() {
            Logger.debug(TAG, ">> getConferenceService");
            Logger.debug(TAG, "<< getConferenceService");
            return ConferenceService.this;
        }

        /** The running call as the sign-in screens ask about it. */
        public ConferenceState getConferenceState() {
            return ConferenceService.this;
        }
    }
}
