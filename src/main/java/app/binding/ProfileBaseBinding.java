/*
 * Serves as the base for the row layout R.layout.v_item_legacy_endpoint. It holds the root and
 * name views for a concrete subclass, together with the three name sources that subclass stores
 * through the abstract setters. The getters return the stored values unchanged, and inflate builds
 * the binding with the default binding component.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import androidx.databinding.ObservableField;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.mibevo.MibevoRoom;

/**
 * Base type for a profile row. The name can come from a plain String, from an observable ObservableField
 * holder, or from a MibevoRoom item, each set through its own setter.
 */
public abstract class ProfileBaseBinding extends ViewDataBinding {

    // views

    public final ConstraintLayout rootLayout;
    public final AppCompatTextView nameView;

    // model data

    protected ObservableField<String> observableName;
    /**
     * This field is public, unlike the other model fields, and getName returns it directly.
     */
    public String nameText;
    protected MibevoRoom item;

    public ProfileBaseBinding(Object bindingComponent, View aView, int localFieldCount,
        ConstraintLayout rootLayout, AppCompatImageView avatarImage, AppCompatTextView nameView
    ) {
        super(bindingComponent, aView, localFieldCount);

        this.rootLayout = rootLayout;
        this.nameView = nameView;
    }

    // Getters/Setters

    public abstract void setName(String nameText);
    public abstract void setObservableName(ObservableField<String> observableName);
    public abstract void setItem(MibevoRoom item);

    public static final int layoutId = 0;

    /**
     * attachToRoot decides whether the inflated row is added to root. The result comes back as
     * this type, so the layout's binding has to extend ProfileBaseBinding.
     */
    public static ProfileBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_item_legacy_endpoint, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public String getName() {
        return nameText;
    }

    public ObservableField<String> getObservableName() {
        return observableName;
    }

    public MibevoRoom getItem() {
        return item;
    }
}
