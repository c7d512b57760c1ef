/*
 * Binds a call's ringing screen to a RingingViewModel. Nine LiveData values from the view model
 * drive the title, icon and ring colours, the contact and name, the message or loading view, the
 * decline and answer buttons, and the camera and microphone switches. Each change sets a bit in
 * dirtyFlags and asks for a rebind: 0x1 to 0x100 for the nine LiveData slots, 0x200 for a new view
 * model and 0x400 for a full invalidation. executeBindings then takes and clears those bits,
 * re-reads only the affected values and updates only the matching views. Clicks come back through
 * onViewClick, which turns each of four listener ids into one view-model action.
 */
package app.binding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.conference.ringing.HighlightLayout;
import com.mibevo.neomobile.ui.utils.LoadingView;
import com.mibevo.neomobile.ui.utils.MibevoContactView;
import com.mibevo.neomobile.ui.utils.popup.PopupAnchorView;

import widgets.SwitchAdapters;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.highlight.HighlightBindingAdapters;
import app.listeners.ViewClickListener;
import app.popup.PopupBindingAdapters;
import androidx.appcompat.content.res.AppCompatResources;
import app.ringing.RingingViewModel;
import app.text.UiTextBindingAdapters;
import app.utils.ProgressLiveData;
import app.utils.UiText;
import app.adapters.ViewBindingAdapters;
import app.mibevo.MuteState;
import app.mibevo.MibevoContact;
import app.mibevo.MibevoVoiceOnlyState;

/**
 * Implements ClickHandler so the four ViewClickListener instances made in the constructor can
 * route clicks back to onViewClick with their numeric ids.
 */
@SuppressWarnings("unchecked")
public class IncomingCallBinding extends FRingingBinding implements ViewClickListener.ClickHandler {
    // IDs of views that have no bindings, mapped to their index in the bindings array.
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Holds -1 (every bit set) only until the constructor replaces it with 0x400. Every access in
     * the methods here holds the lock on this, so flags set by observers and the snapshot taken by
     * executeBindings stay consistent.
     */
    public long dirtyFlags = -1L;
    /**
     * The four listeners carry the ids that onViewClick switches on: 3 for decline, 4 for answer,
     * 1 for the camera switch and 2 for the microphone switch. They are attached to their views
     * only on a full rebind (0x400).
     */
    public final View.OnClickListener declineClickListener;
    public final View.OnClickListener answerClickListener;
    public final View.OnClickListener primaryClickListener;
    public final View.OnClickListener secondaryClickListener;

    static {
        // Indices 12 to 20 follow the twelve bound views (0 to 11) in the 21-slot array built by
        // mapBindings, so the constructor can cast each view by position.
        VIEW_IDS.put(R.id.content_container, 12);
        VIEW_IDS.put(R.id.guideline_top, 13);
        VIEW_IDS.put(R.id.logo, 14);
        VIEW_IDS.put(R.id.spacer_1, 15);
        VIEW_IDS.put(R.id.guideline_middle, 16);
        VIEW_IDS.put(R.id.spacer_2, 17);
        VIEW_IDS.put(R.id.turn_camera_off_text, 18);
        VIEW_IDS.put(R.id.spacer_3, 19);
        VIEW_IDS.put(R.id.guideline_bottom, 20);
    }

    public IncomingCallBinding(DataBindingComponent bindingComponent, View root) {
        // Collects the layout's views into a 21-element array, finding bound views by their
        // binding tags and the rest by the ids in VIEW_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, null, VIEW_IDS));
    }

    private IncomingCallBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of LiveData observer slots, 0 to 8, that executeBindings registers
        // with updateLiveDataRegistration and that onFieldChange switches on.
        super(bindingComponent, root, 9, (PopupAnchorView) bindings[8], null, (AppCompatTextView) bindings[3],
                (MibevoContactView) bindings[2], (HighlightLayout) bindings[1], (AppCompatTextView) bindings[4],
                (ConstraintLayout) bindings[12], (AppCompatButton) bindings[10], (AppCompatTextView) bindings[5],
                (Guideline) bindings[20], (Guideline) bindings[16], (Guideline) bindings[13],
                (LoadingView) bindings[6], (AppCompatImageView) bindings[14], (View) bindings[15],
                (View) bindings[17], (View) bindings[19], null, null, null, null,
                (AppCompatButton) bindings[11], (AppCompatTextView) bindings[18], (SwitchMaterial) bindings[7],
                (SwitchMaterial) bindings[9]);

        // Clears the tags mapBindings used to locate these views, so the views do not keep the
        // layout's binding markers after setup.
        this.popupAnchor.setTag(null);
        this.titleLabel.setTag(null);
        this.contactView.setTag(null);
        this.highlightLayout.setTag(null);
        this.subtitleLabel.setTag(null);
        this.primaryButton.setTag(null);
        this.detailLabel.setTag(null);
        this.loadingView.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        this.secondaryButton.setTag(null);
        this.primarySwitch.setTag(null);
        this.secondarySwitch.setTag(null);

        // Lets the data binding library find this binding again from the root view, for example
        // through DataBindingUtil.getBinding.
        root.setTag(R.id.dataBinding, this);

        // Set OnClickListeners
        declineClickListener = new ViewClickListener(this, 3);
        answerClickListener = new ViewClickListener(this, 4);
        primaryClickListener = new ViewClickListener(this, 1);
        secondaryClickListener = new ViewClickListener(this, 2);

        // 0x400 is the full-invalidation bit and is part of each group mask in executeBindings.
        // The first pass therefore reads every value, registers every observer and also attaches
        // the click listeners and the popup text.
        synchronized (this) {
            this.dirtyFlags = 0x400L;
        }

        // Schedules executeBindings instead of running it here, so the views are filled on the
        // next rebind pass.
        requestRebind();
    }

    @Override
    public void setViewModel(RingingViewModel viewModel) {
        this.viewModel = viewModel;

        // 0x200 is included in every group mask, so the next pass re-reads all nine LiveData
        // objects from the new view model and moves each observer slot onto them. With a null view
        // model, each slot is registered with null and the values take their null-input fallbacks.
        synchronized (this) {
            this.dirtyFlags |= 0x200L;
        }
        // BR id of the view model variable
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public final void onViewClick(int sourceId, View view) {
        // Each case re-reads the viewModel field and does nothing when it is null, so a click
        // after the view model is cleared is dropped. Ids other than 1 to 4 are ignored.
        switch (sourceId) {
            case 1:
                // if this.viewModel != null
                RingingViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != null;
                if (viewModelJavaLangObjectNull) {
                    // Id 1 belongs to primarySwitch, whose checked state is bound to the camera
                    // mute state.
                    viewModel.toggleCameraMutedState();
                }
                break;
            case 2:
                // if this.viewModel != null
                viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != null;
                if (viewModelJavaLangObjectNull) {
                    // Id 2 belongs to secondarySwitch, whose checked state is bound to the
                    // microphone mute state.
                    viewModel.toggleMicrophoneMutedState();
                }
                break;
            case 3:
                // if this.viewModel != null
                viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != null;
                if (viewModelJavaLangObjectNull) {
                    // Id 3 belongs to primaryButton, whose text and background come from the ring
                    // style.
                    viewModel.rejectCall();
                }
                break;
            case 4:
                // if this.viewModel != null
                viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != null;
                if (viewModelJavaLangObjectNull) {
                    // Id 4 belongs to secondaryButton, which is enabled only while the timer is
                    // idle and the connected state is true.
                    viewModel.acceptCall();
                }
                break;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Read and reset local copy of dirty flags.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Reads the view model once, so every group below uses the same instance even if
        // setViewModel runs during the pass.
        RingingViewModel viewModel = this.viewModel;
        boolean timerNotInProgress;
        int firstRingColor;
        boolean cameraMuted;
        int titleRes;
        boolean isOutgoing;
        int iconRes;
        int secondRingColor;
        MibevoContact contact;
        boolean messageLoading;
        Drawable declineBackground;
        String answerText;
        String answerDescription;
        boolean notVoiceOnly;
        boolean notLoading;
        String declineText;
        boolean microphoneMuted;
        CharSequence message;
        String name;

        // 0x7ff covers all eleven source bits. When none is set, the else branch supplies
        // defaults, and no view group below is touched because each group test needs one of these
        // bits.
        if ((dirtyFlags & 0x7ffL) != 0L) {
            // The timer group runs on the timer (0x1), connected state (0x100), view model (0x200)
            // or invalidation (0x400) bit, because the answer button's enabled state depends on
            // both the timer and the connected state.
            long timerFlags = dirtyFlags & 0x701L;
            if (timerFlags != 0L) {
                LiveData timerData;
                if (viewModel != null) {
                    timerData = viewModel.getTimer();
                } else {
                    timerData = null;
                }
                // Registers slot 0 on the current timer LiveData, or drops the slot when it is
                // null, so a later timer change calls onFieldChange with local id 0.
                updateLiveDataRegistration(0, timerData);
                ProgressLiveData.ProgressInfo progressInfo;
                if (timerData != null) {
                    progressInfo = (ProgressLiveData.ProgressInfo) timerData.getValue();
                } else {
                    progressInfo = null;
                }
                // True when there is no progress info or it is not in progress; for example, a
                // null timer value gives timerNotInProgress = true.
                timerNotInProgress = !(progressInfo != null ? progressInfo.getInProgress() : false);
                if (timerFlags != 0L) {
                    // Marks the branch only in the local copy. 0x10000 is the bit that later lets
                    // the connected state be read for the answer button.
                    if (timerNotInProgress) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
            } else {
                // Stays false when the timer group did not run. The answer button is then left as
                // it was, because timerChanged is false too.
                timerNotInProgress = false;
            }

            // The contact group runs on 0x2, the view model or invalidation. The contact and its
            // name feed the contact view and the subtitle label.
            if ((dirtyFlags & 0x602L) != 0L) {
                LiveData<MibevoContact> contactData;
                if (viewModel != null) {
                    contactData = viewModel.getConferenceState();
                } else {
                    contactData = null;
                }
                updateLiveDataRegistration(1, contactData);
                if (contactData != null) {
                    contact = contactData.getValue();
                } else {
                    contact = null;
                }
                if (contact != null) {
                    name = contact.getName();
                } else {
                    name = null;
                }
            } else {
                contact = null;
                name = null;
            }

            // In the camera group, a missing LiveData, value or MuteState counts as not muted.
            if ((dirtyFlags & 0x604L) != 0L) {
                LiveData<MuteState> cameraStateData;
                if (viewModel != null) {
                    cameraStateData = viewModel.getCameraState();
                } else {
                    cameraStateData = null;
                }
                updateLiveDataRegistration(2, cameraStateData);
                MuteState cameraState;
                if (cameraStateData != null) {
                    cameraState = cameraStateData.getValue();
                } else {
                    cameraState = null;
                }
                if (cameraState != null) {
                    cameraMuted = cameraState.isMuted();
                } else {
                    cameraMuted = false;
                }
            } else {
                cameraMuted = false;
            }

            // In the style group, one RingStyle value gives the title, icon, both ring colours,
            // both button texts, the decline background and whether secondaryButton is gone.
            long styleFlags = dirtyFlags & 0x608L;
            if (styleFlags != 0L) {
                LiveData statusStyleData;
                if (viewModel != null) {
                    statusStyleData = viewModel.getStatusStyle();
                } else {
                    statusStyleData = null;
                }
                updateLiveDataRegistration(3, statusStyleData);
                RingingViewModel.RingStyle style;
                if (statusStyleData != null) {
                    style = (RingingViewModel.RingStyle) statusStyleData.getValue();
                } else {
                    style = null;
                }
                boolean isIncoming;
                boolean isMisconfigured;
                // The three style classes are told apart by instanceof. A style that is none of
                // them gets false for all three, and a null style gives 0 for the resources and
                // colours.
                if (style != null) {
                    iconRes = style.getIconRes();
                    isIncoming = style instanceof RingingViewModel.RingStyle.IncomingCallStyle;
                    firstRingColor = style.getFirstRingColor(getRoot().getContext());
                    secondRingColor = style.getSecondRingColor(getRoot().getContext());
                    titleRes = style.getTitleRes();
                    isOutgoing = style instanceof RingingViewModel.RingStyle.OutgoingCallStyle;
                    isMisconfigured = style instanceof RingingViewModel.RingStyle.CallFailureStyle;
                } else {
                    titleRes = 0;
                    isOutgoing = false;
                    isIncoming = false;
                    isMisconfigured = false;
                    iconRes = 0;
                    firstRingColor = 0;
                    secondRingColor = 0;
                }
                // These bits only record in the local copy which branch was taken; the local copy
                // is never written back to the field.
                if (styleFlags != 0L) {
                    if (isIncoming) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x20000L;
                    }
                }
                if ((dirtyFlags & 0x608L) != 0L) {
                    dirtyFlags |= isMisconfigured ? 0x4000L : 0x2000L;
                }
                // An incoming style gives DIRECTDIAL__decline and DIRECTDIAL__answer; any other
                // style gives GENERIC__cancel and ROOMDETAIL__reconnect_failed_try_again. For
                // example, an outgoing style shows cancel on primaryButton and also hides
                // secondaryButton below.
                if (isIncoming) {
                    declineText = primaryButton.getResources().getString(R.string.DIRECTDIAL__decline);
                } else {
                    declineText = primaryButton.getResources().getString(R.string.GENERIC__cancel);
                }
                answerText = secondaryButton.getResources()
                        .getString(isIncoming ? R.string.DIRECTDIAL__answer
                        : R.string.ROOMDETAIL__reconnect_failed_try_again);
                // A CallFailureStyle picks the grey cancel drawable and every other style picks
                // the red one, each loaded with the button's context.
                declineBackground = AppCompatResources.getDrawable(primaryButton.getContext(),
                        isMisconfigured ? R.drawable.direct_call_cancel_grey_btn_drawable
                        : R.drawable.direct_call_cancel_red_btn_drawable);
            } else {
                declineText = null;
                answerText = null;
                titleRes = 0;
                isOutgoing = false;
                declineBackground = null;
                iconRes = 0;
                firstRingColor = 0;
                secondRingColor = 0;
            }

            // The microphone group handles null the same way as the camera group and feeds
            // secondarySwitch.
            if ((dirtyFlags & 0x610L) != 0L) {
                LiveData<MuteState> microphoneStateData;
                if (viewModel != null) {
                    microphoneStateData = viewModel.getMicrophoneState();
                } else {
                    microphoneStateData = null;
                }
                updateLiveDataRegistration(4, microphoneStateData);
                MuteState microphoneState;
                if (microphoneStateData != null) {
                    microphoneState = microphoneStateData.getValue();
                } else {
                    microphoneState = null;
                }
                if (microphoneState != null) {
                    microphoneMuted = microphoneState.isMuted();
                } else {
                    microphoneMuted = false;
                }
            } else {
                microphoneMuted = false;
            }

            // In the video group, a null LiveData or value unboxes to false through safeUnbox,
            // which selects GENERAL__no as the answer button's content description.
            long videoFlags = dirtyFlags & 0x620L;
            if (videoFlags != 0L) {
                LiveData videoEnabledData;
                if (viewModel != null) {
                    videoEnabledData = viewModel.getVideoEnabled();
                } else {
                    videoEnabledData = null;
                }
                updateLiveDataRegistration(5, videoEnabledData);
                boolean videoEnabled = ViewDataBinding.safeUnbox(
                        videoEnabledData != null ? (Boolean) videoEnabledData.getValue() : null);
                if (videoFlags != 0L) {
                    dirtyFlags |= videoEnabled ? 0x100000L : 0x80000L;
                }
                Resources resources;
                int descriptionRes;
                if (videoEnabled) {
                    resources = secondaryButton.getResources();
                    descriptionRes = R.string.PREFERENCES__turn_off_auto_answer;
                } else {
                    resources = secondaryButton.getResources();
                    descriptionRes = R.string.GENERAL__no;
                }
                answerDescription = resources.getString(descriptionRes);
            } else {
                answerDescription = null;
            }

            // In the message group, an empty UiText sets messageLoading, so messageLoading and
            // notLoading are opposites whenever this group runs. For example, a null message state
            // gives messageLoading false and notLoading true.
            if ((dirtyFlags & 0x640L) != 0L) {
                LiveData messageStateData;
                if (viewModel != null) {
                    messageStateData = viewModel.getMessageState();
                } else {
                    messageStateData = null;
                }
                updateLiveDataRegistration(6, messageStateData);
                UiText messageState;
                if (messageStateData != null) {
                    messageState = (UiText) messageStateData.getValue();
                } else {
                    messageState = null;
                }
                if (messageState != null) {
                    messageLoading = messageState.isEmpty();
                    message = messageState.resolve(getRoot().getContext());
                } else {
                    message = null;
                    messageLoading = false;
                }
                notLoading = !messageLoading;
            } else {
                message = null;
                notLoading = false;
                messageLoading = false;
            }

            // In the voice-only group, a missing state counts as not voice-only, so notVoiceOnly
            // is true inside this group unless isVoiceOnly returns true.
            if ((dirtyFlags & 0x680L) != 0L) {
                LiveData<MibevoVoiceOnlyState> voiceOnlyData;
                if (viewModel != null) {
                    voiceOnlyData = viewModel.getMediaState();
                } else {
                    voiceOnlyData = null;
                }
                updateLiveDataRegistration(7, voiceOnlyData);
                MibevoVoiceOnlyState voiceOnlyState;
                if (voiceOnlyData != null) {
                    voiceOnlyState = voiceOnlyData.getValue();
                } else {
                    voiceOnlyState = null;
                }
                notVoiceOnly = !(voiceOnlyState != null ? voiceOnlyState.isVoiceOnly() : false);
            } else {
                notVoiceOnly = false;
            }
        } else {
            // No source bit is set, so every value takes a neutral default, and none of these
            // defaults reaches a view.
            notVoiceOnly = false;
            declineText = null;
            message = null;
            iconRes = 0;
            name = null;
            answerText = null;
            firstRingColor = 0;
            contact = null;
            secondRingColor = 0;
            titleRes = 0;
            isOutgoing = false;
            declineBackground = null;
            timerNotInProgress = false;
            microphoneMuted = false;
            answerDescription = null;
            notLoading = false;
            messageLoading = false;
            cameraMuted = false;
        }

        // The connected state is only read while the timer is not in progress.
        boolean answerEnabled;
        // 0x10000 is set only when the timer group ran and found the timer not in progress. In any
        // other case slot 8 is not re-registered and keeps its earlier LiveData.
        if ((dirtyFlags & 0x10000L) != 0L) {
            LiveData<Boolean> connectedData;
            if (viewModel != null) {
                connectedData = viewModel.getConnectedState();
            } else {
                connectedData = null;
            }
            updateLiveDataRegistration(8, connectedData);
            answerEnabled = ViewDataBinding.safeUnbox(connectedData != null ? connectedData.getValue() : null);
        } else {
            answerEnabled = false;
        }
        // The answer button is enabled only when the timer group ran, the timer is not in progress
        // and the connected state is true. For example, a running timer with connected true still
        // gives false.
        boolean timerChanged = (dirtyFlags & 0x701L) != 0L;
        if (!timerChanged || !timerNotInProgress) {
            answerEnabled = false;
        }

        // notVoiceOnly is both the popup anchor's gone flag and the camera switch's enabled state,
        // so in voice-only mode the camera switch is disabled.
        if ((dirtyFlags & 0x680L) != 0L) {
            ViewBindingAdapters.setGone(popupAnchor, notVoiceOnly);
            primarySwitch.setEnabled(notVoiceOnly);
        }
        // Runs only on full invalidation. The popup text joins two strings with a space, and the
        // click listeners are attached once rather than on every pass.
        if ((dirtyFlags & 0x400L) != 0L) {
            PopupBindingAdapters.setPopupText(popupAnchor,
                    popupAnchor.getResources().getString(R.string.MESSAGE__voice_content_only_enabled) + " "
                    + popupAnchor.getResources().getString(R.string.MESSAGE__go_to_prefs_to_change_it));
            this.primaryButton.setOnClickListener(this.declineClickListener);
            this.secondaryButton.setOnClickListener(this.answerClickListener);
            this.primarySwitch.setOnClickListener(this.primaryClickListener);
            SwitchAdapters.setToggleOnClick(primarySwitch, false);
            this.secondarySwitch.setOnClickListener(this.secondaryClickListener);
            SwitchAdapters.setToggleOnClick(secondarySwitch, false);
        }
        // Applies all style-derived values together; secondaryButton receives isOutgoing as its
        // gone flag.
        if ((dirtyFlags & 0x608L) != 0L) {
            titleLabel.setText(titleRes);
            UiTextBindingAdapters.setIcon(titleLabel, iconRes);
            HighlightBindingAdapters.setPrimaryColor(highlightLayout, firstRingColor);
            HighlightBindingAdapters.setSecondaryColor(highlightLayout, secondRingColor);
            primaryButton.setBackground(declineBackground);
            TextViewBindingAdapter.setText(primaryButton, declineText);
            TextViewBindingAdapter.setText(secondaryButton, answerText);
            ViewBindingAdapters.setGone(secondaryButton, isOutgoing);
        }
        if ((dirtyFlags & 0x602L) != 0L) {
            ViewBindingAdapters.setContact(contactView, contact);
            TextViewBindingAdapter.setText(subtitleLabel, name);
        }
        if ((dirtyFlags & 0x640L) != 0L) {
            TextViewBindingAdapter.setText(this.detailLabel, message);
            ViewBindingAdapters.setGone(detailLabel, messageLoading);
            ViewBindingAdapters.setGone(loadingView, notLoading);
        }
        // setContentDescription exists on View from API level 4, so older builds skip this step.
        if ((dirtyFlags & 0x620L) != 0L && getBuildSdkInt() >= 4) {
            this.secondaryButton.setContentDescription(answerDescription);
        }
        // Touched only when the timer group ran, so otherwise the button keeps its previous
        // enabled state.
        if (timerChanged) {
            this.secondaryButton.setEnabled(answerEnabled);
        }
        if ((dirtyFlags & 0x604L) != 0L) {
            // The checked state mirrors the camera mute state; a click on the switch goes to the
            // view model through primaryClickListener.
            CompoundButtonBindingAdapter.setChecked(primarySwitch, cameraMuted);
        }
        if ((dirtyFlags & 0x610L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(secondarySwitch, microphoneMuted);
        }
    }

    /**
     * Returns true if there are binding updates that have not been executed yet.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit, including the 0x400 set by the constructor or invalidateAll, means
            // a pass is still due.
            return dirtyFlags != 0;
        }
    }

    /**
     * Invalidates all bindings and requests a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing into them, since 0x400 alone already forces
            // every group to run.
            this.dirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration, and each slot n
        // sets dirty bit 1 << n. For example, slot 3 (status style) sets 0x8. Unknown slots return
        // false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelTimer((ProgressLiveData) object, fieldId);

            case 1:
                return onChangeViewModelConferenceState((LiveData<MibevoContact>) object, fieldId);

            case 2:
                return onChangeViewModelCameraState((LiveData<MuteState>) object, fieldId);

            case 3:
                return onChangeViewModelStatusStyle((LiveData) object, fieldId);

            case 4:
                return onChangeViewModelMicrophoneState((LiveData<MuteState>) object, fieldId);

            case 5:
                return onChangeViewModelVideoEnabled((LiveData) object, fieldId);

            case 6:
                return onChangeViewModelMessageState((LiveData) object, fieldId);

            case 7:
                return onChangeViewModelVoiceOnlyState((LiveData<MibevoVoiceOnlyState>) object, fieldId);

            case 8:
                return onChangeViewModelConnectedState((LiveData<Boolean>) object, fieldId);

        }
        return false;
    }

    /**
     * LiveData observers report field id 0. Returning true tells the library the binding changed,
     * so it requests a rebind; any other id leaves the flags alone. The other eight handlers
     * follow the same pattern with their own bits.
     */
    private boolean onChangeViewModelTimer(ProgressLiveData timer, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelConferenceState(LiveData<MibevoContact> conferenceState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCameraState(LiveData<MuteState> cameraState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelStatusStyle(LiveData statusStyle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelMicrophoneState(LiveData<MuteState> microphoneState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelVideoEnabled(LiveData videoEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelMessageState(LiveData messageState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelVoiceOnlyState(LiveData<MibevoVoiceOnlyState> voiceOnlyState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelConnectedState(LiveData<Boolean> connectedState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
}
