/*
 * Drives a guest call form from an ElvaFenViewModel and a TosRequest. The view model's LiveData
 * fields and the two setters mark dirty bits, and executeBindings() reads and clears those bits on
 * a later frame, recomputes only the values whose bits are set and pushes them into the views.
 * Observer registrations are renewed inside executeBindings(), so each later LiveData change comes
 * back through onFieldChange() as one bit and another rebind. In the other direction, textWatcher
 * copies edited text into the display name, and the click and editor-action handlers launch
 * view-model coroutines or call join(). The full-rebind bit, set by the constructor and by
 * invalidateAll(), makes the first pass touch every view and attach every listener.
 */
package app.binding;

import androidx.lifecycle.MutableLiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.lifecycle.ViewModelKt;

import android.util.SparseIntArray;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.view.OneShotPreDrawListener;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.listeners.CallbackListener;
import app.listeners.ViewClickListener;
import app.utils.ContactListData;
import app.utils.LogLevel2;
import app.utils.UiText;
import app.mibevo.MuteState;
import app.adapters.ViewBindingAdapters;
import elvafen.CameraMuteToggle;
import elvafen.CancelLaunchCoroutine;
import elvafen.ElvaFenViewModel;
import elvafen.MicrophoneMuteToggle;
import elvafen.ShowMenuCoroutine;
import app.logging.Logger2;
import app.text.UiTextBindingAdapters;
import tos.TosRequest;
import app.contacts.ContactsList;
import widgets.PhoneKeyHandler;
import widgets.SelectionEvent;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Binds the guest call controls form to a ElvaFenViewModel. Dirty bits 0x1 to 0x400 follow
 * onFieldChange cases 0 to 10 in order; 0x800 is formItem, 0x1000 is formState and 0x2000 is full
 * rebind. Bits from 0x4000 up are set only on the local copy in executeBindings() to record branch results, and
 * are never stored back.
 */
public class CallControlsBinding extends FormBaseBinding implements CallbackListener.CallbackHandler,
    ViewClickListener.ClickHandler {

    /**
     * Maps the ids of the logo and bottom_guide views to slots 15 and 16 of the 17-slot array that
     * bindViews() fills; the constructor then casts those slots to the logo image and the bottom
     * Guideline.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    // Writes the edited name back into the view model's display name
    public InverseBindingListener textWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each edit of inputText once executeBindings() has attached it with
            // setTextWatcher. Setting the LiveData fires onFieldChange case 9, so the next pass
            // writes the same text back to the field.
            String text = TextViewBindingAdapter.getTextString(CallControlsBinding.this.inputText);
            ElvaFenViewModel formState = CallControlsBinding.this.formState;
            // With no formState, or no display-name LiveData, the edit is dropped and never
            // reaches the view model.
            if (formState != null) {
                MutableLiveData<String> formStateDisplayName = formState.getDisplayName();
                if (formStateDisplayName != null) {
                    formStateDisplayName.setValue(text);
                }
            }
        }
    };
    /**
     * Pending dirty bits, guarded by synchronized(this). Starting at -1 marks every bit, but the
     * constructor replaces that value with the full-rebind bit before the first pass.
     */
    public long dirtyFlags = -1L;
    public final ScrollView scrollView;
    /**
     * Handles the IME action of inputText. It is a CallbackListener built with id 3, and its
     * handler on this binding is onResult(), not onViewClick().
     */
    public final PhoneKeyHandler editorActionListener;
    /**
     * Each click listener is built in the constructor with a fixed id: 4 for second, 5 for first,
     * 1 for fourth, 2 for third and 6 for tos. That id selects the case in onViewClick(), and
     * executeBindings() attaches the listeners to their views on a full rebind.
     */
    public final View.OnClickListener secondClickListener;
    public final View.OnClickListener firstClickListener;
    public final View.OnClickListener fourthClickListener;
    public final View.OnClickListener thirdClickListener;
    public final View.OnClickListener tosClickListener;

    static {
        VIEW_IDS.put(com.mibevo.neomobile.R.id.logo, 15);
        VIEW_IDS.put(com.mibevo.neomobile.R.id.bottom_guide, 16);
    }

    /**
     * Public entry point. It maps the views of the inflated root once and hands the array to the
     * private constructor, so the array already exists when super() needs its slots.
     */
    public CallControlsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, bindViews(bindingComponent, root));
    }

    private CallControlsBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // The 11 is the number of LiveData fields this binding observes, matching onFieldChange
        // cases 0 to 10 and the registration indices used in executeBindings().
        super(bindingComponent, root, 11
                , (AppCompatCheckBox) views[10]
                , (AppCompatButton) views[13]
                , (AppCompatCheckBox) views[8]
                , (AppCompatImageView) views[2]
                , (AppCompatEditText) views[7]
                , (Guideline) views[16]
                , (AppCompatTextView) views[11]
                , (ConstraintLayout) views[1]
                , (View) views[6]
                , (AppCompatTextView) views[5]
                , (AppCompatImageView) views[3]
                , (AppCompatTextView) views[12]
                , (AppCompatImageView) views[15]
                , (AppCompatTextView) views[9]
                , (AppCompatTextView) views[14]
                , (AppCompatTextView) views[4]
        );
        // Clears the tags on the mapped views. The root instead gets this binding under
        // R.id.dataBinding, which is where the data binding library looks up a view's binding.
        this.rememberCheckBox.setTag(null);
        this.submitButton.setTag(null);
        this.acceptCheckBox.setTag(null);
        this.iconView.setTag(null);
        this.inputText.setTag(null);
        this.titleView.setTag(null);
        this.container.setTag(null);
        this.divider.setTag(null);
        this.labelView.setTag(null);
        this.imageView.setTag(null);
        this.captionView.setTag(null);
        this.scrollView = (ScrollView) views[0];
        this.scrollView.setTag(null);
        this.hintView.setTag(null);
        this.errorView.setTag(null);
        this.footerView.setTag(null);
        root.setTag(com.mibevo.neomobile.R.id.dataBinding, this);
        // The listeners are created after super() so they can capture this. They exist before the
        // first executeBindings(), which requestRebind() below only schedules.
        editorActionListener = new CallbackListener(this, 3);
        secondClickListener = new ViewClickListener(this, 4);
        firstClickListener = new ViewClickListener(this, 5);
        fourthClickListener = new ViewClickListener(this, 1);
        thirdClickListener = new ViewClickListener(this, 2);
        tosClickListener = new ViewClickListener(this, 6);
        // The first pass is a full rebind: 0x2000 is part of every mask in executeBindings(), so
        // all views are set and all registrations are made from whatever formState is set by then.
        synchronized(this) {
            dirtyFlags = 0x2000L;
        }
        requestRebind();
    }
    private static Object[] bindViews(DataBindingComponent bindingComponent, View view) {
        // Finds 17 views under the root; the null argument means no included layouts are mapped.
        return ViewDataBinding.mapBindings(bindingComponent, view, 17, null, VIEW_IDS);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts as pending, including the initial -1 and a lone full-rebind bit; only
            // executeBindings() clears them.
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the bits rather than OR-ing into them, because 0x2000 alone already matches
            // every mask in executeBindings() and earlier field bits would add nothing.
            dirtyFlags = 0x2000L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Case n sets bit 1 << n. For example, case 9 (displayName) sets 0x200. Each case must
        // keep the index used for that field in executeBindings().
        switch (localFieldId) {
            case 0 :
                return onChangeFormStateShowCaption((LiveData) variable, fieldId);
            case 1 :
                return onChangeFormStateCameraDisabled((LiveData) variable, fieldId);
            case 2 :
                return onChangeFormStateMicrophoneState((LiveData) variable, fieldId);
            case 3 :
                return onChangeFormStateStatusText((LiveData) variable, fieldId);
            case 4 :
                return onChangeFormStateTosRequest((LiveData) variable, fieldId);
            case 5 :
                return onChangeFormStateCameraState((LiveData) variable, fieldId);
            case 6 :
                return onChangeFormStateMicrophoneDisabled((LiveData) variable, fieldId);
            case 7 :
                return onChangeFormStateContactList((ContactListData) variable, fieldId);
            case 8 :
                return onChangeFormStateIsConnected((LiveData) variable, fieldId);
            case 9 :
                return onChangeFormStateDisplayName((LiveData) variable, fieldId);
            case 10 :
                return onChangeFormStateIsNameValid((LiveData) variable, fieldId);
        }
        // An unknown local field id returns false, so the change is not handled and nothing is
        // marked dirty.
        return false;
    }
    private boolean onChangeFormStateShowCaption(LiveData formStateShowCaption, int fieldId) {
        // LiveData observers report field id 0, so any other id is ignored. Every handler below
        // starts with this same check and differs only in the bit it sets.
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            // Set under the same lock that executeBindings() uses for its snapshot, so a bit set
            // after that snapshot survives for the next pass.
            dirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onChangeFormStateCameraDisabled(LiveData formStateCameraDisabled, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        return true;
    }
    private boolean onChangeFormStateMicrophoneState(LiveData formStateMicrophoneState, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        return true;
    }
    private boolean onChangeFormStateStatusText(LiveData formStateStatusText, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        return true;
    }
    private boolean onChangeFormStateTosRequest(LiveData formStateTosRequest, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        return true;
    }
    private boolean onChangeFormStateCameraState(LiveData formStateCameraState, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        return true;
    }
    private boolean onChangeFormStateMicrophoneDisabled(LiveData formStateMicrophoneDisabled, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        return true;
    }
    private boolean onChangeFormStateContactList(ContactListData formStateContactList, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            dirtyFlags |= 0x80L;
        }
        return true;
    }
    private boolean onChangeFormStateIsConnected(LiveData formStateIsConnected, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            dirtyFlags |= 0x100L;
        }
        return true;
    }
    private boolean onChangeFormStateDisplayName(LiveData formStateDisplayName, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            dirtyFlags |= 0x200L;
        }
        return true;
    }
    private boolean onChangeFormStateIsNameValid(LiveData formStateIsNameValid, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            dirtyFlags |= 0x400L;
        }
        return true;
    }
    @Override
    public void setFormItem(TosRequest formItem) {
        // Only the TOS title text depends on formItem. Its bit 0x800 together with 0x2000 forms
        // mask 0x2800, so changing it leaves all formState-driven views alone.
        this.formItem = formItem;
        synchronized(this) {
            dirtyFlags |= 0x800L;
        }
        // notifyPropertyChanged tells observers of this binding that the variable changed.
        // requestRebind() schedules executeBindings() for a later frame, so several setters called
        // in a row share one pass.
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setFormState(ElvaFenViewModel formState) {
        // Setting 0x1000 recomputes every formState-driven group, because every such mask includes
        // it. It re-registers the LiveData at indices 0 to 9 against the new model, and at index
        // 10 only when the new model reports connected.
        this.formState = formState;
        synchronized(this) {
            dirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public final void onResult(int id, SelectionEvent event) {
        // Handles the IME action of inputText (CallbackListener id 3). Neither id nor event is
        // read; with a formState set, the action runs join(), just as the submit button does.
        ElvaFenViewModel formState = this.formState;
        // formState != null
        boolean formStateJavaLangObjectNull = false;

        formStateJavaLangObjectNull = (formState) != (null);
        if (formStateJavaLangObjectNull) {

            formState.join();
        }
    }
    @Override
    public final void onViewClick(int id, View v) {
        // Each case reads formState at click time, so a click before setFormState(), or after it
        // is cleared, does nothing.
        switch(id) {
            case 1: {
                ElvaFenViewModel formState = this.formState;
                boolean formStateJavaLangObjectNull = false;

                formStateJavaLangObjectNull = (formState) != (null);
                if (formStateJavaLangObjectNull) {

                    Logger2.log(formState, LogLevel2.Debug, "cancel");
                    // The launch is bound to loadingProgress; the other launches below discard
                    // theirs.
                    formState.getLoadingProgress().bindToJob(BuildersKt.launch(ViewModelKt.getViewModelScope(formState), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CancelLaunchCoroutine(null, formState)), 0);
                }
                break;
            }
            case 2: {
                ElvaFenViewModel formState = this.formState;
                boolean formStateJavaLangObjectNull = false;

                formStateJavaLangObjectNull = (formState) != (null);
                if (formStateJavaLangObjectNull) {

                    Logger2.log(formState, LogLevel2.Debug, "showMenu");
                    // Launched in the view model's scope with default start, so the coroutine is
                    // cancelled with that scope and the click handler returns without waiting for
                    // it.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(formState), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowMenuCoroutine(null, formState));
                }
                break;
            }
            case 4: {
                ElvaFenViewModel formState = this.formState;
                // formState != null
                boolean formStateJavaLangObjectNull = false;

                formStateJavaLangObjectNull = (formState) != (null);
                if (formStateJavaLangObjectNull) {

                    Logger2.log(formState, LogLevel2.Debug, "toggleMicrophoneMutedState");
                    // The view model's microphoneState, not this handler, decides the checked
                    // state: its change sets bit 0x4, and the next pass calls setChecked on
                    // acceptCheckBox.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(formState), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MicrophoneMuteToggle(null, formState));
                }
                break;
            }
            case 5: {
                ElvaFenViewModel formState = this.formState;
                // formState != null
                boolean formStateJavaLangObjectNull = false;

                formStateJavaLangObjectNull = (formState) != (null);
                if (formStateJavaLangObjectNull) {

                    Logger2.log(formState, LogLevel2.Debug, "toggleCameraMutedState");
                    // As with the microphone, the camera state's change sets bit 0x20, and the
                    // next pass sets rememberCheckBox's checked state and description from it.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(formState), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CameraMuteToggle(null, formState));
                }
                break;
            }
            case 6: {
                ElvaFenViewModel formState = this.formState;
                // formState != null
                boolean formStateJavaLangObjectNull = false;

                formStateJavaLangObjectNull = (formState) != (null);
                if (formStateJavaLangObjectNull) {

                    // Reached from submitButton through tosClickListener. executeBindings()
                    // enables that button only when the call is connected and the name is valid.
                    formState.join();
                }
                break;
            }
        }
    }
    @Override
    public void executeBindings() {
        // Snapshot and clear under the lock, so changes that arrive during binding set new bits
        // and schedule another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TosRequest formItem = this.formItem;
        ElvaFenViewModel formState = this.formState;
        UiText tosTitle;
        // Bits 0x800 and 0x2000: the title is rebuilt from the terms and privacy links only when
        // formItem changes or on a full rebind, never on a formState change.
        if ((dirtyFlags & 0x2800L) != 0) {
            TosRequest.Link formItemPrivacyLink;
            TosRequest.Link formItemTermsLink;
            if (formItem != null) {
                formItemPrivacyLink = formItem.getPrivacyLink();
                formItemTermsLink = formItem.getTermsLink();
            } else {
                formItemTermsLink = null;
                formItemPrivacyLink = null;
            }
            String privacyLink = formItemPrivacyLink != null ? formItemPrivacyLink.getLink() : null;
            String termsLink = formItemTermsLink != null ? formItemTermsLink.getLink() : null;
            // Both links go to getString as format arguments, terms first and then privacy. A
            // missing formItem or link passes null as that argument.
            tosTitle = UiText.of(errorView.getResources().getString(com.mibevo.neomobile.R.string.TOS__beauty_screen_tos_title, termsLink, privacyLink));
        } else {
            tosTitle = null;
        }
        boolean connected;
        boolean tosRequired;
        boolean microphoneControlsVisible;
        boolean hasStatus;
        boolean cameraControlsVisible;
        String microphoneDescription;
        CharSequence statusText;
        String cameraDescription;
        ContactsList contactsList;
        String displayName;
        boolean cameraMuted;
        boolean noStatus;
        boolean microphoneMuted;
        boolean captionShown;
        // Mask 0x37ff is bits 0x1 to 0x400 plus formState and full rebind, which is every trigger
        // except formItem. When only formItem changed, this block is skipped, and the else
        // defaults are never written because only the 0x2800 step below matches.
        if ((dirtyFlags & 0x37ffL) != 0) {
            // Each block below follows one pattern. Its mask is the field's own bit plus 0x3000,
            // it re-registers that LiveData at the field's index so onFieldChange() hears later
            // changes, and a null formState or LiveData falls back to false or null.
            if ((dirtyFlags & 0x3001L) != 0) {
                LiveData<Boolean> formStateShowCaption;
                if (formState != null) {
                    formStateShowCaption = formState.getShowCaption();
                } else {
                    formStateShowCaption = null;
                }
                // Registering null, when there is no formState, drops the observer previously held
                // at this index.
                updateLiveDataRegistration(0, formStateShowCaption);
                captionShown = ViewDataBinding.safeUnbox(formStateShowCaption != null ? formStateShowCaption.getValue() : null);
            } else {
                // Like the other else branches in this block, this fallback shares its mask with
                // its apply step below, so it never reaches a view; it only gives the variable a
                // value.
                captionShown = false;
            }
            if ((dirtyFlags & 0x3002L) != 0) {
                LiveData formStateCameraDisabled;
                if (formState != null) {
                    formStateCameraDisabled = formState.getCameraDisabled();
                } else {
                    formStateCameraDisabled = null;
                }
                updateLiveDataRegistration(1, formStateCameraDisabled);
                // safeUnbox turns a null Boolean into false, so the controls stay visible unless
                // the flag is true. A value of null or false gives true; a value of true gives
                // false.
                cameraControlsVisible = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(formStateCameraDisabled != null ? (Boolean) formStateCameraDisabled.getValue() : null));
            } else {
                cameraControlsVisible = false;
            }
            long microphoneStateFlags = dirtyFlags & 0x3004L;
            if (microphoneStateFlags != 0) {
                LiveData<MuteState> formStateMicrophoneState;
                if (formState != null) {
                    formStateMicrophoneState = formState.getMicrophoneState();
                } else {
                    formStateMicrophoneState = null;
                }
                updateLiveDataRegistration(2, formStateMicrophoneState);
                MuteState microphoneMuteState;
                if (formStateMicrophoneState != null) {
                    microphoneMuteState = formStateMicrophoneState.getValue();
                } else {
                    microphoneMuteState = null;
                }
                // A null MuteState counts as unmuted, which gives an unchecked box and the unmuted
                // description.
                if (microphoneMuteState != null) {
                    microphoneMuted = microphoneMuteState.isMuted();
                } else {
                    microphoneMuted = false;
                }
                if (microphoneStateFlags != 0) {
                    dirtyFlags |= microphoneMuted ? 0x200000L : 0x100000L;
                }
                // The description comes from the resources of acceptCheckBox, the same view it is
                // applied to further down.
                microphoneDescription = acceptCheckBox.getResources()
                        .getString(microphoneMuted ? com.mibevo.neomobile.R.string.CONFERENCE__contentdesc_mic_muted
                        : com.mibevo.neomobile.R.string.CONFERENCE__contentdesc_mic_unmuted);
            } else {
                microphoneDescription = null;
                microphoneMuted = false;
            }
            if ((dirtyFlags & 0x3008L) != 0) {
                LiveData formStateStatusText;
                if (formState != null) {
                    formStateStatusText = formState.getStatusText();
                } else {
                    formStateStatusText = null;
                }
                updateLiveDataRegistration(3, formStateStatusText);
                UiText status;
                if (formStateStatusText != null) {
                    status = (UiText) formStateStatusText.getValue();
                } else {
                    status = null;
                }
                // Whether a status is present comes from isEmpty(), not from the resolved text.
                // For example, a non-null empty UiText gives hasStatus false and noStatus true, so
                // footerView shows while divider and labelView hide.
                if (status != null) {
                    hasStatus = !status.isEmpty();
                    statusText = status.resolve(getRoot().getContext());
                } else {
                    // With no status value, statusText is null and noStatus becomes true below, so
                    // footerView is shown.
                    statusText = null;
                    hasStatus = false;
                }
                noStatus = !hasStatus;
            } else {
                statusText = null;
                hasStatus = false;
                noStatus = false;
            }
            if ((dirtyFlags & 0x3010L) != 0) {
                LiveData formStateTosRequest;
                if (formState != null) {
                    formStateTosRequest = formState.getTosRequest();
                } else {
                    formStateTosRequest = null;
                }
                updateLiveDataRegistration(4, formStateTosRequest);
                TosRequest tosRequest;
                if (formStateTosRequest != null) {
                    tosRequest = (TosRequest) formStateTosRequest.getValue();
                } else {
                    tosRequest = null;
                }
                if (tosRequest != null) {
                    // Only isRequired() is used here. The TOS title text comes from formItem, a
                    // separately set TosRequest, not from this LiveData value.
                    tosRequired = tosRequest.isRequired();
                } else {
                    tosRequired = false;
                }
            } else {
                tosRequired = false;
            }
            long cameraStateFlags = dirtyFlags & 0x3020L;
            if (cameraStateFlags != 0) {
                LiveData<MuteState> formStateCameraState;
                if (formState != null) {
                    formStateCameraState = formState.getCameraState();
                } else {
                    formStateCameraState = null;
                }
                updateLiveDataRegistration(5, formStateCameraState);
                MuteState cameraMuteState;
                if (formStateCameraState != null) {
                    cameraMuteState = formStateCameraState.getValue();
                } else {
                    cameraMuteState = null;
                }
                if (cameraMuteState != null) {
                    cameraMuted = cameraMuteState.isMuted();
                } else {
                    cameraMuted = false;
                }
                if (cameraStateFlags != 0) {
                    dirtyFlags |= cameraMuted ? 0x20000L : 0x10000L;
                }
                cameraDescription = rememberCheckBox.getResources()
                        .getString(cameraMuted ? com.mibevo.neomobile.R.string.CONFERENCE__contentdesc_camera_muted
                        : com.mibevo.neomobile.R.string.CONFERENCE__contentdesc_camera_unmuted);
            } else {
                cameraMuted = false;
                cameraDescription = null;
            }
            if ((dirtyFlags & 0x3040L) != 0) {
                LiveData formStateMicrophoneDisabled;
                if (formState != null) {
                    formStateMicrophoneDisabled = formState.getMicrophoneDisabled();
                } else {
                    formStateMicrophoneDisabled = null;
                }
                updateLiveDataRegistration(6, formStateMicrophoneDisabled);
                // Same rule as for the camera: null or false means visible, and true hides
                // acceptCheckBox and hintView.
                microphoneControlsVisible = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(formStateMicrophoneDisabled != null ? (Boolean) formStateMicrophoneDisabled.getValue() : null));
            } else {
                microphoneControlsVisible = false;
            }
            if ((dirtyFlags & 0x3080L) != 0) {
                LiveData formStateContactList;
                if (formState != null) {
                    formStateContactList = formState.getContactList();
                } else {
                    formStateContactList = null;
                }
                updateLiveDataRegistration(7, formStateContactList);
                if (formStateContactList != null) {
                    contactsList = (ContactsList) formStateContactList.getValue();
                } else {
                    contactsList = null;
                }
            } else {
                contactsList = null;
            }
            // Mask 0x3500 also holds isNameValid's bit 0x400, so a change to either the connection
            // or the name validity recomputes connected and then canSubmit.
            long connectedFlags = dirtyFlags & 0x3500L;
            if (connectedFlags != 0) {
                LiveData<Boolean> formStateIsConnected;
                if (formState != null) {
                    formStateIsConnected = formState.isConnected();
                } else {
                    formStateIsConnected = null;
                }
                updateLiveDataRegistration(8, formStateIsConnected);
                // A null connection state, or no formState, counts as disconnected.
                connected = ViewDataBinding.safeUnbox(formStateIsConnected != null ? formStateIsConnected.getValue() : null);
                if (connectedFlags != 0) {
                    if (connected) {
                        // 0x80000 gates the isNameValid lookup below, so name validity is read and
                        // re-registered only while the call is connected.
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
            } else {
                connected = false;
            }
            if ((dirtyFlags & 0x3200L) != 0) {
                LiveData formStateDisplayName;
                if (formState != null) {
                    formStateDisplayName = formState.getDisplayName();
                } else {
                    formStateDisplayName = null;
                }
                // This is the same LiveData that textWatcher writes, so typed text comes back
                // through case 9 to this read.
                updateLiveDataRegistration(9, formStateDisplayName);
                if (formStateDisplayName != null) {
                    displayName = (String) formStateDisplayName.getValue();
                } else {
                    displayName = null;
                }
            } else {
                displayName = null;
            }
        } else {
            noStatus = false;
            connected = false;
            cameraMuted = false;
            microphoneControlsVisible = false;
            cameraDescription = null;
            displayName = null;
            captionShown = false;
            microphoneDescription = null;
            statusText = null;
            microphoneMuted = false;
            hasStatus = false;
            cameraControlsVisible = false;
            contactsList = null;
            tosRequired = false;
        }
        boolean canSubmit;
        // For example, connected true and isNameValid true give canSubmit true. Connected false
        // skips this block and leaves canSubmit false, without reading or re-registering index 10.
        if ((dirtyFlags & 0x80000L) != 0) {
            LiveData formStateIsNameValid;
            if (formState != null) {
                formStateIsNameValid = formState.isNameValid();
            } else {
                formStateIsNameValid = null;
            }
            updateLiveDataRegistration(10, formStateIsNameValid);
            canSubmit = ViewDataBinding.safeUnbox(formStateIsNameValid != null ? (Boolean) formStateIsNameValid.getValue() : null);
        } else {
            canSubmit = false;
        }
        long submitFlags = dirtyFlags & 0x3500L;
        int imeAction;
        if (submitFlags != 0) {
            // Submission needs a connection as well as a valid name.
            if (!connected) {
                canSubmit = false;
            }
            if (submitFlags != 0) {
                dirtyFlags |= canSubmit ? 0x8000L : 0x4000L;
            }
            // One result drives both outputs: canSubmit true gives IME_ACTION_DONE and an enabled
            // button, and false gives IME_ACTION_NONE and a disabled one.
            imeAction = canSubmit ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NONE;
        } else {
            imeAction = EditorInfo.IME_ACTION_UNSPECIFIED;
            canSubmit = false;
        }
        if ((dirtyFlags & 0x3020L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.rememberCheckBox, cameraMuted);
            // Content descriptions are set only on API level 4 and up, where
            // View.setContentDescription exists.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.rememberCheckBox.setContentDescription(cameraDescription);
            }
        }
        // Full rebind only: click listeners, the IME action handler, the two-way text listener and
        // inset fitting are set once, and again after invalidateAll().
        if ((dirtyFlags & 0x2000L) != 0) {
            // Views and handlers pair up through the ids fixed in the constructor:
            // rememberCheckBox toggles the camera, acceptCheckBox the microphone, submitButton
            // runs join(), iconView cancels and imageView shows the menu.
            this.rememberCheckBox.setOnClickListener(firstClickListener);
            this.submitButton.setOnClickListener(tosClickListener);
            this.acceptCheckBox.setOnClickListener(secondClickListener);
            this.iconView.setOnClickListener(fourthClickListener);
            AppCompatEditText nameEditText = this.inputText;
            // Runs once before the next draw of inputText and applies ContactsList.Default to it.
            // Later contact lists go to scrollView through setContacts instead.
            OneShotPreDrawListener.add(nameEditText, () -> ViewBindingAdapters.applyState(nameEditText, ContactsList.Default.INSTANCE));
            // The three plain text callbacks are null; only textWatcher is passed, as the
            // inverse-binding listener.
            TextViewBindingAdapter.setTextWatcher(this.inputText, null, null, null, textWatcher);
            ViewBindingAdapters.setFitInsets(this.container, true);
            this.imageView.setOnClickListener(thirdClickListener);
        }
        if ((dirtyFlags & 0x3002L) != 0) {
            ViewBindingAdapters.setVisible(this.rememberCheckBox, cameraControlsVisible);
            ViewBindingAdapters.setVisible(this.titleView, cameraControlsVisible);
        }
        if ((dirtyFlags & 0x3500L) != 0) {
            // android:enabled
            this.submitButton.setEnabled(canSubmit);
            // android:imeOptions
            ViewBindingAdapters.setImeAction(this.inputText, imeAction, 0, editorActionListener);
        }
        if ((dirtyFlags & 0x3004L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.acceptCheckBox, microphoneMuted);
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.acceptCheckBox.setContentDescription(microphoneDescription);
            }
        }
        if ((dirtyFlags & 0x3040L) != 0) {
            ViewBindingAdapters.setVisible(this.acceptCheckBox, microphoneControlsVisible);
            ViewBindingAdapters.setVisible(this.hintView, microphoneControlsVisible);
        }
        if ((dirtyFlags & 0x3200L) != 0) {
            // The adapter skips text equal to what the field already shows, so echoing a value
            // that textWatcher just wrote does not set the field again.
            TextViewBindingAdapter.setText(this.inputText, displayName);
        }
        if ((dirtyFlags & 0x3008L) != 0) {
            // The divider and labelView show only when there is a status, and footerView only when
            // there is none. The label's content description repeats the resolved text.
            ViewBindingAdapters.setVisible(this.divider, hasStatus);
            TextViewBindingAdapter.setText(this.labelView, statusText);
            ViewBindingAdapters.setVisible(this.labelView, hasStatus);
            ViewBindingAdapters.setVisible(this.footerView, noStatus);
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.labelView.setContentDescription(statusText);
            }
        }
        if ((dirtyFlags & 0x3001L) != 0) {
            ViewBindingAdapters.setShown(this.captionView, captionShown);
        }
        if ((dirtyFlags & 0x3080L) != 0) {
            // A null list, from a missing formState or value, is passed through to setContacts
            // unchanged.
            ViewBindingAdapters.setContacts(this.scrollView, contactsList);
        }
        if ((dirtyFlags & 0x3010L) != 0) {
            ViewBindingAdapters.setShown(this.errorView, tosRequired);
        }
        if ((dirtyFlags & 0x2800L) != 0) {
            // errorView takes its text only from formItem and its visibility only from the
            // tosRequest of formState, so the two change independently.
            UiTextBindingAdapters.setUiText(this.errorView, tosTitle);
        }
    }
}
