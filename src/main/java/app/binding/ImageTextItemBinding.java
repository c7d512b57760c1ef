/*
 * Declares the views and four variables of a search result row: a room object, an observable text
 * field, a plain text string and a SearchViewModel stored as the row's listener. A subclass
 * implements the four setters and binds their values to the views. inflate() creates the row
 * layout with the default binding component, and each getter returns the stored value, null until
 * its setter runs.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableField;

import com.mibevo.neomobile.ui.base.views.MibevoConstraintLayout;

import app.search.SearchViewModel;
import app.mibevo.MibevoRoom;

public abstract class ImageTextItemBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE = 0;

    public final AppCompatImageView iconView;

    public final MibevoConstraintLayout container;

    public final AppCompatTextView titleView;

    protected MibevoRoom viewModel;

    /**
     * An ObservableField lets a subclass observe later changes to the text, unlike the plain
     * String below, which carries no change notification.
     */
    protected ObservableField<String> textObservable;

    protected String text;

    protected SearchViewModel listener;

    /**
     * Four views arrive by position; the third icon view is accepted but not stored.
     */
    public ImageTextItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView iconView, MibevoConstraintLayout container,
            AppCompatImageView unusedIconView, AppCompatTextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.container = container;
        this.titleView = titleView;
    }

    public abstract void setViewModel(MibevoRoom viewModel);

    public abstract void setTextObservable(ObservableField<String> textObservable);

    public abstract void setText(String text);

    public abstract void setListener(SearchViewModel listener);

    /**
     * attachToRoot decides whether the row is added to root or only takes root's layout params.
     */
    public static ImageTextItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_item_search_legacy_endpoint, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public MibevoRoom getViewModel() {
        return viewModel;
    }

    public ObservableField<String> getTextObservable() {
        return textObservable;
    }

    public String getText() {
        return text;
    }

    public SearchViewModel getListener() {
        return listener;
    }
}
