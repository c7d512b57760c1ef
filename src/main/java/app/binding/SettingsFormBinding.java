/*
 * Abstract binding for a room details form. It keeps twenty-four views from the layout, among them
 * labels, two switches, an input field, a send button, a loading view and a popup anchor, and it
 * carries a RoomDetailsViewModel variable. A concrete subclass implements setModel and does the
 * binding; this class only stores the views and inflates the layout through the default component.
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
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mibevo.neomobile.ui.utils.LoadingView;
import com.mibevo.neomobile.ui.utils.popup.PopupAnchorView;

import app.moderation2.RoomDetailsViewModel;

public abstract class SettingsFormBinding extends ViewDataBinding {

    public static final int NONE = 0;
    /**
     * The only non-final field; getModel returns it, and it stays null until something assigns it.
     */
    public RoomDetailsViewModel mModel;
    public final AppCompatTextView captionLabel;
    public final AppCompatTextView countLabel;
    public final PopupAnchorView popupAnchor;
    public final ConstraintLayout rootLayout;
    public final AppCompatTextView dateLabel;
    public final AppCompatTextView detailTitle;
    public final AppCompatImageView hintIcon;
    public final LoadingView loadingView;
    public final AppCompatButton sendButton;
    public final SwitchMaterial switchControl;
    public final SwitchMaterial secondSwitchControl;
    public final AppCompatEditText inputField;
    public final AppCompatTextView inputLabel;
    public final AppCompatTextView detailValue;
    public final AppCompatTextView detailValueTitle;
    public final AppCompatTextView hintLabel;
    public final AppCompatTextView mainLabel;
    public final AppCompatTextView notesLabel;
    public final AppCompatTextView primaryLabel;
    public final AppCompatTextView secondaryLabel;
    public final AppCompatTextView statusLabel;
    public final AppCompatTextView timeLabel;
    public final AppCompatTextView titleLabel;
    public final AppCompatTextView valueLabel;

    /**
     * Twenty-five views arrive; the Flow helper is the one not kept, so it cannot be reached from
     * the binding.
     */
    public SettingsFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatTextView captionLabel, AppCompatTextView countLabel, PopupAnchorView popupAnchor,
        ConstraintLayout rootLayout, AppCompatTextView dateLabel, AppCompatTextView detailTitle,
        AppCompatImageView hintIcon, LoadingView loadingView, AppCompatButton sendButton,
        SwitchMaterial switchControl, SwitchMaterial secondSwitchControl, AppCompatEditText inputField,
        AppCompatTextView inputLabel, AppCompatTextView detailValue, AppCompatTextView detailValueTitle,
        AppCompatTextView hintLabel, Flow flow, AppCompatTextView mainLabel, AppCompatTextView notesLabel,
        AppCompatTextView primaryLabel, AppCompatTextView secondaryLabel, AppCompatTextView statusLabel,
        AppCompatTextView timeLabel, AppCompatTextView titleLabel, AppCompatTextView valueLabel) {
        // The super call sizes the library's observer slots by _localFieldCount before the views
        // are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.captionLabel = captionLabel;
        this.countLabel = countLabel;
        this.popupAnchor = popupAnchor;
        this.rootLayout = rootLayout;
        this.dateLabel = dateLabel;
        this.detailTitle = detailTitle;
        this.hintIcon = hintIcon;
        this.loadingView = loadingView;
        this.sendButton = sendButton;
        this.switchControl = switchControl;
        this.secondSwitchControl = secondSwitchControl;
        this.inputField = inputField;
        this.inputLabel = inputLabel;
        this.detailValue = detailValue;
        this.detailValueTitle = detailValueTitle;
        this.hintLabel = hintLabel;
        this.mainLabel = mainLabel;
        this.notesLabel = notesLabel;
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
        this.statusLabel = statusLabel;
        this.timeLabel = timeLabel;
        this.titleLabel = titleLabel;
        this.valueLabel = valueLabel;
    }

    public abstract void setModel(RoomDetailsViewModel Model);

    public static SettingsFormBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Returns the binding the library maps to this layout; attachToRoot decides whether the
        // inflated view is added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_room_details, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Plain getter for mModel with no side effects.
     */
    public RoomDetailsViewModel getModel() {
        return mModel;
    }
}
