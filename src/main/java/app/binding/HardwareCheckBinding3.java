/*
 * Abstract data-binding holder for the f_hwt_camera layout, tied to a CameraTestViewModel. inflate
 * builds the concrete binding, and the constructor keeps the views it exposes. A subclass stores
 * the view model through setViewModel, and getViewModel reads it back.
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

import app.speakertest.CameraTestViewModel;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.mibevo.neomobile.ui.auth.guest_generic.hardware_check.MibevoPreviewFrameLayout;

public abstract class HardwareCheckBinding3 extends ViewDataBinding {
    public static final int DEFAULT_ID = 0;
    protected CameraTestViewModel viewModel;
    public final AppCompatButton continueButton;
    public final RadioGroup radioGroup;
    public final AppCompatTextView statusText;
    public final View spacer;
    public final AppCompatTextView descriptionText;
    public final MibevoPreviewFrameLayout previewFrame;
    public final AppCompatTextView titleText;

    public abstract void setViewModel(CameraTestViewModel cameraTestViewModel);

    /**
     * Views arrive in constructor order: radioGroup, the first text view as titleText, the third
     * as descriptionText, the preview frame, the button, the fourth text view as statusText and
     * the fourth plain view as spacer. Several arguments share a type, so swapping them compiles
     * but binds the wrong view.
     */
    public HardwareCheckBinding3(Object obj, View view, int i, RadioGroup radioGroup, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, MaterialRadioButton materialRadioButton, MaterialRadioButton materialRadioButton2, Guideline guideline, AppCompatTextView appCompatTextView3, MibevoPreviewFrameLayout mibevoPreviewFrameLayout, View view2, View view3, AppCompatButton appCompatButton, AppCompatTextView appCompatTextView4, View view4, AppCompatTextView appCompatTextView5) {
        super(obj, view, i);
        this.radioGroup = radioGroup;
        this.titleText = appCompatTextView;
        this.descriptionText = appCompatTextView3;
        this.previewFrame = mibevoPreviewFrameLayout;
        this.continueButton = appCompatButton;
        this.statusText = appCompatTextView4;
        this.spacer = view4;
    }

    public static HardwareCheckBinding3 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_hwt_camera, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns null while no view model has been stored.
     */
    public CameraTestViewModel getViewModel() {
        return viewModel;
    }
}
