/*
 * Abstract binding for the d_room_change_moderation_pin layout. It exposes the text input and the
 * title view, and keeps a RoomChangeModerationPinViewModel in a protected field for subclasses.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.moderation2.RoomChangeModerationPinViewModel;

public abstract class InputBinding2 extends ViewDataBinding {

    public static final int layoutId          = 0;

    // views
    public final com.google.android.material.textfield.TextInputEditText inputField;
    public final androidx.appcompat.widget.AppCompatTextView    titleView;

    // variables
    protected RoomChangeModerationPinViewModel viewModel;

    public InputBinding2(Object bindingComponent, View root, int localFieldCount, com.google.android.material.textfield.TextInputEditText inputField, androidx.appcompat.widget.AppCompatTextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.inputField = inputField;
        this.titleView = titleView;
    }

    public abstract void setViewModel(RoomChangeModerationPinViewModel viewModel);

    /**
     * Inflates that layout with the default binding component and returns it typed as this
     * abstract class.
     */
    public static InputBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.d_room_change_moderation_pin, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns the protected field as it stands, so it is null until a subclass assigns it.
     */
    public RoomChangeModerationPinViewModel getViewModel() {
        return viewModel;
    }
}
