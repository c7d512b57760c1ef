/*
 * Binds a MeetingDetailsViewModel to a meeting card. The card shows the meeting's title, owner and
 * time text, two switches checked from camera and microphone mute state, an action button enabled
 * by the connection state, and a popup anchor hidden according to the voice-only media state.
 * LiveData changes arrive through onFieldChange and set bits in dirtyFlags. executeBindings clears
 * the bits and recomputes only what they cover. The meeting object is read directly rather than
 * observed, so it refreshes only when the view model is replaced or everything is invalidated.
 * Clicks reach onViewClick with source ids 1 (join), 2 (camera) and 3 (microphone), each launching
 * a coroutine in the view model's scope.
 */
package app.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.lifecycle.ViewModelKt;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.utils.popup.PopupAnchorView;

import app.popup.PopupBindingAdapters;
import app.adapters.ViewBindingAdapters;
import analytics.Analytics;
import events.ContactCallType;
import app.listeners.ViewClickListener;
import app.logging.Logger2;
import app.mibevo.MuteState;
import app.mibevo.MibevoVoiceOnlyState;
import meetingdetails.JoinMeetingCoroutine;
import meetingdetails.MeetingDetailsViewModel;
import meetingdetails.ToggleCameraCoroutine;
import meetingdetails.ToggleMicrophoneCoroutine;
import app.meetings.Meeting;
import app.utils.LogLevel2;
import app.utils.UiText;
import widgets.SwitchAdapters;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public class MeetingCardBinding extends PopupSettingsBinding2
        implements ViewClickListener.ClickHandler {

    /**
     * Only the card content container is located by id, in slot 8. Slots 0 to 7 come from tagged
     * views.
     */
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    public final View.OnClickListener onCameraMuteClickListener;
    public final View.OnClickListener onAudioMuteClickListener;
    public final View.OnClickListener onJoinClickListener;
    /**
     * Bit meanings: 0x1 mediaState, 0x2 cameraMuted, 0x4 microphoneMuted, 0x8 connected, 0x10 view
     * model replaced, 0x20 full rebind. The meeting has no bit of its own and is refreshed under
     * 0x30.
     */
    public long dirtyFlags = -1L;

    static {
        viewIdToIndex.put(R.id.card_view_content_container, 8);
    }

    public MeetingCardBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, null, viewIdToIndex));
    }

    private MeetingCardBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The array indices must line up with the superclass parameter order. For example, slot 4
        // is buttonDelete and slot 7 is switchCreatePassword.
        super(bindingComponent, view, 4, (PopupAnchorView) bindings[6], (CardView) bindings[8],
                (SwitchMaterial) bindings[5], (AppCompatButton) bindings[4], (SwitchMaterial) bindings[7],
                (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[1]);
        this.popupSettingsAnchorView.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        this.switchPopupMicrophone.setTag(null);
        this.buttonDelete.setTag(null);
        this.switchCreatePassword.setTag(null);
        this.meetingDescriptionText.setTag(null);
        this.meetingIdText.setTag(null);
        this.meetingNameText.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // The listeners are attached in executeBindings: camera (2) on switchPopupMicrophone,
        // microphone (3) on switchCreatePassword and join (1) on buttonDelete.
        onCameraMuteClickListener = new ViewClickListener(this, 2);
        onAudioMuteClickListener = new ViewClickListener(this, 3);
        onJoinClickListener = new ViewClickListener(this, 1);
        synchronized (this) {
            // 32 is the 0x20 bit, which lies in every mask, so the first pass sets all views and
            // listeners.
            dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(MeetingDetailsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 16 is the 0x10 bit, which reaches all masks, including the 0x30 meeting mask that
            // has no LiveData bit of its own.
            dirtyFlags |= (16L);
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    /**
     * @see app.listeners.ViewClickListener.ClickHandler#onViewClick(int, android.view.View)
     */
    @Override
    public final void onViewClick(int source, android.view.View view) {
        // Each case re-reads this.viewModel and does nothing when it is null. Unknown source ids
        // are ignored.
        switch (source) {
            case 1: {
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                MeetingDetailsViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel != null);

                if (viewModelJavaLangObjectNull) {

                    Logger2.log(viewModel, LogLevel2.Debug, "joinMeeting");
                    // The join request is tracked with the calendar integration call type and the
                    // current portal before the join coroutine starts.
                    viewModel.getAnalytics().trackJoinRequest(ContactCallType.CalendarIntegration, viewModel.getAnalytics().getCurrentPortal());
                    // The launched join job is bound to pendingJoin rather than discarded.
                    viewModel.getPendingJoin().bindToJob(BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new JoinMeetingCoroutine(null, viewModel)), 0);
                }
                break;
            }
            case 2: {
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                MeetingDetailsViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel != null);

                if (viewModelJavaLangObjectNull) {

                    Logger2.log(viewModel, LogLevel2.Debug, "toggleCameraMutedState");
                    // The job is launched in viewModelScope and not kept, so it is cancelled when
                    // the view model is cleared.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ToggleCameraCoroutine(null, viewModel));
                }
                break;
            }
            case 3: {
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                MeetingDetailsViewModel viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel != null);

                if (viewModelJavaLangObjectNull) {

                    Logger2.log(viewModel, LogLevel2.Debug, "toggleCameraMutedState");
                    // Same pattern as case 2, but the launched coroutine toggles the microphone
                    // instead of the camera.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ToggleMicrophoneCoroutine(null, viewModel));
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long flags = 0L;
        boolean cameraSwitchEnabled;
        boolean cameraMuted;
        boolean microphoneMuted;
        Meeting viewModelMeeting;
        String textViewModelMeetingTitle;
        boolean viewModelMeetingIsOngoing;
        String textViewModelMeetingOwnerName;
        int timeTextColor;
        boolean actionButtonIsEnabled;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        MeetingDetailsViewModel viewModel = this.viewModel;
        // 0x3f is the union of the six bits. With none set, all locals keep their defaults and
        // only the time text logic below runs.
        if ((flags & 0x3fL) != 0) {
            if ((flags & 0x31L) != 0) {
                LiveData<MibevoVoiceOnlyState> data2 = null;
                if (viewModel != null) {
                    data2 = viewModel.getMediaState();
                }
                updateLiveDataRegistration(0, data2);
                MibevoVoiceOnlyState voiceOnly = null;
                if (data2 != null) {
                    voiceOnly = data2.getValue();
                }
                // Enabled unless the media state reports voice-only, and a null view model or
                // state counts as enabled. Example: isVoiceOnly true gives false, which disables
                // switchPopupMicrophone and is passed to setGoneIf for the popup anchor.
                cameraSwitchEnabled = !(voiceOnly != null ? voiceOnly.isVoiceOnly() : false);
            } else {
                cameraSwitchEnabled = false;
            }

            if ((flags & 0x32L) != 0) {
                LiveData<MuteState> data3 = null;
                if (viewModel != null) {
                    data3 = viewModel.getCameraMuted();
                }
                updateLiveDataRegistration(1, data3);
                MuteState cameraMuteState = null;
                if (data3 != null) {
                    cameraMuteState = data3.getValue();
                }
                // A null mute state leaves the switch unchecked.
                if (cameraMuteState != null) {
                    cameraMuted = cameraMuteState.isMuted();
                } else {
                    cameraMuted = false;
                }
            } else {
                cameraMuted = false;
            }

            if ((flags & 0x34L) != 0) {
                LiveData<MuteState> data4 = null;
                if (viewModel != null) {
                    data4 = viewModel.getMicrophoneMuted();
                }
                updateLiveDataRegistration(2, data4);
                MuteState microphoneMuteState = null;
                if (data4 != null) {
                    microphoneMuteState = data4.getValue();
                }
                if (microphoneMuteState != null) {
                    microphoneMuted = microphoneMuteState.isMuted();
                } else {
                    microphoneMuted = false;
                }
            } else {
                microphoneMuted = false;
            }

            // getMeeting is not registered as LiveData, so changes inside the meeting reach the
            // views only through 0x10 or 0x20.
            long meetingFlags = flags & 0x30L;
            if (meetingFlags != 0) {
                if (viewModel != null) {
                    viewModelMeeting = viewModel.getMeeting();
                } else {
                    viewModelMeeting = null;
                }
                if ((viewModelMeeting) != null) {
                    textViewModelMeetingTitle = viewModelMeeting.getTitle();
                    viewModelMeetingIsOngoing = viewModelMeeting.isOngoing();
                    textViewModelMeetingOwnerName = viewModelMeeting.getOwnerName();
                } else {
                    textViewModelMeetingOwnerName = null;
                    textViewModelMeetingTitle = null;
                    viewModelMeetingIsOngoing = false;
                }
                if (meetingFlags != 0) {
                    // These bits exist only in the local copy. 0x40 marks a meeting that is not
                    // ongoing and is read at the time text step, and 0x80, 0x100 and 0x200 are set
                    // here as well.
                    flags |= (viewModelMeetingIsOngoing) ? (0x80L) : (0x40L);
                    flags |= (viewModelMeetingIsOngoing) ? (0x200L) : (0x100L);
                }
                // An ongoing meeting gets colorBlue for the time text, and any other meeting, or
                // none, gets colorTextHeader.
                timeTextColor = ViewDataBinding.getColorFromResource(meetingIdText,
                        (viewModelMeetingIsOngoing) ? R.color.colorBlue : R.color.colorTextHeader);
            } else {
                textViewModelMeetingOwnerName = null;
                timeTextColor = 0;
                viewModelMeeting = null;
                textViewModelMeetingTitle = null;
                viewModelMeetingIsOngoing = false;
            }

            if ((flags & 0x38L) != 0) {
                LiveData<Boolean> data1 = null;
                if (viewModel != null) {
                    data1 = viewModel.getConnected();
                }
                updateLiveDataRegistration(3, data1);
                // A null connected value gives false, which disables buttonDelete.
                actionButtonIsEnabled = ViewDataBinding.safeUnbox(data1 != null ? data1.getValue() : null);
            } else {
                actionButtonIsEnabled = false;
            }
        } else {
            actionButtonIsEnabled = false;
            cameraSwitchEnabled = false;
            textViewModelMeetingOwnerName = null;
            timeTextColor = 0;
            microphoneMuted = false;
            cameraMuted = false;
            viewModelMeeting = null;
            textViewModelMeetingTitle = null;
            viewModelMeetingIsOngoing = false;
        }
        CharSequence timeTextValue;
        // The time text is resolved only when the meeting is not ongoing (0x40). Example: an
        // ongoing meeting sets 0x80 and 0x200, skips this step, and later gets the
        // MEETINGS__meeting_time_now string.
        if ((flags & 0x40L) != 0) {
            UiText uiText;
            if (viewModelMeeting != null) {
                uiText = viewModelMeeting.getTimeText();
            } else {
                uiText = null;
            }
            // UiText is resolved with the root view's context, and a meeting without time text
            // gives null.
            timeTextValue = (uiText != null) ? (uiText.resolve(getRoot().getContext())) : (null);
        } else {
            timeTextValue = null;
        }
        long meetingChanged = flags & 0x30L;
        // When the meeting bits are clear the time text is forced to null. It is not written to
        // the view then anyway, because the same check gates the writes below.
        if (meetingChanged != 0) {
            if (viewModelMeetingIsOngoing) {
                timeTextValue = meetingIdText.getResources().getString(R.string.MEETINGS__meeting_time_now);
            }
        } else {
            timeTextValue = null;
        }
        if ((flags & 0x31L) != 0) {
            // The popup anchor's visibility and the enabled state of switchPopupMicrophone both
            // follow cameraSwitchEnabled.
            ViewBindingAdapters.setGoneIf(popupSettingsAnchorView, cameraSwitchEnabled);
            switchPopupMicrophone.setEnabled(cameraSwitchEnabled);
        }
        if ((flags & 0x20L) != 0) {
            // The popup text joins two resource strings with a single space. It depends on nothing
            // dynamic, so it is set only on a full rebind.
            PopupBindingAdapters.setPopupText(popupSettingsAnchorView,
                    popupSettingsAnchorView.getResources().getString(R.string.MESSAGE__voice_content_only_enabled) + " "
                    + popupSettingsAnchorView.getResources().getString(R.string.MESSAGE__go_to_prefs_to_change_it));
            // Listeners and the toggle-on-click adapter settings for both switches are applied
            // together only on a full rebind.
            switchPopupMicrophone.setOnClickListener(onCameraMuteClickListener);
            SwitchAdapters.setToggleOnClick(switchPopupMicrophone, false);
            buttonDelete.setOnClickListener(onJoinClickListener);
            switchCreatePassword.setOnClickListener(onAudioMuteClickListener);
            SwitchAdapters.setToggleOnClick(switchCreatePassword, false);
        }
        if ((flags & 0x32L) != 0) {
            // switchPopupMicrophone is checked from the camera mute state.
            CompoundButtonBindingAdapter.setChecked(switchPopupMicrophone, cameraMuted);
        }
        if ((flags & 0x38L) != 0) {
            buttonDelete.setEnabled(actionButtonIsEnabled);
        }
        if ((flags & 0x34L) != 0) {
            // switchCreatePassword is checked from the microphone mute state.
            CompoundButtonBindingAdapter.setChecked(switchCreatePassword, microphoneMuted);
        }
        // Owner name, time text, time text colour and title are written together whenever the
        // meeting was re-read.
        if (meetingChanged != 0) {
            TextViewBindingAdapter.setText(meetingDescriptionText, textViewModelMeetingOwnerName);
            TextViewBindingAdapter.setText(meetingIdText, timeTextValue);
            meetingIdText.setTextColor(timeTextColor);
            TextViewBindingAdapter.setText(meetingNameText, textViewModelMeetingTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining bit means executeBindings has not yet consumed a change.
            if (dirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x20 is needed, because it lies in every mask, including the 0x30 meeting mask.
            dirtyFlags = 32L;
        }
        requestRebind();

    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelMediaState((LiveData<MibevoVoiceOnlyState>) object, fieldId);
            case 1:
                return onChangeViewModelCameraMuted((LiveData<MuteState>) object, fieldId);
            case 2:
                return onChangeViewModelMicrophoneMuted((LiveData<MuteState>) object, fieldId);
            case 3:
                return onChangeViewModelConnected((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelMediaState(LiveData<MibevoVoiceOnlyState> viewModelMediaState, int fieldId) {
        // Only fieldId 0, a change of the value, sets the bit and asks for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= (0x1L);
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCameraMuted(LiveData<MuteState> viewModelCameraMuted, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= (0x2L);
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelMicrophoneMuted(LiveData<MuteState> viewModelMicrophoneMuted, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= (0x4L);
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelConnected(LiveData<Boolean> viewModelConnected, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= (0x8L);
            }
            return true;
        }
        return false;
    }

}
