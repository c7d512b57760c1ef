/*
 * Declares an abstract binding for the f_conference layout whose constructor takes two
 * FrameLayouts and passes only bindingComponent, root and localFieldCount up to ViewDataBinding;
 * inflate creates the instance through ViewDataBinding.inflateInternal with the default binding
 * component.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class FrameLayoutBinding2 extends ViewDataBinding {

  public static final int DEFAULT_VALUE = 0;

  public FrameLayoutBinding2(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
      @NonNull FrameLayout frame,
      @NonNull FrameLayout placeholder) {
    super(bindingComponent, root, localFieldCount);
  }

    public static FrameLayoutBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_conference, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
