/*
 * Abstract data-binding holder for the settings layout. It keeps twelve views as public final
 * fields and has a public SettingsViewModel variable. setModel is left to a subclass. getModel
 * reads the public viewModel field directly, so any code that assigns that field also changes what
 * getModel returns. The static inflate method builds the layout through
 * ViewDataBinding.inflateInternal with the default binding component, and the result relies on
 * R.layout.f_settings producing a subclass of this type.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.settings.SettingsViewModel;

public abstract class StatusLayoutBinding extends ViewDataBinding {
    /**
     * The field is public, so it can be set without going through setModel; a direct write of that
     * kind schedules nothing by itself.
     */
    public SettingsViewModel viewModel;
    public final AppCompatImageView logoImage;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final AppCompatButton actionButton;
    public final AppCompatTextView bodyText;
    public final LinearLayout thirdLayout;
    public final ConstraintLayout bodyLayout;
    public final LinearLayout fourthLayout;
    public final LinearLayout fifthLayout;
    public final AppCompatTextView footerText;

    /**
     * Most parameters are stored under their own names. The exceptions are button, stored as
     * actionButton, and textView, stored as bodyText. localFieldCount goes to ViewDataBinding to
     * size its observer slots.
     */
    public StatusLayoutBinding(final Object dataBindingComponent, final View view, final int localFieldCount, final AppCompatImageView logoImage, final AppCompatTextView titleText, final AppCompatTextView subtitleText, final FrameLayout frameLayout, final LinearLayout firstLayout, final LinearLayout secondLayout, final AppCompatButton button, final AppCompatTextView textView, final LinearLayout thirdLayout, final ConstraintLayout bodyLayout, final LinearLayout fourthLayout, final LinearLayout fifthLayout, final AppCompatTextView footerText) {
        super(dataBindingComponent, view, localFieldCount);
        this.logoImage = logoImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.actionButton = button;
        this.bodyText = textView;
        this.thirdLayout = thirdLayout;
        this.bodyLayout = bodyLayout;
        this.fourthLayout = fourthLayout;
        this.fifthLayout = fifthLayout;
        this.footerText = footerText;
    }

    public abstract void setModel(final SettingsViewModel viewModel);

    /**
     * attachToRoot follows LayoutInflater: when it is true, the inflated tree is added to root and
     * root supplies the layout parameters.
     */
    public static StatusLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_settings, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public SettingsViewModel getModel() {
        return viewModel;
    }
}
