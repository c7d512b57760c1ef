/*
 * Binds a list screen whose progress bar follows the view model's scanning LiveData. setViewModel
 * stores the model and marks bit 2. executeBindings then registers the model's scanning LiveData
 * in observed slot 0 and makes the progress bar visible when its value is true. Later scanning
 * updates come back through onFieldChange, which marks bit 1 so the next pass re-reads the value.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.mibevo.neomobile.R;
import app.adapters.ViewBindingAdapters;
import torbevik.WifiListViewModel;

public class WifiListBinding extends RecyclerProgressBinding {

    // ids

    public static final SparseIntArray viewIndexes = new SparseIntArray();
    static {
        // The header and list are found by id at slots 2 and 3. Slot 0 is the root and slot 1 the
        // progress bar, both taken from layout tags.
        viewIndexes.put(R.id.header, 2);
        viewIndexes.put(R.id.wifi_list, 3);
    }

    /**
     * Pending-work bits: 1 means the scanning value changed, 2 means a view model was set, 4 means
     * a full rebind (first pass or invalidateAll).
     */
    public long dirtyFlags = -1L;

    public WifiListBinding(final DataBindingComponent bindingComponent, final View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, viewIndexes));
    }

    // bindings holds the views of the layout, indexed as in viewIndexes and the layout tags
    private WifiListBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 1
                , ((AppCompatTextView) bindings[2])
                , ((RecyclerView) bindings[3])
                , ((ProgressBar) bindings[1])
        );

        ((ConstraintLayout) bindings[0]).setTag(null);
        mProgressBar.setTag(null);

        view.setTag(R.id.dataBinding, this);

        synchronized (this) {
            dirtyFlags = 4L;
        }

        requestRebind();
    }


    // Model setters
    
    @Override
    public void setViewModel(WifiListViewModel ViewModel) {
        this.mViewModel = ViewModel;

        synchronized (this) {
            dirtyFlags |= 2L;
        }
        
        notifyPropertyChanged(35);
        
        requestRebind();
    }

    // Data binding

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // evaluations
        final WifiListViewModel viewModelGet = mViewModel;

        // computations
        long scanningDirty = dirtyFlags & 7L;
        boolean viewModelScanningGetValue = false;

        // Mask 7 covers every bit, so any change redoes both the registration and the visibility.
        if (scanningDirty != 0L) {
            LiveData viewModelScanning = null;
            if (viewModelGet != null) {
                viewModelScanning = viewModelGet.getScanning();
            }
            updateLiveDataRegistration(0, viewModelScanning);

            // safeUnbox turns a null Boolean into false, so with no view model or no value yet the
            // progress bar is not visible.
            viewModelScanningGetValue = safeUnbox(viewModelScanning != null ? (Boolean) viewModelScanning.getValue() : null);
        }
        
        if (scanningDirty != 0L) {
            ViewBindingAdapters.setVisible(mProgressBar, viewModelScanningGetValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4L;
        }

        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeViewModelScanning((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelScanning(LiveData ViewModelScanning, int fieldId) {
        // field id 0 stands for a change of the whole object
        if (fieldId == 0) {
            // Example: scanning posts true, so this sets bit 1 and returns true, which lets the
            // base class schedule a pass. That pass reads true and shows the progress bar.
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }
}
