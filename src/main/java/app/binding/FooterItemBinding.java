/*
 * Holds the single label of the list footer layout and inflates that layout with the default
 * binding component; it declares no variables or setters.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;

public abstract class FooterItemBinding extends ViewDataBinding {

    public final AppCompatTextView footerLabel;

    public FooterItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView footerLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.footerLabel = footerLabel;
    }

    /**
     * attachToRoot decides whether the footer is added to root or only gets root's layout params;
     * the cast narrows inflateInternal's result to this type.
     */
    public static FooterItemBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        return (FooterItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.v_item_footer, root, attachToRoot,
                defaultComponent);
    }
}
