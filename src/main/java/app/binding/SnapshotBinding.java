/*
 * Binds the snapshot layout, which holds a preview image and save, retake and cancel buttons,
 * without any variables or observed values. The constructor locates the views and requests one
 * pass, executeBindings only clears dirtyFlags, and onFieldChange never reports a change.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;

public class SnapshotBinding extends ItemStatusBinding {

    public static final SparseIntArray idToViewMap = new SparseIntArray();

    static {
        // Slots 1 to 4 come from these ids; slot 0, the root container, is found through its
        // binding tag.
        idToViewMap.put(R.id.snapshot_preview, 1);
        idToViewMap.put(R.id.save_snapshot_btn, 2);
        idToViewMap.put(R.id.retake_snapshot_btn, 3);
        idToViewMap.put(R.id.cancel_snapshot_btn, 4);
    }

    public long dirtyFlags = -1;

    public SnapshotBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, idToViewMap));
    }

    // Receives the views found by mapBindings.
    private SnapshotBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Zero observable slots, which is why onFieldChange can always return false.
        super(bindingComponent, view, 0, (AppCompatTextView) bindings[4],
                (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[2],
                (AppCompatImageView) bindings[1], (ConstraintLayout) bindings[0]);
        this.container.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // One bit is enough because there is nothing to compute; the pass just clears it so
            // that hasPendingBindings becomes false.
            dirtyFlags = 0x01L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the same single bit as the constructor, so requestRebind runs one more empty
            // pass.
            this.dirtyFlags = 0x01L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int branch) {
        return false;
    }

}
