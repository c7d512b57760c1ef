/*
 * Binds a DialOutViewModel to a dial-out screen with a number field, a call button, two switches,
 * a busy indicator, an instruction text and an info popup. Nine LiveData fields are observed as
 * local ids 0 to 8. Each change, a new model (0x200) or a full refresh (0x400) ORs a bit into
 * dirtyFlags and requests a rebind. executeBindings takes those bits, rereads only the LiveData
 * groups whose mask matches, and derives enabled and visibility states from call state, connection
 * and mute values before writing them to the views. Clicks and the number-field callback come back
 * through onViewClick and onResult, which call into the model or launch toggle jobs in its
 * coroutine scope.
 */
package app.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mibevo.neomobile.R;

import app.listeners.CallbackListener;
import app.listeners.ViewClickListener;
import app.utils.ContactListData;
import app.utils.LogLevel2;
import app.utils.UiText;
import app.mibevo.MuteState;
import app.mibevo.MibevoVoiceOnlyState;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import dialout.DialOutViewModel;
import dialout.ToggleCameraJob;
import dialout.ToggleMicrophoneJob;
import androidx.appcompat.content.res.AppCompatResources;
import app.logging.Logger2;
import app.popup.PopupBindingAdapters;
import widgets.SwitchAdapters;
import app.contacts.ContactsList;
import widgets.PhoneKeyHandler;
import widgets.SelectionEvent;
import app.adapters.ViewBindingAdapters;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public class DialCallBinding extends PopupSettingsBinding implements ViewClickListener.ClickHandler, CallbackListener.CallbackHandler  {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // View ids without binding expressions and their slots in the 16-slot array; the
        // constructor reads them from slots 11 to 15.
        sViewsWithIds.put(R.id.enter_ip, 11);
        sViewsWithIds.put(R.id.turn_off_camera_text, 12);
        sViewsWithIds.put(R.id.turn_off_mic_text, 13);
        sViewsWithIds.put(R.id.hint, 14);
        sViewsWithIds.put(R.id.dial_out_info_text, 15);
    }

    public final ScrollView mboundView0;

    public final View.OnClickListener mclearNumberListener;

    public final View.OnClickListener mcameraToggleListener;

    public final PhoneKeyHandler mcallbackInputChangeListenerOnTextChangedAfterTextChanger;

    public final View.OnClickListener mmuteToggleListener;

    public final View.OnClickListener mcallButtonListener;

    /**
     * Inverse binding for the number field: copies the typed text into model.number, and is
     * skipped when the model or that LiveData is null.
     */
    public InverseBindingListener numberChangeCallback = new InverseBindingListener() {
        @Override
        public void onChange() {

            String s = TextViewBindingAdapter.getTextString(DialCallBinding.this.phoneNumberText);
            DialOutViewModel model = DialCallBinding.this.mModel;
            if ((model != null)) {

                MutableLiveData<String> number = model.getNumber();
                if ((number != null)) {

                    number.setValue(s);
                }
            }
        }
    };

    /**
     * Bits 0x1 to 0x100 mark a change of local fields 0 to 8, 0x200 a new model and 0x400 a full
     * refresh. Higher bits are set only inside executeBindings, to record which branch each
     * derived value took. The -1 start is replaced by 0x400 when the constructor calls
     * invalidateAll.
     */
    public long dirtyFlags = -1;

    public DialCallBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }

    private DialCallBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the count of observed LiveData fields and matches the ids handled by
        // onFieldChange. Slots 0 to 10 are the views with bindings, and their tags are cleared
        // below once mapped.
        super(bindingComponent, root, 9
            , (com.mibevo.neomobile.ui.utils.popup.PopupAnchorView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[10]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[9]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (com.mibevo.neomobile.ui.utils.LoadingView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        this.popupAnchor.setTag(null);
        this.dialoutInstructions.setTag(null);
        this.okButton.setTag(null);
        this.enableAudioSwitch.setTag(null);
        this.infoText.setTag(null);
        this.enableDescriptionSwitch.setTag(null);
        this.phoneNumberText.setTag(null);
        this.phoneNumberTextClear.setTag(null);
        this.busyProgress.setTag(null);
        // The root ScrollView is held only by this class, from slot 0, and later receives the
        // navigation value through bindScrollEvents.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);

        // The second argument of each listener is the sourceId that onViewClick or onResult
        // receives: 1 for the number-field callback, 2 clear, 3 camera switch, 4 mute switch and 5
        // call button.
        this.mclearNumberListener = new ViewClickListener(this, 2);
        this.mcameraToggleListener = new ViewClickListener(this, 3);
        this.mcallbackInputChangeListenerOnTextChangedAfterTextChanger = new CallbackListener(this, 1);
        this.mmuteToggleListener = new ViewClickListener(this, 4);
        this.mcallButtonListener = new ViewClickListener(this, 5);

        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a change reported while views are being written
        // sets new bits and schedules another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DialOutViewModel model = this.mModel;
        // Default for the second bit in the microphone reread further down; only that block
        // changes it.
        long microphoneMutedExtraFlag = 0x2000L;
        Drawable callButtonBackground;
        int inputPaddingSmall;
        Boolean microphoneMutedValue;
        int inputPaddingLarge;
        ContactsList navigationEventsValue;
        UiText titleText;
        String callButtonText;
        boolean notConnecting;
        boolean callStateIsIdle;
        boolean connected;
        boolean cameraNotMuted;
        int inputTextColor;
        boolean notVoiceOnly;
        boolean remoteVideoMuted;
        String numberInputField;
        boolean participantsMuted;
        LiveData microphoneMutedData;
        boolean microphoneMuted;
        // 0x7ff covers every input bit. Every group mask below includes 0x600, so a new model or a
        // full refresh recomputes all groups, while a single LiveData change recomputes only the
        // groups that use it.
        if ((dirtyFlags & 0x7ffL) != 0L) {
            // Call state and connection are read together because the call button, number field
            // and clear icon depend on both. Mask 0x703 also includes the microphone bit, since
            // these results are later combined with microphoneMuted.
            if ((dirtyFlags & 0x703L) != 0L) {
                LiveData callStateData;
                LiveData connectedData;
                if (model != null) {
                    // read model.callState
                    callStateData = model.getCallState();
                    // read model.connected
                    connectedData = model.getConnected();
                } else {
                    callStateData = null;
                    connectedData = null;
                }
                // Ids 0 and 8 route changes of these LiveData fields to onChangeViewModelCallState
                // and onChangeViewModelConnected; with a null model the observers leave the old
                // LiveData.
                this.updateLiveDataRegistration(0, callStateData);
                this.updateLiveDataRegistration(8, connectedData);
                DialOutViewModel.CallState callState;
                if (callStateData != null) {
                    callState = (DialOutViewModel.CallState) callStateData.getValue();
                } else {
                    callState = null;
                }
                Boolean connectedValue = connectedData != null ? (Boolean) connectedData.getValue() : null;
                // Only call-state, model or refresh bits recompute the title, button background
                // and button text. A connection change alone leaves them null, but their view
                // write under 0x601 is then skipped, so the views keep their old values.
                long callStateFlags = dirtyFlags & 0x601L;
                if (callStateFlags != 0L) {
                    callStateIsIdle = callState == DialOutViewModel.CallState.Idle;
                    boolean callStateIsConnecting = callState == DialOutViewModel.CallState.Connecting;
                    if (callStateFlags != 0L) {
                        if (callStateIsConnecting) {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x10000000L;
                        } else {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x8000000L;
                        }
                    }
                    if (callState != null) {
                        // read callState.getText()
                        titleText = callState.getText();
                    } else {
                        titleText = null;
                    }
                    // Connecting shows the pending background and the cancel label; every other
                    // state, including a null state, shows the call background and the call label.
                    callButtonBackground = AppCompatResources.getDrawable(this.okButton.getContext(),
                            callStateIsConnecting ? R.drawable.dial_out_call_button_background_pending
                            : R.drawable.btn_round_join_loggedin);
                    callButtonText = this.okButton.getResources()
                            .getString(callStateIsConnecting ? R.string.GENERIC__cancel : R.string.CALLINITIATION__call);
                } else {
                    callStateIsIdle = false;
                    titleText = null;
                    callButtonText = null;
                    callButtonBackground = null;
                }
                // A null call state counts as not connecting, and a null connected value unboxes
                // to false.
                notConnecting = callState != DialOutViewModel.CallState.Connecting;
                connected = ViewDataBinding.safeUnbox(connectedValue);
                if ((dirtyFlags & 0x703L) != 0L) {
                    dirtyFlags |= notConnecting ? 0x1000000L : 0x800000L;
                }
                if ((dirtyFlags & 0x702L) != 0L) {
                    if (connected) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }
                if ((dirtyFlags & 0x701L) != 0L) {
                    dirtyFlags |= connected ? 0x4000000L : 0x2000000L;
                }
            } else {
                notConnecting = false;
                callStateIsIdle = false;
                connected = false;
                titleText = null;
                callButtonText = null;
                callButtonBackground = null;
            }
            // The microphone group also sets the two padding values passed to bindEditText: 6 and
            // 66 when the value is true, 0 and 0 otherwise.
            long microphoneFlags = dirtyFlags & 0x602L;
            if (microphoneFlags != 0L) {
                if (model != null) {
                    // read viewModel.microphoneMuted
                    microphoneMutedData = model.getMicrophoneMuted();
                } else {
                    microphoneMutedData = null;
                }
                this.updateLiveDataRegistration(1, microphoneMutedData);
                if (microphoneMutedData != null) {
                    microphoneMutedValue = (Boolean) microphoneMutedData.getValue();
                } else {
                    microphoneMutedValue = null;
                }
                // A null LiveData or a null value unboxes to false.
                microphoneMuted = ViewDataBinding.safeUnbox(microphoneMutedValue);
                if (microphoneFlags != 0L) {
                    if (microphoneMuted) {
                        dirtyFlags = dirtyFlags | 0x1000L | 0x4000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x800L | 0x2000L;
                    }
                }
                inputPaddingSmall = microphoneMuted ? 6 : 0;
                inputPaddingLarge = microphoneMuted ? 66 : 0;
            } else {
                microphoneMutedData = null;
                inputPaddingSmall = 0;
                microphoneMutedValue = null;
                microphoneMuted = false;
                inputPaddingLarge = 0;
            }
            if ((dirtyFlags & 0x604L) != 0L) {
                LiveData<MuteState> participantsStateData;
                if (model != null) {
                    // read viewModel.participantsState
                    participantsStateData = model.getParticipantsState();
                } else {
                    participantsStateData = null;
                }
                this.updateLiveDataRegistration(2, participantsStateData);
                MuteState participantsState;
                if (participantsStateData != null) {
                    participantsState = participantsStateData.getValue();
                } else {
                    participantsState = null;
                }
                // A missing participants state reads as not muted, which leaves the description
                // switch unchecked.
                if (participantsState != null) {
                    participantsMuted = participantsState.isMuted();
                } else {
                    participantsMuted = false;
                }
            } else {
                participantsMuted = false;
            }
            if ((dirtyFlags & 0x608L) != 0L) {
                LiveData numberData;
                if (model != null) {
                    // read viewModel.number
                    numberData = model.getNumber();
                } else {
                    numberData = null;
                }
                this.updateLiveDataRegistration(3, numberData);
                if (numberData != null) {
                    numberInputField = (String) numberData.getValue();
                } else {
                    numberInputField = null;
                }
            } else {
                numberInputField = null;
            }
            if ((dirtyFlags & 0x610L) != 0L) {
                LiveData<MuteState> remoteVideoStateData;
                if (model != null) {
                    // read viewModel.remoteVideoState
                    remoteVideoStateData = model.getRemoteVideoState();
                } else {
                    remoteVideoStateData = null;
                }
                this.updateLiveDataRegistration(4, remoteVideoStateData);
                MuteState remoteVideoState;
                if (remoteVideoStateData != null) {
                    remoteVideoState = remoteVideoStateData.getValue();
                } else {
                    remoteVideoState = null;
                }
                if (remoteVideoState != null) {
                    remoteVideoMuted = remoteVideoState.isMuted();
                } else {
                    remoteVideoMuted = false;
                }
            } else {
                remoteVideoMuted = false;
            }
            if ((dirtyFlags & 0x620L) != 0L) {
                LiveData<MibevoVoiceOnlyState> localVideoStateData;
                if (model != null) {
                    // read viewModel.localVideoState
                    localVideoStateData = model.getLocalVideoState();
                } else {
                    localVideoStateData = null;
                }
                this.updateLiveDataRegistration(5, localVideoStateData);
                MibevoVoiceOnlyState localVideoState;
                if (localVideoStateData != null) {
                    localVideoState = localVideoStateData.getValue();
                } else {
                    localVideoState = null;
                }
                // The value is true unless the state reports voice only; a null state gives
                // isVoiceOnly treated as false, so notVoiceOnly is true.
                notVoiceOnly = !(localVideoState != null ? localVideoState.isVoiceOnly() : false);
            } else {
                notVoiceOnly = false;
            }
            if ((dirtyFlags & 0x640L) != 0L) {
                LiveData navigationEvents;
                if (model != null) {
                    // read viewModel.navigationEvents
                    navigationEvents = model.getNavigationEvents();
                } else {
                    navigationEvents = null;
                }
                this.updateLiveDataRegistration(6, navigationEvents);
                if (navigationEvents != null) {
                    // The value is cast to ContactsList and passed unchanged to bindScrollEvents
                    // at the end.
                    navigationEventsValue = (ContactsList) navigationEvents.getValue();
                } else {
                    navigationEventsValue = null;
                }
            } else {
                navigationEventsValue = null;
            }
            long cameraFlags = dirtyFlags & 0x680L;
            if (cameraFlags != 0L) {
                LiveData cameraMutedData;
                if (model != null) {
                    // read viewModel.cameraMuted
                    cameraMutedData = model.getCameraMuted();
                } else {
                    cameraMutedData = null;
                }
                this.updateLiveDataRegistration(7, cameraMutedData);
                // A muted camera colours the number text with the error colour and shows infoText;
                // otherwise the text is dark grey and infoText is gone.
                boolean cameraMuted = ViewDataBinding.safeUnbox(cameraMutedData != null ? (Boolean) cameraMutedData.getValue() : null);
                if (cameraFlags != 0L) {
                    dirtyFlags |= cameraMuted ? 0x40000L : 0x20000L;
                }
                inputTextColor = ViewDataBinding.getColorFromResource(this.phoneNumberText,
                        cameraMuted ? R.color.colorErrorGeneral : R.color.colorDarkGrey);
                cameraNotMuted = ViewDataBinding.safeUnbox(!cameraMuted);
            } else {
                cameraNotMuted = false;
                inputTextColor = 0;
            }
        } else {
            // With no input bit set, every derived value keeps its default, and no view write
            // below runs, because each write is guarded by a mask inside 0x7ff.
            numberInputField = null;
            notVoiceOnly = false;
            cameraNotMuted = false;
            callButtonBackground = null;
            remoteVideoMuted = false;
            inputTextColor = 0;
            notConnecting = false;
            participantsMuted = false;
            callStateIsIdle = false;
            connected = false;
            titleText = null;
            callButtonText = null;
            microphoneMutedData = null;
            navigationEventsValue = null;
            microphoneMutedValue = null;
            microphoneMuted = false;
            inputPaddingSmall = 0;
            inputPaddingLarge = 0;
        }
        // 0x400000 is set only when connected was true under mask 0x702. A change of connected
        // alone skips the microphone group and leaves microphoneMuted false, so this block rereads
        // the value before the call button state is computed.
        if ((dirtyFlags & 0x400000L) != 0L) {
            if (model != null) {
                microphoneMutedData = model.getMicrophoneMuted();
            }
            this.updateLiveDataRegistration(1, microphoneMutedData);
            if (microphoneMutedData != null) {
                microphoneMutedValue = (Boolean) microphoneMutedData.getValue();
            }
            microphoneMuted = ViewDataBinding.safeUnbox(microphoneMutedValue);
            if ((dirtyFlags & 0x602L) != 0L) {
                if (microphoneMuted) {
                    dirtyFlags = dirtyFlags | 0x1000L | 0x4000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x800L | 0x2000L;
                }
            }
        }
        // True only when connected and not Connecting. For example, Connecting with connected true
        // gives false, and Idle with connected true gives true.
        long callFlags = dirtyFlags & 0x703L;
        boolean notConnectingAndConnected;
        if (callFlags != 0L) {
            if (notConnecting) {
                notConnectingAndConnected = connected;
            } else {
                notConnectingAndConnected = false;
            }
            if (callFlags != 0L) {
                if (notConnectingAndConnected) {
                    dirtyFlags |= 0x100000L;
                } else {
                    dirtyFlags |= 0x80000L;
                }
            }
        } else {
            notConnectingAndConnected = false;
        }
        boolean inputEnabled;
        // The number field is editable only when connected and not connecting. When mask 0x701 is
        // unset the value is unused, because its write is guarded by the same mask.
        if ((dirtyFlags & 0x701L) != 0L && connected) {
            inputEnabled = notConnecting;
        } else {
            inputEnabled = false;
        }
        // The call button is enabled only when connected and the microphone LiveData holds true; a
        // null value unboxes to false and disables the button.
        boolean callButtonEnabled = (dirtyFlags & 0x702L) != 0L && connected ? microphoneMuted : false;
        // Same reread for the combined condition, falling back to the value already read when the
        // LiveData is null. The true branch adds 0x1000 and 0x4000, the other adds 0x800 plus the
        // default 0x2000.
        if ((dirtyFlags & 0x100000L) != 0L) {
            if (model != null) {
                microphoneMutedData = model.getMicrophoneMuted();
            }
            this.updateLiveDataRegistration(1, microphoneMutedData);
            microphoneMuted = ViewDataBinding.safeUnbox(microphoneMutedData != null ? (Boolean) microphoneMutedData.getValue() : microphoneMutedValue);
            if ((dirtyFlags & 0x602L) != 0L) {
                long updatedFlags;
                if (microphoneMuted) {
                    updatedFlags = dirtyFlags | 0x1000L;
                    microphoneMutedExtraFlag = 0x4000L;
                } else {
                    updatedFlags = dirtyFlags | 0x800L;
                }
                dirtyFlags = updatedFlags | microphoneMutedExtraFlag;
            }
        }
        // Saved before the writes so that the clear icon's enabled state is written whenever call
        // state, connection, microphone, model or refresh changed.
        boolean iconFlagsChanged = (dirtyFlags & 0x703L) != 0L;
        boolean iconEnabled;
        // The clear icon is enabled only when connected, not connecting, and the microphone value
        // is true.
        if (iconFlagsChanged && notConnectingAndConnected) {
            iconEnabled = microphoneMuted;
        } else {
            iconEnabled = false;
        }

        // Voice-only mode makes the popup anchor visible and disables the audio switch; otherwise
        // the anchor is invisible and the switch is enabled.
        if ((dirtyFlags & 0x620L) != 0) {
            ViewBindingAdapters.setInvisibleIf(this.popupAnchor, notVoiceOnly);
            this.enableAudioSwitch.setEnabled(notVoiceOnly);
        }
        // Runs only on the full refresh bit set by invalidateAll, so the popup text, click
        // listeners, text watcher and layout animation are installed once. The popup text joins
        // two string resources with a single space. The switches' checked state is written only by
        // the 0x610 and 0x604 blocks below.
        if ((dirtyFlags & 0x400L) != 0) {
            PopupBindingAdapters.setPopupText(this.popupAnchor,
                    this.popupAnchor.getResources().getString(R.string.MESSAGE__voice_content_only_enabled) + " "
                    + this.popupAnchor.getResources().getString(R.string.MESSAGE__go_to_prefs_to_change_it));
            this.okButton.setOnClickListener(mcallButtonListener);
            this.enableAudioSwitch.setOnClickListener(mcameraToggleListener);
            SwitchAdapters.setToggleOnClick(this.enableAudioSwitch, false);
            this.enableDescriptionSwitch.setOnClickListener(mmuteToggleListener);
            SwitchAdapters.setToggleOnClick(this.enableDescriptionSwitch, false);
            TextViewBindingAdapter.setTextWatcher(this.phoneNumberText, null, null, null, numberChangeCallback);
            this.phoneNumberTextClear.setOnClickListener(mclearNumberListener);

            ViewBindingAdapters.setAnimateLayoutChanges(this.rootLayout, true);
        }
        // The instructions are gone while Idle. The busy indicator is gone unless the state is
        // Connecting, so it shows only while a connection is in progress.
        if ((dirtyFlags & 0x601L) != 0) {
            ViewBindingAdapters.setGoneIf(this.dialoutInstructions, callStateIsIdle);
            TextView view = this.dialoutInstructions;
            CharSequence titleSequence = null;
            if (titleText != null) {
                Context context = view.getContext();
                titleSequence = titleText.resolve(context);
            }
            // an empty title keeps the text already shown
            if (!(titleSequence == null || titleSequence.length() == 0)) {
                view.setText(titleSequence);
            }
            this.okButton.setBackground(callButtonBackground);
            TextViewBindingAdapter.setText(this.okButton, callButtonText);
            ViewBindingAdapters.setGoneIf(this.busyProgress, notConnecting);
        }
        if ((dirtyFlags & 0x702L) != 0) {
            this.okButton.setEnabled(callButtonEnabled);
        }
        // The audio switch shows remoteVideoMuted, and its click launches the camera toggle job
        // through source 3.
        if ((dirtyFlags & 0x610L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.enableAudioSwitch, remoteVideoMuted);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            ViewBindingAdapters.setGoneIf(this.infoText, cameraNotMuted);
            this.phoneNumberText.setTextColor(inputTextColor);
        }
        // The description switch shows participantsMuted, and its click launches the microphone
        // toggle job through source 4.
        if ((dirtyFlags & 0x604L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.enableDescriptionSwitch, participantsMuted);
        }
        if ((dirtyFlags & 0x701L) != 0) {
            this.phoneNumberText.setEnabled(inputEnabled);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            TextViewBindingAdapter.setText(this.phoneNumberText, numberInputField);
        }
        // bindEditText receives the callback listener with source 1, whose results reach onResult.
        // The clear icon is visible only while the microphone value is true.
        if ((dirtyFlags & 0x602L) != 0) {
            ViewBindingAdapters.bindEditText(this.phoneNumberText, inputPaddingSmall, inputPaddingLarge, mcallbackInputChangeListenerOnTextChangedAfterTextChanger);
            ViewBindingAdapters.setVisibleIf(this.phoneNumberTextClear, microphoneMuted);
        }
        if (iconFlagsChanged) {
            this.phoneNumberTextClear.setEnabled(iconEnabled);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            ViewBindingAdapters.bindScrollEvents(this.mboundView0, navigationEventsValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 alone drives every group through the 0x600 part of each mask, and it also
                // enables the one-time listener block.
                dirtyFlags = 0x400L;
        }

        requestRebind();
    }

    /**
     * Each case maps a local field id to its dirty bit, 0x1 shifted left by the id; for example,
     * id 3 (number) sets 0x8 and id 8 (connected) sets 0x100. True requests a rebind, and each
     * helper returns false for any fieldId other than 0.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCallState((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelMicrophoneMuted((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeViewModelParticipantsState((LiveData) object, fieldId);
            case 3 :
                return onChangeViewModelNumber((MutableLiveData) object, fieldId);
            case 4 :
                return onChangeViewModelRemoteVideoState((LiveData) object, fieldId);
            case 5 :
                return onChangeViewModelLocalVideoState((LiveData) object, fieldId);
            case 6 :
                return onChangeViewModelNavigationEvents((ContactListData) object, fieldId);
            case 7 :
                return onChangeViewModelCameraMuted((MutableLiveData) object, fieldId);
            case 8 :
                return onChangeViewModelConnected((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCallState(MutableLiveData ViewModelCallState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMicrophoneMuted(MutableLiveData ViewModelMicrophoneMuted, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelParticipantsState(LiveData ViewModelParticipantsState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNumber(MutableLiveData ViewModelNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRemoteVideoState(LiveData ViewModelRemoteVideoState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLocalVideoState(LiveData ViewModelLocalVideoState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNavigationEvents(ContactListData ViewModelNavigationEvents, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCameraMuted(MutableLiveData ViewModelCameraMuted, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConnected(MutableLiveData ViewModelConnected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Stores the model and sets 0x200, which every group mask includes, so the next pass rereads
     * and re-registers all nine LiveData fields.
     */
    @Override
    public void setModel(DialOutViewModel Model) {
        this.mModel = Model;

            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }

        notifyPropertyChanged(35);

        requestRebind();
    }

    @Override
    public final void onResult(int sourceId, SelectionEvent callbackArg_0) {
        // model
        DialOutViewModel model = this.mModel;
        boolean modelJavaLangObjectNull = false;

        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {


            model.toggleCall();
        }
    }

    @Override
    public final void onViewClick(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            case 2: {
                // model
                DialOutViewModel ModelJavaLangObjectNull = this.mModel;
                boolean modelJavaLangObjectNullBoolean = false;
                modelJavaLangObjectNullBoolean = (ModelJavaLangObjectNull) != (null);
                // model != null
                if (modelJavaLangObjectNullBoolean) {
                    Logger2.log(ModelJavaLangObjectNull, LogLevel2.Debug, "clearNumber");
                    ModelJavaLangObjectNull.getNumber().setValue("");
                }
                break;
            }
            case 3: {
                // model
                DialOutViewModel ModelJavaLangObjectNull = this.mModel;
                boolean modelJavaLangObjectNullBoolean = false;
                modelJavaLangObjectNullBoolean = (ModelJavaLangObjectNull) != (null);
                // model != null
                if (modelJavaLangObjectNullBoolean) {
                    Logger2.log(ModelJavaLangObjectNull, LogLevel2.Debug, "toggleCameraMutedState");
                    // runs the toggle in the view model's coroutine scope
                    BuildersKt.launch(ViewModelKt.getViewModelScope(ModelJavaLangObjectNull), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new ToggleCameraJob(null, ModelJavaLangObjectNull));
                }
                break;
            }
            case 4: {
                // model
                DialOutViewModel ModelJavaLangObjectNull = this.mModel;
                boolean modelJavaLangObjectNullBoolean = false;
                modelJavaLangObjectNullBoolean = (ModelJavaLangObjectNull) != (null);
                // model != null
                if (modelJavaLangObjectNullBoolean) {
                    Logger2.log(ModelJavaLangObjectNull, LogLevel2.Debug, "toggleCameraMutedState");
                    // runs the toggle in the view model's coroutine scope
                    BuildersKt.launch(ViewModelKt.getViewModelScope(ModelJavaLangObjectNull), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new ToggleMicrophoneJob(null, ModelJavaLangObjectNull));
                }
                break;
            }
            case 5: {
                // model
                DialOutViewModel ModelJavaLangObjectNull = this.mModel;
                boolean modelJavaLangObjectNullBoolean = false;
                modelJavaLangObjectNullBoolean = (ModelJavaLangObjectNull) != (null);
                // model != null
                if (modelJavaLangObjectNullBoolean) {
                    ModelJavaLangObjectNull.toggleCall();
                }
                break;
            }
        }
    }
}
