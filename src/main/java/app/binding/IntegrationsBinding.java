/*
 * Binds the integrations screen. One layout is made clickable, and when a view model is set a
 * click logs a debug line and pushes Unit into the model's result LiveData. Bit 0x1 marks a new
 * view model and 0x2 a full rebind; executeBindings takes and clears both under the lock. The
 * click handler reads the current view model at click time, so setting a model needs no view
 * update.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.textview.MaterialTextView;
import com.mibevo.neomobile.R;

import app.listeners.ViewClickListener;
import app.utils.LogLevel2;
import integrations.IntegrationsViewModel;
import app.logging.Logger2;
import kotlin.Unit;

public class IntegrationsBinding extends BaseViewModelBinding implements ViewClickListener.ClickHandler {

    /**
     * Maps the ids of views that carry no binding tag to their slots in the bindings array, so
     * mapBindings places the card at index 2 and the header at index 3.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.integrations_torbevik, 2);
        sViewsWithIds.put(R.id.integrations_header, 3);
    }

    public long mDirtyFlags = -1;

    @NonNull
    public final ConstraintLayout integrationsLayout;

    @Nullable
    public final View.OnClickListener mTorbevik;

    public IntegrationsBinding(DataBindingComponent bindingComponent, View root) {
        // The bindings array has 4 slots: the root scroll view, the clickable layout, the card and
        // the header.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private IntegrationsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
            (MaterialTextView) bindings[3],
            (CardView) bindings[2]);
        ((NestedScrollView) bindings[0]).setTag(null);
        this.integrationsLayout = (ConstraintLayout) bindings[1];
        this.integrationsLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // One listener with callback id 1 routes clicks to onViewClick. It is created once and
        // reused on every rebind.
        mTorbevik = new ViewClickListener(this, 1);
        synchronized (this) {
            // Bit 2 alone makes the first executeBindings attach the listener.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        // Only the full-rebind bit attaches the listener. The 0x1 set by setViewModel causes no
        // view work, because the click reads this.viewModel when it happens.
        if ((dirtyFlags & 2) != 0) {
            this.integrationsLayout.setOnClickListener(mTorbevik);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(@Nullable IntegrationsViewModel viewModel) {
        // Only bit 0x1 is marked. executeBindings ignores it, so a new model takes effect on the
        // next click.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public final void onViewClick(int callbackId, View sourceView) {
        // Reading the field once into a local keeps the null check and the calls on the same
        // object even if setViewModel runs meanwhile.
        IntegrationsViewModel viewModel = this.viewModel;

        // With no model set, the click does nothing.
        if (viewModel != null) {
            Logger2.log(viewModel, LogLevel2.Debug, "openTorbevikDetails");
            viewModel.getResult().setValue(Unit.INSTANCE);
        }
    }
}
