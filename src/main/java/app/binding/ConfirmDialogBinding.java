/*
 * Keeps a confirm dialog's second button enabled in step with the view model's connection status.
 * setModel and onFieldChange only set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the same lock, re-reads model.getConnectionStatus(),
 * re-registers its observer and writes the unboxed value to secondButton.setEnabled. The bits are
 * 0x1 when the status LiveData changed, 0x2 when a new model was set and 0x4 for a full rebind
 * from invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.mibevo.neomobile.R;

import app.di2.MainViewModel;

public class ConfirmDialogBinding extends ButtonsBinding {
    
    /**
     * Maps the dismiss view id to slot 2 of the array that mapBindings fills; slot 0 holds the
     * root LinearLayout and slot 1 the other button.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    
    public long mDirtyFlags = -1L;
    
    static {
        VIEW_IDS.put(R.id.dismiss, 2);
    }

    public ConfirmDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots are mapped, and the private constructor casts them to the dialog's views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private ConfirmDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (AppCompatButton) bindings[2], (AppCompatButton) bindings[1]);
        ((LinearLayout) bindings[0]).setTag(null);
        this.secondButton.setTag(null);
        // initialize
        root.setTag(R.id.dataBinding, this);
        // Sets the flags to 0x4, so the first executeBindings reads the status even before any
        // model is set.
        invalidateAll();
    }
    
    @Override
    public void setModel(MainViewModel Model) {
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags inside the lock means a change that arrives while
            // binding runs sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainViewModel model = this.model;
        // 0x7 covers all three bits, so a new model, a status change or a full rebind each cause
        // the status to be read again.
        long bindingFlags = dirtyFlags & 0x7L;
        boolean androidxDatabindingViewDataBindingSafeUnboxModelConnectionStatusToBoolean = false;

        if (bindingFlags != 0) {

                // read model != null ? model.connectionStatus : null
                LiveData<Boolean> modelConnectionStatus = ((model != null) ? (model.getConnectionStatus()) : (null));

                // Slot 0 moves the observer to the current model's LiveData, and its changes come
                // back through onFieldChange case 0.
                updateLiveDataRegistration(0, modelConnectionStatus);


                // read ViewDataBinding.safeUnbox(model.connectionStatus.getValue())
                androidxDatabindingViewDataBindingSafeUnboxModelConnectionStatusToBoolean = ViewDataBinding.safeUnbox((modelConnectionStatus != null) ? modelConnectionStatus.getValue() : null);
        }
        if (bindingFlags != 0) {
            // safeUnbox gives false for a null model or a null value, so the button stays disabled
            // until the status is true.
            this.secondButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxModelConnectionStatusToBoolean);
        }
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
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelConnectionStatus((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelConnectionStatus(androidx.lifecycle.LiveData<java.lang.Boolean> ModelConnectionStatus, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true; any other id leaves the flags untouched
        // and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
}
