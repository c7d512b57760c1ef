/*
 * Connects a pairing QR card layout to a view model: nine LiveData values each drive one or two
 * views, and two buttons send screen events back to the model. A LiveData change reaches
 * onFieldChange(), which ORs one slot bit into mDirtyFlags and returns true so a rebind follows.
 * setViewModel() and invalidateAll() instead set bits that every slot test matches.
 * executeBindings() takes and clears the flags under the lock, re-reads each dirty LiveData,
 * re-registers its observer in the same slot and then writes the views. Clicks pass through
 * ViewClickListener into onViewClick(), which reads the current view model only at click time.
 */
package app.binding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.adapters.ViewBindingAdapters;
import app.text.UiTextBindingAdapters;
import app.listeners.ViewClickListener;
import app.logging.Logger2;
import app.torbevik.PairingState;
import torbevik.TorbevikQrCodeViewModel;
import app.utils.LogLevel2;
import app.utils.UiText;

/**
 * Binds the pairing QR card to TorbevikQrCodeViewModel. Bits 0x1 to 0x100 follow LiveData slots 0 to 8
 * (progressVisible, errorMessage, qrBitmap, loading, pairingVisible, errorVisible, generating,
 * statusIcon, statusText). 0x200 marks a replaced view model and 0x400 a full rebind. Each mask in
 * executeBindings() is 0x600 plus one slot bit.
 */
public class PairingQrBinding extends CardBaseBinding implements ViewClickListener.ClickHandler {

  /**
   * Places views that have no binding expression in slots 9 and 10 of the array built by
   * mapBindings, whose size of 11 covers slots 0 to 10.
   */
  public static final SparseIntArray VIEW_IDS = new SparseIntArray();

  static {
    // Slot 9 becomes the CardView passed first to the superclass constructor.
    VIEW_IDS.put(com.mibevo.neomobile.R.id.cardView, 9);
    // Slot 10 is the last superclass argument, cast to AppCompatTextView.
    VIEW_IDS.put(com.mibevo.neomobile.R.id.tyto_qr_description, 10);
  }

  /**
   * Slot 7 is the one bound view kept in this class rather than passed up; it gets mCallback9 and
   * its visibility from errorVisible.
   */
  public final AppCompatImageView infoButton;
  /**
   * Source id 2, attached to actionButton; onViewClick() resets pairing and sends Back for it.
   */
  public final View.OnClickListener mCallback10;
  /**
   * Source id 1, attached to infoButton; onViewClick() sends DialogInfo for it.
   */
  public final View.OnClickListener mCallback9;
  /**
   * Starts with every bit set, and the constructor's invalidateAll() then narrows it to 0x400.
   */
  public long mDirtyFlags = -1L;

  /**
   * mapBindings walks the inflated root and fills an 11-slot array by view id.
   */
  public PairingQrBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, VIEW_IDS));
  }

  /**
   * Receives that array, casts each slot to its view type and hands the views to CardBaseBinding.
   */
  private PairingQrBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 9 observed LiveData fields, matching ids 0 to 8 in onFieldChange().
    super(bindingComponent, root, 9, (CardView) bindings[9],
        (ProgressBar) bindings[2],
        (AppCompatButton) bindings[8],
        (AppCompatTextView) bindings[3],
        (AppCompatTextView) bindings[6],
        (AppCompatImageView) bindings[5],
        (ProgressBar) bindings[4],
        (AppCompatImageView) bindings[1],
        (AppCompatTextView) bindings[10]
    );

    ((LinearLayout) bindings[0]).setTag(null);
    this.infoButton = (AppCompatImageView) bindings[7];
    // Clearing each tag removes the marker the layout left on a bound view once mapBindings has
    // found it.
    this.infoButton.setTag(null);
    this.progressbar.setTag(null);
    this.actionButton.setTag(null);
    this.headerView.setTag(null);
    this.messageView.setTag(null);
    this.headerIcon.setTag(null);
    this.searchProgress.setTag(null);
    this.closeIcon.setTag(null);
    // Storing the binding on the root lets the framework find this binding again from the root
    // view.
    root.setTag(com.mibevo.neomobile.R.id.dataBinding, this);
    // listeners
    mCallback10 = new ViewClickListener(this, 2);
    mCallback9 = new ViewClickListener(this, 1);
    // Runs last, after both listeners exist, because the first executeBindings() pass attaches
    // them under the 0x400 bit.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The same lock guards mDirtyFlags in every onChange handler and in executeBindings(), so bits
    // ORed from other threads are not lost.
    synchronized (this) {
      // Full-rebind bit. It attaches the listeners and is part of every mask in executeBindings().
      mDirtyFlags = 0x400L;
    }
    // Schedules executeBindings() instead of running it here.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any set bit, from a slot, a model change or a full rebind, counts as pending.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void setViewModel(TorbevikQrCodeViewModel ViewModel) {
    // Stored before the bit is set, so the next executeBindings() pass reads the new model.
    this.viewModel = ViewModel;
    synchronized (this) {
      // 0x200 is part of every slot mask (0x600 plus one bit), so a new model re-reads and
      // re-registers all nine LiveData; the listener test checks 0x400 alone, so listeners are not
      // attached again.
      mDirtyFlags |= 0x200L;
    }
    // Notifies observers of this binding, using property id 35, before the rebind is requested.
    notifyPropertyChanged(35);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot used by updateLiveDataRegistration in executeBindings(). Only fieldId 0 marks a
    // change, and true is returned only then.
    switch (localFieldId) {
      // Slot numbers here must match the indices given to updateLiveDataRegistration; for example
      // slot 4 (pairingVisible) sets 0x10, which matches mask 0x610 and updates actionButton's
      // enabled state.
      case 0 :
        return onChangeViewModelProgressVisible((LiveData) object, fieldId);
      case 1 :
        return onChangeViewModelErrorMessage((LiveData) object, fieldId);
      case 2 :
        return onChangeViewModelQrBitmap((LiveData) object, fieldId);
      case 3 :
        return onChangeViewModelLoading((LiveData) object, fieldId);
      case 4 :
        return onChangePairingVisibleVM((LiveData) object, fieldId);
      case 5 :
        return onChangeViewModelErrorVisible((LiveData) object, fieldId);
      case 6 :
        return onChangeViewModelGenerating((LiveData) object, fieldId);
      case 7 :
        return onChangeViewModelStatusIcon((LiveData) object, fieldId);
      case 8 :
        return onChangeViewModelStatusText((LiveData) object, fieldId);
    }
    // An unknown slot returns false and sets no bit, so no rebind follows.
    return false;
  }
  /**
   * ORing keeps bits from other slots that arrived since the last pass, so several changes fold
   * into one executeBindings() run.
   */
  private boolean onChangeViewModelProgressVisible(LiveData ViewModelProgressVisible, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelErrorMessage(LiveData ViewModelErrorMessage, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelQrBitmap(LiveData ViewModelQrBitmap, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelLoading(LiveData ViewModelLoading, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x10 leads to actionButton.setEnabled with the unboxed pairingVisible value.
   */
  private boolean onChangePairingVisibleVM(LiveData PairingVisibleVM, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelErrorVisible(LiveData ViewModelErrorVisible, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelGenerating(LiveData ViewModelGenerating, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x80 leads to headerIcon.setImageResource with the unboxed statusIcon value.
   */
  private boolean onChangeViewModelStatusIcon(LiveData ViewModelStatusIcon, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelStatusText(LiveData ViewModelStatusText, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking a snapshot and clearing inside the lock means a change that arrives during this
      // pass sets fresh bits for another pass instead of being wiped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Every local starts at its default, so with no view model the booleans stay false, references
    // stay null and the icon id stays 0.
    int viewModelStatusIconGetValueInt0 = 0;
    boolean viewModelProgressVisibleGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelProgressVisibleGetValue = false;
    UiText viewModelErrorMessageGetValue = null;
    boolean rootRemovePairingVisibleVM = false;
    boolean viewModelErrorVisibleGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelErrorVisibleGetValue = false;
    LiveData<Boolean> viewModelProgressVisible = null;
    LiveData<Integer> viewModelStatusIcon = null;
    Boolean viewModelLoadingGetValue = null;
    LiveData<UiText> viewModelStatusText = null;
    android.graphics.Bitmap viewModelQrBitmapGetValue = null;
    Boolean viewModelProgressVisibleGetValue = null;
    LiveData<Boolean> viewModelGenerating = null;
    LiveData<Bitmap> viewModelQrBitmap = null;
    LiveData<UiText> viewModelErrorMessage = null;
    LiveData<Boolean> viewModelLoading = null;
    Boolean viewModelGeneratingGetValue = null;
    Boolean viewModelErrorVisibleGetValue = null;
    LiveData<Boolean> viewModelErrorVisible = null;
    // Reading the field once keeps one model for the whole pass even if setViewModel() runs
    // concurrently.
    TorbevikQrCodeViewModel viewModel = this.viewModel;
    boolean viewModelLoadingGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = false;
    Boolean pairingVisibleVMGetValue = null;
    LiveData<Boolean> pairingVisibleVM = null;
    UiText viewModelStatusTextGetValue = null;
    boolean viewModelGeneratingGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelGeneratingGetValue = false;
    java.lang.Integer viewModelStatusIconGetValue = null;

    // 0x7ff covers all eleven bits in use, so this outer test passes whenever anything is dirty.
    if ((dirtyFlags & 0x7ffL) != 0) {


        // Example: only progressVisible changed, so the flags are 0x1; 0x601 matches, while 0x602
        // and the other masks do not, so only this block runs.
        if ((dirtyFlags & 0x601L) != 0) {

                if (viewModel != null) {
                    // read viewModel.progressVisible
                    viewModelProgressVisible = viewModel.getProgressVisible();
                }
                // Passing the current LiveData (or null with no model) moves slot 0's observer to
                // it, so later changes come back through onFieldChange() as slot 0.
                updateLiveDataRegistration(0, viewModelProgressVisible);


                if (viewModelProgressVisible != null) {
                    // read viewModel.progressVisible.getValue()
                    viewModelProgressVisibleGetValue = viewModelProgressVisible.getValue();
                }
            // safeUnbox turns a null Boolean into false, and the next statement inverts the
            // result, so a null or false progressVisible ends as true for both headerIcon and
            // searchProgress.
            viewModelProgressVisibleGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelProgressVisibleGetValue = ViewDataBinding.safeUnbox(viewModelProgressVisibleGetValue);


                // read !androidxDatabindingViewDataBindingSafeUnboxViewModelProgressVisible.getValue()
                viewModelProgressVisibleGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelProgressVisibleGetValue = !viewModelProgressVisibleGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelProgressVisibleGetValue;
        }
        if ((dirtyFlags & 0x602L) != 0) {

                if (viewModel != null) {
                    // read viewModel.errorMessage
                    viewModelErrorMessage = viewModel.getErrorMessage();
                }
                // errorMessage may stay null and is then passed as null to setUiText.
                updateLiveDataRegistration(1, viewModelErrorMessage);


                if (viewModelErrorMessage != null) {
                    // read viewModel.errorMessage.getValue()
                    viewModelErrorMessageGetValue = viewModelErrorMessage.getValue();
                }
        }
        if ((dirtyFlags & 0x604L) != 0) {

                if (viewModel != null) {
                    // read viewModel.qrBitmap
                    viewModelQrBitmap = viewModel.getQrBitmap();
                }
                // Slot 2 follows the QR bitmap that ends up in closeIcon.
                updateLiveDataRegistration(2, viewModelQrBitmap);


                if (viewModelQrBitmap != null) {
                    // read viewModel.qrBitmap.getValue()
                    viewModelQrBitmapGetValue = viewModelQrBitmap.getValue();
                }
        }
        if ((dirtyFlags & 0x608L) != 0) {

                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.getLoading();
                }
                updateLiveDataRegistration(3, viewModelLoading);


                if (viewModelLoading != null) {
                    // read viewModel.loading.getValue()
                    viewModelLoadingGetValue = viewModelLoading.getValue();
                }
            // A null loading value unboxes to false and becomes progressbar's visibility.
            viewModelLoadingGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = ViewDataBinding.safeUnbox(viewModelLoadingGetValue);
        }
        if ((dirtyFlags & 0x610L) != 0) {

                if (viewModel != null) {
                    // read viewModel.pairingVisible
                    pairingVisibleVM = viewModel.getPairingVisible();
                }
                updateLiveDataRegistration(4, pairingVisibleVM);


                if (pairingVisibleVM != null) {
                    // read viewModel.pairingVisible.getValue()
                    pairingVisibleVMGetValue = pairingVisibleVM.getValue();
                }
            // pairingVisible unboxes to false when null, which disables actionButton.
            rootRemovePairingVisibleVM = ViewDataBinding.safeUnbox(pairingVisibleVMGetValue);
        }
        if ((dirtyFlags & 0x620L) != 0) {

                if (viewModel != null) {
                    // read viewModel.errorVisible
                    viewModelErrorVisible = viewModel.getErrorVisible();
                }
                updateLiveDataRegistration(5, viewModelErrorVisible);


                if (viewModelErrorVisible != null) {
                    // read viewModel.errorVisible.getValue()
                    viewModelErrorVisibleGetValue = viewModelErrorVisible.getValue();
                }
            // errorVisible decides whether infoButton is visible.
            viewModelErrorVisibleGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelErrorVisibleGetValue = ViewDataBinding.safeUnbox(viewModelErrorVisibleGetValue);
        }
        if ((dirtyFlags & 0x640L) != 0) {

                if (viewModel != null) {
                    // read viewModel.generating
                    viewModelGenerating = viewModel.getGenerating();
                }
                updateLiveDataRegistration(6, viewModelGenerating);


                if (viewModelGenerating != null) {
                    // read viewModel.generating.getValue()
                    viewModelGeneratingGetValue = viewModelGenerating.getValue();
                }
            // generating decides whether headerView is visible.
            viewModelGeneratingGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelGeneratingGetValue = ViewDataBinding.safeUnbox(viewModelGeneratingGetValue);
        }
        if ((dirtyFlags & 0x680L) != 0) {

                if (viewModel != null) {
                    // read viewModel.statusIcon
                    viewModelStatusIcon = viewModel.getStatusIcon();
                }
                // Slot 7 tracks the icon resource id; a null value unboxes to 0 before it reaches
                // headerIcon.
                updateLiveDataRegistration(7, viewModelStatusIcon);


                if (viewModelStatusIcon != null) {
                    // read viewModel.statusIcon.getValue()
                    viewModelStatusIconGetValue = viewModelStatusIcon.getValue();
                }


                // read androidxDatabindingViewDataBindingSafeUnboxViewModelStatusIcon.getValue()
                viewModelStatusIconGetValueInt0 = ViewDataBinding.safeUnbox(viewModelStatusIconGetValue);
        }
        if ((dirtyFlags & 0x700L) != 0) {

                if (viewModel != null) {
                    // read viewModel.statusText
                    viewModelStatusText = viewModel.getStatusText();
                }
                // Slot 8 tracks the status text shown in messageView.
                updateLiveDataRegistration(8, viewModelStatusText);


                if (viewModelStatusText != null) {
                    // read viewModel.statusText.getValue()
                    viewModelStatusTextGetValue = viewModelStatusText.getValue();
                }
        }
    }
    // batch finished
    if ((dirtyFlags & 0x400L) != 0) {

        // Listeners are attached only on a full rebind and read this.viewModel when clicked.
        this.infoButton.setOnClickListener(mCallback9);
        // Same listener objects on every full rebind; they resolve the view model when clicked, so
        // a later setViewModel() needs no reattachment.
        this.actionButton.setOnClickListener(mCallback10);
    }
    // Each write below reuses the mask of the block that computed its value, so a view is written
    // only when that value was recomputed in this pass.
    if ((dirtyFlags & 0x620L) != 0) {

        ViewBindingAdapters.setVisible(this.infoButton, viewModelErrorVisibleGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelErrorVisibleGetValue);
    }
    if ((dirtyFlags & 0x608L) != 0) {

        ViewBindingAdapters.setVisible(this.progressbar, viewModelLoadingGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue);
    }
    if ((dirtyFlags & 0x610L) != 0) {

        this.actionButton.setEnabled(rootRemovePairingVisibleVM);
    }
    if ((dirtyFlags & 0x640L) != 0) {

        // headerView takes visibility from generating here and text from errorMessage just below,
        // each under its own mask, so one can change without rewriting the other.
        ViewBindingAdapters.setVisible(this.headerView, viewModelGeneratingGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelGeneratingGetValue);
    }
    if ((dirtyFlags & 0x602L) != 0) {

        UiTextBindingAdapters.setUiText(this.headerView, viewModelErrorMessageGetValue);
    }
    if ((dirtyFlags & 0x700L) != 0) {

        UiTextBindingAdapters.setUiText(this.messageView, viewModelStatusTextGetValue);
    }
    if ((dirtyFlags & 0x601L) != 0) {

        // One inverted progressVisible value drives both headerIcon and searchProgress, so the two
        // always switch together.
        ViewBindingAdapters.setVisible(this.headerIcon, viewModelProgressVisibleGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelProgressVisibleGetValue);
        ViewBindingAdapters.setGone(this.searchProgress, viewModelProgressVisibleGetValueAndroidxDatabindingViewDataBindingSafeUnboxViewModelProgressVisibleGetValue);
    }
    if ((dirtyFlags & 0x680L) != 0) {

        this.headerIcon.setImageResource(viewModelStatusIconGetValueInt0);
    }
    if ((dirtyFlags & 0x604L) != 0) {

        // A null bitmap, for example with no view model, is passed straight to closeIcon.
        this.closeIcon.setImageBitmap(viewModelQrBitmapGetValue);
    }
  }
  // callback impls
  @Override
  public final void onViewClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;
    // viewModel
    TorbevikQrCodeViewModel viewModel = this.viewModel;



    // sourceId is the id given to each ViewClickListener in the constructor: 2 for actionButton, 1
    // for infoButton.
    switch(sourceId) {
        case 2: {

            // A click before any view model is set does nothing.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                Logger2.log(viewModel, LogLevel2.Debug, "restartPairing");
                // Pairing is reset to Initial before the Back event is sent.
                viewModel.getTorbevikManager().getStateEvents().tryEmit(PairingState.Initial);
                // LiveData.setValue delivers at once on the main thread, which is where click
                // callbacks run.
                viewModel.getEvents().setValue(TorbevikQrCodeViewModel.QrCodeScreenEvent.Back);
            }
            break;
        }
        case 1: {

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                Logger2.log(viewModel, LogLevel2.Debug, "showInfo");
                // Only the event is sent; showing the dialog is left to whoever observes
                // getEvents().
                viewModel.getEvents().setValue(TorbevikQrCodeViewModel.QrCodeScreenEvent.DialogInfo);
            }
            break;
        }
    }
  }

}
