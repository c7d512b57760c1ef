/*
 * Binds a search view model to a layout whose single text button clears the saved search history.
 * The click listener is created once and attached during a full rebind. The click handler looks up
 * the current view model when the button is clicked, so replacing the view model needs no view
 * update.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;
import app.listeners.ViewClickListener;
import app.logging.Logger2;
import app.utils.LogLevel2;
import app.search.SearchViewModel;

public class ClearHistoryBinding extends BaseViewModelBinding2 implements ViewClickListener.ClickHandler {
    public final AppCompatTextView clearHistoryButton;
    public final View.OnClickListener clickListener;
    // Bit 0: view model, bit 1: full rebind.
    public long dirtyFlags;

    public ClearHistoryBinding(DataBindingComponent bindingComponent, View root) {
        // Two views are mapped: slot 0 is the root LinearLayout and slot 1 is the clear button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private ClearHistoryBinding(DataBindingComponent bindingComponent, View root, Object[] os) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;

        ((LinearLayout) os[0]).setTag(null);
        this.clearHistoryButton = (AppCompatTextView) os[1];
        this.clearHistoryButton.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Created after the button field is assigned and before the first rebind, which attaches
        // it.
        this.clickListener = new ViewClickListener(this, 1);
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(SearchViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public final void onViewClick(int index, View view) {
        SearchViewModel viewModel = this.viewModel;
        // A click before setViewModel, or after the view model is set to null, does nothing.
        if (viewModel != null) {
            Logger2.log(viewModel, LogLevel2.Debug, "clearHistory");
            // Writes an empty list through the settings chain, replacing whatever history was
            // stored.
            viewModel.getSettings().getPortalKeySync().getSearchHistory().set(kotlin.collections.CollectionsKt.emptyList());
        }
    }

    @Override
    public void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Only the full-rebind bit attaches the listener. A view model change (bit 0) leaves the
        // views alone because onViewClick reads the model at click time.
        if ((dirty & 2L) != 0L) {
            this.clearHistoryButton.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int index, Object object, int fieldId) {
        return false;
    }
}
