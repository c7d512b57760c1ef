/*
 * Binds a snapshot view model to a hint layout. The send container is shown or hidden from the
 * view model's busy LiveData, and clicks on the send container and back button go back into the
 * view model. Changes are kept as bits in mFlags under the instance lock: setViewModel,
 * invalidateAll and LiveData callbacks through onFieldChange set bits and request a rebind.
 * executeBindings then takes and clears the bits and updates only the views those bits touch.
 * Clicks arrive through two ViewClickListener callbacks whose ids 1 and 2 pick the branch in
 * onViewClick.
 */
package app.binding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mibevo.neomobile.R;

import app.adapters.ViewBindingAdapters;
import app.capture2.CaptureState;
import app.listeners.ViewClickListener;
import app.logging.Logger2;
import app.utils.LogLevel2;
import snapshot.SnapshotViewModel;

public class CaptureHintBinding extends ChatLayoutBinding implements ViewClickListener.ClickHandler {

    /**
     * Maps the one view id without a binding tag to slot 2 of the array mapBindings fills; the
     * private constructor casts that slot to the text view.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.snapshot_hint, 2);
    }
    public final View.OnClickListener mCallback1;
    public final View.OnClickListener mCallback2;

    // 0=viewModel.busy, 
    // 1=viewModel, 
    // 2=invalidateAll
    public long mFlags = -1L;

    /**
     * Delegates once mapBindings has scanned the root into a three-slot array of views.
     */
    public CaptureHintBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private CaptureHintBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, matching the single LiveData registered at slot
        // 0 in executeBindings.
        super(bindingComponent, root, 1
            , (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[2], (ConstraintLayout) bindings[0]
            );
        this.backButton.setTag(null);
        this.sendContainer.setTag(null);
        // Stores this binding on the root view so the library can look it up from the view later.
        root.setTag(R.id.dataBinding, this);
        // listeners
        mCallback1 = new ViewClickListener(this, 1);
        mCallback2 = new ViewClickListener(this, 2);
        // Starting with only the invalidateAll bit 0x4 makes the first executeBindings attach both
        // click listeners and compute visibility.
        synchronized(this) {
            mFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one set since the last executeBindings
            // cleared them.
            if (mFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(SnapshotViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // OR keeps bits already pending. Bit 0x2 alone passes the 0x7 checks in
            // executeBindings, so a new view model re-registers busy and recomputes visibility.
            // The listeners, which need 0x4, are left as they are.
            mFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; slot 0 is the busy
        // LiveData and any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBusy((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBusy(MutableLiveData<Boolean> ViewModelBusy, int fieldId) {
        // fieldId 0 means the whole LiveData value changed; returning true lets the library
        // schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mFlags;
            mFlags = 0;
        }
        SnapshotViewModel viewModel = this.viewModel;
        boolean viewModelBusyInverse = false;

        // Example: if busy is null or holds null, safeUnbox gives false, so the inverse is true
        // and true goes to setVisible; if busy holds true, false goes to setVisible.
        if ((dirtyFlags & 0x7L) != 0) {
                LiveData viewModelBusy = null;
                if (viewModel != null) {
                    // read viewModel.busy
                    viewModelBusy = viewModel.getBusy();
                }
                // Registering on every pass moves the observer to the current view model's
                // LiveData, or drops it when the view model or its busy is null.
                updateLiveDataRegistration(0, viewModelBusy);
                // read !viewModel.busy.getValue()
                viewModelBusyInverse = safeUnbox(!safeUnbox(viewModelBusy != null ? (Boolean) viewModelBusy.getValue() : null));
        }
        // The click listeners depend on no data, so they are set only on a full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {
            this.backButton.setOnClickListener(mCallback2);
            this.sendContainer.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            ViewBindingAdapters.setVisible(this.sendContainer, viewModelBusyInverse);
        }
    }
    // callback impls
    @Override
    public final void onViewClick(int localFieldId, View callbackArg_0) {
        // Id 1 comes from mCallback1 on the send container, and id 2 comes from mCallback2 on the
        // back button.
        switch(localFieldId) {
            case 1: {
                SnapshotViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    CaptureState state = viewModel.getStateLiveData().getValue();
                    Logger2.log(viewModel, LogLevel2.Debug, "capture: state = " + state);
                    // only a ready capture takes the screenshot of the whole window
                    if (state instanceof CaptureState.ReadyToCaptureState) {
                        CaptureState.ReadyToCaptureState readyState = (CaptureState.ReadyToCaptureState) state;
                        View rootView = callbackArg_0.getRootView();
                        Bitmap bitmap = viewModel.captureBitmap(rootView);
                        // Sending to the Ready state's frame hands over the bitmap. In any other
                        // state the click only logs.
                        readyState.capture(bitmap);
                    }
                }
                break;
            }
            case 2: {
                SnapshotViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    // The back button hands off to cancel; with no view model set, the click does
                    // nothing.
                    viewModel.cancel();
                }
                break;
            }
        }
    }
}
