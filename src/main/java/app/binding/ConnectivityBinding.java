/*
 * Abstract binding base that keeps no view fields of its own. Its static inflate delegates to
 * ViewDataBinding.inflateInternal with the layout resource and the default binding component.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.ui.utils.connectivity.ConnectivityView;

public abstract class ConnectivityBinding extends ViewDataBinding {

    public ConnectivityBinding(Object _bindingComponent, View _root, int _localFieldCount, ConnectivityView connectivity, FrameLayout root) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static final int LAYOUT_ID;
    static {
        LAYOUT_ID = 0;
    }

    public static ConnectivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated view is added to root directly.
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_auth, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
