/*
 * Declares the data-binding holder for the login credentials layout. It keeps typed references to
 * the bound views, a slot for the LoginCredentialsViewModel that subclasses render, and a static
 * inflate entry point. A concrete subclass supplies setViewModel, and getViewModel returns
 * whatever was last stored in mViewModel.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.login.credentials.LoginCredentialsViewModel;

import com.mibevo.neomobile.ui.base.views.MibevoEditText;

public abstract class AbstractScreenBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;
  /**
   * Stays null until a subclass stores a model here; getViewModel returns it as is.
   */
  public LoginCredentialsViewModel mViewModel;

  public final MibevoEditText nameInput;
  public final MibevoEditText searchInput;
  public final AppCompatImageView iconImage;
  public final AppCompatTextView statusText;
  public final AppCompatTextView titleText;
  public final View headerView;
  public final AppCompatImageView avatarImage;
  public final AppCompatButton actionButton;
  public final SwitchCompat enabledSwitch;

  static {
    DEFAULT_VALUE = 0;
  }

  /**
   * Receives every bound view of the layout but keeps only nine of them as fields; helperText,
   * divider, actionFlow and bottomImage are accepted but not stored. The super call must run
   * first, and _localFieldCount passes on the number of observable fields the subclass tracks.
   */
  public AbstractScreenBinding(Object _bindingComponent, View _root, 
      int _localFieldCount, View headerView, 
      AppCompatTextView titleText, 
      SwitchCompat enabledSwitch, 
      AppCompatTextView helperText, 
      AppCompatImageView iconImage, 
      AppCompatButton actionButton, 
      AppCompatImageView avatarImage, 
      MibevoEditText nameInput, 
      MibevoEditText searchInput, 
      Guideline divider, 
      Flow actionFlow, 
      AppCompatImageView bottomImage, 
      AppCompatTextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerView = headerView;
    this.titleText = titleText;
    this.enabledSwitch = enabledSwitch;
    this.iconImage = iconImage;
    this.actionButton = actionButton;
    this.avatarImage = avatarImage;
    this.nameInput = nameInput;
    this.searchInput = searchInput;
    this.statusText = statusText;
  }

  public abstract void setViewModel(LoginCredentialsViewModel viewModel);

    /**
     * Inflates R.layout.f_login_credentials through the default DataBindingComponent. When
     * attachToRoot is true the new view is added to root, and the result is the binding that data
     * binding creates for that layout.
     */
    public static AbstractScreenBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_login_credentials, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public LoginCredentialsViewModel getViewModel() {
        return mViewModel;
    }
}
