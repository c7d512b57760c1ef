/*
 * Binds a layout whose root ConstraintLayout holds one image view, which is passed to
 * ImageHeaderBinding as the logo. The constructor maps two views once, tags the root with this
 * binding and schedules a pass. executeBindings has no expressions to evaluate and only clears the
 * dirty flag, so hasPendingBindings turns false after it runs.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;

public class LogoBinding extends ImageHeaderBinding {
    /**
     * Registers the logo id at slot 1; slot 0 is the root, which gives the array size of two
     * passed to mapBindings.
     */
    public static final SparseIntArray LOGO_IDS = new SparseIntArray();
    public long dirtyFlags;

    static {
        LOGO_IDS.put(R.id.logo, 1);
    }

    public LogoBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, LOGO_IDS));
    }

    // Receives the views mapped once from the layout.
    private LogoBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (AppCompatImageView) bindings[1]);
        this.dirtyFlags = -1;
        ((ConstraintLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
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
        // Returning false tells the library that no observed field change needs a rebind, since
        // this binding observes none.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
