package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.search.SearchViewModel;

/**
 * Base binding that exposes a SearchViewModel field; each subclass supplies setViewModel.
 */
public abstract class BaseViewModelBinding2 extends ViewDataBinding {
    public static final int INDEX_ROOT = 0;
    protected SearchViewModel viewModel;

    public abstract void setViewModel(SearchViewModel searchViewModel);

    public BaseViewModelBinding2(Object bindingComponent, View root, int index) {
        super(bindingComponent, root, index);
    }

    public SearchViewModel getViewModel() {
        return viewModel;
    }
}
