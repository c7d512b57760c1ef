/*
 * Binds the f_dashboard layout. inflate builds the binding through the default data-binding
 * component. A subclass implements setConnectivityState to store the DashboardViewModel that
 * getConnectivityState reads back.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.ui.home.DashboardPanel;
import com.mibevo.neomobile.ui.utils.connectivity.ConnectivityView;

import dashboard.DashboardViewModel;

public abstract class DashboardBinding extends ViewDataBinding {
    public static final int RESERVED = 0;
    protected DashboardViewModel connectivityState;
    @NonNull
    public final DashboardPanel dashboardPanel;

    public DashboardBinding(Object o, View view, int i, ConnectivityView connectivityView, FrameLayout frameLayout, DashboardPanel dashboardPanel) {
        super(o, view, i);
        // Of the three views passed in, only the panel is kept as a field.
        this.dashboardPanel = dashboardPanel;
    }

    public abstract void setConnectivityState(@Nullable DashboardViewModel connectivityState);

    public static DashboardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_dashboard, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public DashboardViewModel getConnectivityState() {
        // Returns null until a subclass setter stores a model.
        return connectivityState;
    }
}
