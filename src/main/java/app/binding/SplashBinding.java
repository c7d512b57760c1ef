/*
 * Binds a splash layout made of a root ConstraintLayout, a logo and an accessibility progress bar,
 * with no model data. The constructor hands the logo and progress bar to the parent binding type,
 * and executeBindings only clears the pending flag. The constructor and invalidateAll both set
 * that flag, so hasPendingBindings reports true until the next binding pass.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.utils.AccessibilityProgressBar;

public class SplashBinding extends ImageProgressBinding {

    // ids

    public static final SparseIntArray viewIndexes = new SparseIntArray();
    static {
        // The logo and progress bar are found by id at slots 1 and 2; slot 0 is the root, taken
        // from its layout tag.
        viewIndexes.put(R.id.logo, 1);
        viewIndexes.put(R.id.progress_bar, 2);
    }

    public long dirtyFlags = -1L;

    public SplashBinding(DataBindingComponent bindingComponent, final View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, viewIndexes));
    }

    // bindings holds the views of the layout, indexed as in viewIndexes and the layout tags
    private SplashBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
                , ((AppCompatImageView) bindings[1])
                , ((AccessibilityProgressBar) bindings[2])
        );

        ((ConstraintLayout) bindings[0]).setTag(null);

        view.setTag(R.id.dataBinding, this);

        synchronized (this) {
            // Bit 1 is the only flag used; no setter or observer sets any other.
            dirtyFlags = 1L;
        }

        requestRebind();
    }

    // Data binding

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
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
        // Nothing is registered for observation (localFieldCount 0), so no field change can mark
        // this binding dirty.
        return false;
    }
}
