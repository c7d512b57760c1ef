/*
 * Binds a snapshot-preview layout whose views (the preview image and the save, retake and cancel
 * texts) are only looked up by id, so no data is bound. executeBindings just clears the dirty
 * mask, and onFieldChange reports no change. The constructor sets the mask to 1 and requests one
 * rebind. After that, hasPendingBindings stays false until invalidateAll sets the bit again.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SnapshotPreviewBinding extends ItemStatusBinding {
    public static final SparseIntArray sparseIds = new SparseIntArray();

    static {
        sparseIds.put(com.mibevo.neomobile.R.id.snapshot_preview, 1);
        sparseIds.put(com.mibevo.neomobile.R.id.save_snapshot_btn, 2);
        sparseIds.put(com.mibevo.neomobile.R.id.retake_snapshot_btn, 3);
        sparseIds.put(com.mibevo.neomobile.R.id.cancel_snapshot_btn, 4);
    }

    public long dirtyFlags;

    public SnapshotPreviewBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 5 slots: slot 0 is the root, and slots 1 to 4 come from sparseIds in
        // the order the constructor casts them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sparseIds));
    }

    private SnapshotPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange always
        // returns false. The root ConstraintLayout at bindings[0] becomes container.
        super(bindingComponent, root, 0, (AppCompatTextView)bindings[4], (AppCompatTextView)bindings[3], (AppCompatTextView)bindings[2], (AppCompatImageView)bindings[1], (ConstraintLayout)bindings[0]);
        this.dirtyFlags = -1;
        this.container.setTag(null);
        root.setTag(com.mibevo.neomobile.R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing under the lock keeps hasPendingBindings consistent with a concurrent
            // invalidateAll.
            this.dirtyFlags = 0;
        }
    }
}
