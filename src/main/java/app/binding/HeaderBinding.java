/*
 * Abstract data-binding holder for the moderator-broadcast layout. It keeps two text views and a
 * ConstraintLayout container as public final fields and has one bindable
 * ModeratorMessageViewModel. setHeader is left to a subclass. getHeader reads the public item
 * field directly, so it returns null until something assigns that field.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import breakout.transfer.ModeratorMessageViewModel;

public abstract class HeaderBinding extends ViewDataBinding {
    public ModeratorMessageViewModel item;
    public final AppCompatTextView titleText;
    public final AppCompatTextView detailText;
    public final ConstraintLayout container;

    /**
     * Only the two text views and the container are kept; the other arguments go to
     * ViewDataBinding or are dropped.
     */
    public HeaderBinding(final Object dataBindingComponent, final View view, final int localFieldCount, final AppCompatTextView titleText, final AppCompatTextView detailText, final ConstraintLayout container, final AppCompatTextView extraText) {
        super(dataBindingComponent, view, localFieldCount);
        this.titleText = titleText;
        this.detailText = detailText;
        this.container = container;
    }

    public abstract void setHeader(final ModeratorMessageViewModel item);

    /**
     * Builds R.layout.d_moderator_broadcast with the default binding component, and attachToRoot
     * decides whether the view joins root.
     */
    public static HeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.d_moderator_broadcast, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public ModeratorMessageViewModel getHeader() {
        return item;
    }
}
