/*
 * Declares a binding with two buttons and a MainViewModel that concrete subclasses bind through
 * setModel; callers obtain one from the static inflate methods, which inflate the
 * reconnect-request layout with the default binding component.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import app.di2.MainViewModel;

public abstract class ButtonsBinding extends ViewDataBinding {

    public final AppCompatButton firstButton;

    public final AppCompatButton secondButton;

    protected MainViewModel model;
    public static final int DEFAULT_FLAG = 0;

    public ButtonsBinding(Object obj, View view, int localFieldCount, AppCompatButton appCompatButton, AppCompatButton appCompatButton2) {
        super(obj, view, localFieldCount);
        this.firstButton = appCompatButton;
        this.secondButton = appCompatButton2;
    }

    public abstract void setModel(MainViewModel viewModel);

    public static ButtonsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // inflateInternal inflates the layout and returns the binding attached to it, cast to this
        // type.
        return ViewDataBinding.inflateInternal(inflater, R.layout.d_reconnect_request, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ButtonsBinding inflate(LayoutInflater inflater) {
        // With a null root and no attaching, the layout is inflated as a detached view.
        return inflate(inflater, null, false);
    }

    /**
     * Returns the model field as it stands, which is null until something assigns it.
     */
    public MainViewModel getModel() {
        return model;
    }
}
