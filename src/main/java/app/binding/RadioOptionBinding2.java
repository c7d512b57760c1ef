/*
 * Abstract base binding for the R.layout.v_item_country row. It holds title, subtitle and detail
 * texts and a radio button. It also holds two inputs, a CountryCode model and a checked flag, that
 * a subclass sets and binds.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.invite.CountryCode;

public abstract class RadioOptionBinding2 extends ViewDataBinding {
    public static final int NO_ID = 0;
    public final AppCompatTextView detailView;
    public final RadioButton radioButton;
    public final AppCompatTextView subtitleView;
    public final AppCompatTextView titleView;
    /**
     * Stays false until the subclass's setChecked stores a value.
     */
    protected boolean checked;
    protected CountryCode viewModel;

    public RadioOptionBinding2(Object obj, View view, int i, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, RadioButton radioButton) {
        super(obj, view, i);
        this.titleView = appCompatTextView;
        this.subtitleView = appCompatTextView2;
        this.detailView = appCompatTextView3;
        this.radioButton = radioButton;
    }

    public abstract void setChecked(boolean z);

    public abstract void setViewModel(CountryCode countryCode);

    public static RadioOptionBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; attachToRoot has LayoutInflater's meaning, so
        // with false the caller adds the returned view to a parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_item_country, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public boolean getChecked() {
        return checked;
    }

    public CountryCode getViewModel() {
        return viewModel;
    }
}
