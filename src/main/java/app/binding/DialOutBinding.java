/*
 * Binds the dial-out layout to a DevicesInviteViewModel by watching five of its LiveData fields,
 * recording each change as a bit in dirtyFlags and, in executeBindings, reapplying only the views
 * that depend on the set bits. The edit text feeds its content back into the view model's
 * errorMessage through numberChangedCallback, and that field drives the clear button's visibility
 * and the dial target. Clicks route through onViewClick: id 1 empties the number, id 2 builds a
 * MibevoRoom and starts the invite coroutine, whose job is tied to the pollTimer progress that
 * enables the button and edit text.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.adapters.ViewBindingAdapters;
import app.contacts.ContactsList;
import app.mibevo.ConferenceRoomType;
import app.mibevo.MibevoRoom;
import app.mibevo.MibevoRoomProperties;
import invite.InviteAction;
import java.util.Collections;
import kotlinx.coroutines.flow.Flow;
import app.listeners.ViewClickListener;
import app.logging.Logger2;
import app.ui.listeners.DevicesInviteViewModel;
import app.ui.listeners.DialContinuationKt;
import app.utils.ContactListData;
import app.utils.LogLevel2;
import app.utils.ProgressLiveData;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

/** Dial-out number entry binding. */
public class DialOutBinding extends ViewModelBinding
    implements ViewClickListener.ClickHandler {

  // Writes the edited number back into the view model.
  public InverseBindingListener numberChangedCallback = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Reads the current text as a String and stores it in the view model's errorMessage
      // LiveData, so errorMessage holds the typed number; if the view model or that field is null
      // the edit is dropped.
      String callbackArg_0 = TextViewBindingAdapter.getTextString(editText);
      DevicesInviteViewModel viewModel = DialOutBinding.this.viewModel;
      if (viewModel != null) {
        MutableLiveData<String> viewModelErrorMessage = viewModel.getErrorMessage();
        if (viewModelErrorMessage != null) {
          viewModelErrorMessage.setValue(callbackArg_0);
        }
      }
    }
  };

  // Bits 0x1-0x10: observed view model fields, 0x20: view model, 0x40: initial binding.
  public long dirtyFlags = -1L;

  @NonNull
  public final ScrollView scrollRoot;
  @NonNull
  public final AppCompatImageView clearButton;
  /**
   * Built with ids 2 (button) and 1 (clear button) in the constructor; onViewClick switches on
   * these same ids.
   */
  public final View.OnClickListener mCallback2;
  public final View.OnClickListener mCallback1;

  public DialOutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
    // Asks mapBindings for 7 view slots; VIEW_INDEX_MAP places the views with ids message1 and
    // message3 at slots 5 and 6, and the other views fill slots 0 to 4.
    this(bindingComponent, view,
        ViewDataBinding.mapBindings(bindingComponent, view, 7, null, VIEW_INDEX_MAP));
  }

  /**
   * Slots: 0 scrollRoot, 1 editText, 2 clearButton, 3 passwordLabel, 4 button. The 5 passed up is the
   * number of LiveData slots, ids 0 to 4, used in updateLiveDataRegistration.
   */
  private DialOutBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 5,
        (AppCompatButton) bindings[4],
        (AppCompatEditText) bindings[1],
        (AppCompatTextView) bindings[5],
        (AppCompatTextView) bindings[3],
        (AppCompatTextView) bindings[6]);
    button.setTag(null);
    editText.setTag(null);
    scrollRoot = (ScrollView) bindings[0];
    scrollRoot.setTag(null);
    clearButton = (AppCompatImageView) bindings[2];
    clearButton.setTag(null);
    passwordLabel.setTag(null);
    // Registers this object on the root view so DataBindingUtil.getBinding(view) can find it
    // later.
    view.setTag(com.mibevo.neomobile.R.id.dataBinding, this);
    mCallback2 = new ViewClickListener(this, 2);
    mCallback1 = new ViewClickListener(this, 1);
    synchronized (this) {
      // Only the initial-binding bit is set, and every section mask in executeBindings includes
      // 0x40. The first pass therefore reads all fields and attaches the click and text-watcher
      // listeners, which no later pass reattaches unless invalidateAll sets 0x40 again.
      dirtyFlags = 0x40L;
    }
    requestRebind();
  }

  public static final SparseIntArray VIEW_INDEX_MAP = new SparseIntArray();

  static {
    VIEW_INDEX_MAP.put(com.mibevo.neomobile.R.id.message1, 5);
    VIEW_INDEX_MAP.put(com.mibevo.neomobile.R.id.message3, 6);
  }

  @Override
  public void setViewModel(@Nullable DevicesInviteViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      // 0x20 is part of every view-model section mask, so a new or null view model makes the next
      // pass re-read all five fields from it.
      dirtyFlags |= 0x20L;
    }
    // Tells listeners on this binding that variable id 35 changed, then schedules executeBindings
    // instead of running it here.
    super.notifyPropertyChanged(35);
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
      // Replaces rather than ORs the flags; 0x40 alone is enough because every section mask
      // includes it.
      dirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot that updateLiveDataRegistration used (0 errorMessage, 1 pollTimer,
    // 2 canInvite, 3 showEvent, 4 joinInProgress). A true result tells the base class a rebind is
    // needed; unknown slots return false.
    switch (localFieldId) {
      case 0: {
        return onChangeViewModelErrorMessage((MutableLiveData<String>) object, fieldId);
      }
      case 1: {
        return onChangeViewModelPollTimer((ProgressLiveData) object, fieldId);
      }
      case 2: {
        return onChangeViewModelCanInvite((MutableLiveData<Boolean>) object, fieldId);
      }
      case 3: {
        return onChangeViewModelShowEvent((ContactListData) object, fieldId);
      }
      case 4: {
        return onChangeViewModelInviteState((MutableLiveData<Boolean>) object, fieldId);
      }
    }
    return false;
  }
  private boolean onChangeViewModelErrorMessage(MutableLiveData<String> ViewModelErrorMessage, int fieldId) {
    // LiveData observers report changes with fieldId 0, so only that id sets a bit; any other id
    // returns false and causes no rebind.
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelPollTimer(ProgressLiveData ViewModelPollTimer, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelCanInvite(MutableLiveData<Boolean> ViewModelCanInvite, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelShowEvent(ContactListData ViewModelShowEvent, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelInviteState(MutableLiveData<Boolean> ViewModelInviteState, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and clears the flags under the lock, so a change that arrives during this pass sets
      // bits for the next pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    DevicesInviteViewModel viewModel = this.viewModel;
    java.lang.String viewModelInviteStateViewGetContextResources0 = null;
    boolean viewModelErrorMessageLengthInt0Boolean0 = false;
    LiveData<java.lang.Boolean> viewModelInviteState = null;
    boolean viewModelInviteStateValue0Boolean0 = false;
    int textViewColor = 0;
    LiveData<java.lang.String> viewModelErrorMessage = null;
    java.lang.String viewModelErrorMessageValue = null;
    ProgressLiveData viewModelPollTimer = null;
    ProgressLiveData.ProgressInfo ViewModelInviteStateToPropertyGetState0 = null;
    boolean viewModelPollTimerState0Boolean0 = false;
    boolean viewModelPollTimerStateViewModelCanInviteValue0Boolean = false;
    LiveData<java.lang.Boolean> viewModelCanInvite = null;
    boolean viewModelCanInviteValue0Boolean0 = false;
    ContactListData viewModelShowEvent = null;
    ContactsList viewContactList = null;
    boolean viewModelInviteStateBoolean1 = false;

    // Each block below runs when its own field bit, 0x20 or 0x40 is set; for example a pollTimer
    // change alone (0x2) enters the 0x62 and 0x66 blocks but not 0x61, 0x68 or 0x70.
    if ((dirtyFlags & 0x7fL) != 0) {

      if ((dirtyFlags & 0x61L) != 0) {

        if (viewModel != null) {
          // read viewModel.errorMessage
          viewModelErrorMessage = viewModel.getErrorMessage();
        }
        // Registering even a null LiveData drops the observer on whatever was in slot 0 before, so
        // a replaced view model stops driving these views.
        updateLiveDataRegistration(0, viewModelErrorMessage);

        // A null value counts as length 0, so a null or an empty number both give true below, and
        // that later hides the clear button.
        if (viewModelErrorMessage != null) {
          // read viewModel.errorMessage.getValue()
          viewModelErrorMessageValue = viewModelErrorMessage.getValue();
        }

        // read ((viewModel.errorMessage.getValue()).length()) == (0)
        viewModelErrorMessageLengthInt0Boolean0 =
            ((viewModelErrorMessageValue != null) ? viewModelErrorMessageValue.length() : 0) == 0;
      }
      if ((dirtyFlags & 0x62L) != 0) {

        if (viewModel != null) {
          // read viewModel.pollTimer
          viewModelPollTimer = viewModel.getPollTimer();
        }
        updateLiveDataRegistration(1, viewModelPollTimer);

        if (viewModelPollTimer != null) {
          // read viewModel.pollTimer.getValue()
          ViewModelInviteStateToPropertyGetState0 = viewModelPollTimer.getValue();
        }

        if (ViewModelInviteStateToPropertyGetState0 != null) {
          // read viewModel.pollTimer.getValue().inProgress
          viewModelPollTimerState0Boolean0 = ViewModelInviteStateToPropertyGetState0.getInProgress();
        }

        // read !(viewModel.pollTimer.getValue().inProgress)
        viewModelPollTimerStateViewModelCanInviteValue0Boolean = !viewModelPollTimerState0Boolean0;
      }
      if ((dirtyFlags & 0x66L) != 0) {

        if (viewModel != null) {
          // read viewModel.canInvite
          viewModelCanInvite = viewModel.getCanInvite();
        }
        updateLiveDataRegistration(2, viewModelCanInvite);

        // read ViewDataBinding.safeUnbox(viewModel.canInvite.getValue())
        viewModelCanInviteValue0Boolean0 = ViewDataBinding.safeUnbox(
            viewModelCanInvite != null ? viewModelCanInvite.getValue() : null);
        // The canInvite result marks a branch bit in the local copy only: 0x400 when true, 0x200
        // when false; the 0x400 bit is checked after this block to decide whether pollTimer must
        // be re-read.
        if ((dirtyFlags & 0x66L) != 0) {
          if (viewModelCanInviteValue0Boolean0) {
            dirtyFlags |= 0x400L;
          } else {
            dirtyFlags |= 0x200L;
          }
        }
      }
      if ((dirtyFlags & 0x68L) != 0) {

        if (viewModel != null) {
          // read viewModel.showEvent
          viewModelShowEvent = viewModel.getShowEvent();
        }
        updateLiveDataRegistration(3, viewModelShowEvent);

        if (viewModelShowEvent != null) {
          // read viewModel.showEvent.getValue()
          viewContactList = (ContactsList) viewModelShowEvent.getValue();
        }
      }
      if ((dirtyFlags & 0x70L) != 0) {

        if (viewModel != null) {
          // read viewModel.joinInProgress
          viewModelInviteState = viewModel.getJoinInProgress();
        }
        updateLiveDataRegistration(4, viewModelInviteState);

        // read ViewDataBinding.safeUnbox(viewModel.inviteState.getValue())
        viewModelInviteStateValue0Boolean0 = ViewDataBinding.safeUnbox(
            viewModelInviteState != null ? viewModelInviteState.getValue() : null);
        if ((dirtyFlags & 0x70L) != 0) {
          if (viewModelInviteStateValue0Boolean0) {
            dirtyFlags |= 0x100L | 0x1000L;
          } else {
            dirtyFlags |= 0x80L | 0x800L;
          }
        }

        // With joinInProgress true the label shows DIALOUT__wrong_number_format in
        // colorErrorGeneral; with false or null (safeUnbox gives false) it shows
        // INVITE__calling_will_add_them_to_call in colorWhite.
        textViewColor = ViewDataBinding.getColorFromResource(passwordLabel,
            viewModelInviteStateValue0Boolean0 ? com.mibevo.neomobile.R.color.colorErrorGeneral
                : com.mibevo.neomobile.R.color.colorWhite);
        viewModelInviteStateViewGetContextResources0 = viewModelInviteStateValue0Boolean0
            ? passwordLabel.getResources().getString(com.mibevo.neomobile.R.string.DIALOUT__wrong_number_format)
            : passwordLabel.getResources().getString(com.mibevo.neomobile.R.string.INVITE__calling_will_add_them_to_call);
      }
    }
    // When canInvite is true the button also depends on pollTimer, so pollTimer is read and
    // registered here even if only canInvite changed. If pollTimer or its value is null, the
    // fallback is the earlier inProgress result, which stays false unless the 0x62 block set it.
    if ((dirtyFlags & 0x400L) != 0) {

      if (viewModel != null) {
        // read viewModel.pollTimer
        viewModelPollTimer = viewModel.getPollTimer();
      }
      updateLiveDataRegistration(1, viewModelPollTimer);

      if (viewModelPollTimer != null) {
        // read viewModel.pollTimer.getValue()
        ViewModelInviteStateToPropertyGetState0 = viewModelPollTimer.getValue();
      }

      viewModelPollTimerStateViewModelCanInviteValue0Boolean = !(ViewModelInviteStateToPropertyGetState0 != null
          ? ViewModelInviteStateToPropertyGetState0.getInProgress() : viewModelPollTimerState0Boolean0);
    }

    // && binds before ?:, so the button is enabled only when this pass covers 0x66, canInvite is
    // true and pollTimer is not in progress. Example: canInvite true with inProgress false gives
    // true; canInvite false gives false whatever pollTimer holds.
    viewModelInviteStateBoolean1 = (dirtyFlags & 0x66L) != 0 && viewModelCanInviteValue0Boolean0
        ? viewModelPollTimerStateViewModelCanInviteValue0Boolean : false;
    if ((dirtyFlags & 0x66L) != 0) {
      button.setEnabled(viewModelInviteStateBoolean1);
    }
    if ((dirtyFlags & 0x40L) != 0) {
      this.button.setOnClickListener(mCallback2);
      // numberChangedCallback is passed as the text-attribute-changed listener, so each change to
      // the edit text writes the text back to the view model.
      TextViewBindingAdapter.setTextWatcher(this.editText, (TextViewBindingAdapter.BeforeTextChanged) null
          , (TextViewBindingAdapter.OnTextChanged) null
          , (TextViewBindingAdapter.AfterTextChanged) null
          , numberChangedCallback);
      this.clearButton.setOnClickListener(mCallback1);
    }
    if ((dirtyFlags & 0x62L) != 0) {
      editText.setEnabled(viewModelPollTimerStateViewModelCanInviteValue0Boolean);
    }
    if ((dirtyFlags & 0x61L) != 0) {
      // TextViewBindingAdapter.setText returns early when the text is unchanged, so the value the
      // user just typed and wrote back does not reset the edit text or loop with
      // numberChangedCallback.
      TextViewBindingAdapter.setText(this.editText, viewModelErrorMessageValue);
      // The flag passed is true when the number is not null or empty.
      ViewBindingAdapters.setVisible(this.clearButton, !viewModelErrorMessageLengthInt0Boolean0);
    }
    if ((dirtyFlags & 0x68L) != 0) {
      ViewBindingAdapters.setContacts(this.scrollRoot, viewContactList);
    }
    if ((dirtyFlags & 0x70L) != 0) {
      TextViewBindingAdapter.setText(this.passwordLabel, viewModelInviteStateViewGetContextResources0);
      this.passwordLabel.setTextColor(textViewColor);
    }
  }

  @Override
  public final void onViewClick(int sourceview, View callbackArg_0) {
    switch (sourceview) {
      case 1: {
        // read viewModel
        DevicesInviteViewModel viewModel = this.viewModel;
        if (viewModel != null) {
          // Setting errorMessage to the empty string marks slot 0 dirty, so the next pass empties
          // the edit text and, with length 0, hides the clear button.
          Logger2.log(viewModel, LogLevel2.Debug, "clear");
          viewModel.getErrorMessage().setValue("");
        }
        break;
      }
      case 2: {
        // read viewModel
        DevicesInviteViewModel viewModel = this.viewModel;
        // The number defaults to the empty string when errorMessage holds null, so a room is still
        // built, with empty strings in place of the number.
        String number = "";
        if (viewModel != null) {
          // read viewModel.errorMessage.getValue()
          String viewModelErrorMessageValue = viewModel.getErrorMessage().getValue();
          if (viewModelErrorMessageValue != null) {
            number = viewModelErrorMessageValue;
          }
          // The same number fills the first, second and fifth arguments; the rest are fixed
          // defaults, an empty list and false flags.
          MibevoRoom target = new MibevoRoom(number, number, 0, "", number, "", false, false,
              ConferenceRoomType.Companion.getDefault(), MibevoRoomProperties.Companion.getDEFAULT(),
              Collections.emptyList(), false);
          Logger2.log(viewModel, LogLevel2.Debug, "dial: number = " + number);
          // Publishing ContactsList.Default marks slot 3 dirty, so the next pass hands it to
          // setContacts on the scroll view.
          viewModel.getShowEvent().setValue(ContactsList.Default.INSTANCE);
          ProgressLiveData progress = viewModel.getPollTimer();
          // invite(target) is called on the click's thread to obtain the Flow; the launched
          // coroutine then passes that Flow and the view model to DialContinuationKt.dial.
          Flow<InviteAction> flow = viewModel.getInviteManager().invite(target);
          // The dial job is launched on the background dispatcher in the view model's scope. The
          // resulting job is bound to pollTimer.
          progress.bindToJob(BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel),
              EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
              (scope, continuation) -> DialContinuationKt.dial(scope, flow, viewModel, continuation)), 0);
        }
        break;
      }
    }
  }

}
