/*
 * Declares the views of the preferences screen and a slot for its PreferencesViewModel, for a
 * subclass to bind. Nine switches, nine divider views, six labels, one card and one constraint
 * Group are kept as fields. The constructor receives many more views by position and stores only
 * those. inflate() creates the layout with the default binding component, and getViewModel()
 * returns mViewModel, which stays null until something assigns it.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.preferences.PreferencesViewModel;

public abstract class HardwareSettingsBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Public and not final, unlike the view fields, so it can be assigned from outside as well as
     * by a subclass; getViewModel() reads this same field.
     */
    public PreferencesViewModel mViewModel;
    /**
     * The switch fields are exposed directly, so callers can read or set their checked state
     * without another lookup.
     */
    public final SwitchMaterial primarySwitch;
    /**
     * A constraint-layout Group applies its visibility to every view it references, so hiding the
     * group hides that whole set at once.
     */
    public final Group primaryGroup;
    /**
     * The divider fields are plain Views, and nothing in this class changes them.
     */
    public final View primaryDivider;
    public final View secondaryDivider;
    /**
     * The only CardView kept; the other card parameters are not stored.
     */
    public final CardView secondaryCard;
    public final View tertiaryDivider;
    public final SwitchMaterial secondarySwitch;
    public final View quaternaryDivider;
    public final View quinaryDivider;
    public final SwitchMaterial tertiarySwitch;
    public final View senaryDivider;
    public final SwitchMaterial quaternarySwitch;
    public final View septenaryDivider;
    public final SwitchMaterial quinarySwitch;
    public final View octonaryDivider;
    /**
     * The six label fields are the only text views kept from the constructor; the other label
     * parameters are dropped.
     */
    public final AppCompatTextView titleLabel;
    public final AppCompatTextView subtitleLabel;
    public final AppCompatTextView descriptionLabel;
    public final AppCompatTextView statusLabel;
    public final AppCompatTextView detailLabel;
    public final AppCompatTextView footerLabel;
    public final SwitchMaterial senarySwitch;
    public final SwitchMaterial septenarySwitch;
    public final View nonaryDivider;
    public final SwitchMaterial octonarySwitch;
    public final SwitchMaterial nonarySwitch;

    /**
     * Arguments are matched purely by position, so a caller that shifts one view puts the wrong
     * object into every later slot; parameters without an assignment below are not retained.
     */
    public HardwareSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            SwitchMaterial primarySwitch, Group primaryGroup, CardView unusedCard0,
            CardView unusedCard1, CardView unusedCard2, AppCompatTextView unusedLabel0,
            View primaryDivider, AppCompatTextView unusedLabel1, View secondaryDivider,
            CardView secondaryCard, View unusedDivider0, View unusedDivider1,
            View unusedDivider2, View unusedDivider3, View tertiaryDivider,
            View unusedDivider4, View unusedDivider5, AppCompatTextView unusedLabel2,
            AppCompatTextView unusedLabel3, AppCompatTextView unusedLabel4,
            AppCompatTextView unusedLabel5, AppCompatTextView unusedLabel6,
            AppCompatTextView unusedLabel7, SwitchMaterial secondarySwitch, CardView unusedCard3,
            View quaternaryDivider, AppCompatTextView unusedLabel8, View quinaryDivider,
            AppCompatTextView unusedLabel9, SwitchMaterial tertiarySwitch, View senaryDivider,
            SwitchMaterial quaternarySwitch, View septenaryDivider, CardView unusedCard4,
            AppCompatTextView unusedLabel10, SwitchMaterial quinarySwitch, View octonaryDivider,
            AppCompatTextView titleLabel, AppCompatTextView subtitleLabel,
            AppCompatTextView descriptionLabel, AppCompatTextView statusLabel,
            AppCompatTextView detailLabel, AppCompatTextView unusedLabel11,
            AppCompatTextView unusedLabel12, AppCompatTextView unusedLabel13,
            AppCompatTextView unusedLabel14, AppCompatTextView footerLabel,
            SwitchMaterial senarySwitch, SwitchMaterial septenarySwitch, View nonaryDivider,
            SwitchMaterial octonarySwitch, SwitchMaterial nonarySwitch, CardView unusedCard5) {
        // _localFieldCount tells the base class how many observable slots the subclass will
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.primarySwitch = primarySwitch;
        this.primaryGroup = primaryGroup;
        this.primaryDivider = primaryDivider;
        this.secondaryDivider = secondaryDivider;
        this.secondaryCard = secondaryCard;
        this.tertiaryDivider = tertiaryDivider;
        this.secondarySwitch = secondarySwitch;
        this.quaternaryDivider = quaternaryDivider;
        this.quinaryDivider = quinaryDivider;
        this.tertiarySwitch = tertiarySwitch;
        this.senaryDivider = senaryDivider;
        this.quaternarySwitch = quaternarySwitch;
        this.septenaryDivider = septenaryDivider;
        this.quinarySwitch = quinarySwitch;
        this.octonaryDivider = octonaryDivider;
        this.titleLabel = titleLabel;
        this.subtitleLabel = subtitleLabel;
        this.descriptionLabel = descriptionLabel;
        this.statusLabel = statusLabel;
        this.detailLabel = detailLabel;
        this.footerLabel = footerLabel;
        this.senarySwitch = senarySwitch;
        this.septenarySwitch = septenarySwitch;
        this.nonaryDivider = nonaryDivider;
        this.octonarySwitch = octonarySwitch;
        this.nonarySwitch = nonarySwitch;
    }

    public abstract void setViewModel(PreferencesViewModel viewModel);

    /**
     * The returned binding wraps the newly inflated preferences layout; attachToRoot decides
     * whether that layout is added to root.
     */
    public static HardwareSettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_preferences, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public PreferencesViewModel getViewModel() {
        return mViewModel;
    }
}
