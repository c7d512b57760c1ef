/*
 * Abstract binding for the v_item_header layout: an icon and a title view, with a title string
 * that implementations apply through setTitle and getTitle returns as stored.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;

public abstract class SearchHeaderBinding extends ViewDataBinding {

    // views
    public final AppCompatImageView iconView;
    public final AppCompatTextView titleView;
    // variables
    protected String title;

    public SearchHeaderBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView iconView, AppCompatTextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.titleView = titleView;
    }

    public abstract void setTitle(String title);

    /**
     * Fetches the default binding component first and casts the result explicitly. With
     * attachToParent false, parent only supplies layout parameters.
     */
    public static SearchHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return (SearchHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.v_item_header, parent, attachToParent, defaultComponent);
    }

    public String getTitle() {
        return title;
    }
}
