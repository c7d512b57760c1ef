/*
 * Abstract data-binding holder for the f_meeting_details layout, tied to a
 * MeetingDetailsViewModel. It exposes the popup anchor, two switches, the delete button and three
 * meeting text views. inflate creates the concrete binding, and subclasses store the view model
 * through setViewModel.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mibevo.neomobile.ui.utils.popup.PopupAnchorView;

import meetingdetails.MeetingDetailsViewModel;

public abstract class PopupSettingsBinding2 extends ViewDataBinding {
    public static final int DEFAULT_ID = 0;
    protected MeetingDetailsViewModel viewModel;
    public final SwitchMaterial switchCreatePassword;
    public final AppCompatButton buttonDelete;
    public final AppCompatTextView meetingDescriptionText;
    public final AppCompatTextView meetingIdText;
    public final AppCompatTextView meetingNameText;
    public final SwitchMaterial switchPopupMicrophone;
    public final PopupAnchorView popupSettingsAnchorView;

    public abstract void setViewModel(MeetingDetailsViewModel meetingDetailsViewModel);

    /**
     * Argument order decides the mapping: the first SwitchMaterial becomes switchPopupMicrophone
     * and the second becomes switchCreatePassword. The three trailing text views become
     * description, id and name, in that order. Reordering arguments of the same type swaps views
     * without any compile error.
     */
    public PopupSettingsBinding2(Object obj, View view, int i, PopupAnchorView popupAnchorView, CardView cardView, SwitchMaterial switchMaterial, AppCompatButton appCompatButton, SwitchMaterial switchMaterial2, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3) {
        super(obj, view, i);
        this.popupSettingsAnchorView = popupAnchorView;
        this.switchPopupMicrophone = switchMaterial;
        this.buttonDelete = appCompatButton;
        this.switchCreatePassword = switchMaterial2;
        this.meetingDescriptionText = appCompatTextView;
        this.meetingIdText = appCompatTextView2;
        this.meetingNameText = appCompatTextView3;
    }

    public static PopupSettingsBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_meeting_details, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns null while no view model has been stored.
     */
    public MeetingDetailsViewModel getViewModel() {
        return viewModel;
    }
}
