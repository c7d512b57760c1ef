/*
 * Binds a radio option row, made of a ConstraintLayout root with a RadioButton, a title and a
 * subtitle, and hands these views to RadioRowBinding. The constructor maps four views once, tags
 * the root with this binding and schedules one pass. executeBindings has nothing to evaluate and
 * only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RadioOptionBinding extends RadioRowBinding {
    /**
     * Registers radio, title and subTitle at slots 1 to 3; slot 0 is the root, which gives the
     * array size of four.
     */
    public static final SparseIntArray RADIO_IDS = new SparseIntArray();
    public long dirtyFlags;

    public RadioOptionBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, RADIO_IDS));
    }

    // Receives the views mapped once from the layout.
    private RadioOptionBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The root is passed as a view of its own, and slot 3 (subTitle) comes before slot 2
        // (title), so swapping these casts would put each text in the other field.
        super(bindingComponent, view, 0, (ConstraintLayout) bindings[0], (RadioButton) bindings[1], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[2]);
        this.dirtyFlags = -1;
        ((ConstraintLayout) bindings[0]).setTag(null);
        view.setTag(com.mibevo.neomobile.R.id.dataBinding, this);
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
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    static {
        RADIO_IDS.put(com.mibevo.neomobile.R.id.radio, 1);
        RADIO_IDS.put(com.mibevo.neomobile.R.id.title, 2);
        RADIO_IDS.put(com.mibevo.neomobile.R.id.subTitle, 3);
    }
}
