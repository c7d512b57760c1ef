/*
 * Abstract data-binding base for the layout f_breakout_rooms that exposes only its RecyclerView.
 * It has no variables, and inflate() creates the concrete binding through inflateInternal with the
 * default binding component.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    public RecyclerBinding(Object bindingComponent, View root,
                              int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
    public static final int layoutId = 0;

    public static RecyclerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_breakout_rooms, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
