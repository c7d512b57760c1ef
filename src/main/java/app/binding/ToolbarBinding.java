/*
 * Gives typed access to a layout holding a single toolbar view. It has no bindable inputs, so
 * there is no setter.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.ui.base.views.MibevoToolbar;

public abstract class ToolbarBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @NonNull
    public final MibevoToolbar toolbar;

    public ToolbarBinding(Object bindingComponent, View root, int localFieldCount,
        MibevoToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
    }

    /**
     * attachToRoot decides whether the toolbar's root is added to root, or root only supplies
     * layout parameters.
     */
    public static ToolbarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_toolbar, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes no parent and no attach, so the returned root view belongs to no view group and the
     * caller must add it.
     */
    public static ToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
