/*
 * Binds a room-creation screen to its view model. A scroll container's state follows the status
 * LiveData, a title shows feedback text or hides, and an input shows the room name and writes
 * edits back. Each observed LiveData has a registration slot from 0 to 3, and a change to it makes
 * onFieldChange set that slot's bit (1, 2, 4 or 8) in dirtyFlags. Setting the view model sets 16
 * and a full refresh sets 32. executeBindings takes and clears the flags, reads only the LiveData
 * whose bit is set or when 16 or 32 is set, and updates only the matching views. The keyboard
 * action is GO while canSubmit is true, and triggering it reaches onResult, which calls
 * createRoom.
 */
package app.binding;

import app.text.UiTextBindingAdapters;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.adapters.ViewBindingAdapters;

import app.listeners.CallbackListener;
import app.utils.UiText;

import rooms.RoomCreateViewModel;

import app.contacts.ContactsList;
import widgets.PhoneKeyHandler;
import widgets.SelectionEvent;

import com.google.android.material.textfield.TextInputEditText;

public class ConferenceInfoBinding extends SearchFieldBinding2 implements CallbackListener.CallbackHandler {

    // Pushes text typed into the input back into the view model's room name
    public InverseBindingListener callback = new InverseBindingListener() {
        @Override
        public void onChange() {
            final String roomNameValue = TextViewBindingAdapter.getTextString(inputView);
            // Nothing happens without a view model or a room-name LiveData, so typing before
            // setViewModel only changes the view.
            RoomCreateViewModel viewModelVar = viewModel;
            boolean z = false;
            if (viewModelVar != null) {
                z = true;
            }
            if (z) {
                MutableLiveData<String> roomNameData = viewModelVar.getRoomName();
                if (roomNameData != null) {
                    roomNameData.setValue(roomNameValue);
                }
            }
        }
    };
    /**
     * Bit set of pending refreshes, guarded by synchronized(this). The value -1 sets every bit
     * until the constructor replaces it with 32.
     */
    public long dirtyFlags = -1;
    /**
     * Handler passed to the editor-action binding. It is built with this binding as its
     * CallbackHandler, so onResult receives its events.
     */
    public final PhoneKeyHandler listener;
    public final ScrollView scrollView;

    public ConferenceInfoBinding(DataBindingComponent fVar, View view) {
        // mapBindings collects the layout's three views: index 0 is the ScrollView root, 1 is the
        // text input and 2 is the title.
        this(fVar, view, mapBindings(fVar, view, 3, null, null));
    }

    private ConferenceInfoBinding(DataBindingComponent fVar, View view, Object[] bindings) {
        // 4 is the number of LiveData slots that executeBindings registers: 0 status, 1 canSubmit,
        // 2 feedback and 3 roomName.
        super(fVar, view, 4, (AppCompatTextView) bindings[2], (TextInputEditText) bindings[1]);
        this.titleView.setTag(null);
        this.inputView.setTag(null);
        ScrollView scrollView = (ScrollView) bindings[0];
        this.scrollView = scrollView;
        scrollView.setTag(null);
        // Tagging the root view lets data binding find this instance again from that view.
        view.setTag(com.mibevo.neomobile.R.id.dataBinding, this);
        this.listener = new CallbackListener(this, 1);
        synchronized (this) {
            // The value 32 alone matches every mask in executeBindings, so the first pass binds
            // all views and also attaches the text watcher, which is only bound under 32.
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(RoomCreateViewModel roomCreateViewModel) {
        this.viewModel = roomCreateViewModel;
        synchronized (this) {
            // Bit 16 is also in every mask, so a new view model re-reads all four LiveData and
            // moves their registrations onto it.
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public final void onResult(int position, SelectionEvent event) {
        // createRoom runs only when a view model is set; position and event are not read.
        RoomCreateViewModel viewModelVar = viewModel;
        boolean z = false;
        if (viewModelVar != null) {
            z = true;
        }
        if (z) {
            viewModelVar.createRoom();
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlagsLocal;
        synchronized (this) {
            // Flags are copied and cleared in one locked step, so a change that arrives while
            // views are updating sets new bits and leaves hasPendingBindings true for another
            // pass.
            dirtyFlagsLocal = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RoomCreateViewModel vm = this.viewModel;
        int imeAction;
        UiText feedback;
        String roomName;
        ContactsList status;
        if ((63 & dirtyFlagsLocal) != 0) {
            // Each mask combines one LiveData bit with 16 and 32: 49 for status, 50 for canSubmit,
            // 52 for feedback and 56 for roomName. Example: a roomName change sets only 8. Then 8
            // & 56 is nonzero while 8 & 49, 8 & 50 and 8 & 52 are zero, so only the input text is
            // rebound.
            if ((49 & dirtyFlagsLocal) != 0) {
                LiveData<ContactsList> statusData = vm != null ? vm.getStatus() : null;
                // Registering slot 0 makes later changes call onFieldChange(0, ...), and passing
                // null drops the previous registration.
                updateLiveDataRegistration(0, statusData);
                if (statusData != null) {
                    status = statusData.getValue();
                } else {
                    status = null;
                }
            } else {
                status = null;
            }
            long submitFlags = dirtyFlagsLocal & 50;
            if (submitFlags != 0) {
                LiveData<Boolean> submitEnabledData = vm != null ? vm.getCanSubmit() : null;
                updateLiveDataRegistration(1, submitEnabledData);
                // safeUnbox turns a missing or null value into false, so with no view model there
                // is no GO action.
                boolean submitEnabled = ViewDataBinding.safeUnbox(submitEnabledData != null ? submitEnabledData.getValue() : null);
                if (submitFlags != 0) {
                    dirtyFlagsLocal |= submitEnabled ? 128 : 64;
                }
                if (submitEnabled) {
                    imeAction = EditorInfo.IME_ACTION_GO;
                } else {
                    imeAction = EditorInfo.IME_ACTION_UNSPECIFIED;
                }
            } else {
                imeAction = EditorInfo.IME_ACTION_UNSPECIFIED;
            }
            if ((52 & dirtyFlagsLocal) != 0) {
                LiveData<UiText> feedbackData = vm != null ? vm.getFeedback() : null;
                updateLiveDataRegistration(2, feedbackData);
                if (feedbackData != null) {
                    feedback = feedbackData.getValue();
                } else {
                    feedback = null;
                }
            } else {
                feedback = null;
            }
            if ((56 & dirtyFlagsLocal) != 0) {
                LiveData<String> roomNameData = vm != null ? vm.getRoomName() : null;
                updateLiveDataRegistration(3, roomNameData);
                if (roomNameData != null) {
                    roomName = roomNameData.getValue();
                } else {
                    roomName = null;
                }
            } else {
                roomName = null;
            }
        } else {
            imeAction = EditorInfo.IME_ACTION_UNSPECIFIED;
            roomName = null;
            status = null;
            feedback = null;
        }
        if ((dirtyFlagsLocal & 52) != 0) {
            UiTextBindingAdapters.setUiTextOrGone(this.titleView, feedback);
        }
        if ((dirtyFlagsLocal & 56) != 0) {
            TextViewBindingAdapter.setText(this.inputView, roomName);
        }
        if ((dirtyFlagsLocal & 50) != 0) {
            // This is rebound whenever canSubmit or the view model changes, so the GO action comes
            // and goes with the submit state.
            ViewBindingAdapters.bindEditorAction(this.inputView, imeAction, 0, this.listener);
        }
        if ((dirtyFlagsLocal & 32) != 0) {
            // The inverse listener reads the current view model each time it fires, so attaching
            // it once on a full refresh is enough.
            TextViewBindingAdapter.setTextWatcher(this.inputView, null, null, null, this.callback);
        }
        if ((dirtyFlagsLocal & 49) != 0) {
            ViewBindingAdapters.bindState(this.scrollView, status);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 32 is needed because every mask in executeBindings includes it.
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration, and each slot maps to its
        // own bit: 0→1, 1→2, 2→4, 3→8. Only fieldId 0, a change of the whole LiveData value, is
        // accepted; any other id or slot returns false and marks nothing.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        return false;
                    }
                    if (fieldId != 0) {
                        return false;
                    }
                    synchronized (this) {
                        this.dirtyFlags |= 8;
                    }
                    return true;
                }
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 4;
                }
                return true;
            }
            if (fieldId != 0) {
                return false;
            }
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }
}
