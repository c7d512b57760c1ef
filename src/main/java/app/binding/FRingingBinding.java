/*
 * Abstract binding for the f_ringing layout, holding a RingingViewModel variable that
 * implementations apply through setViewModel. Its constructor receives every view of the layout
 * but keeps only eleven as public fields. The flow, the three guidelines, the image view, the
 * seven plain views, the extra label and the inner constraint layout are taken as arguments and
 * not stored. inflate builds the layout with the default binding component and returns it typed as
 * this class.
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
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mibevo.neomobile.ui.conference.ringing.HighlightLayout;
import com.mibevo.neomobile.ui.utils.LoadingView;
import com.mibevo.neomobile.ui.utils.MibevoContactView;
import com.mibevo.neomobile.ui.utils.popup.PopupAnchorView;

import app.ringing.RingingViewModel;

public abstract class FRingingBinding extends ViewDataBinding {

    public static final int defaultValue = 0;

    // views
    public final PopupAnchorView popupAnchor;
    public final AppCompatTextView titleLabel;
    public final MibevoContactView contactView;
    public final HighlightLayout highlightLayout;
    public final AppCompatTextView subtitleLabel;
    public final AppCompatButton primaryButton;
    public final AppCompatTextView detailLabel;
    public final LoadingView loadingView;
    public final AppCompatButton secondaryButton;
    public final SwitchMaterial primarySwitch;
    public final SwitchMaterial secondarySwitch;
    // variables
    protected RingingViewModel viewModel;

    /**
     * Parameters follow the layout's mapping order, and many share a type, so swapping two of them
     * still compiles but wires the wrong view. localFieldCount sizes the observer slots in
     * ViewDataBinding.
     */
    public FRingingBinding(Object bindingComponent, View root, int localFieldCount, PopupAnchorView popupAnchor, Flow flow, AppCompatTextView titleLabel, MibevoContactView contactView, HighlightLayout highlightLayout, AppCompatTextView subtitleLabel, ConstraintLayout constraintLayout, AppCompatButton primaryButton, AppCompatTextView detailLabel, Guideline firstGuideline, Guideline secondGuideline, Guideline thirdGuideline, LoadingView loadingView, AppCompatImageView imageView, View firstView, View secondView, View thirdView, View fourthView, View fifthView, View sixthView, View seventhView, AppCompatButton secondaryButton, AppCompatTextView extraLabel, SwitchMaterial primarySwitch, SwitchMaterial secondarySwitch) {
        super(bindingComponent, root, localFieldCount);
        this.popupAnchor = popupAnchor;
        this.titleLabel = titleLabel;
        this.contactView = contactView;
        this.highlightLayout = highlightLayout;
        this.subtitleLabel = subtitleLabel;
        this.primaryButton = primaryButton;
        this.detailLabel = detailLabel;
        this.loadingView = loadingView;
        this.secondaryButton = secondaryButton;
        this.primarySwitch = primarySwitch;
        this.secondarySwitch = secondarySwitch;
    }

    public abstract void setViewModel(RingingViewModel viewModel);

    /**
     * With attachToRoot false, root only supplies layout parameters; with true, the ringing screen
     * is added to it at once.
     */
    public static FRingingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_ringing, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public RingingViewModel getViewModel() {
        return viewModel;
    }
}
