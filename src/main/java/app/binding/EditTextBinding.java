/*
 * Holds the PIN field, its label and hint, and the one layout variable, the switch-to-moderator
 * view model. The view fields are set once by the constructor. setViewModel is abstract and fills
 * mViewModel, which getViewModel returns; it stays null until set.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import app.conference.moderator.SwitchToModeratorViewModel;

/** Base of the switch-to-moderator dialog (d_switch_to_moderator): the PIN field and its two texts. */
public abstract class EditTextBinding extends ViewDataBinding {
    public final TextInputEditText inputField;
    public final AppCompatTextView labelView;
    public final AppCompatTextView hintView;
    /**
     * Public and mutable; it should change through setViewModel so the getter and the bindings
     * agree.
     */
    public SwitchToModeratorViewModel mViewModel;

    public EditTextBinding(Object bindingComponent, View root, int localFieldCount, TextInputEditText inputField, AppCompatTextView labelView, AppCompatTextView hintView) {
        super(bindingComponent, root, localFieldCount);
        this.inputField = inputField;
        this.labelView = labelView;
        this.hintView = hintView;
    }

    public abstract void setViewModel(SwitchToModeratorViewModel viewModel);

    public SwitchToModeratorViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Inflates d_switch_to_moderator with the default binding component; with attachToRoot false
     * the dialog view is not added to root.
     */
    public static EditTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.d_switch_to_moderator, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
