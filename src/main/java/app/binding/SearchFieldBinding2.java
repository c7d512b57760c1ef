/*
 * Abstract base binding for R.layout.d_room_create. It keeps the layout's title text and
 * TextInputEditText, plus a RoomCreateViewModel slot that a subclass fills through setViewModel.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import rooms.RoomCreateViewModel;

public abstract class SearchFieldBinding2 extends ViewDataBinding {
    public static final int NO_ID = 0;
    public final TextInputEditText inputView;
    public final AppCompatTextView titleView;
    protected RoomCreateViewModel viewModel;

    public SearchFieldBinding2(Object obj, View view, int i, AppCompatTextView appCompatTextView, TextInputEditText textInputEditText) {
        super(obj, view, i);
        this.titleView = appCompatTextView;
        this.inputView = textInputEditText;
    }

    public abstract void setViewModel(RoomCreateViewModel roomCreateViewModel);

    public static SearchFieldBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The default DataBindingComponent is used; with attachToRoot false, the caller must add
        // the returned root to a parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.d_room_create, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public RoomCreateViewModel getViewModel() {
        return viewModel;
    }
}
