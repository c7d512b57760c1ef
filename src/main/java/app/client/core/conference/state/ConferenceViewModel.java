/*
 * Builds a ConferenceModel from three boolean screen arguments. It then takes an InCallViewModel
 * from Koin through a private ViewModelStore and mirrors its LiveData into the public fields
 * through MediatorLiveData sources. Camera, microphone, voice-content-only and share states are
 * written into the jump bar controller's fields, followed by a call to the matching update method.
 * The model's Listener callbacks become single-shot events for the screen. A
 * ConnectionBannerController is attached with an anonymous view that turns banner calls into
 * LiveData. onCleared removes the forever observers and clears the store.
 */
package app.client.core.conference.state;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.mibevo.neomobile.logging.Logger;
import com.mibevo.neomobile.view.LiveEvent;
import com.mibevo.neomobile.view.SingleLiveEvent;

import org.koin.java.KoinJavaComponent;

import java.util.List;

import app.client.core.conference.reconnect.ConnectionBannerController;
import app.client.core.conference.reconnect.ReconnectionView;
import app.client.core.conference.state.jumpbar.JumpBarContent;
import app.client.core.conference.state.jumpbar.JumpBarViewController;
import app.core.ui.conference.controls.model.BarItem;
import app.core.ui.conference.controls.model.ButtonKinds;
import app.incall.InCallViewModel;
import app.mibevo.ConferenceEvent;
import app.mibevo.MibevoParticipant;
import app.network.NetworkState;
import app.popup.PopupItem;
import app.utils.UiText;

/**
 * The old in-call screen's view model. Its fields are fed from the current in-call view model
 * (recording and secure state, the jump bar notices, the loudest speaker, the Torbevik messages and
 * the camera, microphone, voice-content-only and share state) and from the connection banner
 * controller; the jump bar's clicks reach it through the conference model. The screen's arguments
 * say which optional jump bar buttons it shows.
 */
public class ConferenceViewModel extends ViewModel implements ConferenceModel.Listener {

    private static final String TAG = "ConferenceViewModel";

    /** An info bubble shown over the jump bar button of its type. */
    public static class InfoBubble {
        public final UiText text;
        public final ButtonKinds.ButtonKind type;

        /**
         * type is null when kindOf finds no jump bar button for the notice.
         */
        public InfoBubble(UiText text, ButtonKinds.ButtonKind type) {
            this.text = text;
            this.type = type;
        }

        @NonNull
        @Override
        public String toString() {
            // Only the type is printed; the text is left out.
            return "InfoBubble(" + type + ")";
        }
    }

    /**
     * Holds no value until the banner controller first reports the connection; it is then true
     * while offline and false once connected.
     */
    public final MutableLiveData<Boolean> connectionBannerVisible = new MutableLiveData<>();
    /**
     * Set true when the banner dialog is to show and false when the controller closes it.
     */
    public final SingleLiveEvent<Boolean> connectionDialogVisible = new SingleLiveEvent<>();
    /** Nothing in the current app tells whether the call is broadcast: nothing sets it. */
    public final MutableLiveData<Boolean> isBroadcasting = new MutableLiveData<>();
    public final MediatorLiveData<Boolean> isSecure = new MediatorLiveData<>();
    /**
     * The in-call view model's own LiveData, handed through as the same object.
     */
    public final LiveData<Boolean> isRecording;
    /** The current app has no such hint (alone in the call, voice-content-only states): nothing sets it. */
    public final MutableLiveData<Enum<?>> conferenceStateHint = new MutableLiveData<>();
    /**
     * Set once in the constructor to the items of the jump bar content built from the arguments.
     */
    public final MutableLiveData<List<BarItem>> jumpBarItems = new MutableLiveData<>();
    public final SingleLiveEvent<Boolean> isMicMuted = new SingleLiveEvent<>();
    /** The current app never asks to resume a muted microphone: nothing sets it. */
    public final SingleLiveEvent<Boolean> resumeMicEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> isCameraMuted = new SingleLiveEvent<>();
    /** The current app never asks to resume a muted camera: nothing sets it. */
    public final SingleLiveEvent<Boolean> resumeCameraEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> isVoiceContentOnlySelected = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> isShareActivated = new SingleLiveEvent<>();
    /**
     * Triggered on each onJumpBarContentUpdated from the model.
     */
    public final LiveEvent<Boolean> jumpBarContentUpdated = new LiveEvent<>();
    public final MediatorLiveData<InfoBubble> jumpBarInfoBubble = new MediatorLiveData<>();
    public final MediatorLiveData<String> loudestSpeakerName = new MediatorLiveData<>();
    public final MediatorLiveData<Boolean> loudestSpeakerVisible = new MediatorLiveData<>();
    public final MediatorLiveData<ConferenceEvent.TorbevikSpecial> torbevikMessage = new MediatorLiveData<>();

    public final ConferenceModel model;
    /**
     * Attached in the constructor and detached in onCleared; each view model instance has its own.
     */
    public final ConnectionBannerController connectionController =
            new ConnectionBannerController(KoinJavaComponent.get(NetworkState.class));

    /**
     * Owns the InCallViewModel obtained below, so clearing this store in onCleared also clears it.
     */
    private final ViewModelStore store = new ViewModelStore();
    private final InCallViewModel inCall;
    /**
     * A MediatorLiveData only forwards its sources while it has an active observer. The empty
     * forever observer keeps the button-state sources running for this view model's whole life.
     */
    private final MediatorLiveData<Object> buttonStates = new MediatorLiveData<>();
    private final Observer<Object> buttonStateObserver = value -> { };

    public ConferenceViewModel(SavedStateHandle arguments) {
        // A missing argument, or one that is not a Boolean, counts as false.
        model = new ConferenceModel(new JumpBarContent(flag(arguments, "EXTRAS_IS_SETTINGS_ENABLED"),
                flag(arguments, "EXTRAS_IS_DTMF_ALLOWABLE"), flag(arguments, "EXTRAS_IS_CHAT_ENABLED")), this);
        jumpBarItems.setValue(model.jumpBarController.content.items);

        // The factory ignores the class it is asked for and casts the Koin instance. The store
        // then returns that same instance on any later get for this class.
        inCall = new ViewModelProvider(store, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return modelClass.cast(KoinJavaComponent.get(InCallViewModel.class));
            }
        }).get(InCallViewModel.class);

        isRecording = inCall.getRecording();
        // The room's secure flag is set just before the secure indicator is updated.
        isSecure.addSource(inCall.getSecureIndicator().getVisibleState(), visible -> isSecure.setValue(inCall.getSecure()));
        // A null notice clears the bubble; otherwise its type comes from the notice's popup item
        // through kindOf.
        jumpBarInfoBubble.addSource(inCall.getNotificationLiveData(), info ->
                jumpBarInfoBubble.setValue(info == null ? null : new InfoBubble(info.getText(), kindOf(info.getItem()))));
        // Each loudest-speaker value updates the name here and the visibility on the next line.
        loudestSpeakerName.addSource(inCall.getLoudestSpeaker(), speaker -> loudestSpeakerName.setValue(speaker.getName()));
        loudestSpeakerVisible.addSource(inCall.getLoudestSpeaker(), speaker -> loudestSpeakerVisible.setValue(speaker.isActive()));
        torbevikMessage.addSource(inCall.getCallScreenState(), event -> {
            // Only ShowTorbevikMessage events pass through; other screen states keep the last
            // message.
            if (event instanceof InCallViewModel.InCallEvent.ShowTorbevikMessage) {
                torbevikMessage.setValue(((InCallViewModel.InCallEvent.ShowTorbevikMessage) event).getMessage());
            }
        });

        JumpBarViewController controller = model.jumpBarController;
        // Boolean.TRUE.equals treats null as not muted. The camera is on exactly when it is not
        // muted, and the button is refreshed after both fields are set.
        buttonStates.addSource(inCall.getCameraButton().getSelectedLiveData(), muted -> {
            controller.isCameraMuted = Boolean.TRUE.equals(muted);
            controller.isCameraOn = !controller.isCameraMuted;
            controller.updateCameraButton();
        });
        // null counts as disabled; the button is refreshed from the controller's current state.
        buttonStates.addSource(inCall.getCameraButton().getEnabledLiveData(), enabled -> {
            controller.isCameraButtonEnabled = Boolean.TRUE.equals(enabled);
            controller.updateCameraButton();
        });
        buttonStates.addSource(inCall.getMicrophoneButton().getSelectedLiveData(), muted -> {
            controller.isMicMuted = Boolean.TRUE.equals(muted);
            controller.updateMicButton();
        });
        buttonStates.addSource(inCall.getMicrophoneButton().getEnabledLiveData(), enabled -> {
            controller.isMicButtonEnabled = Boolean.TRUE.equals(enabled);
            controller.updateMicButton();
        });
        buttonStates.addSource(inCall.getVoiceContentOnlyButton().getSelectedLiveData(), selected -> {
            controller.isVoiceContentOnlySelected = Boolean.TRUE.equals(selected);
            controller.updateVoiceContentOnlyButton();
        });
        buttonStates.addSource(inCall.getVoiceContentOnlyButton().getEnabledLiveData(), enabled -> {
            controller.isVoiceContentOnlyEnabled = Boolean.TRUE.equals(enabled);
            controller.updateVoiceContentOnlyButton();
        });
        // The share button is refreshed from the session item's selected state, with null counting
        // as inactive.
        buttonStates.addSource(inCall.getSessionItem().getSelectedLiveData(), active -> {
            controller.isShareActive = Boolean.TRUE.equals(active);
            controller.updateShareButton();
        });
        // Activates all the button-state sources above; until now none of them ran.
        buttonStates.observeForever(buttonStateObserver);

        // onConnectivityChanged only logs; the banner and its dialog are shown and hidden through
        // the two LiveData fields.
        connectionController.attach(new ReconnectionView() {
            @Override
            public void onConnectivityChanged(boolean isConnected) {
                Logger.debug(TAG, "onConnectivityChanged, isConnected[" + isConnected + "]");
            }

            @Override
            public void showConnectionBanner() {
                connectionBannerVisible.setValue(true);
            }

            @Override
            public void hideConnectionBanner() {
                connectionBannerVisible.setValue(false);
            }

            @Override
            public void showConnectionBannerDialog() {
                connectionDialogVisible.setValue(true);
            }

            @Override
            public void hideConnectionBannerDialog() {
                connectionDialogVisible.setValue(false);
            }
        });
    }

    /** A click on the jump bar or its info bubble takes the info bubble away. */
    public void onJumpBarInteraction() {
        Logger.debug(TAG, "onJumpBarInteraction");
        // A null bubble tells the screen to hide it.
        jumpBarInfoBubble.setValue(null);
    }

    @Override
    public void onCameraMutedChanged(boolean isCameraMuted) {
        this.isCameraMuted.setValue(isCameraMuted);
    }

    @Override
    public void onMicMutedChanged(boolean isMicMuted) {
        this.isMicMuted.setValue(isMicMuted);
    }

    @Override
    public void onVoiceContentOnlyChanged(boolean isVoiceContentOnlySelected, boolean isSingleMode) {
        Logger.debug(TAG, "onVoiceContentOnlyChanged, isSingleMode[" + isSingleMode + "]");
        this.isVoiceContentOnlySelected.setValue(isVoiceContentOnlySelected);
    }

    /** The share state comes as it was before the click: an inactive share starts, an active one stops. */
    @Override
    public void onShareToggled(boolean isShareActive) {
        // For example, a click while sharing arrives as true and posts false, which stops the
        // share.
        isShareActivated.setValue(!isShareActive);
    }

    @Override
    public void onJumpBarContentUpdated() {
        jumpBarContentUpdated.trigger();
    }

    @Override
    protected void onCleared() {
        Logger.debug(TAG, "onCleared");
        // The forever observer goes first so no button source writes to the controller afterwards.
        // Clearing the store then clears the InCallViewModel.
        buttonStates.removeObserver(buttonStateObserver);
        connectionController.detach();
        store.clear();
        super.onCleared();
    }

    private static boolean flag(SavedStateHandle arguments, String key) {
        // Example: a stored Boolean.TRUE gives true; null, a missing key or any other value gives
        // false.
        return Boolean.TRUE.equals(arguments.get(key));
    }

    /** The jump bar button with the view id of the current app's button. */
    private static ButtonKinds.ButtonKind kindOf(PopupItem item) {
        // Linear search comparing each button kind's mId with the item's title resource; with no
        // match the result is null.
        for (ButtonKinds.ButtonKind kind : ButtonKinds.ButtonKind.values()) {
            if (kind.mId == item.getTitleRes()) {
                return kind;
            }
        }
        return null;
    }
}
