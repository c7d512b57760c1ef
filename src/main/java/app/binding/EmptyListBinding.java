/*
 * Gives typed access to a list view and a text view in the rooms layout. It also holds the rooms
 * view model, which a subclass sets through setViewModel and getViewModel reads back.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import rooms.RoomsViewModel;

public abstract class EmptyListBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView emptyText;

    @Bindable
    protected RoomsViewModel viewModel;

    /**
     * Both views are marked non-null and are stored exactly as passed, with no checks.
     */
    public EmptyListBinding(Object bindingComponent, View root, int localFieldCount,
        RecyclerView recyclerView, TextView emptyText) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    public abstract void setViewModel(@Nullable RoomsViewModel viewModel);

    /**
     * Inflates the rooms layout with the default component. The declared result is this abstract
     * type, and the concrete binding behind it comes from the data binding library.
     */
    public static EmptyListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_rooms, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public RoomsViewModel getViewModel() {
        return viewModel;
    }
}
