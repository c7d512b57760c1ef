/*
 * Declares a binding for the SAML login layout that keeps its two buttons and a
 * LoginSamlViewModel, with concrete subclasses implementing setCallState. Instances come from
 * inflate, which inflates the login layout with the default binding component.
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

import ui.auth.saml.LoginSamlViewModel;

public abstract class ProgressButtonsBinding extends ViewDataBinding {

    public final AppCompatButton firstButton;

    public final AppCompatButton secondButton;

    public LoginSamlViewModel viewModel;
    public static final int DEFAULT_FLAG = 0;

    public ProgressButtonsBinding(Object obj, View view, int localFieldCount, AppCompatButton appCompatButton, AppCompatButton appCompatButton2, AccessibilityProgressBar accessibilityProgressBar, AppCompatImageView appCompatImageView, Guideline guideline, AppCompatTextView appCompatTextView) {
        super(obj, view, localFieldCount);
        this.firstButton = appCompatButton;
        this.secondButton = appCompatButton2;
    }

    public abstract void setCallState(LoginSamlViewModel viewModel);

    /**
     * With attachToRoot true the inflated layout is added to root; otherwise root only supplies
     * layout parameters, and a null root gives a detached view.
     */
    public static ProgressButtonsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_login_saml, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns the viewModel field, null until something assigns it; the field is public, so it can
     * also be set directly.
     */
    public LoginSamlViewModel getCallState() {
        return viewModel;
    }
}
