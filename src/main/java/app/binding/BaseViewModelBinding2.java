/*
 * Base for data bindings that carry a SearchViewModel. The field is held here and exposed by
 * getViewModel, while each subclass decides in setViewModel how assigning it marks bindings for
 * refresh. inflate builds the binding for the search-history footer layout.
 */
package app.binding;

import com.mibevo.neomobile.R;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.search.SearchViewModel;

public abstract class BaseViewModelBinding2 extends ViewDataBinding {
    public static final int INDEX_ROOT = 0;
    protected SearchViewModel viewModel;

    public abstract void setViewModel(SearchViewModel searchViewModel);

    /**
     * The third argument goes to ViewDataBinding as its count of locally observed fields.
     */
    public BaseViewModelBinding2(Object bindingComponent, View root, int index) {
        super(bindingComponent, root, index);
    }

    public SearchViewModel getViewModel() {
        return viewModel;
    }

  /** Inflates v_item_search_history_footer with the default binding component. */
  public static BaseViewModelBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.v_item_search_history_footer, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
