/*
 * Abstract binding base for the speaker test layout, holding typed view references and the speaker
 * test view model. A subclass supplies setViewModel and passes the views it maps from the layout
 * into the constructor. inflate builds the concrete binding through the default data binding
 * component.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.speakertest.SpeakerTestViewModel;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.mibevo.neomobile.ui.auth.guest_generic.hardware_check.MibevoSoundLevelView;

public abstract class HardwareCheckBinding2 extends ViewDataBinding {
    public static final int NO_ID =  0;
    public final AppCompatButton button;
    public final View divider;
    public final RadioGroup radioGroup;
    public final MibevoSoundLevelView soundLevelView;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView titleText;
    /**
     * Stays null until a subclass's setViewModel assigns it; getViewModel returns the reference as
     * stored.
     */
    protected SpeakerTestViewModel viewModel;

    public HardwareCheckBinding2(Object bindingComponent, View root, int localFieldCount, RadioGroup group,
            AppCompatTextView titleView, AppCompatTextView summaryView,
            MaterialRadioButton firstRadioButton, MaterialRadioButton secondRadioButton, Guideline guideline,
            View sideView, View divider, MibevoSoundLevelView soundLevel, AppCompatTextView label,
            AppCompatButton actionButton, View spacer,
            AppCompatTextView caption, AppCompatTextView subtitle, AppCompatTextView footer) {
        // Of the views passed in, only the radio group, title, divider, sound level view, action
        // button and subtitle are kept in fields. subtitleText takes the subtitle parameter, not
        // summaryView, so callers must pass views in this exact parameter order.
        super(bindingComponent, root, localFieldCount);
        this.radioGroup = group;
        this.titleText = titleView;
        this.divider = divider;
        this.soundLevelView = soundLevel;
        this.button = actionButton;
        this.subtitleText = subtitle;
    }

    public abstract void setViewModel(SpeakerTestViewModel viewModel);

    public static HardwareCheckBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_hwt_speaker, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public SpeakerTestViewModel getViewModel() {
        return viewModel;
    }
}
