/*
 * Abstract binding for a dial-out form with an anchor, instructions, an OK button, two switches, a
 * phone number field with a clear button, a loading view and a root layout. It carries a
 * DialOutViewModel variable that a concrete subclass sets, and inflate creates it from the layout
 * through the default component.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mibevo.neomobile.ui.utils.LoadingView;
import com.mibevo.neomobile.ui.utils.popup.PopupAnchorView;

import dialout.DialOutViewModel;

public abstract class PopupSettingsBinding extends ViewDataBinding {

    public static final int NONE = 0;
    /**
     * Returned by getModel; nothing in this class assigns it, so it stays null until something
     * stores a model.
     */
    public DialOutViewModel mModel;
    public final PopupAnchorView popupAnchor;
    public final AppCompatTextView dialoutInstructions;
    public final AppCompatButton okButton;
    public final SwitchMaterial enableAudioSwitch;
    public final AppCompatTextView infoText;
    public final SwitchMaterial enableDescriptionSwitch;
    public final AppCompatEditText phoneNumberText;
    public final AppCompatImageView phoneNumberTextClear;
    public final LoadingView busyProgress;
    public final ConstraintLayout rootLayout;

    /**
     * Fifteen views come in, but captionText, phoneNumberLabel, phoneNumberHint, titleText and
     * subtitleText are not stored, so only ten can be reached as fields.
     */
    public PopupSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        PopupAnchorView popupAnchor, AppCompatTextView dialoutInstructions, AppCompatButton okButton,
        SwitchMaterial enableAudioSwitch, AppCompatTextView infoText, AppCompatTextView captionText,
        SwitchMaterial enableDescriptionSwitch, AppCompatEditText phoneNumberText,
        AppCompatImageView phoneNumberTextClear, AppCompatTextView phoneNumberLabel,
        AppCompatTextView phoneNumberHint, LoadingView busyProgress, AppCompatTextView titleText,
        AppCompatTextView subtitleText, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.popupAnchor = popupAnchor;
        this.dialoutInstructions = dialoutInstructions;
        this.okButton = okButton;
        this.enableAudioSwitch = enableAudioSwitch;
        this.infoText = infoText;
        this.enableDescriptionSwitch = enableDescriptionSwitch;
        this.phoneNumberText = phoneNumberText;
        this.phoneNumberTextClear = phoneNumberTextClear;
        this.busyProgress = busyProgress;
        this.rootLayout = rootLayout;
    }

    public abstract void setModel(DialOutViewModel Model);

    public static PopupSettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates the layout and returns the binding the library creates for it; with
        // attachToRoot false, the view is not added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_dial_out, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public DialOutViewModel getModel() {
        return mModel;
    }
}
