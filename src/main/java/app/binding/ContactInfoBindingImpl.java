/*
 * Binds a contact-details popup layout to a ContactDetailsViewModel, keeping its texts,
 * visibilities, switch states and click handlers in step with the view model's LiveData. Each
 * observed LiveData has a registration slot from 0 to 16 and a matching bit in mDirtyFlags.
 * onFieldChange sets that bit and requestRebind schedules executeBindings, which recomputes only
 * the values whose masks meet a snapshot of the dirty bits and then writes them to the views. Bit
 * 0x20000 marks a new view model and bit 0x40000 a full refresh, and every recompute and write
 * mask contains both. The four click listeners built in the constructor all route through
 * onViewClick, which launches view-model coroutines or posts an event; mDirtyFlags is shared
 * between observers and the binding pass and is only touched under synchronized(this).
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;
import com.mibevo.neomobile.ui.utils.MibevoContactView;
import com.mibevo.neomobile.ui.utils.popup.PopupAnchorView;

import analytics.Analytics;
import app.adapters.ViewBindingAdapters;
import widgets.SwitchAdapters;
import app.text.UiTextBindingAdapters;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import events.ContactCallType;
import app.listeners.ViewClickListener;
import app.logging.Logger2;
import app.mibevo.MibevoContact;
import app.mibevo.MuteState;
import app.mibevo.MibevoVoiceOnlyState;
import app.popup.PopupBindingAdapters;
import app.utils.LogLevel2;
import app.utils.UiText;
import contactdetails.ContactDetailsViewModel;
import contactdetails.DirectCallLauncher;
import contactdetails.ToggleCameraMutedStateJob;
import contactdetails.ToggleMicrophoneMutedStateJob;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Implements ViewClickListener.ClickHandler so the listeners it creates hand each click back with
 * a numeric source id, which onViewClick dispatches on.
 */
public class ContactInfoBindingImpl extends PopupContactBinding implements ViewClickListener.ClickHandler {

    /**
     * Maps layout ids of views that carry no binding expression to their slots in the bindings
     * array, so mapBindings stores them at 26 to 34, after the slots 0 to 25 used by bound views
     * and the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.mibevo.neomobile.R.id.connection_wrapper, 26);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.info_content, 27);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.guideline1, 28);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.schedule_meeting_icon, 29);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.schedule_meeting_text, 30);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.change_favorite_icon, 31);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.change_favorite, 32);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.self_contact_portal_card, 33);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.change_password, 34);
    }
    // pending binding changes, one bit per observed value
    public long mDirtyFlags = 0xffffffffffffffffL;
    // views
    public final CardView mboundView25;
    // variables
    public final View.OnClickListener mCallback37;
    /**
     * Each listener is created once in the constructor and attached to its view only on the
     * full-refresh pass of executeBindings.
     */
    public final View.OnClickListener mCallback36;
    public final View.OnClickListener mCallback34;
    public final View.OnClickListener mCallback35;

    /**
     * Collects the layout's views into a 35-slot array, one slot per index 0 to 34, and hands it
     * to the private constructor, which casts each slot to the field type the base class expects.
     */
    public ContactInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, null, sViewsWithIds));
    }
    private ContactInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 17 passed here is the count of LiveData registration slots, matching the ids 0 to 16
        // used with updateLiveDataRegistration in executeBindings and handled in onFieldChange.
        super(bindingComponent, root, 17
            , (PopupAnchorView) bindings[8]
            , (AppCompatButton) bindings[23]
            , (AppCompatButton) bindings[24]
            , (AppCompatTextView) bindings[32]
            , (AppCompatImageView) bindings[31]
            , (AppCompatTextView) bindings[34]
            , (LinearLayout) bindings[26]
            , (AppCompatTextView) bindings[22]
            , (AppCompatButton) bindings[11]
            , (AppCompatTextView) bindings[13]
            , (AppCompatImageView) bindings[12]
            , (MibevoContactView) bindings[2]
            , (MaterialTextView) bindings[1]
            , (SwitchMaterial) bindings[7]
            , (SwitchMaterial) bindings[10]
            , (Guideline) bindings[28]
            , (ConstraintLayout) bindings[27]
            , (MaterialTextView) bindings[5]
            , (MaterialTextView) bindings[3]
            , (MaterialTextView) bindings[4]
            , (AppCompatTextView) bindings[21]
            , (AppCompatImageView) bindings[20]
            , (AppCompatTextView) bindings[17]
            , (AppCompatImageView) bindings[16]
            , (AppCompatTextView) bindings[19]
            , (AppCompatImageView) bindings[18]
            , (AppCompatImageView) bindings[29]
            , (AppCompatTextView) bindings[30]
            , (CardView) bindings[33]
            , (AppCompatTextView) bindings[6]
            , (AppCompatTextView) bindings[9]
            , (AppCompatTextView) bindings[15]
            , (AppCompatImageView) bindings[14]
            );
        // Clears the tags that mapBindings used to find the bound views, so the views carry no
        // leftover layout tag once this binding holds them.
        this.popupAnchor.setTag(null);
        this.okButton.setTag(null);
        this.cancelButton.setTag(null);
        this.titleText.setTag(null);
        this.actionButton.setTag(null);
        this.subtitleText.setTag(null);
        this.iconImage.setTag(null);
        this.contactView.setTag(null);
        this.statusText.setTag(null);
        this.videoSwitch.setTag(null);
        this.muteSwitch.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        // The card in slot 25 has no field in the base class, so this subclass keeps its own
        // reference; executeBindings sets its click listener and its gone state.
        this.mboundView25 = (CardView) bindings[25];
        this.mboundView25.setTag(null);
        this.timeText.setTag(null);
        this.nameText.setTag(null);
        this.detailText.setTag(null);
        this.extraText.setTag(null);
        this.badgeImage.setTag(null);
        this.secondaryText.setTag(null);
        this.arrowImage.setTag(null);
        this.valueText.setTag(null);
        this.chevronImage.setTag(null);
        this.hintText.setTag(null);
        this.footerText.setTag(null);
        this.labelText.setTag(null);
        this.avatarImage.setTag(null);
        // Stores this binding on the root view under the dataBinding id, so the binding can be
        // looked up later from the inflated view.
        root.setTag(com.mibevo.neomobile.R.id.dataBinding, this);
        // listeners
        this.mCallback37 = new ViewClickListener(this, 4);
        this.mCallback36 = new ViewClickListener(this, 3);
        this.mCallback34 = new ViewClickListener(this, 1);
        this.mCallback35 = new ViewClickListener(this, 2);
        // Replaces the all-ones start value of mDirtyFlags with the single full-refresh bit and
        // schedules the first pass; that bit lies in every recompute mask, so the first pass reads
        // every LiveData and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void setViewModel(ContactDetailsViewModel viewModel) {
        // The field is written before the dirty bit is set, so a pass triggered by the bit reads
        // the new view model; bit 0x20000 makes that pass fetch every LiveData again and swap the
        // observed LiveData in each registration slot.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR drops any bits pending before, which loses no work
                // because the full-refresh bit alone selects every recompute and write step in
                // executeBindings.
                mDirtyFlags = 0x40000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work whenever any bit is set, including the all-ones value the field
            // holds before the constructor's invalidateAll.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, so
        // case N must match the slot used for that LiveData there; each handler sets bit 1 shifted
        // left by N (slot 5 sets 0x20), and an unknown slot returns false so no rebind is
        // requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSecondOption((LiveData) object, fieldId);
            case 1 :
                return onChangeViewModelContact((LiveData) object, fieldId);
            case 2 :
                return onChangeViewModelLoading((LiveData) object, fieldId);
            case 3 :
                return onChangeViewModelPrimaryLabel((LiveData) object, fieldId);
            case 4 :
                return onChangeViewModelThirdEntry((LiveData) object, fieldId);
            case 5 :
                return onChangeViewModelMicState((LiveData<MuteState>) object, fieldId);
            case 6 :
                return onChangeViewModelFirstEntry((LiveData) object, fieldId);
            case 7 :
                return onChangeViewModelCameraState((LiveData<MuteState>) object, fieldId);
            case 8 :
                return onChangeViewModelIsSelf((LiveData) object, fieldId);
            case 9 :
                return onChangeViewModelConnected((LiveData) object, fieldId);
            case 10 :
                return onChangeViewModelCallEnabled((LiveData) object, fieldId);
            case 11 :
                return onChangeViewModelSecondEntry((LiveData) object, fieldId);
            case 12 :
                return onChangeViewModelPrimaryText((LiveData) object, fieldId);
            case 13 :
                return onChangeViewModelSecondaryLabel((LiveData) object, fieldId);
            case 14 :
                return onChangeViewModelFirstOption((LiveData) object, fieldId);
            case 15 :
                return onChangeViewModelMediaState((LiveData<MibevoVoiceOnlyState>) object, fieldId);
            case 16 :
                return onChangeViewModelSecondaryText((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSecondOption(LiveData ViewModelSecondOption, int fieldId) {
        // Only fieldId 0, the whole-value change a LiveData reports, marks the bit; any other
        // fieldId is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class the binding is stale so it schedules
            // executeBindings; every handler below follows this same pattern with its own bit.
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelContact(LiveData ViewModelContact, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoading(LiveData ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPrimaryLabel(LiveData ViewModelPrimaryLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelThirdEntry(LiveData ViewModelThirdEntry, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMicState(LiveData<MuteState> ViewModelMicState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFirstEntry(LiveData ViewModelFirstEntry, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCameraState(LiveData<MuteState> ViewModelCameraState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSelf(LiveData ViewModelIsSelf, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConnected(LiveData ViewModelConnected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCallEnabled(LiveData ViewModelCallEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSecondEntry(LiveData ViewModelSecondEntry, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPrimaryText(LiveData ViewModelPrimaryText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSecondaryLabel(LiveData ViewModelSecondaryLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFirstOption(LiveData ViewModelFirstOption, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMediaState(LiveData<MibevoVoiceOnlyState> ViewModelMediaState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSecondaryText(LiveData ViewModelSecondaryText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the pending bits in one locked step, so a LiveData change that arrives
        // while this pass runs sets a fresh bit and triggers another pass instead of being wiped
        // when the pass ends.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once so every step of this pass works with the same view model, even if
        // setViewModel replaces it meanwhile.
        ContactDetailsViewModel viewModel = this.viewModel;
        boolean connected;
        boolean mediaStateVoiceOnly;
        MibevoVoiceOnlyState mediaStateValue;
        UiText thirdEntryValue;
        boolean secondOptionVisible;
        boolean thirdEntryVisible;
        boolean cameraMuted;
        UiText secondEntryValue;
        boolean secondEntryVisible;
        MibevoContact contactValue;
        boolean loading;
        String contactInitials;
        boolean firstOptionVisible;
        boolean firstEntryVisible;
        UiText firstOptionValue;
        UiText primaryLabelValue;
        UiText firstEntryValue;
        boolean displayNameEmpty;
        boolean notLoading;
        UiText secondOptionValue;
        int primaryLabelMaxLines;
        UiText secondaryLabelValue;
        String displayName;
        int secondaryLabelMaxLines;
        LiveData<MibevoVoiceOnlyState> viewModelMediaState;
        boolean notSelf;
        boolean micMuted;
        boolean cameraSwitchEnabled;

        // 0x7ffff covers bits 0 to 18, every observed slot plus the view-model and full-refresh
        // bits; the snapshot holds only those bits, so when none is set the else branch fills in
        // defaults and no write step below runs.
        if ((dirtyFlags & 0x7ffffL) != 0) {

            // Each block tests its own bit plus 0x60000; for example 0x60001 runs for a slot 0
            // change, a new view model or a full refresh, and the same mask guards the matching
            // write further down.
            if ((dirtyFlags & 0x60001L) != 0) {
                LiveData viewModelSecondOption = null;
                if (viewModel != null) {
                    // read viewModel.secondOption
                    viewModelSecondOption = viewModel.getSecondOption();
                }
                // Registering before reading keeps slot 0 observing the current LiveData, or
                // nothing when the view model is null, so later changes come back through
                // onFieldChange with id 0.
                updateLiveDataRegistration(0, viewModelSecondOption);
                if (viewModelSecondOption != null) {
                    secondOptionValue = (UiText) viewModelSecondOption.getValue();
                } else {
                    secondOptionValue = null;
                }
                // A null or empty UiText gives false for the matching image's visibility;
                // otherwise visibility is the negation of isEmpty.
                secondOptionVisible = secondOptionValue != null ? !secondOptionValue.isEmpty() : false;
            } else {
                secondOptionVisible = false;
                secondOptionValue = null;
            }

            // contactFlags is kept because the same mask later decides whether the guest-name
            // fallback and the contact texts are applied.
            long contactFlags = dirtyFlags & 0x60002L;
            if (contactFlags != 0) {
                LiveData viewModelContact = null;
                if (viewModel != null) {
                    // read viewModel.contact
                    viewModelContact = viewModel.getContact();
                }
                updateLiveDataRegistration(1, viewModelContact);
                if (viewModelContact != null) {
                    contactValue = (MibevoContact) viewModelContact.getValue();
                } else {
                    contactValue = null;
                }
                if (contactValue != null) {
                    // Both the initials and the name come from the same contact value, so a null
                    // contact leaves both texts null.
                    contactInitials = contactValue.getInitials();
                    displayName = contactValue.getName();
                } else {
                    displayName = null;
                    contactInitials = null;
                }
                // Only an empty, non-null name counts as empty; a null name keeps displayNameEmpty
                // false, so the guest fallback below is skipped and the name text is set to null.
                if (displayName != null) {
                    displayNameEmpty = displayName.isEmpty();
                } else {
                    displayNameEmpty = false;
                }
                if (contactFlags != 0) {
                    // Bits from 0x80000 upward are never stored in mDirtyFlags; they live only in
                    // this pass's local copy and record which branch a value took.
                    dirtyFlags |= displayNameEmpty ? 0x100000L : 0x80000L;
                }
            } else {
                contactValue = null;
                displayName = null;
                contactInitials = null;
                displayNameEmpty = false;
            }

            // The loading mask also includes the media-state bit 0x8000, so a voice-only change
            // re-runs this block and the popup visibility that depends on both values.
            long loadingFlags = dirtyFlags & 0x68004L;
            if (loadingFlags != 0) {
                LiveData viewModelLoading = null;
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.getLoading();
                }
                updateLiveDataRegistration(2, viewModelLoading);
                // safeUnbox turns a null Boolean, or a missing LiveData, into false, so loading
                // defaults to false.
                loading = ViewDataBinding.safeUnbox(viewModelLoading != null ? (Boolean) viewModelLoading.getValue() : null);
                if (loadingFlags != 0) {
                    if (loading) {
                        // 0x1000000 marks loading true and 0x800000 loading false; the false bit
                        // is tested later to re-read the media state for the popup hint.
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                // notLoading is computed only under the narrower mask without the media-state bit,
                // matching the button writes that use it; on a media-only change it stays false
                // and is not applied.
                if ((dirtyFlags & 0x60004L) != 0) {
                    notLoading = ViewDataBinding.safeUnbox(!loading);
                } else {
                    notLoading = false;
                }
            } else {
                loading = false;
                notLoading = false;
            }

            // Slot 3 supplies the detail text; its line count comes separately from slot 12 below.
            if ((dirtyFlags & 0x60008L) != 0) {
                LiveData viewModelPrimaryLabel = null;
                if (viewModel != null) {
                    // read viewModel.primaryLabel
                    viewModelPrimaryLabel = viewModel.getPrimaryLabel();
                }
                updateLiveDataRegistration(3, viewModelPrimaryLabel);
                if (viewModelPrimaryLabel != null) {
                    primaryLabelValue = (UiText) viewModelPrimaryLabel.getValue();
                } else {
                    primaryLabelValue = null;
                }
            } else {
                primaryLabelValue = null;
            }

            if ((dirtyFlags & 0x60010L) != 0) {
                LiveData viewModelThirdEntry = null;
                if (viewModel != null) {
                    // read viewModel.thirdEntry
                    viewModelThirdEntry = viewModel.getThirdEntry();
                }
                updateLiveDataRegistration(4, viewModelThirdEntry);
                if (viewModelThirdEntry != null) {
                    thirdEntryValue = (UiText) viewModelThirdEntry.getValue();
                } else {
                    thirdEntryValue = null;
                }
                if (thirdEntryValue != null) {
                    thirdEntryVisible = !thirdEntryValue.isEmpty();
                } else {
                    thirdEntryVisible = false;
                }
            } else {
                thirdEntryValue = null;
                thirdEntryVisible = false;
            }

            if ((dirtyFlags & 0x60020L) != 0) {
                LiveData<MuteState> viewModelMicState = null;
                if (viewModel != null) {
                    // read viewModel.micState
                    viewModelMicState = viewModel.getMicState();
                }
                updateLiveDataRegistration(5, viewModelMicState);
                MuteState micStateValue;
                if (viewModelMicState != null) {
                    micStateValue = viewModelMicState.getValue();
                } else {
                    micStateValue = null;
                }
                if (micStateValue != null) {
                    // A null MuteState, or no view model, leaves micMuted false, so the microphone
                    // switch receives unchecked.
                    micMuted = micStateValue.isMuted();
                } else {
                    micMuted = false;
                }
            } else {
                micMuted = false;
            }

            if ((dirtyFlags & 0x60040L) != 0) {
                LiveData viewModelFirstEntry = null;
                if (viewModel != null) {
                    // read viewModel.firstEntry
                    viewModelFirstEntry = viewModel.getFirstEntry();
                }
                updateLiveDataRegistration(6, viewModelFirstEntry);
                if (viewModelFirstEntry != null) {
                    firstEntryValue = (UiText) viewModelFirstEntry.getValue();
                } else {
                    firstEntryValue = null;
                }
                if (firstEntryValue != null) {
                    firstEntryVisible = !firstEntryValue.isEmpty();
                } else {
                    firstEntryVisible = false;
                }
            } else {
                firstEntryValue = null;
                firstEntryVisible = false;
            }

            if ((dirtyFlags & 0x60080L) != 0) {
                LiveData<MuteState> viewModelCameraState = null;
                if (viewModel != null) {
                    // read viewModel.cameraState
                    viewModelCameraState = viewModel.getCameraState();
                }
                updateLiveDataRegistration(7, viewModelCameraState);
                MuteState cameraStateValue;
                if (viewModelCameraState != null) {
                    cameraStateValue = viewModelCameraState.getValue();
                } else {
                    cameraStateValue = null;
                }
                if (cameraStateValue != null) {
                    cameraMuted = cameraStateValue.isMuted();
                } else {
                    cameraMuted = false;
                }
            } else {
                cameraMuted = false;
            }

            // notSelf feeds only the setGone call on the card in slot 25 below.
            if ((dirtyFlags & 0x60100L) != 0) {
                LiveData viewModelIsSelf = null;
                if (viewModel != null) {
                    // read viewModel.isSelf
                    viewModelIsSelf = viewModel.isSelf();
                }
                updateLiveDataRegistration(8, viewModelIsSelf);
                // A null isSelf unboxes to false, so notSelf is true and the card in slot 25 is
                // hidden.
                notSelf = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(viewModelIsSelf != null ? (Boolean) viewModelIsSelf.getValue() : null));
            } else {
                notSelf = false;
            }

            // The connected mask includes the bit 0x400 of viewModel.available, so a change there
            // re-runs this block, which sets 0x4000000 when connected and so re-reads available
            // below.
            long connectedFlags = dirtyFlags & 0x60600L;
            if (connectedFlags != 0) {
                LiveData viewModelConnected = null;
                if (viewModel != null) {
                    // read viewModel.connected
                    viewModelConnected = viewModel.getConnected();
                }
                updateLiveDataRegistration(9, viewModelConnected);
                connected = ViewDataBinding.safeUnbox(viewModelConnected != null ? (Boolean) viewModelConnected.getValue() : null);
                if (connectedFlags != 0) {
                    // 0x4000000 gates the read of available further down, so that LiveData is read
                    // and registered only while connected is true.
                    if (connected) {
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
            } else {
                connected = false;
            }

            if ((dirtyFlags & 0x60800L) != 0) {
                LiveData viewModelSecondEntry = null;
                if (viewModel != null) {
                    // read viewModel.secondEntry
                    viewModelSecondEntry = viewModel.getSecondEntry();
                }
                updateLiveDataRegistration(11, viewModelSecondEntry);
                if (viewModelSecondEntry != null) {
                    secondEntryValue = (UiText) viewModelSecondEntry.getValue();
                } else {
                    secondEntryValue = null;
                }
                if (secondEntryValue != null) {
                    secondEntryVisible = !secondEntryValue.isEmpty();
                } else {
                    secondEntryVisible = false;
                }
            } else {
                secondEntryValue = null;
                secondEntryVisible = false;
            }

            // Slot 12 holds a Boolean that chooses the detail text's line count: true gives 2
            // lines, false gives 1, and a null value unboxes to false and also yields 1.
            long primaryTextFlags = dirtyFlags & 0x61000L;
            if (primaryTextFlags != 0) {
                LiveData viewModelPrimaryText = null;
                if (viewModel != null) {
                    // read viewModel.primaryText
                    viewModelPrimaryText = viewModel.getPrimaryText();
                }
                updateLiveDataRegistration(12, viewModelPrimaryText);
                boolean primaryTextValue = ViewDataBinding.safeUnbox(viewModelPrimaryText != null ? (Boolean) viewModelPrimaryText.getValue() : null);
                if (primaryTextFlags != 0) {
                    dirtyFlags |= primaryTextValue ? 0x400000L : 0x200000L;
                }
                if (primaryTextValue) {
                    primaryLabelMaxLines = 2;
                } else {
                    primaryLabelMaxLines = 1;
                }
            } else {
                // This 0 is never applied, because setMaxLines for the detail text runs under the
                // same 0x61000 mask.
                primaryLabelMaxLines = 0;
            }

            // Slot 13 supplies the time text; its line count comes from slot 16.
            if ((dirtyFlags & 0x62000L) != 0) {
                LiveData viewModelSecondaryLabel = null;
                if (viewModel != null) {
                    // read viewModel.secondaryLabel
                    viewModelSecondaryLabel = viewModel.getSecondaryLabel();
                }
                updateLiveDataRegistration(13, viewModelSecondaryLabel);
                if (viewModelSecondaryLabel != null) {
                    secondaryLabelValue = (UiText) viewModelSecondaryLabel.getValue();
                } else {
                    secondaryLabelValue = null;
                }
            } else {
                secondaryLabelValue = null;
            }

            if ((dirtyFlags & 0x64000L) != 0) {
                LiveData viewModelFirstOption = null;
                if (viewModel != null) {
                    // read viewModel.firstOption
                    viewModelFirstOption = viewModel.getFirstOption();
                }
                updateLiveDataRegistration(14, viewModelFirstOption);
                if (viewModelFirstOption != null) {
                    firstOptionValue = (UiText) viewModelFirstOption.getValue();
                } else {
                    firstOptionValue = null;
                }
                if (firstOptionValue != null) {
                    firstOptionVisible = !firstOptionValue.isEmpty();
                } else {
                    firstOptionVisible = false;
                }
            } else {
                firstOptionValue = null;
                firstOptionVisible = false;
            }

            // viewModelMediaState and mediaStateValue are declared outside this block because the
            // loading-false step below reuses them when it cannot fetch the LiveData again.
            if ((dirtyFlags & 0x68000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.mediaState
                    viewModelMediaState = viewModel.getMediaState();
                } else {
                    viewModelMediaState = null;
                }
                updateLiveDataRegistration(15, viewModelMediaState);
                if (viewModelMediaState != null) {
                    mediaStateValue = viewModelMediaState.getValue();
                } else {
                    mediaStateValue = null;
                }
                if (mediaStateValue != null) {
                    mediaStateVoiceOnly = mediaStateValue.isVoiceOnly();
                } else {
                    mediaStateVoiceOnly = false;
                }
                // The camera switch is enabled unless the media state is voice only; a null state
                // counts as not voice only, so the switch is enabled.
                cameraSwitchEnabled = !mediaStateVoiceOnly;
            } else {
                viewModelMediaState = null;
                mediaStateValue = null;
                mediaStateVoiceOnly = false;
                cameraSwitchEnabled = false;
            }

            long secondaryTextFlags = dirtyFlags & 0x70000L;
            if (secondaryTextFlags != 0) {
                LiveData viewModelSecondaryText = null;
                if (viewModel != null) {
                    // read viewModel.secondaryText
                    viewModelSecondaryText = viewModel.getSecondaryText();
                }
                updateLiveDataRegistration(16, viewModelSecondaryText);
                boolean secondaryTextValue = ViewDataBinding.safeUnbox(viewModelSecondaryText != null ? (Boolean) viewModelSecondaryText.getValue() : null);
                if (secondaryTextFlags != 0) {
                    dirtyFlags |= secondaryTextValue ? 0x10000000L : 0x8000000L;
                }
                // Same rule as slot 12: true gives the time text 2 lines, false or null gives 1.
                secondaryLabelMaxLines = secondaryTextValue ? 2 : 1;
            } else {
                secondaryLabelMaxLines = 0;
            }
        } else {
            // Defaults for a snapshot with none of bits 0 to 18 set; in that case no write step
            // below runs.
            secondaryLabelValue = null;
            firstEntryValue = null;
            contactValue = null;
            contactInitials = null;
            secondOptionValue = null;
            displayName = null;
            firstOptionValue = null;
            secondEntryValue = null;
            primaryLabelValue = null;
            viewModelMediaState = null;
            mediaStateValue = null;
            thirdEntryValue = null;
            notSelf = false;
            micMuted = false;
            cameraMuted = false;
            loading = false;
            primaryLabelMaxLines = 0;
            firstEntryVisible = false;
            notLoading = false;
            secondaryLabelMaxLines = 0;
            firstOptionVisible = false;
            displayNameEmpty = false;
            secondEntryVisible = false;
            connected = false;
            mediaStateVoiceOnly = false;
            cameraSwitchEnabled = false;
            secondOptionVisible = false;
            thirdEntryVisible = false;
        }

        // Recomputes the contact mask; without contact bits displayName is reset to null, and the
        // name write below is skipped under the same mask.
        long contactFlags = dirtyFlags & 0x60002L;
        if (contactFlags != 0) {
            if (displayNameEmpty) {
                // Example: a contact whose name is the empty string gets the guest participant
                // string from the name view's resources, while its initials are still written as
                // returned.
                displayName = nameText.getResources().getString(com.mibevo.neomobile.R.string.CONFERENCE__participant_guest);
            }
        } else {
            displayName = null;
        }

        boolean callEnabled;
        // Runs only when the connected block saw connected true, so available is read only while
        // connected; otherwise callEnabled starts false.
        if ((dirtyFlags & 0x4000000L) != 0) {
            LiveData viewModelCallEnabled = null;
            if (viewModel != null) {
                // read viewModel.available
                viewModelCallEnabled = viewModel.getAvailable();
            }
            // Slot 10 is registered only on this path, that is while connected is true.
            updateLiveDataRegistration(10, viewModelCallEnabled);
            callEnabled = ViewDataBinding.safeUnbox(viewModelCallEnabled != null ? (Boolean) viewModelCallEnabled.getValue() : null);
        } else {
            callEnabled = false;
        }

        boolean voiceOnlyHintHidden;
        // Bit 0x800000 is set only when loading is false, so the media state is read again here
        // for the popup hint step below.
        if ((dirtyFlags & 0x800000L) != 0) {
            if (viewModel != null) {
                // read viewModel.mediaState
                viewModelMediaState = viewModel.getMediaState();
            }
            updateLiveDataRegistration(15, viewModelMediaState);
            if (viewModelMediaState != null) {
                mediaStateValue = viewModelMediaState.getValue();
            }
            // Falls back to the earlier voice-only result when no media-state value can be read.
            boolean voiceOnlyNow = mediaStateValue != null ? mediaStateValue.isVoiceOnly() : mediaStateVoiceOnly;
            voiceOnlyHintHidden = true;
            // Recomputing cameraSwitchEnabled here lets the popup step below use it even on a pass
            // where the media-state block itself did not run.
            cameraSwitchEnabled = !voiceOnlyNow;
        } else {
            voiceOnlyHintHidden = true;
        }

        // While loading (the user's own contact), the hint stays hidden. Otherwise it is hidden
        // exactly when the camera switch is enabled, so it shows while only voice is sent. With no
        // loading bits the value is false but is never applied, because setVisible runs under the
        // same mask.
        long loadingFlags = dirtyFlags & 0x68004L;
        // Example: loading false with voice-only media gives cameraSwitchEnabled false, so
        // voiceOnlyHintHidden is false and setVisible receives true for the popup anchor; loading
        // true keeps the value true, so setVisible receives false.
        if (loadingFlags != 0) {
            if (!loading) {
                voiceOnlyHintHidden = cameraSwitchEnabled;
            }
        } else {
            voiceOnlyHintHidden = false;
        }

        long connectedFlags = dirtyFlags & 0x60600L;
        // The call button is enabled only when both connected and available are true; when the
        // connected block did not run callEnabled is forced false, but setEnabled uses the same
        // mask and is skipped.
        if (connectedFlags == 0 || !connected) {
            callEnabled = false;
        }

        if (loadingFlags != 0) {
            ViewBindingAdapters.setVisible(this.popupAnchor, !voiceOnlyHintHidden);
        }
        // The full-refresh bit is set only by invalidateAll, so the popup text and click listeners
        // are attached on the first pass and after later invalidateAll calls, not on every value
        // change.
        if ((dirtyFlags & 0x40000L) != 0) {
            // The popup text joins two string resources with a single space between them.
            PopupBindingAdapters.setPopupText(this.popupAnchor,
                    this.popupAnchor.getResources().getString(com.mibevo.neomobile.R.string.MESSAGE__voice_content_only_enabled) + " "
                    + this.popupAnchor.getResources().getString(com.mibevo.neomobile.R.string.MESSAGE__go_to_prefs_to_change_it));
            this.actionButton.setOnClickListener(mCallback36);
            this.videoSwitch.setOnClickListener(mCallback34);
            // false is passed to SwitchAdapters.setToggleOnClick for both switches; their checked
            // state is written from the mute LiveData below, and a click launches a toggle job
            // through onViewClick.
            SwitchAdapters.setToggleOnClick(this.videoSwitch, false);
            this.muteSwitch.setOnClickListener(mCallback35);
            SwitchAdapters.setToggleOnClick(this.muteSwitch, false);
            this.mboundView25.setOnClickListener(mCallback37);
        }
        // Each view here is hidden when its flag holds, as the change-password card is: firstButton
        // and secondButton show on the user's own contact (loading), the call button, the camera
        // and microphone switches and their labels on anyone else's.
        if ((dirtyFlags & 0x60004L) != 0) {
            // notLoading is the negation of loading, so !notLoading equals loading and these two
            // buttons always receive the opposite visibility of the six views that follow.
            ViewBindingAdapters.setVisible(this.okButton, !notLoading);
            ViewBindingAdapters.setVisible(this.cancelButton, !notLoading);
            ViewBindingAdapters.setVisible(this.titleText, !loading);
            ViewBindingAdapters.setVisible(this.actionButton, !loading);
            ViewBindingAdapters.setVisible(this.videoSwitch, !loading);
            ViewBindingAdapters.setVisible(this.muteSwitch, !loading);
            ViewBindingAdapters.setVisible(this.hintText, !loading);
            ViewBindingAdapters.setVisible(this.footerText, !loading);
        }
        if (connectedFlags != 0) {
            // Written on any connected, available, view-model or full-refresh change, using the
            // combined value from the steps above.
            this.actionButton.setEnabled(callEnabled);
        }
        if ((dirtyFlags & 0x60040L) != 0) {
            // The text and its image visibility update together from slot 6; an empty or null
            // entry gives the image false but still passes the value to setUiText.
            UiTextBindingAdapters.setUiText(this.subtitleText, firstEntryValue);
            ViewBindingAdapters.setVisible(this.iconImage, firstEntryVisible);
        }
        if (contactFlags != 0) {
            // The contact view, the initials text and the name text all change together from slot
            // 1's value.
            ViewBindingAdapters.setContact(this.contactView, contactValue);
            TextViewBindingAdapter.setText(this.statusText, contactInitials);
            TextViewBindingAdapter.setText(this.nameText, displayName);
        }
        if ((dirtyFlags & 0x60080L) != 0) {
            // The camera switch's checked state mirrors the muted flag of the camera state, false
            // when it is null.
            CompoundButtonBindingAdapter.setChecked(this.videoSwitch, cameraMuted);
        }
        if ((dirtyFlags & 0x68000L) != 0) {
            // Uses cameraSwitchEnabled as it stands after the loading-false step, which may have
            // refreshed it from a new media-state read.
            this.videoSwitch.setEnabled(cameraSwitchEnabled);
        }
        if ((dirtyFlags & 0x60020L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.muteSwitch, micMuted);
        }
        if ((dirtyFlags & 0x60100L) != 0) {
            // notSelf is passed to setGone, the only setGone call in this pass, so its flag is
            // read the opposite way from the setVisible flags above.
            ViewBindingAdapters.setGone(this.mboundView25, notSelf);
        }
        if ((dirtyFlags & 0x70000L) != 0) {
            // Line count and text for timeText are set under different masks, slot 16 and slot 13,
            // so each can change alone.
            this.timeText.setMaxLines(secondaryLabelMaxLines);
        }
        if ((dirtyFlags & 0x62000L) != 0) {
            UiTextBindingAdapters.setUiText(this.timeText, secondaryLabelValue);
        }
        if ((dirtyFlags & 0x61000L) != 0) {
            // Likewise the detail text's line count follows slot 12 and its text slot 3.
            this.detailText.setMaxLines(primaryLabelMaxLines);
        }
        if ((dirtyFlags & 0x60008L) != 0) {
            UiTextBindingAdapters.setUiText(this.detailText, primaryLabelValue);
        }
        if ((dirtyFlags & 0x60800L) != 0) {
            // Slot 11's text and its image visibility are written together, as are slots 14, 4 and
            // 0 in the blocks below.
            UiTextBindingAdapters.setUiText(this.extraText, secondEntryValue);
            ViewBindingAdapters.setVisible(this.badgeImage, secondEntryVisible);
        }
        if ((dirtyFlags & 0x64000L) != 0) {
            UiTextBindingAdapters.setUiText(this.secondaryText, firstOptionValue);
            ViewBindingAdapters.setVisible(this.arrowImage, firstOptionVisible);
        }
        if ((dirtyFlags & 0x60010L) != 0) {
            UiTextBindingAdapters.setUiText(this.valueText, thirdEntryValue);
            ViewBindingAdapters.setVisible(this.chevronImage, thirdEntryVisible);
        }
        if ((dirtyFlags & 0x60001L) != 0) {
            UiTextBindingAdapters.setUiText(this.labelText, secondOptionValue);
            ViewBindingAdapters.setVisible(this.avatarImage, secondOptionVisible);
        }
    }
    // callback impls
    @Override
    public final void onViewClick(int sourceId , View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // Reads the view model once; every case does nothing when it is null, so a click before
        // setViewModel is ignored.
        ContactDetailsViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull1 = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull2 = false;

        // sourceId is the number given to ViewClickListener in the constructor: 1 camera switch, 2
        // microphone switch, 3 call button, 4 the card in slot 25.
        switch(sourceId) {
            case 1: {
                viewModelJavaLangObjectNull2 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull2) {
                    Logger2.log(viewModel, LogLevel2.Debug, "toggleCameraMutedState");
                    // Launches ToggleCameraMutedStateJob in the view model's coroutine scope with
                    // default start, so it is scheduled at once and is cancelled when the view
                    // model is cleared; the switch's checked state then follows the camera
                    // LiveData.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ToggleCameraMutedStateJob(viewModel));
                }
                break;
            }
            case 2: {
                viewModelJavaLangObjectNull1 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull1) {
                    Logger2.log(viewModel, LogLevel2.Debug, "toggleCameraMutedState");
                    // Same pattern for the microphone, with ToggleMicrophoneMutedStateJob.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ToggleMicrophoneMutedStateJob(viewModel));
                }
                break;
            }
            case 3: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    Logger2.log(viewModel, LogLevel2.Debug, "startDirectCall");
                    // The join request is tracked before the contact is checked, so it is recorded
                    // even when no contact is loaded and no call starts.
                    viewModel.getAnalytics().trackJoinRequest(ContactCallType.ContactDirectCall, viewModel.getAnalytics().getCurrentPortal());
                    MibevoContact contact = viewModel.getContact().getValue();
                    if (contact != null) {
                        // The call runs in DirectCallLauncher, given the view model and a non-null
                        // contact; the launched job is passed to the snackbar's bindToJob with 0
                        // as its second argument.
                        viewModel.getSnackbar().bindToJob(BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DirectCallLauncher(null, viewModel, contact)), 0);
                    }
                }
                break;
            }
            case 4: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    Logger2.log(viewModel, LogLevel2.Debug, "showChangePassword");
                    // Posts ViewEvent.Idle to the events LiveData with setValue, which must run on
                    // the main thread, as click callbacks do.
                    viewModel.getEvents().setValue(ContactDetailsViewModel.ViewEvent.Idle.INSTANCE);
                }
                break;
            }
        }
    }
}
