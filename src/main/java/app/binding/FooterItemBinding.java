package app.binding;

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
     * The cast assumes the footer layout produces a FooterItemBinding; any other binding type
     * throws ClassCastException. attachToRoot has the usual LayoutInflater meaning.
     */
    public static FooterItemBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        androidx.databinding.e_2 defaultComponent = androidx.databinding.g_2.a;
        return (FooterItemBinding) ViewDataBinding.n(inflater, R.layout.v_item_footer, root, attachToRoot,
                null);
    }
}
