/*
 * Concrete binding for a layout with a logo and a progress bar and no bound variables. The
 * constructor maps the views once, hands them to the superclass and requests a first pass. Every
 * pass only clears the single dirty bit, so the binding does no data work. All access to
 * dirtyFlags is synchronized on the instance.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.utils.AccessibilityProgressBar;

public class ProgressBinding extends ImageProgressBinding2 {

    public static final SparseIntArray viewIdIndex;
    public long dirtyFlags;

    static {
        viewIdIndex = new SparseIntArray();
        // Slot 0 holds the root ConstraintLayout found by mapBindings. The logo and the progress
        // bar go to slots 1 and 2, which matches the count of 3 and the casts in the private
        // constructor.
        ProgressBinding.viewIdIndex.put(R.id.logo, 1);
        ProgressBinding.viewIdIndex.put(R.id.progress_bar, 2);
    }

    public ProgressBinding(final DataBindingComponent dataBindingComponent, final View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, null, ProgressBinding.viewIdIndex));
    }

    // The views are looked up once and shared by the super call and the body.
    private ProgressBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] bindings) {
        super(dataBindingComponent, view, 0, (AppCompatImageView) bindings[1],
                (AccessibilityProgressBar) bindings[2]);
        // dirtyFlags starts at all bits set while the views are wired, then is narrowed to 1, the
        // only bit this class uses. It stays at 1 until executeBindings runs.
        this.dirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag((Object) null);
        // Storing the binding under R.id.dataBinding lets DataBindingUtil.getBinding find it from
        // the root view.
        view.setTag(R.id.dataBinding, (Object) this);
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;

        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
}
