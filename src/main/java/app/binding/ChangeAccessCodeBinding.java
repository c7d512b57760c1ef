/*
 * Binds a RoomChangePasswordViewModel to a scroll view holding a label and a text input. The label
 * shows a formatted string built from the view model's minimum and maximum length LiveData, and
 * the input shows the password LiveData and writes back into it. onFieldChange sets bits in
 * dirtyFlags and requestRebind is called. executeBindings then takes those bits, clears them under
 * the lock and refreshes only the views the bits cover. Typing in the input runs
 * inverseBindingListener, which stores the text in the same password LiveData, so both directions
 * meet there.
 */
package app.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.mibevo.neomobile.R;

import app.moderation2.RoomChangePasswordViewModel;

public class ChangeAccessCodeBinding extends TextEntryBinding {
    /**
     * Bit meanings: 0x1 max length changed, 0x2 min length changed, 0x4 password changed, 0x8 view
     * model replaced, 0x10 full rebind. It starts at -1, with every bit set, until the constructor
     * sets it to 16. Every read and write happens inside synchronized (this).
     */
    public long dirtyFlags = -1L;

    public ChangeAccessCodeBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings collects the 3 tagged views into an array: index 0 is the root ScrollView, 1
        // the label and 2 the input. The private constructor relies on that order.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, null));
    }

    private ChangeAccessCodeBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 3, (AppCompatTextView) bindings[1], (TextInputEditText) bindings[2]);
        ((ScrollView) bindings[0]).setTag(null);
        this.textLabel.setTag(null);
        this.textInput.setTag(null);
        // Storing the binding on the root view under R.id.dataBinding lets the view be mapped back
        // to this binding object.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // 16 is the 0x10 bit, which falls inside both the 0x1b and 0x1c masks. The first
            // executeBindings therefore sets both texts and installs the text watcher.
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(RoomChangePasswordViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x8 is inside both 0x1b and 0x1c, so a new view model refreshes the label and the
            // input and re-registers all three LiveData slots.
            dirtyFlags |= (8L);
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags = 0L;
        String labelText;
        String passwordText;
        synchronized (this) {
            // The bits are copied and cleared in one locked step. A change that arrives while
            // views are being updated then sets a fresh bit for the next pass and is not wiped
            // out.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        RoomChangePasswordViewModel viewModel = this.viewModel;
        // 0x1f is the union of all five bits. With none set, both texts stay null and no view is
        // touched below.
        if ((flags & 0x1fL) != 0) {
            // Example: a min length change gives flags 0x2. 0x2 & 0x1b is 0x2, so the label is
            // rebuilt, while 0x2 & 0x1c is 0, so the input is left alone.
            if ((flags & 0x1bL) != 0) {
                LiveData<?> maxLength = null;
                LiveData<?> minLength = null;
                if (viewModel != null) {
                    maxLength = viewModel.getMaxLength();
                    minLength = viewModel.getMinLength();
                }
                // Slots 0 and 1 must match the cases in onFieldChange. Passing null when there is
                // no view model drops the observation of the previous view model's LiveData.
                updateLiveDataRegistration(0, maxLength);
                updateLiveDataRegistration(1, minLength);
                // Either value can be null, when there is no view model or a LiveData holds
                // nothing, and it is passed to the format string as is.
                Integer maxLengthValue = maxLength != null ? (Integer) maxLength.getValue() : null;
                Integer minLengthValue = minLength != null ? (Integer) minLength.getValue() : null;
                labelText = textLabel.getResources()
                        .getString(R.string.CALLINITIATION__notification_description_changeAccessCode,
                        minLengthValue, maxLengthValue);
            } else {
                labelText = null;
            }

            if ((flags & 0x1cL) != 0) {
                LiveData<?> password = null;
                if (viewModel != null) {
                    password = viewModel.getPassword();
                }
                // Slot 2 ties the password LiveData to onChangeViewModelPassword through
                // onFieldChange.
                updateLiveDataRegistration(2, password);
                if (password != null) {
                    passwordText = (String) password.getValue();
                } else {
                    passwordText = null;
                }
            } else {
                passwordText = null;
            }
        } else {
            passwordText = null;
            labelText = null;
        }
        // The same masks as the compute branches gate the writes, so a view is set only when its
        // value was recomputed in this pass.
        if ((flags & 0x1bL) != 0) {
            TextViewBindingAdapter.setText(textLabel, labelText);
        }
        if ((flags & 0x1cL) != 0) {
            // TextViewBindingAdapter.setText leaves the view unchanged when the text is equal.
            // Echoing back a value that was just typed therefore does not reset the cursor.
            TextViewBindingAdapter.setText(textInput, passwordText);
        }
        if ((flags & 0x10L) != 0) {
            // The watcher is attached only on a full rebind (0x10), that is after construction or
            // invalidateAll, and not on every pass.
            TextViewBindingAdapter.setTextWatcher(textInput, null, null, null, inverseBindingListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set, including view model or LiveData change bits, means a rebind is
            // pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x10 is set. It falls inside both masks, so every view is refreshed and the
            // text watcher is attached again.
            dirtyFlags = 16L;
        }
        requestRebind();

    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelMaxLength((MutableLiveData<Integer>) object, fieldId);
            case 1:
                return onChangeViewModelMinLength((MutableLiveData<Integer>) object, fieldId);
            case 2:
                return onChangeViewModelPassword((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelMaxLength(MutableLiveData<Integer> viewModelMaxLength, int fieldId) {
        // fieldId 0 signals that the LiveData's value changed. Only then is the bit for that slot
        // set and true returned.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= (0x1L);
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelMinLength(MutableLiveData<Integer> viewModelMinLength, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= (0x2L);
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPassword(MutableLiveData<String> viewModelPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= (0x4L);
            }
            return true;
        }
        return false;
    }

    /**
     * Fired by the text watcher on input edits. It reads the current text and stores it in the
     * view model's password LiveData, and does nothing when the view model or its password
     * LiveData is null.
     */
    public InverseBindingListener inverseBindingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password.getValue()
            String textString = TextViewBindingAdapter.getTextString(textInput);
            // viewModel
            RoomChangePasswordViewModel viewModel = ChangeAccessCodeBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.password
            MutableLiveData<String> viewModelPassword = null;
            // viewModel.password != null
            boolean viewModelPasswordJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel != null);

            if (viewModelJavaLangObjectNull) {

                viewModelPassword = viewModel.getPassword();
                viewModelPasswordJavaLangObjectNull = (viewModelPassword != null);

                if (viewModelPasswordJavaLangObjectNull) {

                    // setValue notifies this binding's own observer in slot 2, which sets 0x4 and
                    // schedules a rebind that writes the same text back into the input.
                    viewModelPassword.setValue(textString);
                }
            }
        }
    };

}
