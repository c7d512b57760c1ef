/*
 * Binds a master/detail layout that observes no fields, so it only holds views. The constructor
 * maps three view slots, the root plus the master and details frames found by id, and passes them
 * to ContentBinding2. dirtyFlags uses one bit that marks the pending initial binding, and
 * executeBindings only clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;

public class MasterDetailBinding extends ContentBinding2 {
  public long dirtyFlags = -1L;

  public MasterDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
    this(bindingComponent, view,
        ViewDataBinding.mapBindings(bindingComponent, view, 3, null, VIEW_INDEX_MAP));
  }

  private MasterDetailBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // No observer slots are requested, which is why onFieldChange always returns false; slot 2
    // (details) is passed before slot 1 (master) in this argument order.
    super(bindingComponent, view, 0,
        (View) bindings[0],
        (FrameLayout) bindings[2],
        (FrameLayout) bindings[1]);
    contentView.setTag(null);
    view.setTag(R.id.dataBinding, this);
    synchronized (this) {
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  public static final SparseIntArray VIEW_INDEX_MAP = new SparseIntArray();

  static {
    VIEW_INDEX_MAP.put(com.mibevo.neomobile.R.id.master, 1);
    VIEW_INDEX_MAP.put(com.mibevo.neomobile.R.id.details, 2);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

}
