/*
 * Abstract binding for the f_in_call_fecc layout. It holds the layout's text views, action button,
 * switch and scroll view, together with the current FeccViewModel, for a concrete subclass.
 * inflate() builds the layout through the data binding library with its default component,
 * setViewModel is left to the subclass, and getViewModel reads the stored field.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.fecc.FeccViewModel;

public abstract class SettingsBinding extends ViewDataBinding {
    public static final int NONE;
    protected FeccViewModel viewModel;
    public final AppCompatTextView titleText;
    public final AppCompatButton actionButton;
    public final AppCompatTextView descriptionText;
    public final AppCompatTextView valueText;
    public final AppCompatTextView extraText;
    public final SwitchMaterial enableSwitch;
    public final ScrollView scrollView;

    static {
        NONE = 0;
    }

    /**
     * Calls super first with the layout root and the number of observed local fields, then keeps
     * the views in fields for subclasses and callers.
     */
    public SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView titleText, AppCompatButton actionButton, AppCompatTextView descriptionText, AppCompatTextView valueText, AppCompatTextView extraText, SwitchMaterial enableSwitch, AppCompatTextView labelText, ScrollView scrollView, AppCompatImageView iconView, AppCompatTextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.descriptionText = descriptionText;
        this.valueText = valueText;
        this.extraText = extraText;
        this.enableSwitch = enableSwitch;
        this.scrollView = scrollView;
    }

    public abstract void setViewModel(FeccViewModel feccViewModel);

    /**
     * Inflates f_in_call_fecc into root, attaching only when attachToRoot is true, using the
     * default binding component from DataBindingUtil.
     */
    public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_in_call_fecc, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns the protected field, which stays null until a subclass stores a model.
     */
    public FeccViewModel getViewModel() {
        return viewModel;
    }
}
