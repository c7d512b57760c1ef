/*
 * Connects a guest rejoin screen to a view model: connection state enables submitButton and
 * passwordField and sets passwordField's visibility, a connection-lost flag picks confirmField's
 * text, and an effects value goes to the ScrollView root. LiveData changes reach onFieldChange(),
 * which ORs a slot bit into mDirtyFlags. executeBindings() takes a snapshot of those bits, clears
 * them, re-reads only the matching LiveData, re-registers its observer and writes the views. Two
 * click listeners route through onViewClick(): one restarts the guest session through the guest
 * manager, the other launches a cancel coroutine in the view model's scope.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.adapters.ViewBindingAdapters;
import app.contacts.ContactsList;
import app.guest.GuestManager;
import app.guest.GuestSession;
import app.rendafen.CancelCoroutine;
import androidx.lifecycle.ViewModelKt;
import app.rendafen.RendaFenViewModel;
import app.listeners.ViewClickListener;
import app.logging.Logger2;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.util.CommonUtils;
import app.utils.ContactListData;
import app.utils.LogLevel2;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Binds the guest rejoin layout to RendaFenViewModel. Dirty bits: 0x1 connectionLost, 0x2
 * effects, 0x4 connectionState, 0x10 view model replaced, 0x20 full rebind. Every mask tested in
 * executeBindings() includes 0x10 and 0x20, so either of these refreshes every expression.
 */
public class RejoinGuestBinding extends PasswordFormBindingBase implements ViewClickListener.ClickHandler {

  /**
   * Places the three views without expressions in slots 4 to 6 of the 7-slot array mapBindings
   * builds.
   */
  public static final SparseIntArray VIEW_IDS = new SparseIntArray();

  static {
    VIEW_IDS.put(com.mibevo.neomobile.R.id.logo, 4);
    VIEW_IDS.put(com.mibevo.neomobile.R.id.activity_guest_enter_again_rejoin_header_text, 5);
    VIEW_IDS.put(com.mibevo.neomobile.R.id.bottom_guide, 6);
  }

  /**
   * Slot 0, the ScrollView root, which receives the effects value.
   */
  public final ScrollView mboundView0;
  /**
   * Source id 2, attached to submitButton; its click calls restartSession().
   */
  public final View.OnClickListener mCallback3;
  /**
   * Source id 1, attached to passwordField; its click launches the cancel coroutine.
   */
  public final View.OnClickListener mCallback2;
  /**
   * Starts with every bit set. The constructor's invalidateAll() then narrows it to the full-rebind bit 0x20.
   */
  public long mDirtyFlags = -1L;

  public RejoinGuestBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
  }

  /**
   * Casts each array slot to its view type and passes the views to PasswordFormBindingBase.
   */
  private RejoinGuestBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 3 is the number of observed LiveData fields. It matches local field ids 0 to 2 handled in
    // onFieldChange().
    super(bindingComponent, root, 3, (AppCompatButton) bindings[3],
        (AppCompatTextView) bindings[1],
        (AppCompatTextView) bindings[5],
        (AppCompatTextView) bindings[2],
        (Guideline) bindings[6],
        (AppCompatImageView) bindings[4]);

    // Clears the marker tags mapBindings relied on to locate these bound views.
    this.submitButton.setTag(null);
    this.passwordField.setTag(null);
    this.confirmField.setTag(null);
    this.mboundView0 = (ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    // Lets the framework look this binding up again from the root view.
    root.setTag(com.mibevo.neomobile.R.id.dataBinding, this);
    // listeners
    mCallback3 = new ViewClickListener(this, 2);
    mCallback2 = new ViewClickListener(this, 1);
    // Called after both listeners exist, since the first pass attaches them under bit 0x20.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Only the full-rebind bit is kept. executeBindings() checks it to attach the click listeners, and every
      // other mask includes it.
      mDirtyFlags = 0x20L;
    }
    // Schedules executeBindings() instead of running it immediately.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True while any change is still waiting for executeBindings().
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void setViewModel(RendaFenViewModel ViewModel) {
    // executeBindings() and onViewClick() both read the model from this field, not from a
    // parameter.
    this.viewModelHolder = ViewModel;
    synchronized (this) {
      // 0x10 is inside every slot mask (0x31, 0x32, 0x34), so a new model refreshes all three
      // values, but the listener test checks 0x20 alone.
      mDirtyFlags |= 0x10L;
    }
    // Notifies observers of this binding, using property id 35, before requesting the rebind.
    notifyPropertyChanged(35);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings(). Only fieldId 0 sets a
    // dirty bit, and true is returned only then.
    switch (localFieldId) {
      // Example: connectionLost changes in slot 0, which sets 0x1; mask 0x31 then matches, and
      // confirmField's text is recomputed.
      case 0 :
        return onChangeViewModelConnectionLost((LiveData) object, fieldId);
      case 1 :
        return onChangeViewModelEffects((ContactListData) object, fieldId);
      case 2 :
        return onChangeViewModelConnectionState((LiveData<Boolean>) object, fieldId);
    }
    // Unknown slots set nothing and return false.
    return false;
  }
  /**
   * OR keeps bits already pending from the other two slots.
   */
  private boolean onChangeViewModelConnectionLost(LiveData ViewModelConnectionLost, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x2 leads to bindEffects on the ScrollView root.
   */
  private boolean onChangeViewModelEffects(ContactListData ViewModelEffects, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x4 leads to the enabled state of submitButton and passwordField and to passwordField's
   * visibility.
   */
  private boolean onChangeViewModelConnectionState(LiveData<Boolean> ViewModelConnectionState, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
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
      // Taking the snapshot and clearing it in one locked step means changes during this pass set
      // new bits for a later pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Boolean viewModelConnectionLostGetValue = null;
    LiveData<Boolean> viewModelConnectionLost = null;
    boolean androidxDatabindingViewDataBindingSafeUnboxViewModelConnectionLostGetValue = false;
    String androidxDatabindingViewDataBindingSafeUnboxViewModelConnectionLostGetValueRejoinGuestConfirmFieldResourcesGetString = null;
    ContactsList viewModelEffectsGetValue = null;
    LiveData viewModelEffects = null;
    Boolean viewModelConnectionStateGetValue = null;
    boolean androidxDatabindingViewDataBindingSafeUnboxViewModelConnectionStateGetValue = false;
    // One read of the holder keeps the same model for the whole pass.
    RendaFenViewModel viewModel = this.viewModelHolder;
    LiveData<Boolean> viewModelConnectionState = null;

    // 0x37 is the union of 0x1, 0x2, 0x4, 0x10 and 0x20, so any dirty bit enters this block.
    if ((dirtyFlags & 0x37L) != 0) {


        if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.connectionLost
                    viewModelConnectionLost = viewModel.getConnectionLost();
                }
                // Moves slot 0's observer to the current LiveData, or unregisters it when there is
                // no model.
                updateLiveDataRegistration(0, viewModelConnectionLost);


                if (viewModelConnectionLost != null) {
                    // read viewModel.connectionLost.getValue()
                    viewModelConnectionLostGetValue = viewModelConnectionLost.getValue();
                }
            // A null or missing value unboxes to false, which selects the
            // ROOMLINK__you_can_rejoin_call string below.
            androidxDatabindingViewDataBindingSafeUnboxViewModelConnectionLostGetValue = ViewDataBinding.safeUnbox(viewModelConnectionLostGetValue);
            // The branch bit is ORed only into the local snapshot, so mDirtyFlags is not changed
            // by it.
            if((dirtyFlags & 0x31L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelConnectionLostGetValue) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read androidxDatabindingViewDataBindingSafeUnboxViewModelConnectionLost.getValue() ? @string/REJOINGUEST__after_reconnect : @string/ROOMLINK__you_can_rejoin_call
                androidxDatabindingViewDataBindingSafeUnboxViewModelConnectionLostGetValueRejoinGuestConfirmFieldResourcesGetString = ((androidxDatabindingViewDataBindingSafeUnboxViewModelConnectionLostGetValue) ? (confirmField.getResources().getString(com.mibevo.neomobile.R.string.REJOINGUEST__after_reconnect)) : (confirmField.getResources().getString(com.mibevo.neomobile.R.string.ROOMLINK__you_can_rejoin_call)));
        }
        if ((dirtyFlags & 0x32L) != 0) {

                if (viewModel != null) {
                    // read viewModel.effects
                    viewModelEffects = viewModel.getEffects();
                }
                // Registers the effects LiveData in slot 1; its value is then cast to
                // ContactsList.
                updateLiveDataRegistration(1, viewModelEffects);


                if (viewModelEffects != null) {
                    // read viewModel.effects.getValue()
                    viewModelEffectsGetValue = (ContactsList) viewModelEffects.getValue();
                }
        }
        if ((dirtyFlags & 0x34L) != 0) {

                if (viewModel != null) {
                    // read viewModel.connectionState
                    viewModelConnectionState = viewModel.isConnected();
                }
                // Slot 2 watches the LiveData from isConnected().
                updateLiveDataRegistration(2, viewModelConnectionState);


                if (viewModelConnectionState != null) {
                    // read viewModel.connectionState.getValue()
                    viewModelConnectionStateGetValue = viewModelConnectionState.getValue();
                }
            // With no model or a null value this is false, so submitButton and passwordField are
            // disabled and passwordField's visibility is set from false.
            androidxDatabindingViewDataBindingSafeUnboxViewModelConnectionStateGetValue = ViewDataBinding.safeUnbox(viewModelConnectionStateGetValue);
        }
    }
    // batch finished
    if ((dirtyFlags & 0x34L) != 0) {

        // One boolean drives all three calls, so the button and field always switch together.
        this.submitButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelConnectionStateGetValue);
        this.passwordField.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelConnectionStateGetValue);
        ViewBindingAdapters.setVisible(this.passwordField, androidxDatabindingViewDataBindingSafeUnboxViewModelConnectionStateGetValue);
    }
    // Listeners are attached only on a full rebind. They stay the same objects and read this.viewModelHolder
    // at click time.
    if ((dirtyFlags & 0x20L) != 0) {

        // The same listener objects are reattached on each full rebind, and they look up the view
        // model only at click time.
        this.submitButton.setOnClickListener(mCallback3);
        this.passwordField.setOnClickListener(mCallback2);
    }
    if ((dirtyFlags & 0x31L) != 0) {

        // The string was resolved from confirmField's own resources during the read phase.
        TextViewBindingAdapter.setText(this.confirmField, androidxDatabindingViewDataBindingSafeUnboxViewModelConnectionLostGetValueRejoinGuestConfirmFieldResourcesGetString);
    }
    if ((dirtyFlags & 0x32L) != 0) {

        // The effects value may be null when there is no model or no value yet.
        ViewBindingAdapters.bindEffects(this.mboundView0, viewModelEffectsGetValue);
    }
  }
  // callback impls
  @Override
  public final void onViewClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;
    // viewModel
    RendaFenViewModel viewModel = this.viewModelHolder;



    // sourceId is the id each ViewClickListener was built with: 2 for submitButton, 1 for
    // passwordField.
    switch(sourceId) {
        case 2: {

            // A click before setViewModel() is ignored.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                Logger2.log(viewModel, LogLevel2.Debug, "join");
                // The whole rejoin is handed to the guest manager; the binding keeps no session
                // state.
                viewModel.getGuestManager().restartSession();
            }
            break;
        }
        case 1: {

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                Logger2.log(viewModel, LogLevel2.Debug, "cancel");
                // Launches CancelCoroutine in the view model's coroutine scope, which ends when
                // the view model is cleared, with the default start mode, and passes the resulting
                // Job to bindToJob on the events object.
                viewModel.getEvents().bindToJob(BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        new CancelCoroutine(null, viewModel)), 0);
            }
            break;
        }
    }
  }

}
