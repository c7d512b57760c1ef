/*
 * Binds a join-progress panel to a RalleTroViewModel. While joining it shows a status message, a
 * progress bar and a Back button; after an error it shows an icon with two buttons. A LiveData
 * change sets a dirty bit in onFieldChange and schedules executeBindings(), which reads only the
 * values whose masks overlap those bits and updates the matching views. setModel() marks
 * everything for a refresh. Button clicks come back through ViewClickListener with source ids 1 to
 * 3 and become join() or cancelOrClose() calls on the model.
 */
package app.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.adapters.ViewBindingAdapters;
import app.listeners.ViewClickListener;
import app.logging.Logger2;
import app.utils.LogLevel2;
import app.utils.UiText;
import ralletro.RalleTroViewModel;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.utils.AccessibilityProgressBar;

/**
 * Dirty bits: 1 statusMessage, 2 joinState, 4 connected, 8 model, 16 full rebind that also wires
 * the click listeners. Every update mask in executeBindings() includes 8 and 16.
 */
public class RetryPanelBinding extends ProgressDialogBinding2 implements ViewClickListener.ClickHandler {
    /**
     * Copied and zeroed under the lock at the start of each pass, so bits set while a pass runs
     * lead to another pass.
     */
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;
    /**
     * Source ids 3, 1 and 2. onViewClick maps 1 to a logged join() and maps both 2 and 3 to
     * cancelOrClose().
     */
    public final android.view.View.OnClickListener onCloseListener;
    public final android.view.View.OnClickListener onRetryListener;
    public final android.view.View.OnClickListener onBackListener;
    /**
     * Views with no binding expression, placed in slots 8 and 9 of the array that mapBindings
     * fills.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.logo, 8);
        viewIdMap.put(R.id.guideline, 9);
    }

    public RetryPanelBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 10-slot array, one slot for each index from 0 to 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, viewIdMap));
    }

    // Receives the views found in the layout, indexed as in viewIdMap.
    private RetryPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed LiveData fields, matching registration ids 0 to 2 in executeBindings() and onFieldChange.
        super(bindingComponent, root, 3,
                (AppCompatButton) bindings[6], (AppCompatButton) bindings[7], (AppCompatImageView) bindings[2],
                (AppCompatButton) bindings[5], (AppCompatTextView) bindings[3], (Guideline) bindings[9],
                (AppCompatImageView) bindings[8],
                (AccessibilityProgressBar) bindings[4]);
        this.dirtyFlags = -1L;
        // Clears the tags that mapBindings used to find these views.
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.icon.setTag(null);
        this.cancelButton.setTag(null);
        this.messageText.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);
        // Stores this binding on the root view under R.id.dataBinding, where
        // DataBindingUtil.getBinding() looks it up.
        root.setTag(R.id.dataBinding, this);
        this.onCloseListener = new ViewClickListener(this, 3);
        this.onRetryListener = new ViewClickListener(this, 1);
        this.onBackListener = new ViewClickListener(this, 2);
        synchronized (this) {
            // Only bit 16 is set. Every mask in executeBindings() includes it, so the first pass binds
            // everything and attaches the listeners.
            this.dirtyFlags = 16;
        }
        // Schedules the first executeBindings() pass instead of running it inside the constructor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including bit 16 before the first pass.
        synchronized (this) {
            if (this.dirtyFlags != 0)
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags instead of OR-ing into them, because bit 16 alone selects every
            // block.
            this.dirtyFlags = 16;
        }
        requestRebind();
    }

    // Marks the binding dirty when one of the observed LiveData fields changes.
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        LiveData liveData;
        boolean _result = false;
        // localFieldId is the registration id from executeBindings(), and fieldId 0 means the whole value
        // changed. A true result asks for a rebind.
        switch (localFieldId) {
            case 0:
                liveData = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 1;
                        _result = true;
                    }
                }
                return _result;
            case 1:
                liveData = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 2;
                        _result = true;
                    }
                }
                return _result;
            case 2:
                liveData = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 4;
                        _result = true;
                    }
                }
                return _result;
        }
        // No other id is registered in executeBindings(), so any other id returns false and
        // schedules nothing.
        return false;
    }

    @Override
    public void setModel(RalleTroViewModel model) {
        // Bit 8 makes the next pass read all three LiveData from the new model and move the
        // registrations for ids 0 to 2 onto them.
        this.model = model;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public final void onViewClick(int sourceId, View callbackField1) {
        RalleTroViewModel model;
        // Case 1 logs "retry" at Debug level and calls join(). Cases 2 and 3 both call
        // cancelOrClose(). Each case does nothing without a model, and an unknown id does nothing.
        switch (sourceId) {
            case 1:
                model = this.model;
                if (model != null) {
                    Logger2.log(model, LogLevel2.Debug, "retry");
                    model.join();
                }
                return;
            case 3:
                model = this.model;
                if (model != null) {
                    model.cancelOrClose();
                }
                return;
            case 2:
                model = this.model;
                if (model != null) {
                    model.cancelOrClose();
                }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        RalleTroViewModel model = this.model;
        boolean isJoinFlow;
        boolean isNotError;
        boolean isErrorState;
        boolean isConnected;
        CharSequence statusText;
        // Every update mask lies within bits 1 to 16. A pass with none of them set leaves every
        // local false or null and updates no view.
        if ((0x1fL & dirtyFlags) != 0L) {
            // Bits 1, 8 and 16: the status message is re-read and resolved against the root view's
            // context. A null LiveData or a null value gives null text.
            if ((dirtyFlags & 0x19L) != 0L) {
                LiveData message;
                if (model != null) {
                    message = model.getStatusMessage();
                } else {
                    message = null;
                }
                updateLiveDataRegistration(0, message);
                UiText uiMessage;
                if (message != null) {
                    uiMessage = (UiText) message.getValue();
                } else {
                    uiMessage = null;
                }
                if (uiMessage != null) {
                    statusText = uiMessage.resolve(getRoot().getContext());
                } else {
                    statusText = null;
                }
            } else {
                statusText = null;
            }
            if ((dirtyFlags & 0x1aL) != 0L) {
                LiveData joinStateLive;
                if (model != null) {
                    joinStateLive = model.getJoinState();
                } else {
                    joinStateLive = null;
                }
                // Registering null when there is no model drops any earlier registration for id 1.
                updateLiveDataRegistration(1, joinStateLive);
                RalleTroViewModel.JoinState joinState;
                if (joinStateLive != null) {
                    joinState = (RalleTroViewModel.JoinState) joinStateLive.getValue();
                } else {
                    joinState = null;
                }
                // A null state, from no model or no value, is neither Leaving nor Error, so it
                // counts as joining: Back is enabled and visible, and the progress bar shows.
                // Leaving keeps Back visible but disabled. Error hides Back and the progress bar
                // and shows the icon and both error buttons.
                isJoinFlow = joinState != RalleTroViewModel.JoinState.Leaving;
                RalleTroViewModel.JoinState errorState = RalleTroViewModel.JoinState.Error;
                if (joinState != errorState) {
                    isNotError = true;
                } else {
                    isNotError = false;
                }
                if (joinState == errorState) {
                    isErrorState = true;
                } else {
                    isErrorState = false;
                }
            } else {
                isErrorState = false;
                isNotError = false;
                isJoinFlow = false;
            }
            // Bits 4, 8 and 16. safeUnbox turns a missing value into false.
            if ((dirtyFlags & 0x1cL) != 0L) {
                LiveData<Boolean> isConnectedLive;
                if (model != null) {
                    isConnectedLive = model.getConnected();
                } else {
                    isConnectedLive = null;
                }
                updateLiveDataRegistration(2, isConnectedLive);
                isConnected = ViewDataBinding.safeUnbox(isConnectedLive != null ? isConnectedLive.getValue() : null);
            } else {
                isConnected = false;
            }
        } else {
            isConnected = false;
            isErrorState = false;
            isNotError = false;
            statusText = null;
            isJoinFlow = false;
        }
        // isNotError and isErrorState are always opposite: while joining, Back and the progress
        // show; after an error, the icon, Retry and Close show instead.
        if ((0x1aL & dirtyFlags) != 0L) {
            this.primaryButton.setEnabled(isJoinFlow);
            ViewBindingAdapters.setVisibleOrGone(this.primaryButton, isNotError);
            ViewBindingAdapters.setVisibleOrGone(this.secondaryButton, isErrorState);
            ViewBindingAdapters.setVisibleOrInvisible(this.icon, isErrorState);
            ViewBindingAdapters.setVisibleOrGone(this.cancelButton, isErrorState);
            ViewBindingAdapters.setVisibleOrInvisible(this.progressBar, isNotError);
        }
        if ((dirtyFlags & 0x10L) != 0L) {
            // One-time wiring on the first pass and after invalidateAll(). primaryButton gets the
            // listener with id 2, secondaryButton id 3 and cancelButton id 1, so cancelButton is
            // the one that calls join().
            this.primaryButton.setOnClickListener(this.onBackListener);
            this.secondaryButton.setOnClickListener(this.onCloseListener);
            this.cancelButton.setOnClickListener(this.onRetryListener);
            ViewBindingAdapters.applySystemInsets(this.rootLayout, true);
        }
        if ((dirtyFlags & 0x1cL) != 0L) {
            // The connection state goes to setActive for cancelButton, the button whose click
            // calls join().
            ViewBindingAdapters.setActive(this.cancelButton, isConnected);
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            // setText leaves the view unchanged when the resolved text is the same.
            TextViewBindingAdapter.setText(this.messageText, statusText);
        }
    }

}
