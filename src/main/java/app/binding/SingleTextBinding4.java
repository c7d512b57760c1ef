/*
 * Abstract base binding for R.layout.v_first_login_promo that keeps the one text view handed in by
 * its subclass; it declares no variables to set.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBinding4 extends ViewDataBinding {
    public static final int NO_ID = 0;
    public final AppCompatTextView textView;

    public SingleTextBinding4(Object obj, View view, int i, AppCompatTextView appCompatTextView) {
        super(obj, view, i);
        this.textView = appCompatTextView;
    }

    public static SingleTextBinding4 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates with the default DataBindingComponent; attachToRoot follows LayoutInflater's
        // rules.
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_first_login_promo, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
