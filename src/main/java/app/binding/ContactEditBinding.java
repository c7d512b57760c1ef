/*
 * Abstract data binding for the R.layout.f_change_password layout. It holds final references to
 * the close, avatar and delete icons, the first name, last name and email input groups, the
 * progress bar, the title, the save button, the cancel and footer texts, and a
 * ChangePasswordViewModel variable. inflate hands the layout to data binding, which builds the
 * concrete subclass. setViewModel is left to that subclass, and getViewModel only returns
 * mViewModel.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import settings.password.ChangePasswordViewModel;

public abstract class ContactEditBinding extends ViewDataBinding {
    /**
     * Holds 0, assigned in the static initializer rather than at the declaration.
     */
    public static final int ZERO;

    static {
        ZERO = 0;
    }

        /**
         * Each view is stored in a field named for its role rather than by the parameter's name.
         * close goes to closeIcon and icon to avatarIcon. firstNameHint, lastNameText and
         * emailText go to the Label fields, and each Validation view goes to the matching Error
         * field. localFieldCount is passed on to the superclass as the number of observable
         * fields.
         */
        public ContactEditBinding(Object _bindingComponent, View _root, int localFieldCount
        , androidx.cardview.widget.CardView card, androidx.appcompat.widget.AppCompatImageView close, androidx.appcompat.widget.AppCompatImageView icon, androidx.appcompat.widget.AppCompatImageView delete, androidx.appcompat.widget.AppCompatEditText firstNameInput, androidx.appcompat.widget.AppCompatTextView firstNameHint, com.google.android.material.textfield.TextInputLayout firstNameLayout, androidx.appcompat.widget.AppCompatTextView firstNameTitle, androidx.appcompat.widget.AppCompatTextView firstNameValidation, androidx.appcompat.widget.AppCompatTextView lastNameHint, androidx.appcompat.widget.AppCompatEditText lastNameInput, androidx.appcompat.widget.AppCompatTextView lastNameText, com.google.android.material.textfield.TextInputLayout lastNameLayout, androidx.appcompat.widget.AppCompatTextView lastNameValidation, androidx.appcompat.widget.AppCompatEditText emailInput, androidx.appcompat.widget.AppCompatTextView emailText, com.google.android.material.textfield.TextInputLayout emailLayout, androidx.appcompat.widget.AppCompatTextView emailValidation, android.widget.ProgressBar progressBar, androidx.appcompat.widget.AppCompatTextView titleText, androidx.appcompat.widget.AppCompatButton saveButton, androidx.appcompat.widget.AppCompatTextView cancelText, androidx.appcompat.widget.AppCompatTextView footerText) {
            super(_bindingComponent, _root, localFieldCount
        );
            this.closeIcon = close;
            this.avatarIcon = icon;
            this.deleteIcon = delete;
            this.firstNameInput = firstNameInput;
            this.firstNameLabel = firstNameHint;
            this.firstNameLayout = firstNameLayout;
            this.firstNameError = firstNameValidation;
            this.lastNameInput = lastNameInput;
            this.lastNameLabel = lastNameText;
            this.lastNameLayout = lastNameLayout;
            this.lastNameError = lastNameValidation;
            this.emailInput = emailInput;
            this.emailLabel = emailText;
            this.emailLayout = emailLayout;
            this.emailError = emailValidation;
            this.progressBar = progressBar;
            this.titleText = titleText;
            this.saveButton = saveButton;
            this.cancelText = cancelText;
            this.footerText = footerText;
    }

    public final androidx.appcompat.widget.AppCompatImageView closeIcon;
    
    public final androidx.appcompat.widget.AppCompatImageView avatarIcon;
    
    public final androidx.appcompat.widget.AppCompatImageView deleteIcon;
    
    /**
     * The first name, last name and email fields each come as an edit text, a label, a
     * TextInputLayout and an error text view, all set once in the constructor.
     */
    public final androidx.appcompat.widget.AppCompatEditText firstNameInput;
    
    public final androidx.appcompat.widget.AppCompatTextView firstNameLabel;
    
    public final com.google.android.material.textfield.TextInputLayout firstNameLayout;
    
    public final androidx.appcompat.widget.AppCompatTextView firstNameError;
    
    public final androidx.appcompat.widget.AppCompatEditText lastNameInput;
    
    public final androidx.appcompat.widget.AppCompatTextView lastNameLabel;
    
    public final com.google.android.material.textfield.TextInputLayout lastNameLayout;
    
    public final androidx.appcompat.widget.AppCompatTextView lastNameError;
    
    public final androidx.appcompat.widget.AppCompatEditText emailInput;
    
    public final androidx.appcompat.widget.AppCompatTextView emailLabel;
    
    public final com.google.android.material.textfield.TextInputLayout emailLayout;
    
    public final androidx.appcompat.widget.AppCompatTextView emailError;
    
    public final android.widget.ProgressBar progressBar;
    
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    
    public final androidx.appcompat.widget.AppCompatButton saveButton;
    
    public final androidx.appcompat.widget.AppCompatTextView cancelText;
    
    public final androidx.appcompat.widget.AppCompatTextView footerText;
    
    /**
     * Public and non-final, so setViewModel can store the model here; it is null until something
     * assigns it.
     */
    public ChangePasswordViewModel mViewModel;
    

    /**
     * Declared here so callers that hold only this abstract type can bind a view model without
     * knowing the concrete class.
     */
    public abstract void setViewModel(ChangePasswordViewModel viewModel);

    public static ContactEditBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Data binding picks the concrete binding from the layout id R.layout.f_change_password,
        // so the returned object implements setViewModel. attachToRoot decides whether the
        // inflated view is added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_change_password, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public ChangePasswordViewModel getViewModel() {
        // Returns the stored model, or null when none has been assigned.
        return mViewModel;
    }
}
