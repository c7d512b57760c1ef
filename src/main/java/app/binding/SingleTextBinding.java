/*
 * Binds a layout with one text view and no observed data: construction tags the root and schedules
 * one pass, and that pass only clears the dirty bit without writing to the view.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;

public class SingleTextBinding extends SingleTextBinding4  {

    public long dirtyFlags = -1L;

    public SingleTextBinding(DataBindingComponent component, View root) {
        // Maps a single slot with no id keys and passes 0 as the local field count, so no LiveData
        // is ever registered.
        super(component, root, 0, (AppCompatTextView)ViewDataBinding.mapBindings(component, root, 1, null, null)[0]);
        this.textView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId) {
        // With no registered fields, every change report is ignored.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the bit is all the pass does, which makes hasPendingBindings return false
            // until invalidateAll sets the bit again.
            this.dirtyFlags = 0L;
        }
    }
}
