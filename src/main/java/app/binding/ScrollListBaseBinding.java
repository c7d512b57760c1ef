/*
 * Serves as the base for the layout R.layout.f_search. It keeps a header, a footer, a list and two
 * scroll views from a concrete subclass, plus a SearchViewModel that the subclass stores through
 * setScrollModel. inflate creates the binding with the default binding component. getScrollModel
 * returns null until a subclass setter assigns the field.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.search.SearchViewModel;

public abstract class ScrollListBaseBinding extends ViewDataBinding {

    // views

    public final AppCompatTextView headerView;
    public final AppCompatTextView footerView;
    public final RecyclerView listView;
    public final ScrollView topScrollView;
    public final ScrollView bottomScrollView;

    // model data

    protected SearchViewModel scrollModel;

    public ScrollListBaseBinding(Object bindingComponent, View aView, int localFieldCount,
        AppCompatTextView headerView, AppCompatTextView footerView, RecyclerView listView, ScrollView topScrollView,
        ScrollView bottomScrollView
    ) {
        // localFieldCount is the number of observable sources the subclass may register with
        // ViewDataBinding.
        super(bindingComponent, aView, localFieldCount);

        this.headerView = headerView;
        this.footerView = footerView;
        this.listView = listView;
        this.topScrollView = topScrollView;
        this.bottomScrollView = bottomScrollView;
    }

    // Getters/Setters

    public abstract void setScrollModel(SearchViewModel scrollModel);

    /**
     * inflate names its layout directly and does not use this constant.
     */
    public static final int layoutId = 0;

    public static ScrollListBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_search, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public SearchViewModel getScrollModel() {
        return scrollModel;
    }
}
