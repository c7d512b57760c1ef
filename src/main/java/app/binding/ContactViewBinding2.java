/*
 * Declares the abstract binding for the v_item_search_contact row. It exposes the avatar, name
 * text, layout and contact view, plus five bindable variables: two ObservableField<String>
 * holders, a plain display name, a MibevoContact and a SearchViewModel. Each variable has an
 * abstract setter that the concrete subclass implements and a getter that reads the protected
 * field back. inflate builds an instance through ViewDataBinding.inflateInternal with the default
 * binding component.
 */
package app.binding;

import com.mibevo.neomobile.R;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.mibevo.MibevoContact;
import app.search.SearchViewModel;

import com.mibevo.neomobile.ui.base.views.MibevoConstraintLayout;
import com.mibevo.neomobile.ui.utils.MibevoContactView;

public abstract class ContactViewBinding2 extends ViewDataBinding {

  public static final int DEFAULT_VALUE = 0;

  /**
   * nameObservable and phoneObservable are holders whose value can change without a new set call,
   * while displayName is a plain String that a caller replaces only through setDisplayName; all
   * start null until set.
   */
  protected ObservableField<String> nameObservable;
  protected String displayName;
  protected ObservableField<String> phoneObservable;
  protected MibevoContact contactHandler;
  protected SearchViewModel viewState;

  public abstract void setViewState(@Nullable SearchViewModel viewState);
  public abstract void setNameObservable(@Nullable ObservableField<String> nameObservable);
  public abstract void setContactHandler(@Nullable MibevoContact contactHandler);
  public abstract void setPhoneObservable(@Nullable ObservableField<String> phoneObservable);
  public abstract void setDisplayName(@Nullable String displayName);
  @NonNull
  public final AppCompatImageView avatarView;
  @NonNull
  public final AppCompatTextView nameView;
  @NonNull
  public final MibevoConstraintLayout contentLayout;
  @NonNull
  public final MibevoContactView contactView;

  public ContactViewBinding2(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
      @NonNull AppCompatImageView avatarView,
      @NonNull MibevoContactView contactView,
      @NonNull MibevoConstraintLayout contentLayout,
      @NonNull AppCompatTextView nameView) {
    // Forwards localFieldCount so the base class sizes its observer slots; the four view arguments
    // are kept unchanged in the final fields.
    super(bindingComponent, root, localFieldCount);
    this.avatarView = avatarView;
    this.contactView = contactView;
    this.contentLayout = contentLayout;
    this.nameView = nameView;
  }

    public SearchViewModel getViewState() {
        return viewState;
    }

    public ObservableField<String> getNameObservable() {
        return nameObservable;
    }

    public MibevoContact getContactHandler() {
        return contactHandler;
    }

    public ObservableField<String> getPhoneObservable() {
        return phoneObservable;
    }

    public String getDisplayName() {
        return displayName;
    }

  /** Inflates v_item_search_contact with the default binding component. */
  public static ContactViewBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.v_item_search_contact, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
