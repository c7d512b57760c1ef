/*
 * Abstract data binding for R.layout.f_torbevik_network with a ChangeNetworkViewModel variable. It
 * keeps the title text, the save button, the switch and two text inputs as fields, and offers two
 * inflate helpers. The concrete binding returned by inflation implements setViewModel, and
 * getViewModel returns the stored model.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import torbevik.ChangeNetworkViewModel;

public abstract class SwitchFormBinding extends ViewDataBinding {
    public static final int ZERO;

    static {
        ZERO = 0;
    }

        /**
         * Of the views passed in, titleText, saveButton, switchView, nameInput and secondInput are
         * kept in fields; localFieldCount goes to the superclass.
         */
        public SwitchFormBinding(Object _bindingComponent, View _root, int localFieldCount
        , androidx.cardview.widget.CardView card, androidx.appcompat.widget.AppCompatTextView titleText, androidx.appcompat.widget.AppCompatButton saveButton, com.google.android.material.textfield.TextInputLayout nameLayout, com.google.android.material.switchmaterial.SwitchMaterial switchView, androidx.appcompat.widget.AppCompatTextView labelText, androidx.appcompat.widget.AppCompatTextView hintText, com.google.android.material.textfield.TextInputEditText nameInput, com.google.android.material.textfield.TextInputLayout secondLayout, androidx.appcompat.widget.AppCompatTextView footerText, com.google.android.material.textfield.TextInputEditText secondInput) {
            super(_bindingComponent, _root, localFieldCount
        );
            this.titleText = titleText;
            this.saveButton = saveButton;
            this.switchView = switchView;
            this.nameInput = nameInput;
            this.secondInput = secondInput;
    }

    public final androidx.appcompat.widget.AppCompatTextView titleText;
    
    public final androidx.appcompat.widget.AppCompatButton saveButton;
    
    public final com.google.android.material.switchmaterial.SwitchMaterial switchView;
    
    public final com.google.android.material.textfield.TextInputEditText nameInput;
    
    public final com.google.android.material.textfield.TextInputEditText secondInput;
    
    /**
     * Null until a view model is assigned; getViewModel returns it as it stands.
     */
    public ChangeNetworkViewModel mViewModel;
    

    public abstract void setViewModel(ChangeNetworkViewModel viewModel);

    public static SwitchFormBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Data binding chooses the concrete binding from this layout id.
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_torbevik_network, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SwitchFormBinding inflate(LayoutInflater inflater) {
        // Convenience form with no parent and no attaching, which leaves placing the returned root
        // view to the caller.
        return inflate(inflater, null, false);
    }

    public ChangeNetworkViewModel getViewModel() {
        return mViewModel;
    }
}
