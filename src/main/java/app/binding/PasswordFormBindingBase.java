/*
 * Declares the abstract binding for a layout that has a submit button and two text views, with a
 * slot for a RendaFenViewModel that subclasses fill through setViewModel. inflate builds the
 * concrete binding from layout f_guest_rejoin using the default binding component.
 */
package app.binding;

import com.mibevo.neomobile.R;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import androidx.databinding.DataBindingUtil;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.rendafen.RendaFenViewModel;

public abstract class PasswordFormBindingBase extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    /**
     * Holds the RendaFenViewModel passed to setViewModel. It is null until a model is set.
     */
    public RendaFenViewModel viewModelHolder;

    public final AppCompatButton submitButton;

    public final AppCompatTextView passwordField;

    public final AppCompatTextView confirmField;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Of the views passed in, only submitButton, passwordField and confirmField are kept as
     * fields. _localFieldCount goes to ViewDataBinding unchanged.
     */
    public PasswordFormBindingBase(Object _bindingComponent, View _root,
        int _localFieldCount, AppCompatButton submitButton, AppCompatTextView passwordField,
        AppCompatTextView passwordLabel, AppCompatTextView confirmField,
        Guideline midGuideline, AppCompatImageView appIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.passwordField = passwordField;
        this.confirmField = confirmField;
    }

    public abstract void setViewModel(RendaFenViewModel viewModel);

    public RendaFenViewModel getViewModel() {
        return viewModelHolder;
    }

    /**
     * With attachToRoot false, root is used only for the layout parameters and the view is not
     * added to it.
     */
    public static PasswordFormBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_guest_rejoin, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
