package app.binding;

import kotlin.jvm.internal.Intrinsics;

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

/**
 * Binds one search history entry. Tapping it reruns the search with that text.
 */
public class HistoryItemBinding extends CallViewBinding implements ViewClickListener.ClickHandler {
    public final View.OnClickListener onClickListener;
    // Dirty bits: 1 title, 2 view model, 4 full rebind.
    public long dirtyFlags = -1L;

    public HistoryItemBinding(androidx.databinding.f_2 component, View view) {
        this(
                component,
                view,
                ViewDataBinding.r(
                        component,
                        view,
                        2,
                        null,
                        null)
        );
    }

    private HistoryItemBinding(androidx.databinding.f_2 component, View view, Object[] objArr) {
        super(
                component,
                view,
                0,
                (AppCompatTextView) objArr[1],
                (FrameLayout) objArr[0]);
        this.title.setTag(null);
        this.container.setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.onClickListener = new ViewClickListener(this, 1);
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        v();
    }

    @Override
    public void setTitle(String str) {
        this.subtitle = str;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        f(14);
        v();
    }

    @Override
    public void setViewModel(SearchViewModel searchViewModel) {
        this.viewModel = searchViewModel;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        f(35);
        v();
    }

    @Override
    public final void onClick(int i, View view) {
        String str = this.subtitle;
        SearchViewModel searchViewModel = this.viewModel;
        boolean z = searchViewModel != null;
        if (z) {
            Objects.requireNonNull(searchViewModel);
            Intrinsics.checkNotNullParameter(str, "historyItem");
            Logger2.log(searchViewModel, LogLevel2.Debug, "searchByHistoryItem");
            searchViewModel.isLoading.setValue(Boolean.TRUE);
            searchViewModel.query.setValue(str);
        }
    }

    @Override
    public void h() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String str = this.subtitle;
        long j2 = j & 5;
        if ((j & 4) != 0) {
            this.title.setOnClickListener(this.onClickListener);
        }
        if (j2 != 0) {
            v1.c_2.b(this.title, str);
        }
    }

    @Override
    public boolean m() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void o() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        v();
    }

    @Override
    public boolean s(int i, Object obj, int i2) {
        return false;
    }
}
