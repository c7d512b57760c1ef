/*
 * Abstract binding base for a layout with an action button, a title and a subtitle text.
 * setViewModel is left to subclasses, and getViewModel returns whatever is in the protected
 * viewModel field. The static inflate methods delegate to ViewDataBinding.inflateInternal with the
 * default binding component.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.incall.InCallViewModel;

public abstract class ActionBinding extends ViewDataBinding {

    protected InCallViewModel viewModel;

    public abstract void setViewModel(InCallViewModel ViewModel);

    public final AppCompatButton actionButton;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    public ActionBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView actionBadge, AppCompatButton actionButton, AppCompatTextView titleText, AppCompatTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);

        this.actionButton = actionButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public static final int LAYOUT_ID;
    static {
        LAYOUT_ID = 0;
    }

    public static ActionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.d_network_quality, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActionBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    public InCallViewModel getViewModel() {
        return viewModel;
    }
}
