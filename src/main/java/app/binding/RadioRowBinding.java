/*
 * Abstract binding base for a row with a radio button, a title and a subtitle inside a constraint
 * layout. It stores the four views as final fields for callers to set up directly. Its inflate
 * methods delegate to ViewDataBinding.inflateInternal with the default binding component.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class RadioRowBinding extends ViewDataBinding {

    public final ConstraintLayout rowLayout;

    public final RadioButton radioButton;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    public RadioRowBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rowLayout, RadioButton radioButton, AppCompatTextView titleText, AppCompatTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);

        this.rowLayout = rowLayout;
        this.radioButton = radioButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public static final int LAYOUT_ID;
    static {
        LAYOUT_ID = 0;
    }

    public static RadioRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_item_outbound_preference, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static RadioRowBinding inflate(LayoutInflater inflater) {
        // No parent and no attach: the caller places the returned root, for example an adapter
        // that attaches it later.
        return inflate(inflater, null, false);
    }
}
