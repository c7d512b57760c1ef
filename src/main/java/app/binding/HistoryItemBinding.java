/*
 * Binds a search-history row: the stored string is shown in the title text, and tapping that text
 * runs the item as a new search on the SearchViewModel. setTitle and setViewModel record dirty
 * bits and request a rebind. Nothing is observed, so onFieldChange reports no changes. The click
 * handler reads both the string and the view model at tap time.
 */
package app.binding;

import kotlin.jvm.internal.Intrinsics;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;

import java.util.Objects;

import app.listeners.ViewClickListener;
import app.logging.Logger2;
import app.search.SearchViewModel;
import app.utils.LogLevel2;

public class HistoryItemBinding extends CallViewBinding implements ViewClickListener.ClickHandler {
    public final View.OnClickListener onClickListener;
    // Dirty bits: 1 title, 2 view model, 4 full rebind.
    public long dirtyFlags = -1L;

    public HistoryItemBinding(DataBindingComponent component, View view) {
        this(
                component,
                view,
                ViewDataBinding.mapBindings(
                        component,
                        view,
                        2,
                        null,
                        null)
        );
    }

    /**
     * The 0 means no observable local fields; slot 1 is the title text and slot 0 the root
     * FrameLayout.
     */
    private HistoryItemBinding(DataBindingComponent component, View view, Object[] objArr) {
        super(
                component,
                view,
                0,
                (AppCompatTextView) objArr[1],
                (FrameLayout) objArr[0]);
        this.titleText.setTag(null);
        this.container.setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.onClickListener = new ViewClickListener(this, 1);
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public void setTitle(String str) {
        // The string is kept in the subtitle field, which both executeBindings and onViewClick
        // read.
        this.subtitle = str;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(14);
        requestRebind();
    }

    @Override
    public void setViewModel(SearchViewModel searchViewModel) {
        this.viewModel = searchViewModel;
        synchronized (this) {
            // Bit 2 is outside mask 5, so a new view model updates no views; it is picked up on
            // the next tap.
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public final void onViewClick(int i, View view) {
        String str = this.subtitle;
        SearchViewModel searchViewModel = this.viewModel;
        if (searchViewModel != null) {
            Objects.requireNonNull(searchViewModel);
            // Throws if no title was set before the tap, because checkNotNullParameter rejects a
            // null string.
            Intrinsics.checkNotNullParameter(str, "historyItem");
            Logger2.log(searchViewModel, LogLevel2.Debug, "searchByHistoryItem");
            searchViewModel.isLoading().setValue(Boolean.TRUE);
            // isLoading is set before the query changes, so observers of the query already see
            // loading as true.
            searchViewModel.getQuery().setValue(str);
        }
    }

    @Override
    public void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String str = this.subtitle;
        // Mask 5 is the title bit plus the full-rebind bit; a null string is handed to the text
        // adapter unchanged.
        long j2 = j & 5;
        if ((j & 4) != 0) {
            this.titleText.setOnClickListener(this.onClickListener);
        }
        if (j2 != 0) {
            TextViewBindingAdapter.setText(this.titleText, str);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, since this binding registers no observables.
        return false;
    }
}
