/*
 * Binds a layout whose single view is a text view with no bound expressions. The constructor
 * captures that view from slot 0, and executeBindings only clears the dirty flag.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;

@SuppressWarnings("unchecked")
public class SimpleTextBinding extends AbstractTextBinding {

    public long dirtyFlags = -1L;

    public SimpleTextBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots and a one-element mapBindings array leave nothing to observe, so
        // onFieldChange returns false.
        super(bindingComponent, root, 0
                , (AppCompatTextView) ViewDataBinding.mapBindings(
                bindingComponent, root, 1, null,
                null)[0]);

        this.textView.setTag(null);

        root.setTag(R.id.dataBinding, this);

        synchronized (this) {
            // 0x1 marks the first pass as due. hasPendingBindings reports true until
            // executeBindings clears it, and invalidateAll sets it again.
            this.dirtyFlags = 0x1L;
        }

        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing to bind; only reset the dirty flags.
            this.dirtyFlags = 0L;
        }
    }

    /**
     * Returns true if there are binding updates that have not been executed yet.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Invalidates all bindings and requests a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
