package app.binding;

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

    /**
     * Subclasses pass the RecyclerView found in the inflated layout. localFieldCount sizes the
     * observable registrations in ViewDataBinding.
     */
    public PanelBinding2(Object dataBindingComponent, View root, int localFieldCount, RecyclerView recyclerView, View view1) {
        super(dataBindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
