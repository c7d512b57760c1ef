/*
 * Holds the three labels, the icon and the container of the snapshot preview layout, with no
 * variables or setters to bind. inflate() builds that layout with the default binding component,
 * so callers reach the views only through these fields.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ItemStatusBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE = 0;
    public final AppCompatTextView labelOne;
    public final AppCompatTextView labelTwo;
    public final AppCompatTextView labelThree;
    public final AppCompatImageView iconView;
    public final ConstraintLayout container;

    /**
     * Views are stored in the order they are passed, so callers must keep this positional order.
     */
    public ItemStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView labelOne, AppCompatTextView labelTwo,
            AppCompatTextView labelThree, AppCompatImageView iconView,
            ConstraintLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.iconView = iconView;
        this.container = container;
    }

    /**
     * With attachToRoot false, root only supplies the layout params and the caller adds the view
     * itself.
     */
    public static ItemStatusBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.d_snapshot_preview, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
