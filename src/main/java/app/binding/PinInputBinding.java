/*
 * Binds a developer-options view model to a text input inside a TextInputLayout. The optionValue
 * LiveData fills the input, and edits flow back through optionChangedListener, while the state
 * LiveData is handed to the layout through AccessibilityHelper. Four bits in mDirtyFlags, set by
 * setViewModel, invalidateAll and the LiveData callbacks, decide which LiveData executeBindings
 * rereads and which views it updates.
 */
package app.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mibevo.neomobile.R;

import app.devoptions.DevOptionsViewModel;
import app.helpers.AccessibilityHelper;
import app.utils.UiText;

public class PinInputBinding extends InputBinding  {

    // holder for inverse binding listener
    public InverseBindingListener optionChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.optionValue.getValue()
            String viewModelOptionValueGetValue = TextViewBindingAdapter.getTextString(textInput);
            // Once the watcher is installed, each edit writes the field's text into optionValue;
            // without a view model or an optionValue LiveData it does nothing.
            DevOptionsViewModel viewModel = PinInputBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelOptionValue = viewModel.getOptionValue();
                if (viewModelOptionValue != null) {
                    // This sets bit 0x2, and the next pass sets the same text back into the field,
                    // which the text adapter skips when nothing changed.
                    viewModelOptionValue.setValue(viewModelOptionValueGetValue);
                }
            }
        }
    };
    public long mDirtyFlags = -1L;

    public PinInputBinding(DataBindingComponent bindingComponent, View root) {
        // Three mapped slots: 0 the LinearLayout root, 1 the TextInputLayout and 2 the edit text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private PinInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: state at 0 and optionValue at 1.
        super(bindingComponent, root, 2
            , (TextInputEditText) bindings[2], (TextInputLayout) bindings[1]
            );
        this.textInput.setTag(null);
        this.textInputLayout.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // Starting at 0x8 makes the first pass hit both masks and install the watcher.
            mDirtyFlags = 0x8L;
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
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(DevOptionsViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in masks 0xd and 0xe, so a new view model rereads both LiveData without
            // reinstalling the watcher.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow updateLiveDataRegistration in executeBindings; other slots are
        // ignored, and fieldId 0 means a whole-value change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelState((MutableLiveData<UiText>) object, fieldId);
            case 1 :
                return onChangeViewModelOptionValue((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelState(MutableLiveData<UiText> ViewModelState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOptionValue(MutableLiveData<String> ViewModelOptionValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock keeps changes that arrive mid-pass for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DevOptionsViewModel viewModel = this.viewModel;
        String viewModelOptionValueObservableLiveDataGetValue = null;
        LiveData<UiText> viewModelState = null;
        LiveData<String> viewModelOptionValue = null;
        UiText viewModelStateObservableLiveDataGetValue = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd covers state, view model and full invalidation. Example: an optionValue change
            // sets 0x2 alone, 0x2 & 0xd is 0, so state is not reread.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.state
                        viewModelState = viewModel.getState();
                    }
                    // A null LiveData here unregisters the previous observer at slot 0.
                    updateLiveDataRegistration(0, viewModelState);


                    if (viewModelState != null) {
                        // read viewModel.state.getValue()
                        viewModelStateObservableLiveDataGetValue = viewModelState.getValue();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.optionValue
                        viewModelOptionValue = viewModel.getOptionValue();
                    }
                    updateLiveDataRegistration(1, viewModelOptionValue);


                    if (viewModelOptionValue != null) {
                        // read viewModel.optionValue.getValue()
                        viewModelOptionValueObservableLiveDataGetValue = viewModelOptionValue.getValue();
                    }
            }
        }

        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.textInput, viewModelOptionValueObservableLiveDataGetValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Only the inverse listener is attached; the three plain text-watcher callbacks are
            // null.
            TextViewBindingAdapter.setTextWatcher(this.textInput, null, null, null, optionChangedListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Gets null when there is no view model or the state LiveData holds no value.
            AccessibilityHelper.setText(this.textInputLayout, viewModelStateObservableLiveDataGetValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.state
        flag 1 (0x2L): viewModel.optionValue
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): invalidateAll
    flag mapping end*/
}
