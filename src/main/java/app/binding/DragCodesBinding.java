/*
 * Binds the country codes sheet, which has no variables, so binding only keeps its dirty flag. The
 * static table maps view ids to slots in the array that mapBindings fills. The constructor then
 * sets the two view fields, tags the root with this binding and marks it dirty, and the next
 * executeBindings clears the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mibevo.neomobile.R;

/**
 * The country codes bottom sheet (d_country_codes): a drag handle over the list of codes. Nothing
 * in it is bound by an expression; the sheet sets the list's adapter itself.
 */
public class DragCodesBinding extends PanelBinding2 {

    /**
     * Slot 0 is the root layout, slot 1 the drag handle and slot 2 the list, matching the three
     * slots passed to mapBindings.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.drag_handle, 1);
        sViewsWithIds.put(R.id.country_codes, 2);
    }

    /**
     * Starts at -1 so the binding counts as pending from the start; executeBindings resets it to
     * 0.
     */
    public long mDirtyFlags = -1L;

    public DragCodesBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private DragCodesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[2], (View) bindings[1]);
        ((LinearLayout) bindings[0]).setTag(null);
        // Tagging the root with this binding lets DataBindingUtil.getBinding find it from the
        // view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound (the field count is 0), so a field change never asks for
        // a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is all the binding does, after which hasPendingBindings returns
            // false.
            mDirtyFlags = 0;
        }
    }
}
