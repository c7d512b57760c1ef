/*
 * Binds the password-change form's views to a ChangePasswordViewModel in both directions. When an
 * observed LiveData changes, onFieldChange sets that field's bit in dirtyFlags. requestRebind then
 * leads to executeBindings, which takes a snapshot of the bits, re-reads only the affected
 * LiveData and pushes the values into the views. Text typed into the three inputs flows back to
 * the view model through the InverseBindingListener fields. Clicks arrive in onViewClick, which
 * either clears one field and its error or launches a submit coroutine. Each method reads or
 * changes dirtyFlags inside synchronized (this).
 */
package app.binding;

import androidx.lifecycle.MutableLiveData;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.textfield.TextInputLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.listeners.ViewClickListener;
import app.utils.LogLevel2;
import app.utils.UiText;
import app.adapters.ViewBindingAdapters;
import app.logging.Logger2;
import settings.password.ChangePasswordViewModel;
import settings.password.SubmitPasswordBlock;
import app.text.UiTextBindingAdapters;
import validation.ValidationState;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Implements ClickHandler so that each ViewClickListener created in the constructor calls back
 * into onViewClick with its own int id.
 */
public class PasswordFormBinding extends ContactEditBinding implements ViewClickListener.ClickHandler {
    /**
     * mapBindings looks up views that have no bindings by id through this map and stores them at
     * slots 21 to 23 of its 24-slot array; bound views take slots 0 to 20.
     */
    public static final SparseIntArray viewIdIndex;

    /**
     * Copies the text of firstNameInput into viewModel.confirmPassword when that field
     * changes. It does nothing while no view model is set.
     */
    public InverseBindingListener passwordWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The value written here reaches the LiveData observer in slot 7, and the next pass
            // writes the text back with TextViewBindingAdapter.setText, which leaves the view
            // alone when the text already matches.
            String text = TextViewBindingAdapter.getTextString(PasswordFormBinding.this.firstNameInput);
            ChangePasswordViewModel viewModel = PasswordFormBinding.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> liveData = viewModel.getConfirmPassword();
                if (liveData != null) {
                    liveData.setValue(text);
                }
            }
        }
    };

    /**
     * Copies the text of lastNameInput into viewModel.newPassword. It does nothing while no
     * view model is set.
     */
    public InverseBindingListener confirmPasswordWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(PasswordFormBinding.this.lastNameInput);
            ChangePasswordViewModel viewModel = PasswordFormBinding.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> liveData = viewModel.getNewPassword();
                if (liveData != null) {
                    liveData.setValue(text);
                }
            }
        }
    };

    /**
     * Copies the text of emailInput into viewModel.currentPassword. It does nothing
     * while no view model is set.
     */
    public InverseBindingListener emailWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(PasswordFormBinding.this.emailInput);
            ChangePasswordViewModel viewModel = PasswordFormBinding.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> liveData = viewModel.getCurrentPassword();
                if (liveData != null) {
                    liveData.setValue(text);
                }
            }
        }
    };

    // Bits 0-11 track the observed LiveData fields, 0x1000 the view model, 0x2000 a full rebind.
    public long dirtyFlags = -1L;

    /**
     * Carries id 3 and is installed on closeIcon, so a click clears confirmPassword and its error.
     */
    public final View.OnClickListener submitClickListener;

    /**
     * Carries id 1 and is installed on deleteIcon, so a click clears currentPassword and its
     * error.
     */
    public final View.OnClickListener showPasswordClickListener;

    /**
     * Carries id 4 and is installed on saveButton, so a click launches the submit coroutine.
     */
    public final View.OnClickListener clearClickListener;

    /**
     * Carries id 2 and is installed on avatarIcon, so a click clears newPassword and its error.
     */
    public final View.OnClickListener toggleClickListener;

    static {
        viewIdIndex = new SparseIntArray();
        viewIdIndex.put(com.mibevo.neomobile.R.id.cardView, 21);
        viewIdIndex.put(com.mibevo.neomobile.R.id.header, 22);
        viewIdIndex.put(com.mibevo.neomobile.R.id.must_have, 23);
    }

    public PasswordFormBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree once and fills a 24-slot array that the private
        // constructor casts view by view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, null, viewIdIndex));
    }

    private PasswordFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 12 passed to the superclass is the number of LiveData slots this binding observes,
        // ids 0 to 11 in updateLiveDataRegistration and onFieldChange. Slot 0 holds the root
        // LinearLayout, which gets no field.
        super(bindingComponent, root, 12,
                (CardView) bindings[21], (AppCompatImageView) bindings[11], (AppCompatImageView) bindings[7],
                (AppCompatImageView) bindings[3], (AppCompatEditText) bindings[10], (AppCompatTextView) bindings[12],
                (TextInputLayout) bindings[9], (AppCompatTextView) bindings[22], (AppCompatTextView) bindings[15],
                (AppCompatTextView) bindings[23], (AppCompatEditText) bindings[6], (AppCompatTextView) bindings[8],
                (TextInputLayout) bindings[5], (AppCompatTextView) bindings[17], (AppCompatEditText) bindings[2],
                (AppCompatTextView) bindings[4], (TextInputLayout) bindings[1], (AppCompatTextView) bindings[13],
                (ProgressBar) bindings[14], (AppCompatTextView) bindings[18], (AppCompatButton) bindings[19],
                (AppCompatTextView) bindings[16], (AppCompatTextView) bindings[20]);
        // Clearing each tag removes the layout's lookup tag once the view has been found, so the
        // view's tag is free for other use.
        this.closeIcon.setTag(null);
        this.avatarIcon.setTag(null);
        this.deleteIcon.setTag(null);
        this.firstNameInput.setTag(null);
        this.firstNameLabel.setTag(null);
        this.firstNameLayout.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.firstNameError.setTag(null);
        this.lastNameInput.setTag(null);
        this.lastNameLabel.setTag(null);
        this.lastNameLayout.setTag(null);
        this.lastNameError.setTag(null);
        this.emailInput.setTag(null);
        this.emailLabel.setTag(null);
        this.emailLayout.setTag(null);
        this.emailError.setTag(null);
        this.progressBar.setTag(null);
        this.titleText.setTag(null);
        this.saveButton.setTag(null);
        this.cancelText.setTag(null);
        this.footerText.setTag(null);
        // Tagging the root with the binding lets the binding be looked up again from its root
        // view.
        root.setTag(com.mibevo.neomobile.R.id.dataBinding, this);
        submitClickListener = new ViewClickListener(this, 3);
        showPasswordClickListener = new ViewClickListener(this, 1);
        clearClickListener = new ViewClickListener(this, 4);
        toggleClickListener = new ViewClickListener(this, 2);
        synchronized (this) {
            // Starting at 0x2000 makes the first pass in executeBindings() run every block, including the
            // one-time listener setup.
            dirtyFlags = 0x2000L;
        }
        // requestRebind only schedules executeBindings; the views are not filled until that pass
        // runs.
        requestRebind();
    }

    @Override
    public void setViewModel(ChangePasswordViewModel viewModel) {
        // Setting the model alone does not move the observers; they move only when executeBindings
        // next calls updateLiveDataRegistration with the new model's LiveData.
        this.mViewModel = viewModel;
        synchronized (this) {
            // Every LiveData block in executeBindings() tests 0x1000, so a new view model makes each one re-read
            // its value and re-register against the new model.
            dirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public final void onViewClick(int viewId, View view) {
        // Ids 1 to 3 each reset one input to "" and its error to UiText.EMPTY. Id 4 submits. A
        // click made while mViewModel is null does nothing.
        switch (viewId) {
            case 1: {
                ChangePasswordViewModel viewModel = this.mViewModel;
                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    // The observer on slot 4 then sets bit 0x10. The next pass finds
                    // currentPasswordEmpty true and hands it to setGone for deleteIcon.
                    viewModel.getCurrentPassword().setValue("");
                    viewModel.getCurrentPasswordError().setValue(UiText.EMPTY);
                }
            }
            break;
            case 2: {
                ChangePasswordViewModel viewModel = this.mViewModel;
                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.getNewPassword().setValue("");
                    viewModel.getNewPasswordError().setValue(UiText.EMPTY);
                }
            }
            break;
            case 3: {
                ChangePasswordViewModel viewModel = this.mViewModel;
                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.getConfirmPassword().setValue("");
                    viewModel.getConfirmPasswordError().setValue(UiText.EMPTY);
                }
            }
            break;
            case 4: {
                ChangePasswordViewModel viewModel = this.mViewModel;
                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    Logger2.log(viewModel, LogLevel2.Debug, "submitPassword");
                    // Launches SubmitPasswordBlock in the view model's coroutine scope and passes
                    // the resulting Job, together with 0, to the progress helper.
                    viewModel.getProgressHelper().bindToJob(BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel),
                            EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubmitPasswordBlock(null, viewModel)), 0);
                }
            }
            break;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing the flags under the lock means a change that arrives during this
        // pass marks the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ChangePasswordViewModel viewModel = this.mViewModel;
        // These defaults are what the views receive when mViewModel or a LiveData is null: false,
        // null or 0.
        Boolean availableValue = null;
        boolean editable = false;
        boolean currentPasswordErrorEmpty = false;
        String confirmPasswordText = null;
        String newPasswordText = null;
        UiText newPasswordHint = null;
        boolean newPasswordErrorEmpty = false;
        boolean fourthRuleMet = false;
        UiText newPasswordError = null;
        boolean confirmPasswordEmpty = false;
        UiText currentPasswordError = null;
        boolean secondRuleMet = false;
        boolean currentPasswordEmpty = false;
        String currentPasswordText = null;
        UiText confirmPasswordError = null;
        boolean confirmPasswordErrorEmpty = false;
        int confirmPasswordErrorColor = 0;
        boolean newPasswordEmpty = false;
        boolean thirdRuleMet = false;
        boolean firstRuleMet = false;
        LiveData availableData = null;
        boolean available = false;
        // 0x3fff covers field bits 0 to 11 plus 0x1000 and 0x2000. Each mask such as 0x3001
        // therefore reads as this field changed, a new model was set, or a full rebind was asked
        // for.
        if ((dirtyFlags & 0x3fffL) != 0L) {
            if ((dirtyFlags & 0x3001L) != 0L) {
                LiveData liveData = viewModel != null ? viewModel.getCurrentPasswordError() : null;
                // Moves the slot-0 observer onto this LiveData, or clears it when the value is
                // null, so a later change is reported through onFieldChange.
                updateLiveDataRegistration(0, liveData);
                currentPasswordError = liveData != null ? (UiText) liveData.getValue() : null;
                // A null error yields false, which is treated the same as a non-empty error.
                currentPasswordErrorEmpty = currentPasswordError != null ? currentPasswordError.isEmpty() : false;
            }
            long colorFlags = dirtyFlags & 0x3002L;
            if (colorFlags != 0L) {
                LiveData liveData = viewModel != null ? viewModel.getConfirmPasswordErrorHighlighted() : null;
                updateLiveDataRegistration(1, liveData);
                // safeUnbox turns a null Boolean into false, so a missing value picks the
                // colorSecondary branch.
                boolean highlighted = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
                if (colorFlags != 0L) {
                    // Bits 0x200000 and 0x100000 record whether the highlighted or the normal
                    // color was chosen in this pass.
                    dirtyFlags |= highlighted ? 0x200000L : 0x100000L;
                }
                int colorId;
                if (highlighted) {
                    colorId = com.mibevo.neomobile.R.color.colorErrorGeneral;
                } else {
                    colorId = com.mibevo.neomobile.R.color.colorSecondary;
                }
                // The color is resolved through firstNameLabel's context.
                confirmPasswordErrorColor = ViewDataBinding.getColorFromResource(firstNameLabel, colorId);
            }
            if ((dirtyFlags & 0x3004L) != 0L) {
                LiveData liveData = viewModel != null ? viewModel.getConfirmPasswordError() : null;
                updateLiveDataRegistration(2, liveData);
                confirmPasswordError = liveData != null ? (UiText) liveData.getValue() : null;
                confirmPasswordErrorEmpty = confirmPasswordError != null ? confirmPasswordError.isEmpty() : false;
            }
            if ((dirtyFlags & 0x3010L) != 0L) {
                LiveData liveData = viewModel != null ? viewModel.getCurrentPassword() : null;
                updateLiveDataRegistration(4, liveData);
                currentPasswordText = liveData != null ? (String) liveData.getValue() : null;
                currentPasswordEmpty = currentPasswordText != null ? currentPasswordText.isEmpty() : false;
            }
            if ((dirtyFlags & 0x3020L) != 0L) {
                LiveData liveData = viewModel != null ? viewModel.getPasswordValidation() : null;
                updateLiveDataRegistration(5, liveData);
                // A null ValidationState leaves all four rule flags false.
                ValidationState validation = liveData != null ? (ValidationState) liveData.getValue() : null;
                if (validation != null) {
                    thirdRuleMet = validation.thirdRuleMet;
                    firstRuleMet = validation.firstRuleMet;
                    secondRuleMet = validation.secondRuleMet;
                    fourthRuleMet = validation.fourthRuleMet;
                }
            }
            if ((dirtyFlags & 0x3040L) != 0L) {
                LiveData liveData = viewModel != null ? viewModel.getNewPasswordError() : null;
                updateLiveDataRegistration(6, liveData);
                newPasswordError = liveData != null ? (UiText) liveData.getValue() : null;
                newPasswordErrorEmpty = newPasswordError != null ? newPasswordError.isEmpty() : false;
            }
            if ((dirtyFlags & 0x3080L) != 0L) {
                LiveData liveData = viewModel != null ? viewModel.getConfirmPassword() : null;
                updateLiveDataRegistration(7, liveData);
                confirmPasswordText = liveData != null ? (String) liveData.getValue() : null;
                confirmPasswordEmpty = confirmPasswordText != null ? confirmPasswordText.isEmpty() : false;
            }
            long availableFlags = dirtyFlags & 0x3900L;
            if (availableFlags != 0L) {
                availableData = viewModel != null ? viewModel.getAvailable() : null;
                updateLiveDataRegistration(8, availableData);
                availableValue = availableData != null ? (Boolean) availableData.getValue() : null;
                // With the LiveData or its value missing, available becomes false.
                available = ViewDataBinding.safeUnbox(availableValue);
                if (availableFlags != 0L) {
                    // Bit 0x20000 records available true and 0x10000 records false; later steps
                    // test the field mask 0x3900 rather than these bits.
                    dirtyFlags |= available ? 0x20000L : 0x10000L;
                }
            }
            if ((dirtyFlags & 0x3200L) != 0L) {
                LiveData liveData = viewModel != null ? viewModel.getNewPassword() : null;
                updateLiveDataRegistration(9, liveData);
                newPasswordText = liveData != null ? (String) liveData.getValue() : null;
                newPasswordEmpty = newPasswordText != null ? newPasswordText.isEmpty() : false;
            }
            if ((dirtyFlags & 0x3400L) != 0L) {
                LiveData liveData = viewModel != null ? viewModel.getNewPasswordHint() : null;
                updateLiveDataRegistration(10, liveData);
                newPasswordHint = liveData != null ? (UiText) liveData.getValue() : null;
            }
            // 0x3908 also includes the inputValid and available bits, because both the save-button
            // state and the input-enabled state are combined with editable.
            long editableFlags = dirtyFlags & 0x3908L;
            if (editableFlags != 0L) {
                LiveData<Boolean> liveData = viewModel != null ? viewModel.getEditable() : null;
                updateLiveDataRegistration(11, liveData);
                editable = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
                if (editableFlags != 0L) {
                    // 0x8000 (editable true) is the only bit that lets inputValid be read below.
                    dirtyFlags |= editable ? 0x8000L : 0x4000L;
                }
            }
        }
        boolean submitEnabled;
        // inputValid is read only when editable was true in this pass; otherwise submitEnabled
        // starts at false.
        if ((dirtyFlags & 0x8000L) != 0L) {
            LiveData liveData = viewModel != null ? viewModel.getInputValid() : null;
            updateLiveDataRegistration(3, liveData);
            submitEnabled = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
        } else {
            submitEnabled = false;
        }
        long submitFlags = dirtyFlags & 0x3908L;
        if (submitFlags != 0L) {
            // Example: editable true and inputValid true gives submitEnabled true, and bit 0x80000
            // is set; editable false forces false and sets 0x40000.
            if (!editable) {
                submitEnabled = false;
            }
            if (submitFlags != 0L) {
                dirtyFlags |= submitEnabled ? 0x80000L : 0x40000L;
            }
        } else {
            submitEnabled = false;
        }
        // When submit is possible, available is read again from the current model. If that
        // LiveData is missing, the value read earlier is used instead.
        if ((dirtyFlags & 0x80000L) != 0L) {
            if (viewModel != null) {
                availableData = viewModel.getAvailable();
            }
            updateLiveDataRegistration(8, availableData);
            available = ViewDataBinding.safeUnbox(availableData != null ? (Boolean) availableData.getValue() : availableValue);
            if ((dirtyFlags & 0x3900L) != 0L) {
                dirtyFlags |= available ? 0x20000L : 0x10000L;
            }
        }
        long buttonFlags = dirtyFlags & 0x3908L;
        boolean buttonEnabled;
        // The save button needs both: with editable true, inputValid true and available false,
        // buttonEnabled ends up false.
        if (buttonFlags != 0L && submitEnabled) {
            buttonEnabled = available;
        } else {
            buttonEnabled = false;
        }
        long inputFlags = dirtyFlags & 0x3900L;
        // The input layouts are enabled only when editable and available are both true. For
        // example, editable true with available false disables all three.
        if (inputFlags == 0L || !available) {
            editable = false;
        }
        // Click listeners and text watchers are installed only on a full rebind (from the
        // constructor or invalidateAll()), not on every pass.
        if ((dirtyFlags & 0x2000L) != 0L) {
            this.closeIcon.setOnClickListener(submitClickListener);
            this.avatarIcon.setOnClickListener(toggleClickListener);
            this.deleteIcon.setOnClickListener(showPasswordClickListener);
            // Only the after-change callback is set, so each keystroke runs the matching watcher,
            // which copies the whole text into the view model.
            TextViewBindingAdapter.setTextWatcher(this.firstNameInput, null, null, null, passwordWatcher);
            TextViewBindingAdapter.setTextWatcher(this.lastNameInput, null, null, null, confirmPasswordWatcher);
            TextViewBindingAdapter.setTextWatcher(this.emailInput, null, null, null, emailWatcher);
            this.saveButton.setOnClickListener(clearClickListener);
        }
        // Each text input is updated together with the icon whose click clears it, so an emptied
        // field also hides that icon.
        if ((dirtyFlags & 0x3080L) != 0L) {
            ViewBindingAdapters.setGone(this.closeIcon, confirmPasswordEmpty);
            TextViewBindingAdapter.setText(this.firstNameInput, confirmPasswordText);
        }
        if ((dirtyFlags & 0x3200L) != 0L) {
            ViewBindingAdapters.setGone(this.avatarIcon, newPasswordEmpty);
            TextViewBindingAdapter.setText(this.lastNameInput, newPasswordText);
            // An empty new password is also passed to setGone for emailError, which shows the
            // hint, and for progressBar.
            ViewBindingAdapters.setGone(this.emailError, newPasswordEmpty);
            ViewBindingAdapters.setGone(this.progressBar, newPasswordEmpty);
        }
        if ((dirtyFlags & 0x3010L) != 0L) {
            ViewBindingAdapters.setGone(this.deleteIcon, currentPasswordEmpty);
            TextViewBindingAdapter.setText(this.emailInput, currentPasswordText);
        }
        if ((dirtyFlags & 0x3002L) != 0L) {
            // Uses the color resolved earlier. With no highlight, or a null value, this is
            // colorSecondary.
            this.firstNameLabel.setTextColor(confirmPasswordErrorColor);
        }
        if ((dirtyFlags & 0x3004L) != 0L) {
            ViewBindingAdapters.setGone(this.firstNameLabel, confirmPasswordErrorEmpty);
            UiTextBindingAdapters.setUiText(this.firstNameLabel, confirmPasswordError);
        }
        // Uses inputFlags rather than the editable bits, so the layouts are updated whenever
        // available, editable, a new model or a full rebind is pending.
        if (inputFlags != 0L) {
            this.firstNameLayout.setEnabled(editable);
            this.lastNameLayout.setEnabled(editable);
            this.emailLayout.setEnabled(editable);
        }
        if ((dirtyFlags & 0x3020L) != 0L) {
            // Each of the four views mirrors one rule: first to firstNameError, third to
            // lastNameError, fourth to titleText and second to cancelText.
            this.firstNameError.setEnabled(firstRuleMet);
            this.lastNameError.setEnabled(thirdRuleMet);
            this.titleText.setEnabled(fourthRuleMet);
            this.cancelText.setEnabled(secondRuleMet);
        }
        if ((dirtyFlags & 0x3040L) != 0L) {
            ViewBindingAdapters.setGone(this.lastNameLabel, newPasswordErrorEmpty);
            UiTextBindingAdapters.setUiText(this.lastNameLabel, newPasswordError);
        }
        if ((dirtyFlags & 0x3001L) != 0L) {
            ViewBindingAdapters.setGone(this.emailLabel, currentPasswordErrorEmpty);
            UiTextBindingAdapters.setUiText(this.emailLabel, currentPasswordError);
        }
        if ((dirtyFlags & 0x3400L) != 0L) {
            // newPasswordHint has no emptiness check; only newPassword being empty is passed to
            // setGone for this view.
            UiTextBindingAdapters.setUiText(this.emailError, newPasswordHint);
        }
        if (buttonFlags != 0L) {
            this.saveButton.setEnabled(buttonEnabled);
        }
        if ((dirtyFlags & 0x3100L) != 0L) {
            // footerText is passed available itself, so setGone receives true while available is
            // true.
            ViewBindingAdapters.setGone(this.footerText, available);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the 0x2000 set in the constructor, counts as pending until
            // executeBindings clears the flags.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Replaces any pending bits with 0x2000 alone. That value already makes every block in executeBindings()
        // run.
        synchronized (this) {
            dirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n maps to bit 1 << n. For example, slot 9 (newPassword) sets 0x200, which makes the
        // block that sets lastNameInput's text run on the next pass. Only fieldId 0 is recorded.
        switch (localFieldId) {
            case 0:
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1:
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            case 2:
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
            case 3:
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x8L;
                    }
                    return true;
                }
                return false;
            case 4:
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x10L;
                    }
                    return true;
                }
                return false;
            case 5:
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x20L;
                    }
                    return true;
                }
                return false;
            case 6:
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x40L;
                    }
                    return true;
                }
                return false;
            case 7:
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x80L;
                    }
                    return true;
                }
                return false;
            case 8:
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x100L;
                    }
                    return true;
                }
                return false;
            case 9:
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x200L;
                    }
                    return true;
                }
                return false;
            case 10:
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x400L;
                    }
                    return true;
                }
                return false;
            case 11:
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x800L;
                    }
                    return true;
                }
                return false;
        }
        // An unknown slot id is not handled and reports no change.
        return false;
    }

}
