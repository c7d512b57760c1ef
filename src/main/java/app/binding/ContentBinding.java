/*
 * Binds a search-result row layout to its data: inflate builds the binding for the
 * v_item_search_room layout and exposes two image views and two text views as final fields. A
 * subclass supplies the setters, which hold the title, subtitle, hint, room and action-handler
 * variables that the getters here read back. Each getter returns null until a value is stored,
 * either through a setter or, for subtitleText and hintText, by assigning the public field.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableField;

import app.mibevo.MibevoRoom;
import app.search.SearchViewModel;

public abstract class ContentBinding extends ViewDataBinding {
    public static final int RESERVED = 0;
    @NonNull
    public final AppCompatImageView previewImage;
    @NonNull
    public final AppCompatImageView saveImage;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView actionText;
    protected ObservableField<String> title;
    public ObservableField<String> subtitleText;
    public String hintText;
    protected MibevoRoom userInfo;
    protected SearchViewModel actionHandler;

    /**
     * o and i go straight to ViewDataBinding, and the four views are stored in argument order, so
     * callers must pass the preview image, save image, title text and action text in that order.
     */
    public ContentBinding(Object o, View view, int i, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2) {
        super(o, view, i);
        this.previewImage = appCompatImageView;
        this.saveImage = appCompatImageView2;
        this.titleText = appCompatTextView;
        this.actionText = appCompatTextView2;
    }

    public abstract void setTitle(@Nullable ObservableField<String> title);

    public abstract void setSubtitle(@Nullable ObservableField<String> subtitle);

    public abstract void setHint(@Nullable String hintText);

    public abstract void setUserInfo(@Nullable MibevoRoom userInfo);

    public abstract void setActionHandler(@Nullable SearchViewModel actionHandler);

    public static ContentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The default DataBindingComponent is passed through; with attachToRoot false, root only
        // supplies layout parameters and the row is not added to it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_item_search_room, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public ObservableField<String> getTitle() {
        return title;
    }

    /**
     * subtitleText is public, so a value assigned to it directly is returned here just like one
     * stored through a subclass's setter.
     */
    public ObservableField<String> getSubtitle() {
        return subtitleText;
    }

    public String getHint() {
        return hintText;
    }

    public MibevoRoom getUserInfo() {
        return userInfo;
    }

    public SearchViewModel getActionHandler() {
        return actionHandler;
    }
}
