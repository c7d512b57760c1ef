/*
 * Abstract data binding for the d_country_codes layout that exposes its RecyclerView as a public
 * final field; inflate creates the concrete binding using the default component.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

// Base data binding for the panel layout, holding its RecyclerView.
public abstract class PanelBinding2 extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    public static final int bindingId;

    static {
        bindingId = 0;
    }

    public PanelBinding2(Object dataBindingComponent, View root, int localFieldCount, RecyclerView recyclerView, View view1) {
        super(dataBindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

    public static PanelBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates d_country_codes; through attachToRoot the caller chooses whether the root view
        // is added to the parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.d_country_codes, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
