/*
 * Keeps a text-input dialog in step with MainViewModel's display-name LiveData in both directions.
 * executeBindings copies the name into the input field and sets the right button's enabled state,
 * and the inverse listener writes edits back. A dirtyFlags bitmask, guarded by synchronizing on
 * this, records what changed: 1 for the name's value, 2 for the view model and 4 for a full
 * rebind. Setters and change callbacks set bits and then request a rebind, and executeBindings
 * takes and clears the mask under the lock before touching views.
 */
package app.binding;

import androidx.lifecycle.MutableLiveData;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.di2.MainViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class InputDialogBinding extends FormBinding {
    public static final SparseIntArray sparseIds = new SparseIntArray();

    static {
        // Untagged views found by id land at these indices of the bindings array: the input layout
        // at 3 and the cancel button at 4.
        sparseIds.put(com.mibevo.neomobile.R.id.input, 3);
        sparseIds.put(com.mibevo.neomobile.R.id.cancel, 4);
    }

    // Writes text typed into the input field back to the view model
    public InverseBindingListener inputFieldandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(InputDialogBinding.this.inputField);
            MainViewModel viewModel = InputDialogBinding.this.viewModel;
            // A null view model or null LiveData makes the edit a no-op, so the typed text stays
            // only in the field.
            if (viewModel != null) {
                MutableLiveData<String> displayName = viewModel.getDisplayName();

                if (displayName != null) {
                    displayName.setValue(text);
                }
            }
        }
    };
    public long dirtyFlags;

    public InputDialogBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 5-slot array: 0 is the root ConstraintLayout, 1 and 2 are the input
        // field and right button, and 3 and 4 come from sparseIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sparseIds));
    }

    private InputDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; slot 0 is used for the display-name
        // LiveData.
        super(bindingComponent, root, 1, (AppCompatButton)bindings[4], (TextInputLayout)bindings[3], (AppCompatButton)bindings[2], (TextInputEditText)bindings[1]);
        this.dirtyFlags = -1;
        this.rightButton.setTag(null);
        ((ConstraintLayout)bindings[0]).setTag(null);
        this.inputField.setTag(null);
        root.setTag(com.mibevo.neomobile.R.id.dataBinding, this);
        synchronized (this) {
            // Starting at 4 forces a full first bind, which also installs the text watcher.
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the LiveData registered in executeBindings; no other slot is observed.
                return onChangeDisplayName((LiveData<String>)object, fieldId);
        }
        return false;
    }

    private boolean onChangeDisplayName(LiveData<String> displayName, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Only the value bit is set; returning true lets ViewDataBinding schedule the
                    // rebind.
                    this.dirtyFlags |= 1L;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setViewModel(@Nullable MainViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        String viewModelDisplayNameGetValue = null;
        boolean displayNameEmpty = false;
        boolean rightButtonEnabled = false;
        LiveData<String> viewModelDisplayName = null;
        MainViewModel viewModel = this.viewModel;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // The mask 7 covers all three bits, so any change re-reads the LiveData. For example, mask
        // 2 after setViewModel moves the slot-0 observer to the new model's LiveData.
        if ((dirtyFlags & 7L) != 0) {
            if (viewModel != null) {
                viewModelDisplayName = viewModel.getDisplayName();
            }
            // Registering null clears slot 0, so a null view model stops observation.
            updateLiveDataRegistration(0, viewModelDisplayName);

            if (viewModelDisplayName != null) {
                viewModelDisplayNameGetValue = viewModelDisplayName.getValue();
            }
            if (viewModelDisplayNameGetValue != null) {
                displayNameEmpty = viewModelDisplayNameGetValue.isEmpty();
            }

            // A null value leaves displayNameEmpty false, so the button is enabled. Only an empty
            // string disables it.
            rightButtonEnabled = !displayNameEmpty;
        }
        if ((dirtyFlags & 7L) != 0) {
            this.rightButton.setEnabled(rightButtonEnabled);
            // setText skips the update when the text already matches, which keeps this from
            // looping with the inverse listener.
            TextViewBindingAdapter.setText(this.inputField, viewModelDisplayNameGetValue);
        }
        // The text watcher is installed only on a full rebind
        if ((dirtyFlags & 4L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, inputFieldandroidTextAttrChanged);
        }
    }
}
