/*
 * Declares the abstract binding base for the d_tyto_wifi_list layout. It keeps the recycler and
 * progress bar views and holds a WifiListViewModel field that getViewModel returns, while
 * setViewModel is left to the concrete binding. The static inflate helper inflates that layout
 * with the default component.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import torbevik.WifiListViewModel;

public abstract class RecyclerProgressBinding extends ViewDataBinding {

    public static final int sOwnerVersion = 0;

    // variables
    public WifiListViewModel mViewModel;
    public final RecyclerView mRecyclerView;
    public final ProgressBar mProgressBar;
    /**
     * Implemented by the concrete binding. getViewModel returns mViewModel, so what it reports
     * depends on that implementation storing the model there.
     */
    public abstract void setViewModel(@Nullable WifiListViewModel viewModel);
    /**
     * localFieldCount is passed straight to ViewDataBinding and sizes the observable slots a
     * subclass may register.
     */
    public RecyclerProgressBinding(Object bindingComponent, View root, int localFieldCount
        , AppCompatTextView networkTitle
        , RecyclerView recyclerView
        , ProgressBar progressBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.mRecyclerView = recyclerView;
        this.mProgressBar = progressBar;

    }

    /**
     * Inflates R.layout.d_tyto_wifi_list through inflateInternal with the default binding
     * component.
     */
    public static RecyclerProgressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.d_tyto_wifi_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public WifiListViewModel getViewModel() {
        return mViewModel;
    }
}
