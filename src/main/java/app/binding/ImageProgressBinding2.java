/*
 * Abstract ViewDataBinding base whose constructor forwards only the component, root and local
 * field count. Its static inflate builds a binding from the f_guest_end_session_lobby layout.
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

public abstract class ImageProgressBinding2 extends ViewDataBinding {

    public static final int DEFAULT_VALUE = 0;

    public ImageProgressBinding2(final Object component, final View root,
                                 final int localFieldCount
                                 , final AppCompatImageView icon
                                 , final AccessibilityProgressBar progressBar) {
        super(component, root, localFieldCount);
    }

    /**
     * Inflates through the default DataBindingComponent; attachToRoot decides whether the inflated
     * view is added to root.
     */
    public static ImageProgressBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_guest_end_session_lobby, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
