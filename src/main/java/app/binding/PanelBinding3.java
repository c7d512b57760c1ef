/*
 * Abstract binding for the d_torbevik_message layout. It keeps the title, subtitle, action button
 * and progress bar views, plus the current TorbevikMessageViewModel, for its concrete subclass.
 * inflate() goes through the library's inflateInternal with the default binding component and
 * returns the binding that the library creates for that layout.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import torbevik.TorbevikMessageViewModel;

/**
 * Base for the panel layout binding. Subclasses receive a TorbevikMessageViewModel through
 * setViewModel and bind it to the four views below.
 */
public abstract class PanelBinding3 extends ViewDataBinding {
    public static final int NONE;
    protected TorbevikMessageViewModel viewModel;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatButton actionButton;
    public final ProgressBar progressBar;

    static {
        NONE = 0;
    }

    public PanelBinding3(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatButton actionButton, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionButton = actionButton;
        this.progressBar = progressBar;
    }

    public abstract void setViewModel(TorbevikMessageViewModel torbevikMessageViewModel);

    /**
     * Inflates into root, attaching only when attachToRoot is true.
     */
    public static PanelBinding3 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.d_torbevik_message, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns the protected viewModel field as last stored by a subclass; it starts as null.
     */
    public TorbevikMessageViewModel getViewModel() {
        return viewModel;
    }
}
