/*
 * Declares the abstract data-binding class for the f_torbevik_qr_code layout. It holds final
 * references to the card's progress bars, button, texts and icons, plus a TorbevikQrCodeViewModel
 * that a concrete subclass stores in setViewModel. Callers get an instance through inflate, which
 * passes layout inflation and subclass selection to ViewDataBinding.inflateInternal with the
 * app-wide default binding component.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import torbevik.TorbevikQrCodeViewModel;

public abstract class CardBaseBinding extends ViewDataBinding {

  public static final int DEFAULT_VALUE = 0;

  @NonNull
  public final ProgressBar progressbar;
  @NonNull
  public final AppCompatButton actionButton;
  @NonNull
  public final AppCompatTextView headerView;
  @NonNull
  public final AppCompatTextView messageView;
  @NonNull
  public final AppCompatImageView closeIcon;
  @NonNull
  public final ProgressBar searchProgress;
  @NonNull
  public final AppCompatImageView headerIcon;

  /**
   * Protected so the concrete subclass can assign it; it starts null, and getViewModel returns
   * whatever was last stored, null included.
   */
  protected TorbevikQrCodeViewModel viewModel;

  public CardBaseBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
      @NonNull CardView contentView,
      @NonNull ProgressBar progressbar,
      @NonNull AppCompatButton actionButton,
      @NonNull AppCompatTextView headerView,
      @NonNull AppCompatTextView messageView,
      @NonNull AppCompatImageView closeIcon,
      @NonNull ProgressBar searchProgress,
      @NonNull AppCompatImageView headerIcon,
      @NonNull AppCompatTextView footerView) {
    // Passes localFieldCount up so the base class allocates that many observer slots for the
    // subclass to register observable fields in.
    super(bindingComponent, root, localFieldCount);
    this.progressbar = progressbar;
    this.actionButton = actionButton;
    this.headerView = headerView;
    this.messageView = messageView;
    this.closeIcon = closeIcon;
    this.searchProgress = searchProgress;
    this.headerIcon = headerIcon;
  }

  public abstract void setViewModel(@Nullable TorbevikQrCodeViewModel viewModel);

    public static CardBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The generic result of inflateInternal is inferred as CardBaseBinding, so the binding
        // created for this layout must be a subclass of it or the implicit cast throws
        // ClassCastException.
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_torbevik_qr_code, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public TorbevikQrCodeViewModel getViewModel() {
        return viewModel;
    }
}
