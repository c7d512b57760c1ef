/*
 * Serves as the base for the layout R.layout.v_in_call_chat_message_special. It holds a primary
 * and a secondary text view, plus the two CharSequence values that a concrete subclass stores
 * through its setters. The getters return those stored values, which are null until set, and
 * inflate builds the binding with the default binding component.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TextPairBaseBinding extends ViewDataBinding {

    // views

    public final AppCompatTextView primaryView;
    public final AppCompatTextView secondaryView;

    // model data

    protected CharSequence secondaryText;
    protected CharSequence primaryText;

    public TextPairBaseBinding(Object bindingComponent, View aView, int localFieldCount,
        AppCompatTextView primaryView, AppCompatTextView secondaryView
    ) {
        // localFieldCount is the number of observable sources the subclass may register with
        // ViewDataBinding.
        super(bindingComponent, aView, localFieldCount);

        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
    }

    // Getters/Setters

    public abstract void setSecondaryText(CharSequence secondaryText);
    public abstract void setPrimaryText(CharSequence primaryText);

    public static final int layoutId = 0;

    public static TextPairBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_in_call_chat_message_special, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public CharSequence getSecondaryText() {
        return secondaryText;
    }

    public CharSequence getPrimaryText() {
        return primaryText;
    }
}
