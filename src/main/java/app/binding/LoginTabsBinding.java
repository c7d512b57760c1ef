/*
 * Abstract base for the binding of the f_login_path layout. It keeps the login button, the
 * subtitle, the tab strip and the RecyclerView used as the pager, along with the view model that a
 * concrete subclass stores through setViewModel.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mibevo.neomobile.ui.auth.login_path.TabLayoutNoTouch;

import app.loginpath.LoginPathViewModel;

public abstract class LoginTabsBinding extends ViewDataBinding {
    public static final int NO_FLAGS = 0;

    public final AppCompatButton loginButton;
    public final AppCompatTextView subtitleText;
    public final TabLayoutNoTouch tabLayout;
    public final RecyclerView viewPager;

    protected LoginPathViewModel viewModel;

    public LoginTabsBinding(Object bindingComponent, View root, int localFieldCount,
                            Guideline guideline, AppCompatButton loginButton,
                            AppCompatImageView logoImage,
                            AppCompatTextView subtitleText, TabLayoutNoTouch tabLayout,
                            RecyclerView recyclerView) {
        // localFieldCount is the number of LiveData or observable fields the concrete binding will
        // register.
        super(bindingComponent, root, localFieldCount);

        this.loginButton = loginButton;
        this.subtitleText = subtitleText;
        this.tabLayout = tabLayout;
        this.viewPager = recyclerView;
    }

    /**
     * getViewModel returns the viewModel field, which stays null until a subclass assigns it.
     */
    public abstract void setViewModel(LoginPathViewModel vm);

    public static LoginTabsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Builds the binding registered for R.layout.f_login_path with the default component and
        // returns it as this type. When attachToRoot is true, the inflated view is added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_login_path, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public LoginPathViewModel getViewModel() {
        return viewModel;
    }
}
