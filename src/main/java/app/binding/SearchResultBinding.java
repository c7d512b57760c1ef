/*
 * Abstract binding for a search filters view with four text views, carrying a SearchViewModel and
 * a FilterListener variable; concrete subclasses implement the setters, and inflate builds the
 * binding from the layout through the default component.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.ui.home.search.SearchFragment;

import app.search.SearchViewModel;

public abstract class SearchResultBinding extends ViewDataBinding {

    public static final int NONE = 0;
    public final AppCompatTextView emptyText;
    public final AppCompatTextView headerText;
    public final AppCompatTextView labelText;
    public final AppCompatTextView valueText;
    /**
     * The getters return both variables as stored; nothing here assigns them, so they start null.
     */
    public SearchViewModel mModel;
    public SearchFragment.FilterListener mListener;

    public SearchResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatTextView emptyText, AppCompatTextView headerText, AppCompatTextView labelText,
        AppCompatTextView valueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyText = emptyText;
        this.headerText = headerText;
        this.labelText = labelText;
        this.valueText = valueText;
    }

    public abstract void setModel(SearchViewModel Model);

    public abstract void setListener(SearchFragment.FilterListener Listener);

    public static SearchResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // attachToRoot is passed unchanged to the inflater, and the binding comes back typed as
        // this class.
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_search_filters_popup, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public SearchViewModel getModel() {
        return mModel;
    }

    public SearchFragment.FilterListener getListener() {
        return mListener;
    }
}
