/*
 * Holds the header label, scroll container and list of the contacts layout, plus a
 * ContactsViewModel slot for a subclass to bind. inflate() creates the layout with the default
 * binding component.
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

import app.contacts.ContactsViewModel;

public abstract class ScrollableListBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE = 0;

    public final AppCompatTextView headerLabel;
    public final ScrollView scrollContainer;
    /**
     * A RecyclerView needs an adapter and a layout manager before it shows any items; neither is
     * set here.
     */
    public final RecyclerView itemList;

    /**
     * Null until a subclass's setViewModel() assigns it; getViewModel() returns it as stored.
     */
    protected ContactsViewModel viewModel;

    public ScrollableListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView headerLabel, ScrollView scrollContainer, RecyclerView itemList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLabel = headerLabel;
        this.scrollContainer = scrollContainer;
        this.itemList = itemList;
    }

    public abstract void setViewModel(ContactsViewModel viewModel);

    /**
     * attachToRoot decides whether the inflated layout is added to root.
     */
    public static ScrollableListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_contacts, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public ContactsViewModel getViewModel() {
        return viewModel;
    }
}
