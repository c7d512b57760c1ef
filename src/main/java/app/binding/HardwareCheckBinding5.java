/*
 * Abstract base binding for the R.layout.f_hwt_mic layout. It keeps references, handed in by a
 * subclass, to the radio group, title, separator, sound-level view, three labels and continue
 * button. It also offers a MicTestViewModel slot that the subclass's setViewModel fills. inflate
 * builds the layout with the default DataBindingComponent and returns it as this type.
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

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.mibevo.neomobile.ui.auth.guest_generic.hardware_check.MibevoSoundLevelView;

import app.speakertest.MicTestViewModel;

public abstract class HardwareCheckBinding5 extends ViewDataBinding {
    public static final int NO_ID = 0;
    public final AppCompatButton continueButton;
    public final AppCompatTextView firstLabelView;
    public final AppCompatTextView secondLabelView;
    public final View separatorView;
    public final MibevoSoundLevelView soundLevelView;
    public final AppCompatTextView titleView;
    public final AppCompatTextView thirdLabelView;
    public final RadioGroup radioGroup;
    protected MicTestViewModel viewModel;

    /**
     * The int goes to ViewDataBinding as the number of observable local fields the subclass
     * registers.
     */
    public HardwareCheckBinding5(Object obj, View view, int i, RadioGroup radioGroup, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, MaterialRadioButton materialRadioButton, MaterialRadioButton materialRadioButton2, Guideline guideline, View view2, View view3, MibevoSoundLevelView mibevoSoundLevelView, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4, AppCompatTextView appCompatTextView5, AppCompatButton appCompatButton, View view4, AppCompatTextView appCompatTextView6) {
        super(obj, view, i);
        this.radioGroup = radioGroup;
        this.titleView = appCompatTextView;
        this.separatorView = view2;
        this.soundLevelView = mibevoSoundLevelView;
        this.firstLabelView = appCompatTextView3;
        this.secondLabelView = appCompatTextView4;
        this.thirdLabelView = appCompatTextView5;
        this.continueButton = appCompatButton;
    }

    /**
     * Implemented by the concrete binding; getViewModel returns whatever that implementation
     * stored in viewModel.
     */
    public abstract void setViewModel(MicTestViewModel micTestViewModel);

    public static HardwareCheckBinding5 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and may be null, and the
        // caller must add the returned view to a parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_hwt_mic, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public MicTestViewModel getViewModel() {
        return viewModel;
    }
}
