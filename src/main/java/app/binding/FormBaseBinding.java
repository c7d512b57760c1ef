/*
 * Serves as the base for a form layout inflated from R.layout.f_guest_beauty. A concrete subclass
 * passes the layout's views to the constructor, and most of them are kept as final public fields.
 * Storing the two model values and rebinding after a change are left to that subclass through the
 * abstract setters. inflate builds the binding through ViewDataBinding.inflateInternal with the
 * default binding component. The getters return only whatever the subclass last stored, which is
 * null before any setter runs.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import elvafen.ElvaFenViewModel;
import tos.TosRequest;

/**
 * Base type for a form layout. It holds the views subclasses bind, plus a ElvaFenViewModel and
 * a TosRequest that subclasses set through the abstract setters.
 */
public abstract class FormBaseBinding extends ViewDataBinding {

    // views

    public final AppCompatCheckBox rememberCheckBox;
    public final AppCompatButton submitButton;
    public final AppCompatCheckBox acceptCheckBox;
    public final AppCompatImageView iconView;
    public final AppCompatEditText inputText;
    public final AppCompatTextView titleView;
    public final ConstraintLayout container;
    public final View divider;
    public final AppCompatTextView labelView;
    public final AppCompatImageView imageView;
    public final AppCompatTextView captionView;
    public final AppCompatTextView hintView;
    public final AppCompatTextView errorView;
    public final AppCompatTextView footerView;

    // model data

    protected ElvaFenViewModel formState;
    /**
     * Like formState, this field stays null until the subclass setter assigns it.
     */
    protected TosRequest formItem;

    public FormBaseBinding(Object bindingComponent, View aView, int localFieldCount,
        AppCompatCheckBox rememberCheckBox, AppCompatButton submitButton, AppCompatCheckBox acceptCheckBox,
        AppCompatImageView iconView, AppCompatEditText inputText, Guideline gutterRight, AppCompatTextView titleView,
        ConstraintLayout container, View divider, AppCompatTextView labelView, AppCompatImageView imageView, AppCompatTextView captionView,
        AppCompatImageView captionIcon, AppCompatTextView hintView, AppCompatTextView errorView,
        AppCompatTextView footerView
    ) {
        // localFieldCount is the number of observable sources the subclass may register with
        // ViewDataBinding.
        super(bindingComponent, aView, localFieldCount);

        this.rememberCheckBox = rememberCheckBox;
        this.submitButton = submitButton;
        this.acceptCheckBox = acceptCheckBox;
        this.iconView = iconView;
        this.inputText = inputText;
        this.titleView = titleView;
        this.container = container;
        this.divider = divider;
        this.labelView = labelView;
        this.imageView = imageView;
        this.captionView = captionView;
        this.hintView = hintView;
        this.errorView = errorView;
        this.footerView = footerView;
    }

    // Getters/Setters

    public abstract void setFormState(ElvaFenViewModel formState);
    public abstract void setFormItem(TosRequest formItem);

    /**
     * inflate names its layout resource directly and does not read this constant.
     */
    public static final int layoutId = 0;

    public static FormBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the inflated view is added to root. The result comes back
        // as FormBaseBinding, so the layout's binding has to extend this type.
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_guest_beauty, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public ElvaFenViewModel getFormState() {
        return formState;
    }

    public TosRequest getFormItem() {
        return formItem;
    }
}
