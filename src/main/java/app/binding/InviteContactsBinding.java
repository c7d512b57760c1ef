/*
 * Declares the view references and the view model slot for the SMS invite layout,
 * f_in_call_invite_sms, and leaves the binding logic to a subclass that implements setViewModel.
 * The static inflate method builds that subclass from the layout, and the constructor receives its
 * views in a fixed order.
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

import com.mibevo.neomobile.ui.conference.in_call.invite.ContactsAutoCompleteEditText;

import app.conference.sms.SmsInviteViewModel;

public abstract class InviteContactsBinding extends ViewDataBinding {

  public static final int NO_TAG = 0;

  public final View separator;

  public final AppCompatImageView backButton;

  public final AppCompatTextView titleText;

  public final ConstraintLayout contentLayout;

  public final AppCompatTextView labelText1;

  public final AppCompatTextView labelText2;

  public final AppCompatTextView labelText3;

  public final ContactsAutoCompleteEditText searchInput;

  public final AppCompatTextView emptyText;

  public final AppCompatTextView footerText;

  public final AppCompatButton inviteButton;

  public final AppCompatEditText messageInput;

  public final AppCompatTextView helperText;

  /**
   * Stays null until a subclass's setViewModel stores a model; getViewModel returns whatever is
   * stored here.
   */
  protected SmsInviteViewModel viewModel;

  /**
   * Parameters are positional and many share a type, so a call that swaps two text views still
   * compiles but binds the wrong view; only the views that have a matching field are kept.
   */
  public InviteContactsBinding(Object component, View root, int localFieldCount,
      AppCompatImageView imageView, View separator, ConstraintLayout constraintLayout1,
      AppCompatImageView backButton, AppCompatTextView titleText, ConstraintLayout contentLayout,
      ConstraintLayout constraintLayout2, AppCompatTextView labelText1, AppCompatTextView labelText2,
      AppCompatTextView labelText3, ContactsAutoCompleteEditText searchInput,
      AppCompatTextView emptyText, AppCompatTextView textView1, AppCompatTextView textView2,
      AppCompatTextView footerText, AppCompatButton inviteButton,
      AppCompatEditText messageInput, AppCompatTextView helperText) {
    super(component, root, localFieldCount);
    this.separator = separator;
    this.backButton = backButton;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.labelText1 = labelText1;
    this.labelText2 = labelText2;
    this.labelText3 = labelText3;
    this.searchInput = searchInput;
    this.emptyText = emptyText;
    this.footerText = footerText;
    this.inviteButton = inviteButton;
    this.messageInput = messageInput;
    this.helperText = helperText;
  }

  public abstract void setViewModel(SmsInviteViewModel viewModel);

    public static InviteContactsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // inflateInternal builds the binding class that data binding generated for this layout and
        // returns it as this type; attachToRoot decides whether the inflated view is added to
        // root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_in_call_invite_sms, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns null until a view model has been set.
     */
    public SmsInviteViewModel getViewModel() {
        return viewModel;
    }
}
