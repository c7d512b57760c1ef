/*
 * Binding for a footer row whose root is itself the footer text view. mapBindings is asked for one
 * slot with no id map, and slot 0 becomes footerLabel. No variables are bound. The single dirty
 * bit, set at construction and by invalidateAll, is just cleared by executeBindings, and
 * onFieldChange never requests a rebind.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;

public class VItemFooterBinding extends FooterItemBinding  {

    public long dirtyFlags = -1L;

    public VItemFooterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0
        , (AppCompatTextView) ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)[0]);
        this.footerLabel.setTag(null);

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

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
