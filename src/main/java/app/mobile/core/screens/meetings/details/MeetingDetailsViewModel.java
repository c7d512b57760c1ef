/*
 * Holds the meeting details screen's state as LiveData fields that the screen reads and observes.
 * The constructor seeds the join switches from the user settings, turns three media flows into
 * LiveData within the view model's own scope, and subscribes to the connection monitor. onCleared
 * undoes both the forever-observer and that subscription. join hands the meeting's join model to
 * guestUriModel, while InfoBubbleState and MediaStatus write or read the same LiveData the screen
 * watches.
 */
package app.mobile.core.screens.meetings.details;

import android.net.Uri;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.conference_service.ConferenceStatus;
import com.mibevo.neomobile.config.LogSettings;
import com.mibevo.neomobile.config.user.UserSettings;
import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.view.SingleLiveEvent;

import org.koin.java.KoinJavaComponent;

import app.client.base.features.meetings.MeetingEvent;
import app.client.common.services.connectivity.CallManager;
import app.flows.FlowExtensionsKt;
import app.mibevo.MibevoVoiceOnlyState;
import app.mibevo.MuteState;
import app.network.ServiceController;
import io.reactivex.disposables.Disposable;
import shared.app.core.model.JoinConfModel;

/**
 * The state of the old meeting details screen: the meeting shown, the join options (seeded from
 * the user's camera and microphone defaults), the connection, and the current conference's media
 * from the current media manager.
 */
public class MeetingDetailsViewModel extends ViewModel {

    /**
     * join reads this and does nothing while it, or its joinConfModel, is null.
     */
    public MeetingEvent meetingEvent;

    public final MutableLiveData<String> meetingTitle = new MutableLiveData<>();
    public final MutableLiveData<String> meetingOwner = new MutableLiveData<>();
    public final MutableLiveData<String> meetingTime = new MutableLiveData<>();
    public final MutableLiveData<Boolean> cameraToggleState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> micToggleState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> connected = new MutableLiveData<>();
    public final MutableLiveData<Boolean> progressVisible = new MutableLiveData<>();
    public final MutableLiveData<Boolean> audioOnlyEvent = new MutableLiveData<>();
    public final MutableLiveData<InfoBubbleMessage> infoBubbleEvent = new MutableLiveData<>();
    public final SingleLiveEvent<Uri> meetingInfoUri = new SingleLiveEvent<>();
    public final SingleLiveEvent<Pair<String, String>> shareEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<JoinConfModel> guestUriModel = new SingleLiveEvent<>();

    /** Whether the camera and the microphone are to be off on joining. */
    public boolean cameraChecked;
    public boolean micChecked;

    /**
     * connected takes each value that this monitor's observeConnection emits, through the
     * subscription made in the constructor.
     */
    public final CallManager connectionMonitor = new CallManager();
    /**
     * Its microphone state comes from the snapshot flow and its camera state from the options
     * flow.
     */
    public final MediaStatus conferenceController;
    public final InfoBubbleState infoBubbleState = new InfoBubbleState();

    /**
     * Kept so that onCleared can dispose the connection subscription; without it the subscription
     * would outlive the view model.
     */
    private final Disposable connection;
    private final LiveData<MibevoVoiceOnlyState> videoState;
    /**
     * Only ever sets audioOnlyEvent to true; a state that is not voice-only leaves the last value
     * in place, so nothing here flips it back to false.
     */
    private final Observer<MibevoVoiceOnlyState> audioOnly = state -> {
        if (state.isVoiceOnly()) {
            audioOnlyEvent.setValue(true);
        }
    };

    public MeetingDetailsViewModel() {
        UserSettings userSettings = ServiceLocator.get(LogSettings.class).getUserSettings();
        // A user whose camera is muted by default starts with cameraChecked true, which means the
        // camera is off on joining.
        cameraChecked = userSettings.isCameraMutedByDefault();
        micChecked = userSettings.isMicrophoneMutedByDefault();

        ServiceController media = KoinJavaComponent.get(ServiceController.class);
        // The snapshot and options flows become LiveData bound to this view model's scope, and
        // observeHealth below gets the same treatment.
        conferenceController = new MediaStatus(
                FlowExtensionsKt.toLiveData(media.observeSnapshot(), ViewModelKt.getViewModelScope(this)),
                FlowExtensionsKt.toLiveData(media.observeOptions(), ViewModelKt.getViewModelScope(this)));
        videoState = FlowExtensionsKt.toLiveData(media.observeHealth(), ViewModelKt.getViewModelScope(this));
        // observeForever is needed because a view model is not a lifecycle owner; onCleared must
        // remove this observer again.
        videoState.observeForever(audioOnly);
        connection = connectionMonitor.observeConnection().subscribe(connected::setValue);
    }

    /** Joins the meeting as a guest through its link, which the host activity opens. */
    public void join() {
        // Both checks keep a missing meeting, or one without a join model, from emitting anything.
        if (meetingEvent != null && meetingEvent.joinConfModel != null) {
            guestUriModel.setValue(meetingEvent.joinConfModel);
        }
    }

    @Override
    protected void onCleared() {
        // Releases both subscriptions made in the constructor; without this the forever-observer
        // would keep referencing this view model.
        connection.dispose();
        videoState.removeObserver(audioOnly);
    }

    /** The message of the info bubble to show. */
    public static class InfoBubbleMessage {
        /**
         * A string resource id.
         */
        public final int messageId;

        public InfoBubbleMessage(int messageId) {
            this.messageId = messageId;
        }
    }

    /** Shows the info bubble that tells why the camera is off, or hides it. */
    public class InfoBubbleState {
        public void show() {
            // The only message this posts is the voice-only one; hide clears the event to null.
            infoBubbleEvent.setValue(new InfoBubbleMessage(R.string.MESSAGE__voice_content_only_enabled));
        }

        public void hide() {
            infoBubbleEvent.setValue(null);
        }
    }

    /** The current conference's microphone and camera, as the current media manager reports them. */
    public static class MediaStatus {
        private final LiveData<MuteState> microphone;
        private final LiveData<MuteState> camera;

        MediaStatus(LiveData<MuteState> microphone, LiveData<MuteState> camera) {
            this.microphone = microphone;
            this.camera = camera;
        }

        public ConferenceStatus getStatus() {
            // Reads the current values without observing them, so a state that has not arrived yet
            // counts as off.
            return new ConferenceStatus(isOn(microphone.getValue()), isOn(camera.getValue()));
        }

        private static boolean isOn(MuteState state) {
            // Null gives false, a muted state gives false, and only an unmuted state gives true.
            return state != null && !state.isMuted();
        }
    }
}
