/*
 * Binds the room deletion dialog layout, d_room_delete, and has no views or variables of its own;
 * inflate returns the binding that data binding builds for that layout.
 */
package app.binding;

import com.mibevo.neomobile.R;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SimpleBindingBase extends ViewDataBinding {

  public static final int NO_ID = 0;

  public SimpleBindingBase(Object component, View root, int localFieldCount) {
    // The local field count is passed straight to ViewDataBinding, which sizes its observer slots
    // from it.
    super(component, root, localFieldCount);
  }

  /** Inflates d_room_delete with the default binding component. */
  public static SimpleBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.d_room_delete, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
