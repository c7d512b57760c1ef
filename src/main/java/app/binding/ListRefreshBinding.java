/*
 * Abstract base binding for R.layout.f_meetings. It holds the empty-state texts, the scroll view,
 * the swipe-refresh layout and the recycler view, plus a MeetingsViewModel slot that a subclass
 * fills through setViewModel.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import me.MeetingsViewModel;

public abstract class ListRefreshBinding extends ViewDataBinding {
    public static final int NO_ID = 0;
    public final AppCompatTextView emptyActionView;
    public final AppCompatTextView emptyMessageView;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    public final ScrollView scrollView;
    protected MeetingsViewModel viewModel;

    /**
     * The arguments come in the order in which the concrete binding takes them from its mapped
     * view array; the int is the observable-field count given to ViewDataBinding.
     */
    public ListRefreshBinding(Object obj, View view, int i, AppCompatTextView appCompatTextView, AppCompatImageView appCompatImageView, ScrollView scrollView, SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, AppCompatTextView appCompatTextView2) {
        super(obj, view, i);
        this.emptyMessageView = appCompatTextView;
        this.scrollView = scrollView;
        this.refreshLayout = swipeRefreshLayout;
        this.recyclerView = recyclerView;
        this.emptyActionView = appCompatTextView2;
    }

    public abstract void setViewModel(MeetingsViewModel meetingsViewModel);

    public static ListRefreshBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates with the default DataBindingComponent; attachToRoot follows LayoutInflater's
        // rules, so with false the caller has to add the returned root itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_meetings, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public MeetingsViewModel getViewModel() {
        return viewModel;
    }
}
