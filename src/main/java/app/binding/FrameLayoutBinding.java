/*
 * Concrete binding for a layout whose single mapped view is a FrameLayout and which has no
 * variables or observed fields, so each bind pass only clears the pending flag.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;

public class FrameLayoutBinding extends FrameBinding {

    // state
    public long                             dirtyFlags          = -1L;

    public FrameLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings looks for exactly one bound view, and index 0 is the FrameLayout handed to
        // the superclass; a local field count of 0 means nothing is observed.
        super(bindingComponent, root, 0, (FrameLayout) ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)[0]);

        frameLayout.setTag(null);

        root.setTag(R.id.dataBinding, this);

        synchronized (this) {
            // A value of 1 marks the whole layout dirty, so the pass scheduled by requestRebind
            // runs once.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever schedules a rebind.
        return false;
    }
}
