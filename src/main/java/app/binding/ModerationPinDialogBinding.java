/*
 * Binds a moderator-switch view model to a PIN dialog, with the PIN bound both ways. The hint, pin
 * and message LiveData flow into a hint text, the input field and the input layout, and user edits
 * flow back into pin through pinChangedListener. Five bits in mDirtyFlags record what changed:
 * LiveData observers set their bit through onFieldChange, and setViewModel sets the view model
 * bit. executeBindings takes and clears the bits and touches only the views whose mask they hit.
 * The text watcher and the fixed label text are set only on a full invalidation.
 */
package app.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mibevo.neomobile.R;

import app.conference.moderator.SwitchToModeratorViewModel;
import app.helpers.AccessibilityHelper;
import app.utils.UiText;

public class ModerationPinDialogBinding extends EditTextBinding  {

    /**
     * The TextInputLayout from mapped slot 3; it receives the message value.
     */
    public final TextInputLayout mboundView1;
    // holder for inverse binding listener
    public InverseBindingListener pinChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.pin.getValue()
            String modelPinGetValue = TextViewBindingAdapter.getTextString(inputField);
            // Runs on each text change once the watcher is installed; with no view model or no pin
            // LiveData, the edit is not written back.
            SwitchToModeratorViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelPin = viewModel.getPin();
                if (viewModelPin != null) {
                    // Writing pin sets bit 0x2 through onChangeViewModelPin, so the next pass sets
                    // the same text back into the field. The text adapter leaves the field alone
                    // when the text is unchanged.
                    viewModelPin.setValue(modelPinGetValue);
                }
            }
        }
    };
    public long mDirtyFlags = -1L;

    public ModerationPinDialogBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills five slots: 0 the ScrollView root, 1 and 2 the two text views, 3 the
        // TextInputLayout and 4 the edit text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private ModerationPinDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots, one for each LiveData registered in executeBindings.
        super(bindingComponent, root, 3
            , (TextInputEditText) bindings[4], (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[2]
            );
        this.inputField.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        this.mboundView1 = (TextInputLayout) bindings[3];
        this.mboundView1.setTag(null);
        this.labelView.setTag(null);
        this.hintView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // Bit 0x10 alone passes every mask in executeBindings, so the first pass reads all
            // three LiveData and installs the watcher.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(SwitchToModeratorViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is part of masks 0x19, 0x1a and 0x1c, so a new view model re-registers and
            // rereads all three LiveData, while the watcher and label are left as they are.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0, 1 and 2 follow the registration order in executeBindings: hint, pin, message.
        // In each handler, fieldId 0 means the whole value changed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHint((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeViewModelPin((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeViewModelMessage((MutableLiveData<UiText>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHint(MutableLiveData<String> ViewModelHint, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPin(MutableLiveData<String> ViewModelPin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessage(MutableLiveData<UiText> ViewModelMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps changes that arrive during this pass for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SwitchToModeratorViewModel viewModel = mViewModel;
        String viewModelHintObservableLiveDataGetValue = null;
        LiveData<String> viewModelHint = null;
        String viewModelPinObservableLiveDataGetValue = null;
        LiveData<String> viewModelPin = null;
        LiveData<UiText> viewModelMessage = null;
        UiText viewModelMessageObservableLiveDataGetValue = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 covers hint, view model or full invalidation. Example: a pin edit sets only
            // 0x2, and 0x2 & 0x19 is 0, so this block and the message block are skipped and only
            // the input text is reread.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hint
                        viewModelHint = viewModel.getHint();
                    }
                    // With a null view model this passes null, which drops the observer on the
                    // earlier hint LiveData.
                    updateLiveDataRegistration(0, viewModelHint);


                    if (viewModelHint != null) {
                        // read viewModel.hint.getValue()
                        viewModelHintObservableLiveDataGetValue = viewModelHint.getValue();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pin
                        viewModelPin = viewModel.getPin();
                    }
                    updateLiveDataRegistration(1, viewModelPin);


                    if (viewModelPin != null) {
                        // read viewModel.pin.getValue()
                        viewModelPinObservableLiveDataGetValue = viewModelPin.getValue();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.message
                        viewModelMessage = viewModel.getMessage();
                    }
                    updateLiveDataRegistration(2, viewModelMessage);


                    if (viewModelMessage != null) {
                        // read viewModel.message.getValue()
                        viewModelMessageObservableLiveDataGetValue = viewModelMessage.getValue();
                    }
            }
        }

        if ((dirtyFlags & 0x1cL) != 0) {

            // A null message, whether from a missing view model or an empty LiveData, is still
            // passed to the helper.
            AccessibilityHelper.setText(this.mboundView1, viewModelMessageObservableLiveDataGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            TextViewBindingAdapter.setText(this.inputField, viewModelPinObservableLiveDataGetValue);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Only the inverse listener is attached; the before, on and after text callbacks are
            // null.
            TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, pinChangedListener);
            // The label comes from a fixed string resource, so it needs setting only on full
            // invalidation.
            this.labelView.setText(this.labelView.getResources().getString(R.string.MODERATION__enter_moderate_pin_dialog_description));
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.hintView.setText(viewModelHintObservableLiveDataGetValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.hint
        flag 1 (0x2L): viewModel.pin
        flag 2 (0x4L): viewModel.message
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): invalidateAll
    flag mapping end*/
}
