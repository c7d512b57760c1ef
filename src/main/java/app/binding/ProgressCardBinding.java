/*
 * Abstract data-binding base for the layout f_torbevik_details, with a TorbevikDetailsViewModel
 * variable and public references to a container, a text view, an icon and a progress bar. A
 * concrete subclass implements setViewModel and the update logic, and inflate() creates it through
 * inflateInternal with the default binding component.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import torbevik.TorbevikDetailsViewModel;

public abstract class ProgressCardBinding extends ViewDataBinding {
    protected TorbevikDetailsViewModel viewModel;
    public final ConstraintLayout container;
    public final AppCompatTextView label;
    public final AppCompatImageView icon;
    public final ProgressBar progressBar;

    public ProgressCardBinding(Object bindingComponent, View root,
                                  int localFieldCount, CardView cardView, AppCompatTextView label,
                                  ConstraintLayout container, AppCompatTextView appCompatTextView0, AppCompatImageView iconView, ProgressBar progressBar,
                                  AppCompatImageView imageView0) {
        // label is filled from appCompatTextView0, not from the argument called label. icon comes
        // from iconView. The card view and imageView0 are not kept.
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.label = appCompatTextView0;
        this.icon = iconView;
        this.progressBar = progressBar;
    }

    public abstract void setViewModel(TorbevikDetailsViewModel viewModel);
    public static final int layoutId = 0;

    public static ProgressCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_torbevik_details, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public TorbevikDetailsViewModel getViewModel() {
        return viewModel;
    }
}
