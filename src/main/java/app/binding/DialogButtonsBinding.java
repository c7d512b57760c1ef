/*
 * Abstract binding for the f_in_call_invite_share layout. It exposes its confirm and cancel
 * buttons and holds a ShareInviteViewModel that subclasses receive through setViewModel. inflate
 * builds the layout through data binding and returns the binding created for it.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import invite.share.ShareInviteViewModel;

public abstract class DialogButtonsBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final AppCompatButton confirmButton;
    public final AppCompatButton cancelButton;
    /**
     * Set by subclasses in setViewModel and returned by getViewModel. It is null until a view
     * model is supplied.
     */
    protected ShareInviteViewModel viewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    public DialogButtonsBinding(Object bindingComponent, View root,
                                int localFieldCount, AppCompatButton confirmButton,
                                AppCompatButton cancelButton) {
        super(bindingComponent, root, localFieldCount);
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
    }

    public abstract void setViewModel(ShareInviteViewModel viewModel);

    public static DialogButtonsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates with the default DataBindingComponent, and attachToRoot decides whether the
        // inflated view is added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_in_call_invite_share, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public ShareInviteViewModel getViewModel() {
        return viewModel;
    }
}
