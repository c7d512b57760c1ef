package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;

/**
 * Binding with no expressions and no view model. It only exposes the root and the master and
 * details containers, so executeBindings() has nothing to set.
 */
public class MasterDetailBinding2 extends ContentBinding2 {

  public static final SparseIntArray VIEW_IDS = new SparseIntArray();

  static {
    VIEW_IDS.put(R.id.master, 1);
    VIEW_IDS.put(R.id.details, 2);
  }

  public long mDirtyFlags = -1L;

  public MasterDetailBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 3 slots: root at 0, master at 1, details at 2.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
  }

  private MasterDetailBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed fields, so onFieldChange() has nothing to handle. The superclass receives details (slot 2)
    // before master (slot 1).
    super(bindingComponent, root, 0
      , (View) bindings[0]
      , (FrameLayout) bindings[2]
      , (FrameLayout) bindings[1]
    );
    this.contentView.setTag(null);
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
    // Clearing the flag is all that is needed. hasPendingBindings() then reports no pending change.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
