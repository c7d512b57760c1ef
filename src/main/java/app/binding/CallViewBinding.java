/*
 * Abstract data-binding holder for the v_item_search_history layout. inflate builds it through the
 * data binding library's default component, and the constructor keeps the title text view and the
 * frame container. A concrete subclass stores the title and the SearchViewModel through the
 * abstract setters, and the getters here read those values back.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.search.SearchViewModel;

public abstract class CallViewBinding extends ViewDataBinding {
    public static final int DEFAULT_ID = 0;
    public String subtitle;
    protected SearchViewModel viewModel;
    public final FrameLayout container;
    public final AppCompatTextView titleText;

    public abstract void setTitle(String str);

    public abstract void setViewModel(SearchViewModel searchViewModel);

    public CallViewBinding(Object obj, View view, int i, AppCompatTextView appCompatTextView, FrameLayout frameLayout) {
        super(obj, view, i);
        this.titleText = appCompatTextView;
        this.container = frameLayout;
    }

    public static CallViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_item_search_history, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns the subtitle field, which nothing in this class assigns. It stays null until a
     * subclass's setTitle or another caller writes it.
     */
    public String getTitle() {
        return subtitle;
    }

    public SearchViewModel getViewModel() {
        return viewModel;
    }
}
