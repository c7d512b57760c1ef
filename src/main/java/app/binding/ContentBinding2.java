/*
 * Abstract data-binding base for the f_master_details layout. It keeps the contentView reference
 * that a concrete subclass passes in. Its static inflate call lets the data-binding library build
 * the concrete binding for that layout.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ContentBinding2 extends ViewDataBinding {

    public static final int layoutId          = 0;

    // views
    public final View                       contentView;

    public ContentBinding2(Object bindingComponent, View root,
        int localFieldCount, View contentView, android.widget.FrameLayout scrollContentView,
        android.widget.FrameLayout buttonsContentView) {

        super(bindingComponent, root, localFieldCount);

        this.contentView = contentView;
    }

    /**
     * Inflates with the default binding component; with attachToRoot false, adding the view to
     * root is left to the caller.
     */
    public static ContentBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_master_details, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
