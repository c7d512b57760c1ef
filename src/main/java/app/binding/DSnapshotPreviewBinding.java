/*
 * Binding for a snapshot preview layout that has no bound variables. It only resolves the preview
 * image, the save, retake and cancel buttons and the container into the fields of
 * ItemStatusBinding. Its dirty state is a single bit: the constructor and invalidateAll set it and
 * executeBindings clears it, so a binding pass changes no view.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;

public class DSnapshotPreviewBinding extends ItemStatusBinding  {

    /**
     * Maps the four view ids to slots 1 to 4 of the array built by mapBindings; slot 0 holds the
     * container.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.snapshot_preview, 1);
        sViewsWithIds.put(R.id.save_snapshot_btn, 2);
        sViewsWithIds.put(R.id.retake_snapshot_btn, 3);
        sViewsWithIds.put(R.id.cancel_snapshot_btn, 4);
    }

    public long dirtyFlags = -1L;

    public DSnapshotPreviewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private DSnapshotPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are handed over in the order the parent constructor expects: cancel, retake, save,
        // preview image, container.
        super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[4]
        , (AppCompatTextView) bindings[3]
        , (AppCompatTextView) bindings[2]
        , (AppCompatImageView) bindings[1]
        , (ConstraintLayout) bindings[0]
        );
        this.container.setTag(null);

        root.setTag(R.id.dataBinding,this);
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * No observable slot is ever registered, so no field change can request a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
