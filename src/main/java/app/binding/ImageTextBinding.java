/*
 * Binds the v_item_wifi layout, holding a reference to its network name text for callers to fill.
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

/** Base of a Wi-Fi list row (v_item_wifi): an icon and the network's name. Only the text is kept. */
public abstract class ImageTextBinding extends ViewDataBinding {
    public final AppCompatTextView textView;

    public ImageTextBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView imageView, AppCompatTextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }

    /**
     * Inflates v_item_wifi with the default binding component; root supplies layout parameters and
     * receives the row only when attachToRoot is true.
     */
    public static ImageTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_item_wifi, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
