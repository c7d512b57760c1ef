/*
 * Gives typed access to the license-agreement screen: a web view for the text, an accept button
 * and a progress bar. It also holds the view model that a subclass sets through setViewModel and
 * getViewModel returns.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.ui.auth.eula.EulaViewModel;

public abstract class EulaBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @NonNull
    public final WebView webView;
    @NonNull
    public final AppCompatButton acceptButton;
    @NonNull
    public final ProgressBar progressBar;

    @Bindable
    protected EulaViewModel viewModel;

    /**
     * Six views arrive, but only webView, acceptButton and progressBar are kept. The guideline,
     * close button and title text cannot be reached through this binding.
     */
    public EulaBinding(Object bindingComponent, View root, int localFieldCount,
        Guideline horizontalCenter, WebView webView, AppCompatButton acceptButton,
        AppCompatImageView closeButton, AppCompatTextView titleText, ProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.webView = webView;
        this.acceptButton = acceptButton;
        this.progressBar = progressBar;
    }

    /**
     * Implementations store the model in viewModel, so getViewModel returns it; it is null until
     * then.
     */
    public abstract void setViewModel(@Nullable EulaViewModel viewModel);

    /**
     * Inflates the agreement layout with the default component. With attachToRoot false, the
     * caller must add the root view itself.
     */
    public static EulaBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_eula, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public EulaViewModel getViewModel() {
        return viewModel;
    }
}
