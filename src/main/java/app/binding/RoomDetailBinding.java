/*
 * Binds a room-detail layout to a ParticipantsViewModel, showing the room name, the participant
 * count, a lock/unlock label and the visibility of several controls, and turns three clicks into
 * view-model actions. Setting the view model or a change in any of its five LiveData values sets a
 * bit in dirtyFlags and schedules a rebind. executeBindings then takes and clears those bits and
 * updates only the views whose mask matches. Clicks reach onViewClick through three
 * ViewClickListener instances, whose ids 1 to 3 select the case to run.
 */
package app.binding;

import androidx.lifecycle.ViewModelKt;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.mibevo.neomobile.R;

import java.util.List;

import app.conference.moderator.ParticipantsViewModel;
import app.conference.moderator.ToggleRoomLockCoroutineKt;
import app.adapters.ViewBindingAdapters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.logging.Logger2;
import app.listeners.ViewClickListener;
import app.utils.LogLevel2;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public class RoomDetailBinding
        extends ChatPanelBinding
        implements ViewClickListener.ClickHandler {

    /**
     * Holds only the two views without binding expressions; their values 8 and 9 are the slots of
     * the bindings array that the private constructor casts to RecyclerView and View.
     */
    public static final SparseIntArray ID_MAP = new SparseIntArray();

    static {
        ID_MAP.put(R.id.title_divider, 8);
        ID_MAP.put(R.id.list_participants, 9);
    }

    /**
     * Click listeners built once in the constructor and attached to views only when the
     * full-rebind bit is set.
     */
    public final View.OnClickListener moderatorListener;
    public final View.OnClickListener closeListener;
    public final View.OnClickListener lockListener;
    // bits 0-4: view model live data, bit 5: view model, bit 6: full rebind
    public long dirtyFlags = -1L;

    public RoomDetailBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a ten-slot array from the root view tree, using ID_MAP for the two
        // unbound views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, ID_MAP));
    }

    private RoomDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 5 as the count of observable fields, matching the five LiveData slots 0 to 4
        // registered in executeBindings.
        super(bindingComponent, root, 5,
                (AppCompatTextView) bindings[2], (AppCompatImageView) bindings[1], (LinearLayout) bindings[5],
                (RecyclerView) bindings[9], (AppCompatButton) bindings[6], (AppCompatTextView) bindings[3],
                (ConstraintLayout) bindings[0], (AppCompatTextView) bindings[4], (AppCompatButton) bindings[7],
                (View) bindings[8]);
        this.emptyText.setTag(null);
        this.icon.setTag(null);
        this.chatContainer.setTag(null);
        this.sendButton.setTag(null);
        this.titleText.setTag(null);
        this.rootLayout.setTag(null);
        this.subtitleText.setTag(null);
        this.footerButton.setTag(null);
        // Stores this binding on the root view under the dataBinding tag.
        root.setTag(R.id.dataBinding, this);
        // Ids 3, 1 and 2 are the sourceId values that pick the switch cases in onViewClick.
        this.moderatorListener = new ViewClickListener(this, 3);
        this.closeListener = new ViewClickListener(this, 1);
        this.lockListener = new ViewClickListener(this, 2);
        synchronized (this) {
            // Replaces the -1 initializer with only the full-rebind bit, so the first
            // executeBindings updates every view; every mask it tests includes 0x40.
            this.dirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(ParticipantsViewModel vm) {
        this.mViewModel = vm;
        synchronized (this) {
            // Bit 5 falls inside every view-model mask, so a new view model re-reads all five
            // LiveData values and re-registers them in the next pass.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int fieldId, Object object, int fieldStateId) {
        // fieldId is the slot passed to updateLiveDataRegistration, so each LiveData maps to its
        // own dirty bit; an unknown id returns false and marks nothing.
        switch (fieldId) {
            case 0:
                return onChangeViewModelParticipants((LiveData) object, fieldStateId);
            case 1:
                return onChangeViewModelRoomName((LiveData) object, fieldStateId);
            case 2:
                return onChangeViewModelIsLocked((LiveData) object, fieldStateId);
            case 3:
                return onChangeViewModelCanSwitchToModerator((LiveData) object, fieldStateId);
            case 4:
                return onChangeViewModelIsLockToggleEnabled((LiveData) object, fieldStateId);
        }
        return false;
    }

    private boolean onChangeViewModelParticipants(LiveData ItParams, int fieldStateId) {
        // Only field state 0 counts as a change; any other state is ignored and reported as
        // unhandled.
        if (fieldStateId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        return true;
    }

    private boolean onChangeViewModelRoomName(LiveData ItParams, int fieldStateId) {
        if (fieldStateId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        return true;
    }

    private boolean onChangeViewModelIsLocked(LiveData ItParams, int fieldStateId) {
        if (fieldStateId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        return true;
    }

    private boolean onChangeViewModelCanSwitchToModerator(LiveData ItParams, int fieldStateId) {
        if (fieldStateId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        return true;
    }

    private boolean onChangeViewModelIsLockToggleEnabled(LiveData ItParams, int fieldStateId) {
        if (fieldStateId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one lock, so a change that arrives while views are updated
        // sets a fresh bit for the next pass and is not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelIsLockToggleEnabledGet = false;
        LiveData viewModelParticipants = null;
        LiveData viewModelIsLocked = null;
        LiveData viewModelRoomName = null;
        LiveData viewModelCanSwitchToModerator = null;
        boolean viewModelIsLockedGet = false;
        ParticipantsViewModel vm = mViewModel;
        java.lang.String viewModelRoomNameGet = null;
        java.lang.String coreCommonString = null;
        boolean viewModelCanSwitchToModeratorGet = false;
        java.lang.String vmR2String = null;
        LiveData viewModelIsLockToggleEnabled = null;
        List viewModelParticipantsGet = null;
        java.lang.Boolean viewModelIsLockToggleEnabledGetJavaLangObjectNull = null;
        int viewModelParticipantsGetSize = 0;

        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x61 covers participants, view model and full rebind; a null view model or list
            // gives a size of 0, which is still formatted into the subtitle string.
            if ((dirtyFlags & 0x61L) != 0) {
                if (vm != null) {
                    viewModelParticipants = vm.getParticipants();
                }
                updateLiveDataRegistration(0, viewModelParticipants);

                if (viewModelParticipants != null) {
                    viewModelParticipantsGet = (List) viewModelParticipants.getValue();
                }
                viewModelParticipantsGetSize = viewModelParticipantsGet != null ? viewModelParticipantsGet.size() : 0;
                vmR2String = subtitleText.getResources().getString(R.string.INCALL__participants_with_format, viewModelParticipantsGetSize);
            }
            if ((dirtyFlags & 0x62L) != 0) {
                if (vm != null) {
                    viewModelRoomName = vm.getRoomName();
                }
                // Calling this even when the LiveData is null moves or drops the observer in slot
                // 1 so it follows the current view model.
                updateLiveDataRegistration(1, viewModelRoomName);

                if (viewModelRoomName != null) {
                    viewModelRoomNameGet = (java.lang.String) viewModelRoomName.getValue();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                if (vm != null) {
                    viewModelIsLocked = vm.isLocked();
                }
                updateLiveDataRegistration(2, viewModelIsLocked);

                // safeUnbox turns a null value into false, so a missing lock state picks the lock
                // label and not the unlock label.
                viewModelIsLockedGet = ViewDataBinding.safeUnbox(
                        viewModelIsLocked != null ? (java.lang.Boolean) viewModelIsLocked.getValue() : null);
                if ((dirtyFlags & 0x64L) != 0) {
                    // Records the chosen branch only in the local flag copy; the field is not
                    // touched, so these bits never reach hasPendingBindings.
                    if (viewModelIsLockedGet) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }

                // vm.isLocked ? unlock label : lock label
                if (viewModelIsLockedGet) {
                    coreCommonString = sendButton.getResources().getString(R.string.ROOMDETAIL__owner_unlock_label);
                } else {
                    coreCommonString = sendButton.getResources().getString(R.string.CALLINITIATION__info_lockRoom);
                }

                // !vm.isLocked
                viewModelIsLockedGet = ViewDataBinding.safeUnbox(!viewModelIsLockedGet);
            }
            if ((dirtyFlags & 0x78L) != 0) {
                if (vm != null) {
                    viewModelCanSwitchToModerator = vm.getCanSwitchToModerator();
                }
                updateLiveDataRegistration(3, viewModelCanSwitchToModerator);

                viewModelCanSwitchToModeratorGet = ViewDataBinding.safeUnbox(
                        viewModelCanSwitchToModerator != null ? (java.lang.Boolean) viewModelCanSwitchToModerator.getValue() : null);
                // A false value sets 0x80, which makes the block below read isLockToggleEnabled
                // even when only bits 3 or 5 are dirty.
                if ((dirtyFlags & 0x78L) != 0) {
                    if (viewModelCanSwitchToModeratorGet) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                if (vm != null) {
                    viewModelIsLockToggleEnabled = vm.isLockToggleEnabled();
                }
                updateLiveDataRegistration(4, viewModelIsLockToggleEnabled);

                if (viewModelIsLockToggleEnabled != null) {
                    viewModelIsLockToggleEnabledGetJavaLangObjectNull = (java.lang.Boolean) viewModelIsLockToggleEnabled.getValue();
                }
                // A null LiveData or a null value both unbox to false.
                viewModelIsLockToggleEnabledGet = ViewDataBinding.safeUnbox(viewModelIsLockToggleEnabledGetJavaLangObjectNull);
            }
        }

        boolean bindEnabled = false;

        // Needed because bindEnabled depends on isLockToggleEnabled only when canSwitchToModerator
        // is false; the earlier value is the fallback when the LiveData is null.
        if ((dirtyFlags & 0x80L) != 0) {
            if (vm != null) {
                viewModelIsLockToggleEnabled = vm.isLockToggleEnabled();
            }
            updateLiveDataRegistration(4, viewModelIsLockToggleEnabled);

            viewModelIsLockToggleEnabledGet = ViewDataBinding.safeUnbox(viewModelIsLockToggleEnabled != null
                    ? (java.lang.Boolean) viewModelIsLockToggleEnabled.getValue()
                    : viewModelIsLockToggleEnabledGetJavaLangObjectNull);
        }
        // vm.canSwitchToModerator ? true : vm.isLockToggleEnabled
        bindEnabled = ((dirtyFlags & 0x78L) != 0)
            ? (viewModelCanSwitchToModeratorGet || viewModelIsLockToggleEnabledGet) : false;
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.emptyText, viewModelRoomNameGet);
        }
        // Listeners are attached only on a full rebind; they read mViewModel when clicked, so a
        // new view model needs no reattachment.
        if ((dirtyFlags & 0x40L) != 0) {
            this.icon.setOnClickListener(this.closeListener);
            this.sendButton.setOnClickListener(this.lockListener);
            this.footerButton.setOnClickListener(this.moderatorListener);
        }
        if ((dirtyFlags & 0x78L) != 0) {
            ViewBindingAdapters.setVisible(this.chatContainer, bindEnabled);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // sendButton visibility follows canSwitchToModerator, while its label follows the lock
            // state and its click toggles the lock.
            ViewBindingAdapters.setVisible(this.sendButton, viewModelCanSwitchToModeratorGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.sendButton, coreCommonString);
            // Receives the negated lock state computed above, not the raw LiveData value.
            ViewBindingAdapters.setInvisible(this.titleText, viewModelIsLockedGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, vmR2String);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // footerButton visibility follows isLockToggleEnabled, while its click sends
            // SwitchToModerator.
            ViewBindingAdapters.setVisible(this.footerButton, viewModelIsLockToggleEnabledGet);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including the bit 6 set by the constructor and
            // invalidateAll.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending bits with the full-rebind bit, which all masks include, so
            // the next pass updates every view.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public final void onViewClick(int sourceId, View callbackArg) {
        // localize variables for thread safety
        ParticipantsViewModel vm = mViewModel;
        // Both flags get the same non-null test; with no view model, every click is ignored.
        boolean vmJavaLangObjectNull = false;
        boolean vmJavaLangObjectNull1 = false;
        vmJavaLangObjectNull = (vm) != (null);
        vmJavaLangObjectNull1 = (vm) != (null);

        switch(sourceId) {
            case 1: {
                if (vmJavaLangObjectNull) {
                    // Close posts Dismissed to the events LiveData with setValue, so it must be
                    // called on the main thread, as view click callbacks are.
                    Logger2.log(vm, LogLevel2.Debug, "close");
                    vm.getEvents().setValue(ParticipantsViewModel.Action.Dismissed.INSTANCE);
                }
                break;
            }
            case 2: {
                if (vmJavaLangObjectNull1) {
                    Logger2.log(vm, LogLevel2.Debug, "requestToggleRoomLock");
                    // Runs toggleRoomLockCoroutine in the view model's scope, so the work is
                    // cancelled with the view model and does not block the click thread.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(vm), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (scope, continuation) -> ToggleRoomLockCoroutineKt.toggleRoomLockCoroutine(vm, continuation));
                }
                break;
            }
            case 3: {
                if (vmJavaLangObjectNull) {
                    // Reads roomId twice, once for the log line and once for the SwitchToModerator
                    // event.
                    Logger2.log(vm, LogLevel2.Debug, "switchToModerator: roomId = " + vm.getRoomId());
                    vm.getEvents().setValue(new ParticipantsViewModel.Action.SwitchToModerator(vm.getRoomId()));
                }
                break;
            }
        }
    }
}
