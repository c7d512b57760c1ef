/*
 * Abstract binding for the login-portal layout. It holds the dialog's toggle, icons, apply button,
 * divider, URL input and texts as final fields, plus the LoginPortalViewModel that a concrete
 * subclass stores through setViewModel. Callers get an instance through inflate and read the view
 * model back with getViewModel.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.ui.auth.portal.MibevoAutoCompleteEditText;

import app.portal.LoginPortalViewModel;

public abstract class DialogSwitchBinding extends ViewDataBinding {
    public final AppCompatButton button;
    public final AppCompatImageView helpIcon;
    public final AppCompatImageView icon;
    public final View divider;
    public final SwitchCompat toggle;
    public final AppCompatTextView footerText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView titleText;
    public final MibevoAutoCompleteEditText urlInput;
    /**
     * Null until a subclass's setViewModel stores one; getViewModel returns it as is.
     */
    protected LoginPortalViewModel viewModel;

    /**
     * Views arrive by position and are stored under different names, so a reordered parameter list
     * would silently swap fields. i is the count of observed local fields, passed on to
     * ViewDataBinding.
     */
    public DialogSwitchBinding(Object obj, View view, int i,
                                  SwitchCompat dialogSwitchToggleWhiteLabel, AppCompatImageView dialogSwitchHeaderIcon, AppCompatButton dialogSwitchApplyButton, View dialogSwitchFooterDivider, MibevoAutoCompleteEditText dialogSwitchWhiteLabelUrlEditText, AppCompatTextView dialogSwitchTitleText, AppCompatTextView dialogSwitchWhiteLabelSubtitleText, AppCompatTextView dialogSwitchContentText, AppCompatImageView dialogSwitchIllustrationImage, Guideline dialogSwitchTextGuideline, Flow dialogSwitchToggleFlow, AppCompatImageView dialogSwitchZendeskIllustration, AppCompatTextView dialogSwitchFooterText) {
        super(obj, view, i);
        this.toggle = dialogSwitchToggleWhiteLabel;
        this.icon = dialogSwitchHeaderIcon;
        this.button = dialogSwitchApplyButton;
        this.divider = dialogSwitchFooterDivider;
        this.urlInput = dialogSwitchWhiteLabelUrlEditText;
        this.titleText = dialogSwitchTitleText;
        this.subtitleText = dialogSwitchWhiteLabelSubtitleText;
        // helpIcon holds the illustration image view, not the header icon, which goes to icon.
        this.helpIcon = dialogSwitchIllustrationImage;
        this.footerText = dialogSwitchFooterText;
    }

    public static final int ROOT_INDEX = 0;
    public abstract void setViewModel(LoginPortalViewModel loginPortalViewModel);

    public static DialogSwitchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // inflateInternal returns the binding the data binding library made for f_login_portal,
        // and the generic return type casts it to DialogSwitchBinding, so that binding must extend
        // this class.
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_login_portal, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public LoginPortalViewModel getViewModel() {
        return viewModel;
    }
}
