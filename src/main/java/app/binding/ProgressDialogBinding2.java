/*
 * Abstract binding for the guest force-join layout. It keeps the dialog's primary, secondary and
 * cancel buttons, its icon, message text and progress bar as final fields, plus a
 * RalleTroViewModel that a concrete subclass stores through setModel. inflate creates it from the
 * layout with the default binding component, and getModel reads the model back.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.ui.utils.AccessibilityProgressBar;

import ralletro.RalleTroViewModel;

public abstract class ProgressDialogBinding2 extends ViewDataBinding {
    public final AppCompatButton cancelButton;
    public final AppCompatImageView icon;
    public final AppCompatTextView messageText;
    public final AppCompatButton primaryButton;
    public final AppCompatButton secondaryButton;
    public final AccessibilityProgressBar progressBar;
    /**
     * Null until setModel is called on the concrete subclass.
     */
    protected RalleTroViewModel model;

    /**
     * Views are matched by position, so the argument order must follow the subclass's call. i is
     * passed on to ViewDataBinding as the count of observed local fields.
     */
    public ProgressDialogBinding2(Object obj, View view, int i, AppCompatButton primaryButton, AppCompatButton secondaryButton, AppCompatImageView icon, AppCompatButton cancelButton, AppCompatTextView messageText, Guideline guideline, AppCompatImageView imageView, AccessibilityProgressBar progressBar) {
        super(obj, view, i);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.icon = icon;
        this.cancelButton = cancelButton;
        this.messageText = messageText;
        this.progressBar = progressBar;
    }

    public static final int ROOT_INDEX = 0;
    public abstract void setModel(RalleTroViewModel ralleTroViewModel);

    public static ProgressDialogBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_guest_force_join, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public RalleTroViewModel getModel() {
        return model;
    }
}
