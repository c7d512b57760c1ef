/*
 * Abstract binding base whose only behaviour is the static inflate. inflate delegates to
 * ViewDataBinding.inflateInternal with the layout resource and the default binding component. The
 * constructor forwards only the component, root and local field count to the superclass.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class ImageHeaderBinding extends ViewDataBinding {

    public ImageHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView logo) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static final int LOGO_ID;
    static {
        LOGO_ID = 0;
    }

    public static ImageHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_splash, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
