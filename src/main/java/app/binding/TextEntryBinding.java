/*
 * Abstract data-binding holder for the d_room_change_password layout. It exposes a label and a
 * text input, and inflate builds the concrete binding. A subclass stores the
 * RoomChangePasswordViewModel through setViewModel, and getViewModel returns it.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.moderation2.RoomChangePasswordViewModel;

import com.google.android.material.textfield.TextInputEditText;

public abstract class TextEntryBinding extends ViewDataBinding {
    public static final int DEFAULT_ID = 0;
    protected RoomChangePasswordViewModel viewModel;
    public final AppCompatTextView textLabel;
    public final TextInputEditText textInput;

    public abstract void setViewModel(RoomChangePasswordViewModel roomChangePasswordViewModel);

    /**
     * The text view becomes textLabel and the edit field becomes textInput; no other view from the
     * layout is kept.
     */
    public TextEntryBinding(Object obj, View view, int i, AppCompatTextView appCompatTextView, TextInputEditText textInputEditText) {
        super(obj, view, i);
        this.textLabel = appCompatTextView;
        this.textInput = textInputEditText;
    }

    public static TextEntryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.d_room_change_password, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public RoomChangePasswordViewModel getViewModel() {
        return viewModel;
    }
}
