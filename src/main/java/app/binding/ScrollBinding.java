/*
 * Binding for a layout whose root is a ScrollView and which has no variables, so its only state is
 * a single full-rebind bit. The constructor and invalidateAll set that bit, and executeBindings
 * just clears it without touching any view.
 */
package app.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;

public class ScrollBinding extends SimpleBindingBase {
    public long dirtyFlags;

    public ScrollBinding(DataBindingComponent bindingComponent, View root) {
        // Maps one view, the root ScrollView at slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private ScrollBinding(DataBindingComponent bindingComponent, View root, Object[] os) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;

        ((ScrollView) os[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the bit is all a pass does, so hasPendingBindings returns false after the
            // first execution until invalidateAll runs again.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int index, Object object, int fieldId) {
        return false;
    }
}
