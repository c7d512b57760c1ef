/*
 * Declares the abstract binding for the v_item_breakout_room_title layout, which exposes a single
 * AppCompatTextView. inflate builds the concrete instance through ViewDataBinding.inflateInternal
 * with the default binding component, and the result must be a SingleTextBinding2 subclass for the
 * inferred cast to succeed.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/** Single text box binding. */
public abstract class SingleTextBinding2 extends ViewDataBinding {

  public static final int DEFAULT_VALUE = 0;

  @NonNull
  public final AppCompatTextView textView;

  public SingleTextBinding2(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
      @NonNull AppCompatTextView textView) {
    super(bindingComponent, root, localFieldCount);
    this.textView = textView;
  }

    public static SingleTextBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_item_breakout_room_title, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
