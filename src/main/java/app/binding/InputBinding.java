/*
 * Abstract base for a binding that exposes a text input and its layout and holds a
 * DevOptionsViewModel for subclasses to bind; inflate builds it from the d_dev_options layout.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.devoptions.DevOptionsViewModel;

abstract public class InputBinding extends ViewDataBinding {

    public static final int FLAG_NONE = 0;


    public final TextInputEditText textInput;
    /**
     * Written by subclasses in setViewModel; getViewModel returns it as stored, which is null
     * until one is set.
     */
    protected DevOptionsViewModel viewModel;

    public InputBinding(Object dataBindingComponent, View root, int localFieldCount, TextInputEditText textInput, TextInputLayout textInputLayout) {
        super(dataBindingComponent, root, localFieldCount);

        this.textInput = textInput;
        this.textInputLayout = textInputLayout;
    }

    public final TextInputLayout textInputLayout;
    public abstract void setViewModel(DevOptionsViewModel viewModel);

    public DevOptionsViewModel getViewModel() {
        return viewModel;
    }

    public static InputBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent and passes attachToRoot through unchanged; the
        // concrete type returned is the binding generated for that layout.
        return ViewDataBinding.inflateInternal(inflater, R.layout.d_dev_options, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
