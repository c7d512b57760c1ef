package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;

/**
 * Binding with a single text view as its root and no expressions, so executeBindings() has nothing to set.
 */
public class SingleTextBinding3 extends SingleTextBinding2 {

  public long mDirtyFlags = -1L;

  public SingleTextBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // One slot and no id map: only the root view is collected.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
  }

  private SingleTextBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observed fields, so onFieldChange() never has a change to record.
    super(bindingComponent, root, 0
      , (AppCompatTextView) bindings[0]
    );
    this.textView.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // Clearing the flag is enough, and hasPendingBindings() then reports no pending change.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
