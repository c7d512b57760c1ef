/*
 * Declares the abstract binding base for the f_login_auto layout. Its inflate helper inflates that
 * layout with the default binding component and returns the generated binding.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.ui.utils.AccessibilityProgressBar;

public abstract class ImageProgressBinding extends ViewDataBinding {

    public static final int sOwnerVersion = 0;

    public ImageProgressBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatImageView progress
            , AccessibilityProgressBar content
    ) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Delegates to ViewDataBinding.inflateInternal with R.layout.f_login_auto and
     * DataBindingUtil's default component, forwarding root and attachToRoot unchanged.
     */
    public static ImageProgressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_login_auto, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
