/*
 * Concrete binding for a root frame holding two frames found by id, content and
 * snapshot_container. It has no variables and no observed sources, so its dirty flag only records
 * whether the initial pass or an invalidated pass is pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;

public class SnapshotBinding2 extends FrameLayoutBinding2 {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.content, 1);
        sViewsWithIds.put(R.id.snapshot_container, 2);
    }

    public SnapshotBinding2(DataBindingComponent bindingComponent, View view) {
        // Three slots: the root at 0 and the two id-mapped frames at 1 and 2.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, sViewsWithIds));
    }

    private SnapshotBinding2(DataBindingComponent bindingComponent, View view, Object[] views) {
        // A local field count of 0 matches onFieldChange, which handles nothing.
        super(bindingComponent, view, 0, (FrameLayout) views[1], (FrameLayout) views[2]);
        ((FrameLayout) views[0]).setTag((Object) null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        // Nothing is bound, so a pass only clears the flag that hasPendingBindings reports.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
