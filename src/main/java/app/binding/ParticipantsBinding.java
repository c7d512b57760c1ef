/*
 * Abstract binding for the f_conference_reconection layout. It exposes the action button and
 * participants view and holds a ReconnectionViewModel that subclasses set through setViewModel.
 * inflate builds the layout with the default binding component and returns the binding for it.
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

import com.mibevo.neomobile.ui.conference.reconnection.ParticipantsView;
import com.mibevo.neomobile.ui.utils.LoadingView;
import com.mibevo.neomobile.ui.utils.connectivity.ConnectivityView;

import reconnection.ReconnectionViewModel;

public abstract class ParticipantsBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final AppCompatButton actionButton;
    public final ParticipantsView participantsView;
    /**
     * Set by subclasses in setViewModel and returned by getViewModel. It is null until a view
     * model is supplied.
     */
    protected ReconnectionViewModel viewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The connectivity view, text view and loading view are accepted to match the layout's view
     * list, but only actionButton and participantsView are kept in fields.
     */
    public ParticipantsBinding(Object bindingComponent, View root,
                               int localFieldCount, ConnectivityView connectivityView,
                               AppCompatTextView appCompatTextView, LoadingView loadingView,
                               AppCompatButton actionButton, ParticipantsView participantsView) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.participantsView = participantsView;
    }

    public abstract void setViewModel(ReconnectionViewModel viewModel);

    public static ParticipantsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, root is used only for layout parameters and the view is not
        // added to it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_conference_reconection, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public ReconnectionViewModel getViewModel() {
        return viewModel;
    }
}
