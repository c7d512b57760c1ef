/*
 * Abstract binding for the d_conference_pin_required layout: two buttons and a text input field,
 * bound to a MainViewModel that implementations apply through setViewModel. The input layout
 * wrapping the field is passed to the constructor but not kept.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.di2.MainViewModel;

public abstract class FormBinding extends ViewDataBinding {

    public static final int defaultValue = 0;

    // views
    public final AppCompatButton leftButton;
    public final AppCompatButton rightButton;
    public final TextInputEditText inputField;
    // variables
    protected MainViewModel viewModel;

    public FormBinding(Object bindingComponent, View root, int localFieldCount, AppCompatButton leftButton, TextInputLayout inputContainer, AppCompatButton rightButton, TextInputEditText inputField) {
        super(bindingComponent, root, localFieldCount);
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.inputField = inputField;
    }

    public abstract void setViewModel(MainViewModel viewModel);

    /**
     * Inflates with the default binding component; the return type of inflateInternal's generic
     * result is inferred from this method.
     */
    public static FormBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.d_conference_pin_required, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the view is neither attached nor given parent layout parameters.
     */
    public static FormBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public MainViewModel getViewModel() {
        return viewModel;
    }
}
