package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;

/**
 * Binding for a Wi-Fi list row with no variables; the title and icon are located once and never
 * updated here.
 */
@SuppressWarnings("unchecked")
public class WifiItemBinding extends ImageTextBinding {
    // IDs of views that have no bindings, mapped to their index in the bindings array.
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        // The indices must match the casts in the constructor: 1 title, 2 icon, and 0 is the root
        // layout.
        VIEW_IDS.put(R.id.wifi_list_item_title, 1);
        VIEW_IDS.put(R.id.wifi_icon, 2);
    }

    public long dirtyFlags = -1L;

    public WifiItemBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the size of the bindings array for indices 0 to 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private WifiItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[2]
                , (AppCompatTextView) bindings[1]);

        ((ConstraintLayout) bindings[0]).setTag(null);

        root.setTag(R.id.dataBinding, this);

        synchronized (this) {
            // 0x1 is the full-rebind bit, the only bit this binding uses.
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
