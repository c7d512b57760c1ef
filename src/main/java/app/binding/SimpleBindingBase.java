package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SimpleBindingBase extends ViewDataBinding {

  /**
   * Forwards unchanged to ViewDataBinding, where localFieldCount sizes observed-field slots.
   */
  public static final int NO_ID = 0;

  public SimpleBindingBase(Object component, View root, int localFieldCount) {
    super(component, root, localFieldCount);
  }
}
