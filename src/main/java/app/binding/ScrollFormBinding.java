/*
 * Abstract binding for a scrolling form with two check boxes and their labels, carrying a
 * TosRequest model and a TosViewModel secondary model; the setters belong to a concrete subclass,
 * and inflate builds it from the layout.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import tos.TosRequest;
import tos.TosViewModel;

public abstract class ScrollFormBinding extends ViewDataBinding {

    public static final int NONE = 0;
    public final ScrollView contentScroll;
    public final AppCompatCheckBox firstCheckBox;
    public final AppCompatTextView firstLabel;
    public final AppCompatCheckBox secondCheckBox;
    public final AppCompatTextView secondLabel;
    public TosViewModel mSecondaryModel;
    public TosRequest mModel;

    /**
     * contentLabel is accepted but not stored, so it cannot be reached as a field.
     */
    public ScrollFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatTextView contentLabel, ScrollView contentScroll, AppCompatCheckBox firstCheckBox,
        AppCompatTextView firstLabel, AppCompatCheckBox secondCheckBox, AppCompatTextView secondLabel
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentScroll = contentScroll;
        this.firstCheckBox = firstCheckBox;
        this.firstLabel = firstLabel;
        this.secondCheckBox = secondCheckBox;
        this.secondLabel = secondLabel;
    }

    public abstract void setSecondaryModel(TosViewModel SecondaryModel);

    public abstract void setModel(TosRequest Model);

    public static ScrollFormBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.d_tos, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ScrollFormBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the root view comes back detached and without
        // layout params from a parent.
        return inflate(inflater, null, false);
    }

    public TosViewModel getSecondaryModel() {
        return mSecondaryModel;
    }

    public TosRequest getModel() {
        return mModel;
    }
}
