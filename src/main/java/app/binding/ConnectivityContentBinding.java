/*
 * Wires a layout with a root ConstraintLayout, a FrameLayout and a ConnectivityView into
 * ConnectivityBinding, mapping the three views once in the constructor and tagging the root with
 * this binding. No expressions are bound, so the dirty flag only tracks whether a binding pass is
 * still due: invalidateAll raises it and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.utils.connectivity.ConnectivityView;

public class ConnectivityContentBinding extends ConnectivityBinding {
    /**
     * Maps layout ids to slots of the mapped-view array: slot 1 is the content FrameLayout and
     * slot 2 the ConnectivityView, while slot 0 is the root.
     */
    public static final SparseIntArray CONTENT_IDS = new SparseIntArray();
    public long dirtyFlags;

    public ConnectivityContentBinding(DataBindingComponent bindingComponent, View view) {
        // The array has three slots, matching the root plus the two ids registered in CONTENT_IDS.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, CONTENT_IDS));
    }

    // Receives the views mapped once from the layout.
    private ConnectivityContentBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (ConnectivityView) bindings[2], (FrameLayout) bindings[1]);
        this.dirtyFlags = -1;
        ((ConstraintLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Setting the flag before requestRebind makes hasPendingBindings report true until the
            // first executeBindings runs.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    static {
        CONTENT_IDS.put(R.id.content, 1);
        CONTENT_IDS.put(R.id.connectivity, 2);
    }
}
