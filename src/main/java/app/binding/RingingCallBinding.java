/*
 * Binds the ringing-call screen to a RingingViewModel. It observes nine LiveData values from the
 * model, each under its own local field id and dirty bit, and turns them into titles, colors,
 * button labels, switch states and visibility. When a registered LiveData changes, onFieldChange
 * marks its bit. setViewModel marks 0x200, and construction or invalidateAll sets 0x400.
 * executeBindings takes the flags, re-reads and re-registers each LiveData whose section is dirty,
 * and writes only the affected views. Button and switch clicks come back through onViewClick,
 * which calls the matching model action.
 */
package app.binding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mibevo.neomobile.ui.conference.ringing.HighlightLayout;
import com.mibevo.neomobile.ui.utils.LoadingView;
import com.mibevo.neomobile.ui.utils.MibevoContactView;
import com.mibevo.neomobile.ui.utils.popup.PopupAnchorView;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.adapters.ViewBindingAdapters;
import widgets.SwitchAdapters;
import app.highlight.HighlightBindingAdapters;
import app.listeners.ViewClickListener;
import app.mibevo.MibevoContact;
import app.mibevo.MuteState;
import app.mibevo.MibevoVoiceOnlyState;
import app.popup.PopupBindingAdapters;
import app.ringing.RingingViewModel;
import app.text.UiTextBindingAdapters;
import androidx.appcompat.content.res.AppCompatResources;
import app.utils.ProgressLiveData;
import app.utils.UiText;

/**
 * Implements the click handler so that the four listeners created in the constructor route clicks
 * back to onViewClick with their source id.
 */
public class RingingCallBinding extends FRingingBinding implements ViewClickListener.ClickHandler {

    /**
     * Maps the ids of views that have no binding expression to slots 12 to 23 of the mapped array,
     * so mapBindings can find them by id.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Listener ids are 1 for the camera (primary) switch, 2 for the microphone (secondary) switch,
     * 3 for the primary button and 4 for the secondary button. onViewClick maps them to toggle
     * camera, toggle microphone, reject and accept.
     */
    public final View.OnClickListener mListener2;
    public final View.OnClickListener mListener3;

    public final View.OnClickListener mListener4;

    public final View.OnClickListener mListener1;

    // Bits 0x1-0x100 follow the view model's LiveData fields, 0x200 the view model itself, 0x400 the initial binding
    public long dirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.mibevo.neomobile.R.id.content_container, 12);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.guideline_top, 13);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.logo, 14);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.spacer_1, 15);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.spacer_2, 16);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.spacer_3, 17);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.spacer_4, 18);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.spacer_5, 19);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.turn_camera_off_text, 20);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.spacer_7, 21);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.buttons, 22);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.guideline_bottom, 23);
    }

    public RingingCallBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, null, sViewsWithIds));
    }

    private RingingCallBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Nine is the count of observed LiveData slots, matching local field ids 0 to 8 in
        // onFieldChange.
        super(bindingComponent, root, 9, (PopupAnchorView) bindings[8], (Flow) bindings[22], (AppCompatTextView) bindings[1],
                (MibevoContactView) bindings[3], (HighlightLayout) bindings[2], (AppCompatTextView) bindings[4],
                (ConstraintLayout) bindings[12], (AppCompatButton) bindings[10], (AppCompatTextView) bindings[5],
                (Guideline) bindings[23], null, (Guideline) bindings[13], (LoadingView) bindings[6],
                (AppCompatImageView) bindings[14], (View) bindings[15], (View) bindings[16], (View) bindings[17],
                (View) bindings[18], (View) bindings[19], (View) bindings[21], null, (AppCompatButton) bindings[11],
                (AppCompatTextView) bindings[20], (SwitchMaterial) bindings[7], (SwitchMaterial) bindings[9]);
        popupAnchor.setTag(null);
        titleLabel.setTag(null);
        contactView.setTag(null);
        highlightLayout.setTag(null);
        subtitleLabel.setTag(null);
        primaryButton.setTag(null);
        detailLabel.setTag(null);
        loadingView.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        secondaryButton.setTag(null);
        primarySwitch.setTag(null);
        secondarySwitch.setTag(null);
        root.setTag(com.mibevo.neomobile.R.id.dataBinding, this);
        mListener2 = new ViewClickListener(this, 2);
        mListener3 = new ViewClickListener(this, 3);
        mListener4 = new ViewClickListener(this, 4);
        mListener1 = new ViewClickListener(this, 1);
        synchronized (this) {
            // 0x400 is in every section mask in executeBindings, so the first pass reads all
            // sections and attaches the click listeners.
            dirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true until executeBindings clears the flags, including right after
            // construction because of 0x400.
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only 0x400 is enough for a full pass, since that bit is in every section
            // mask.
            dirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings. Each
        // slot's handler sets one dirty bit, and unknown slots return false.
        switch (localFieldId) {
            case 0:
                return onChangeTimer((ProgressLiveData) object, fieldId);
            case 1:
                return onChangeConferenceState((LiveData<MibevoContact>) object, fieldId);
            case 2:
                return onChangeCameraState((LiveData<MuteState>) object, fieldId);
            case 3:
                return onChangeStatusStyle((LiveData) object, fieldId);
            case 4:
                return onChangeMicrophoneState((LiveData<MuteState>) object, fieldId);
            case 5:
                return onChangeVideoEnabled((LiveData) object, fieldId);
            case 6:
                return onChangeMessageState((LiveData) object, fieldId);
            case 7:
                return onChangeMediaState((LiveData<MibevoVoiceOnlyState>) object, fieldId);
            case 8:
                return onChangeConnectedState((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTimer(ProgressLiveData timer, int fieldId) {
        // Only field id 0, which is the LiveData value itself, marks the binding. A true result
        // tells the caller that a rebind is needed.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        return true;
    }

    private boolean onChangeConferenceState(LiveData<MibevoContact> conferenceState, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        return true;
    }

    private boolean onChangeCameraState(LiveData<MuteState> cameraState, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        return true;
    }

    private boolean onChangeStatusStyle(LiveData statusStyle, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        return true;
    }

    private boolean onChangeMicrophoneState(LiveData<MuteState> microphoneState, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        return true;
    }

    private boolean onChangeVideoEnabled(LiveData videoEnabled, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        return true;
    }

    private boolean onChangeMessageState(LiveData messageState, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        return true;
    }

    private boolean onChangeMediaState(LiveData<MibevoVoiceOnlyState> mediaState, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        return true;
    }

    private boolean onChangeConnectedState(LiveData<Boolean> connectedState, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // A connected-state change sets 0x100, which is part of the timer mask 0x701. The
            // timer section then runs again and decides whether the connected value is read.
            dirtyFlags |= 0x100L;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable RingingViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x200 is in every section mask, so a new model makes each section re-read its
            // LiveData from it and re-register the slot.
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public final void onViewClick(int sourceId, View callbackArg_0) {
        // Each case reads this.viewModel once into a local, so the null check and the call see the
        // same model. Unknown source ids do nothing.
        switch (sourceId) {
            case 1: {
                RingingViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.toggleCameraMutedState();
                }
                break;
            }
            case 2: {
                RingingViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.toggleMicrophoneMutedState();
                }
                break;
            }
            case 3: {
                RingingViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.rejectCall();
                }
                break;
            }
            case 4: {
                RingingViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.acceptCall();
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Flags are taken and zeroed under the lock. Bits set after this point by observers or
        // setViewModel trigger the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The model is read once into a local, so every section in this pass uses the same
        // instance even if setViewModel runs meanwhile.
        RingingViewModel viewModel = this.viewModel;
        boolean notInProgress;
        int primaryColor;
        boolean cameraChecked;
        int titleRes;
        boolean outgoing;
        int iconRes;
        int secondaryColor;
        MibevoContact contact;
        boolean loading;
        Drawable leftButtonBackground;
        String rightButtonLabel;
        String rightButtonDescription;
        boolean notVoiceOnly;
        boolean notLoading;
        String leftButtonLabel;
        boolean microphoneChecked;
        CharSequence message;
        String contactName;
        // 0x7ff covers the eleven base bits. When none is set, the else branch gives every value a
        // default, no later check passes and nothing is written.
        if ((0x7ffL & dirtyFlags) != 0L) {
            // Each section tests its own bit together with 0x600 (new model or initial bind). The
            // timer mask also includes the connected bit 0x100.
            long timerDirty = dirtyFlags & 0x701L;
            if (timerDirty != 0L) {
                LiveData timer;
                if (viewModel != null) {
                    timer = viewModel.getTimer();
                } else {
                    timer = null;
                }
                // Re-registering slot 0 keeps the binding subscribed to the current model's timer,
                // and it registers nothing when the model is null.
                updateLiveDataRegistration(0, timer);
                ProgressLiveData.ProgressInfo progressInfo;
                if (timer != null) {
                    progressInfo = (ProgressLiveData.ProgressInfo) timer.getValue();
                } else {
                    progressInfo = null;
                }
                // A null progress value counts as not in progress. notInProgress selects derived
                // bit 0x10000, which reads the connected state, or else 0x8000.
                notInProgress = !(progressInfo != null ? progressInfo.getInProgress() : false);
                if (timerDirty != 0L) {
                    if (notInProgress) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
            } else {
                notInProgress = false;
            }
            // Slot 1 is the conference state. Its value supplies the contact for the contact view
            // and that contact's name for the subtitle label; both are null without a contact.
            if ((dirtyFlags & 0x602L) != 0L) {
                LiveData<MibevoContact> conferenceState;
                if (viewModel != null) {
                    conferenceState = viewModel.getConferenceState();
                } else {
                    conferenceState = null;
                }
                updateLiveDataRegistration(1, conferenceState);
                if (conferenceState != null) {
                    contact = conferenceState.getValue();
                } else {
                    contact = null;
                }
                if (contact != null) {
                    contactName = contact.getName();
                } else {
                    contactName = null;
                }
            } else {
                contact = null;
                contactName = null;
            }
            // Slot 2 follows the camera mute state, which sets the checked state of the primary
            // switch.
            if ((dirtyFlags & 0x604L) != 0L) {
                LiveData<MuteState> cameraState;
                if (viewModel != null) {
                    cameraState = viewModel.getCameraState();
                } else {
                    cameraState = null;
                }
                updateLiveDataRegistration(2, cameraState);
                MuteState muteState;
                if (cameraState != null) {
                    muteState = cameraState.getValue();
                } else {
                    muteState = null;
                }
                if (muteState != null) {
                    // The camera switch is checked when the camera is not muted. A missing model,
                    // LiveData or value leaves it unchecked.
                    cameraChecked = !muteState.isMuted();
                } else {
                    cameraChecked = false;
                }
            } else {
                cameraChecked = false;
            }
            // Slot 3 holds the ring style, whose subclass decides the labels, the button
            // background and whether the secondary button is visible.
            long styleDirty = dirtyFlags & 0x608L;
            if (styleDirty != 0L) {
                LiveData statusStyle;
                if (viewModel != null) {
                    statusStyle = viewModel.getStatusStyle();
                } else {
                    statusStyle = null;
                }
                updateLiveDataRegistration(3, statusStyle);
                RingingViewModel.RingStyle ringStyle;
                if (statusStyle != null) {
                    ringStyle = (RingingViewModel.RingStyle) statusStyle.getValue();
                } else {
                    ringStyle = null;
                }
                boolean incoming;
                boolean failed;
                // A null style sets the title, the icon and both highlight colors to 0.
                if (ringStyle != null) {
                    iconRes = ringStyle.getIconRes();
                    // Incoming style gives the decline and answer labels, and any other style
                    // gives cancel and the try-again label. Failure style gives the grey left
                    // button background, otherwise it is red. Outgoing style later hides the
                    // secondary button.
                    incoming = ringStyle instanceof RingingViewModel.RingStyle.IncomingCallStyle;
                    // The ring colors are resolved against the root view's context.
                    primaryColor = ringStyle.getFirstRingColor(getRoot().getContext());
                    secondaryColor = ringStyle.getSecondRingColor(getRoot().getContext());
                    titleRes = ringStyle.getTitleRes();
                    outgoing = ringStyle instanceof RingingViewModel.RingStyle.OutgoingCallStyle;
                    failed = ringStyle instanceof RingingViewModel.RingStyle.CallFailureStyle;
                } else {
                    titleRes = 0;
                    outgoing = false;
                    incoming = false;
                    failed = false;
                    iconRes = 0;
                    primaryColor = 0;
                    secondaryColor = 0;
                }
                if (styleDirty != 0L) {
                    long styleFlags;
                    long labelFlags;
                    if (incoming) {
                        styleFlags = dirtyFlags | 0x1000L;
                        labelFlags = 262144L;
                    } else {
                        styleFlags = dirtyFlags | 0x800L;
                        labelFlags = 131072L;
                    }
                    dirtyFlags = styleFlags | labelFlags;
                }
                if ((dirtyFlags & 0x608L) != 0L) {
                    dirtyFlags |= failed ? 16384L : 8192L;
                }
                if (incoming) {
                    // The labels and the drawable are loaded again from each button's own
                    // resources or context on every style change.
                    leftButtonLabel = primaryButton.getResources().getString(com.mibevo.neomobile.R.string.DIRECTDIAL__decline);
                } else {
                    leftButtonLabel = primaryButton.getResources().getString(com.mibevo.neomobile.R.string.GENERIC__cancel);
                }
                rightButtonLabel = secondaryButton.getResources()
                        .getString(incoming ? com.mibevo.neomobile.R.string.DIRECTDIAL__answer
                        : com.mibevo.neomobile.R.string.ROOMDETAIL__reconnect_failed_try_again);
                leftButtonBackground = AppCompatResources.getDrawable(primaryButton.getContext(),
                        failed ? com.mibevo.neomobile.R.drawable.direct_call_cancel_grey_btn_drawable
                        : com.mibevo.neomobile.R.drawable.direct_call_cancel_red_btn_drawable);
            } else {
                leftButtonLabel = null;
                rightButtonLabel = null;
                titleRes = 0;
                outgoing = false;
                leftButtonBackground = null;
                iconRes = 0;
                primaryColor = 0;
                secondaryColor = 0;
            }
            // Slot 4 follows the microphone mute state, which drives the secondary switch.
            if ((dirtyFlags & 0x610L) != 0L) {
                LiveData<MuteState> microphoneState;
                if (viewModel != null) {
                    microphoneState = viewModel.getMicrophoneState();
                } else {
                    microphoneState = null;
                }
                updateLiveDataRegistration(4, microphoneState);
                MuteState muteState;
                if (microphoneState != null) {
                    muteState = microphoneState.getValue();
                } else {
                    muteState = null;
                }
                if (muteState != null) {
                    // Same rule as for the camera: checked means not muted, and a missing state
                    // means unchecked.
                    microphoneChecked = !muteState.isMuted();
                } else {
                    microphoneChecked = false;
                }
            } else {
                microphoneChecked = false;
            }
            // Slot 5 carries a Boolean through a raw LiveData. Its value only selects the
            // secondary button's content description.
            long videoDirty = dirtyFlags & 0x620L;
            if (videoDirty != 0L) {
                LiveData videoEnabled;
                if (viewModel != null) {
                    videoEnabled = viewModel.getVideoEnabled();
                } else {
                    videoEnabled = null;
                }
                updateLiveDataRegistration(5, videoEnabled);
                // safeUnbox turns a missing or null value into false, so the description then
                // comes from the second string resource.
                boolean enabled = ViewDataBinding.safeUnbox(videoEnabled != null ? (Boolean) videoEnabled.getValue() : null);
                if (videoDirty != 0L) {
                    dirtyFlags |= enabled ? 1048576L : 524288L;
                }
                Resources resources;
                int descriptionRes;
                if (enabled) {
                    resources = secondaryButton.getResources();
                    descriptionRes = com.mibevo.neomobile.R.string.PREFERENCES__turn_off_auto_answer;
                } else {
                    resources = secondaryButton.getResources();
                    descriptionRes = com.mibevo.neomobile.R.string.GENERAL__no;
                }
                rightButtonDescription = resources.getString(descriptionRes);
            } else {
                rightButtonDescription = null;
            }
            // Slot 6 carries a UiText message, which is resolved against the root context for
            // display.
            if ((dirtyFlags & 0x640L) != 0L) {
                LiveData messageState;
                if (viewModel != null) {
                    messageState = viewModel.getMessageState();
                } else {
                    messageState = null;
                }
                updateLiveDataRegistration(6, messageState);
                UiText uiText;
                if (messageState != null) {
                    uiText = (UiText) messageState.getValue();
                } else {
                    uiText = null;
                }
                // Without a message, the text is null and loading is false; an empty message means loading. notLoading then
                // becomes true and is passed as the gone flag for loadingView.
                if (uiText != null) {
                    loading = uiText.isEmpty();
                    message = uiText.resolve(getRoot().getContext());
                } else {
                    message = null;
                    loading = false;
                }
                notLoading = !loading;
            } else {
                message = null;
                notLoading = false;
                loading = false;
            }
            // Slot 7 is the media state, and only its voice-only flag is used.
            if ((dirtyFlags & 0x680L) != 0L) {
                LiveData<MibevoVoiceOnlyState> mediaState;
                if (viewModel != null) {
                    mediaState = viewModel.getMediaState();
                } else {
                    mediaState = null;
                }
                updateLiveDataRegistration(7, mediaState);
                MibevoVoiceOnlyState voiceOnlyState;
                if (mediaState != null) {
                    voiceOnlyState = mediaState.getValue();
                } else {
                    voiceOnlyState = null;
                }
                // Voice-only media makes notVoiceOnly false, which shows the popup anchor and
                // disables the camera switch. A null state counts as not voice-only, so the popup
                // is gone and the switch enabled.
                notVoiceOnly = !(voiceOnlyState != null ? voiceOnlyState.isVoiceOnly() : false);
            } else {
                notVoiceOnly = false;
            }
        } else {
            notVoiceOnly = false;
            leftButtonLabel = null;
            message = null;
            iconRes = 0;
            contactName = null;
            rightButtonLabel = null;
            primaryColor = 0;
            contact = null;
            secondaryColor = 0;
            titleRes = 0;
            outgoing = false;
            leftButtonBackground = null;
            notInProgress = false;
            microphoneChecked = false;
            rightButtonDescription = null;
            notLoading = false;
            loading = false;
            cameraChecked = false;
        }
        boolean connected;
        // The connected state is read and registered only when the timer section chose 0x10000,
        // meaning the timer is not in progress.
        if ((dirtyFlags & 0x10000L) != 0L) {
            LiveData<Boolean> connectedState;
            if (viewModel != null) {
                connectedState = viewModel.getConnectedState();
            } else {
                connectedState = null;
            }
            updateLiveDataRegistration(8, connectedState);
            connected = ViewDataBinding.safeUnbox(connectedState != null ? connectedState.getValue() : null);
        } else {
            connected = false;
        }
        long timerDirty = dirtyFlags & 0x701L;
        // timerDirty is masked to low bits and is never negative. The sign is therefore 0 when the
        // timer section was skipped and 1 when it ran.
        int timerDirtySign = timerDirty < 0L ? -1 : timerDirty == 0L ? 0 : 1;
        // Example: with the timer in progress, notInProgress is false, so connected becomes false
        // and the secondary button is disabled even if the connected LiveData holds true.
        if (timerDirtySign == 0 || !notInProgress) {
            connected = false;
        }
        if ((dirtyFlags & 0x680L) != 0L) {
            ViewBindingAdapters.setGone(popupAnchor, notVoiceOnly);
            primarySwitch.setEnabled(notVoiceOnly);
        }
        if ((dirtyFlags & 0x400L) != 0L) {
            // Runs only on the first pass or after invalidateAll. It sets the popup text from two
            // strings joined by a space and attaches the four click listeners.
            PopupBindingAdapters.setPopupText(popupAnchor,
                    popupAnchor.getResources().getString(com.mibevo.neomobile.R.string.MESSAGE__voice_content_only_enabled) + " "
                    + popupAnchor.getResources().getString(com.mibevo.neomobile.R.string.MESSAGE__go_to_prefs_to_change_it));
            primaryButton.setOnClickListener(mListener3);
            secondaryButton.setOnClickListener(mListener4);
            primarySwitch.setOnClickListener(mListener1);
            // The checked state of both switches is written below from the mute states, after each
            // click has reached the model through onViewClick.
            SwitchAdapters.setToggleOnClick(primarySwitch, false);
            secondarySwitch.setOnClickListener(mListener2);
            SwitchAdapters.setToggleOnClick(secondarySwitch, false);
        }
        if ((dirtyFlags & 0x608L) != 0L) {
            titleLabel.setText(titleRes);
            UiTextBindingAdapters.setIcon(titleLabel, iconRes);
            HighlightBindingAdapters.setPrimaryColor(highlightLayout, primaryColor);
            HighlightBindingAdapters.setSecondaryColor(highlightLayout, secondaryColor);
            primaryButton.setBackground(leftButtonBackground);
            TextViewBindingAdapter.setText(primaryButton, leftButtonLabel);
            TextViewBindingAdapter.setText(secondaryButton, rightButtonLabel);
            ViewBindingAdapters.setGone(secondaryButton, outgoing);
        }
        if ((dirtyFlags & 0x602L) != 0L) {
            ViewBindingAdapters.setContact(contactView, contact);
            TextViewBindingAdapter.setText(subtitleLabel, contactName);
        }
        if ((0x640L & dirtyFlags) != 0L) {
            // loadingView is visible only for an empty message. A missing or non-empty message
            // hides it.
            TextViewBindingAdapter.setText(detailLabel, message);
            ViewBindingAdapters.setLoadingStyle(detailLabel, loading);
            ViewBindingAdapters.setGone(loadingView, notLoading);
        }
        // The content description is written only when the video-enabled section ran this pass.
        if ((0x620L & dirtyFlags) != 0L && ViewDataBinding.getBuildSdkInt() >= 4) {
            secondaryButton.setContentDescription(rightButtonDescription);
        }
        if (timerDirtySign != 0) {
            // Touched only when the timer section ran, so a pass driven by other bits leaves the
            // button's enabled state unchanged.
            secondaryButton.setEnabled(connected);
        }
        if ((0x604L & dirtyFlags) != 0L) {
            CompoundButtonBindingAdapter.setChecked(primarySwitch, cameraChecked);
        }
        if ((dirtyFlags & 0x610L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(secondarySwitch, microphoneChecked);
        }
    }
}
