/*
 * Holds the view references and the view model slot for the contact details layout,
 * f_contact_details: a popup anchor, confirm and cancel buttons, two switches and many text and
 * image views. The binding logic lives in a subclass that implements setViewModel, and inflate
 * builds that subclass from the layout.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;
import com.mibevo.neomobile.ui.utils.MibevoContactView;
import com.mibevo.neomobile.ui.utils.popup.PopupAnchorView;

import contactdetails.ContactDetailsViewModel;

public abstract class PopupContactBinding extends ViewDataBinding {

  public static final int NO_ID = 0;

  public final PopupAnchorView popupAnchor;

  public final AppCompatButton okButton;

  public final AppCompatButton cancelButton;

  public final AppCompatTextView titleText;

  public final AppCompatButton actionButton;

  public final AppCompatTextView subtitleText;

  public final AppCompatImageView iconImage;

  public final MibevoContactView contactView;

  public final MaterialTextView nameText;

  public final SwitchMaterial muteSwitch;

  public final SwitchMaterial videoSwitch;

  public final MaterialTextView statusText;

  public final MaterialTextView detailText;

  public final MaterialTextView timeText;

  public final AppCompatTextView labelText;

  public final AppCompatImageView avatarImage;

  public final AppCompatTextView valueText;

  public final AppCompatImageView chevronImage;

  public final AppCompatTextView secondaryText;

  public final AppCompatImageView arrowImage;

  public final AppCompatTextView footerText;

  public final AppCompatTextView hintText;

  public final AppCompatTextView extraText;

  public final AppCompatImageView badgeImage;

  /**
   * Stays null until the subclass's setViewModel stores a model.
   */
  protected ContactDetailsViewModel viewModel;

  /**
   * Takes thirty-three views and stores the twenty-four that have fields. Many parameters share
   * AppCompatTextView, MaterialTextView or AppCompatImageView, so a swapped argument compiles and
   * quietly binds the wrong view.
   */
  public PopupContactBinding(Object component, View root, int localFieldCount,
      PopupAnchorView popupAnchor, AppCompatButton okButton, AppCompatButton cancelButton,
      AppCompatTextView textView1, AppCompatImageView imageView1, AppCompatTextView textView2,
      LinearLayout linearLayout, AppCompatTextView titleText, AppCompatButton actionButton,
      AppCompatTextView subtitleText, AppCompatImageView iconImage, MibevoContactView contactView,
      MaterialTextView nameText, SwitchMaterial muteSwitch, SwitchMaterial videoSwitch,
      Guideline guideline, ConstraintLayout constraintLayout, MaterialTextView statusText,
      MaterialTextView detailText, MaterialTextView timeText, AppCompatTextView labelText,
      AppCompatImageView avatarImage, AppCompatTextView valueText, AppCompatImageView chevronImage,
      AppCompatTextView secondaryText, AppCompatImageView arrowImage, AppCompatImageView imageView2,
      AppCompatTextView textView3, CardView cardView, AppCompatTextView footerText,
      AppCompatTextView hintText, AppCompatTextView extraText, AppCompatImageView badgeImage) {
    // localFieldCount is passed through unchanged, so the subclass decides how many LiveData slots
    // exist.
    super(component, root, localFieldCount);
    this.popupAnchor = popupAnchor;
    this.okButton = okButton;
    this.cancelButton = cancelButton;
    this.titleText = titleText;
    this.actionButton = actionButton;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
    this.contactView = contactView;
    this.nameText = nameText;
    this.muteSwitch = muteSwitch;
    this.videoSwitch = videoSwitch;
    this.statusText = statusText;
    this.detailText = detailText;
    this.timeText = timeText;
    this.labelText = labelText;
    this.avatarImage = avatarImage;
    this.valueText = valueText;
    this.chevronImage = chevronImage;
    this.secondaryText = secondaryText;
    this.arrowImage = arrowImage;
    this.footerText = footerText;
    this.hintText = hintText;
    this.extraText = extraText;
    this.badgeImage = badgeImage;
  }

  /**
   * Implemented by the generated subclass; getViewModel sees a model only after that
   * implementation stores it in viewModel.
   */
  public abstract void setViewModel(ContactDetailsViewModel viewModel);

    public static PopupContactBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // inflateInternal builds the binding class generated for this layout with the default
        // component; attachToRoot decides whether the view joins root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_contact_details, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns null until a view model has been set.
     */
    public ContactDetailsViewModel getViewModel() {
        return viewModel;
    }
}
