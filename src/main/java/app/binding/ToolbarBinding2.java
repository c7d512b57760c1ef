/*
 * Binds a layout whose root is a MibevoToolbar, with no model data. The constructor hands the
 * toolbar to the parent type, and each full binding pass applies the root flag to it through
 * ViewBindingAdapters. Only the constructor and invalidateAll set the single dirty bit, so the
 * flag is applied once after each of them.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.base.views.MibevoToolbar;
import app.adapters.ViewBindingAdapters;

public class ToolbarBinding2 extends ToolbarBinding {

    public long dirtyFlags = -1L;

    public ToolbarBinding2(DataBindingComponent bindingComponent, final View view) {
        // With one slot and no id map, mapBindings returns the root view at index 0, and that root
        // is the toolbar itself.
        super(bindingComponent, view, 0
                , ((MibevoToolbar) ViewDataBinding.mapBindings(bindingComponent, view, 1, null, null)[0])
        );

        toolbar.setTag(null);

        view.setTag(R.id.dataBinding, this);

        synchronized (this) {
            dirtyFlags = 1L;
        }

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
        if ((dirtyFlags & 1L) != 0L) {
            ViewBindingAdapters.applyRootFlag(toolbar, true);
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
            dirtyFlags = 1L;
        }

        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
