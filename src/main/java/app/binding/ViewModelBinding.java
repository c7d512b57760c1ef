/*
 * Abstract binding for the f_in_call_invite_devices layout. It keeps references to the button, the
 * edit text and the password label, and holds a DevicesInviteViewModel in a protected field for
 * subclasses.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ui.listeners.DevicesInviteViewModel;

public abstract class ViewModelBinding extends ViewDataBinding {

    public static final int DEFAULT   = 0;

    // views
    public final androidx.appcompat.widget.AppCompatButton  button;
    public final androidx.appcompat.widget.AppCompatEditText editText;
    public final androidx.appcompat.widget.AppCompatTextView    passwordLabel;

    // variables
    protected DevicesInviteViewModel viewModel;

    public ViewModelBinding(Object bindingComponent, View root, int localFieldCount, androidx.appcompat.widget.AppCompatButton button, androidx.appcompat.widget.AppCompatEditText editText, androidx.appcompat.widget.AppCompatTextView inputLabel, androidx.appcompat.widget.AppCompatTextView passwordLabel, androidx.appcompat.widget.AppCompatTextView descriptionText) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.editText = editText;
        this.passwordLabel = passwordLabel;
    }

    /**
     * A concrete subclass decides how the view model is bound to the views.
     */
    public abstract void setViewModel(DevicesInviteViewModel viewModel);

    /**
     * Inflates the layout with the default binding component and returns it typed as this abstract
     * class.
     */
    public static ViewModelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_in_call_invite_devices, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns the protected field unchanged, so it is null until a subclass assigns it.
     */
    public DevicesInviteViewModel getViewModel() {
        return viewModel;
    }
}
