/*
 * Binds the moderator-pin form to a RoomChangeModerationPinViewModel: pinLength, pin and pinLimit
 * are observed LiveData in slots 0, 1 and 2, and each change sets one bit in dirtyFlags.
 * executeBindings formats the title from pinLength and pinLimit and copies pin into the input
 * field, redoing only the parts whose bits are set. Edits in the input field flow back to the view
 * model's pin through inputChanged, which the first binding pass attaches as a text watcher.
 */
package app.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;

import app.moderation2.RoomChangeModerationPinViewModel;

/** Moderator pin change view binding. */
public class ModeratorPinBinding extends InputBinding2 {
  public long dirtyFlags = -1L;

  public ModeratorPinBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
    // Three view slots found by binding tag with no id map: 0 the root ScrollView, 1 the title, 2
    // the input field.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, null));
  }

  private ModeratorPinBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 3,
        (TextInputEditText) bindings[2],
        (AppCompatTextView) bindings[1]);
    ((ScrollView) bindings[0]).setTag(null);
    this.inputField.setTag(null);
    this.titleView.setTag(null);
    view.setTag(com.mibevo.neomobile.R.id.dataBinding, this);
    synchronized (this) {
      // Only the initial bit 0x10 is set; both update masks (0x1d, 0x1a) and the watcher check
      // include it, so the first pass fills both texts and attaches inputChanged.
      dirtyFlags = 0x10L;
    }
    requestRebind();
  }
  @Override
  public void setViewModel(@Nullable RoomChangeModerationPinViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      // 0x8 is in both 0x1d and 0x1a, so a new view model refreshes the title and the pin
      // together.
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(35);
    super.requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot numbers match the updateLiveDataRegistration calls in executeBindings; LiveData changes
    // arrive with fieldId 0, and any other id or slot returns false and causes no rebind.
    switch (localFieldId) {
      case 0: {
        return onChangeViewModelPinLength((MutableLiveData<Integer>) object, fieldId);
      }
      case 1: {
        return onChangeViewModelPin((MutableLiveData<String>) object, fieldId);
      }
      case 2: {
        return onChangeViewModelPinLimit((MutableLiveData<Integer>) object, fieldId);
      }
    }
    return false;
  }
  private boolean onChangeViewModelPinLength(MutableLiveData<Integer> ViewModelPinLength, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelPin(MutableLiveData<String> ViewModelPin, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelPinLimit(MutableLiveData<Integer> ViewModelPinLimit, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Takes the flags and clears them under the lock, so a LiveData change during this pass
      // schedules another pass instead of being dropped.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String viewModelPinGetValue = null;
    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPin = null;
    java.lang.Integer viewModelPinLimitGetValue = null;
    androidx.lifecycle.LiveData<java.lang.Integer> viewModelPinLimit = null;
    java.lang.Integer viewModelPinLengthGetValue = null;
    RoomChangeModerationPinViewModel viewModel = this.viewModel;
    java.lang.String titleViewResourcesGetStringCALLINITIATIONNotificationDescriptionChangeModeratorPinViewModelPinLengthGetValueviewModelPinLimitGetValue = null;
    androidx.lifecycle.LiveData<java.lang.Integer> viewModelPinLength = null;

    if (((dirtyFlags & 0x1fL) != 0)) {


      // Mask 0x1d covers pinLength (0x1), pinLimit (0x4), view model (0x8) and initial (0x10); a
      // pin change alone (0x2) does not rebuild the title.
      if (((dirtyFlags & 0x1dL) != 0)) {

        if (viewModel != null) {
          // read viewModel.pinLength
          viewModelPinLength = viewModel.getPinLength();
          // read viewModel.pinLimit
          viewModelPinLimit = viewModel.getPinLimit();
        }
        // Both are registered even when null, which detaches observers from a previous view
        // model's LiveData.
        updateLiveDataRegistration(0, viewModelPinLength);
        updateLiveDataRegistration(2, viewModelPinLimit);


        if (viewModelPinLength != null) {
          // read viewModel.pinLength.getValue()
          viewModelPinLengthGetValue = viewModelPinLength.getValue();
        }
        // The title gets both values as format arguments in the order length, limit; for example
        // length 4 and limit 8 call getString(id, 4, 8), and null values are passed through as
        // they are.
        if (viewModelPinLimit != null) {
          // read viewModel.pinLimit.getValue()
          viewModelPinLimitGetValue = viewModelPinLimit.getValue();
        }


        // read @string/CALLINITIATION__notification_description_changeModeratorPin, viewModel.pinLength.getValue(), viewModel.pinLimit.getValue()
        titleViewResourcesGetStringCALLINITIATIONNotificationDescriptionChangeModeratorPinViewModelPinLengthGetValueviewModelPinLimitGetValue = titleView.getResources().getString(com.mibevo.neomobile.R.string.CALLINITIATION__notification_description_changeModeratorPin, viewModelPinLengthGetValue, viewModelPinLimitGetValue);
      }
      // Mask 0x1a covers pin (0x2), view model and initial, so a pinLength or pinLimit change
      // leaves the input text alone.
      if (((dirtyFlags & 0x1aL) != 0)) {


        if (viewModel != null) {
          // read viewModel.pin
          viewModelPin = viewModel.getPin();
        }
        updateLiveDataRegistration(1, viewModelPin);


        if (viewModelPin != null) {
          // read viewModel.pin.getValue()
          viewModelPinGetValue = viewModelPin.getValue();
        }
      }
    }
    if ((dirtyFlags & 0x1aL) != 0) {
        // TextViewBindingAdapter.setText skips unchanged text, so the value inputChanged just
        // wrote back does not reset the input field or start a loop.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputField, viewModelPinGetValue);
    }
    if ((dirtyFlags & 0x10L) != 0) {
        // Attached only when 0x10 is set, so the watcher is installed on the first pass and after
        // invalidateAll, not on each field change.
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputChanged);
    }
    if ((dirtyFlags & 0x1dL) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, titleViewResourcesGetStringCALLINITIATIONNotificationDescriptionChangeModeratorPinViewModelPinLengthGetValueviewModelPinLimitGetValue);
    }
  }
  // Writes the edited pin back into the view model.
  public androidx.databinding.InverseBindingListener inputChanged = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Called on each text change of inputField once the watcher is attached; getTextString turns
      // the current text into a String.
      java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputField);
      // viewModel.pin
      androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPin1 = null;
      // viewModel != null
      boolean viewModelPinJavaLangObjectNull = false;
      // viewModel
      RoomChangeModerationPinViewModel viewModel = ModeratorPinBinding.this.viewModel;



      // Writes only when both the view model and its pin LiveData are non-null; otherwise the edit
      // is not stored anywhere.
      viewModelPinJavaLangObjectNull = (viewModel != null);
      if (viewModelPinJavaLangObjectNull) {
        viewModelPin1 = viewModel.getPin();
        if (viewModelPin1 != null) {
          viewModelPin1.setValue(callbackArg_0);
        }
      }
    }
  };

}
