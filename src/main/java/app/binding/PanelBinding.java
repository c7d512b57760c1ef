/*
 * Abstract binding base for the breakout room transfer dialog layout. It exposes the title, status
 * text, progress bar and container, and holds the transfer view model that a subclass sets through
 * setViewModel.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import breakout.transfer.BreakoutRoomTransferViewModel;

public abstract class PanelBinding extends ViewDataBinding {
    public static final int NO_ID =  0;
    public final ProgressBar progressBar;
    public final AppCompatTextView statusText;
    public final ConstraintLayout container;
    public final AppCompatTextView titleText;
    protected BreakoutRoomTransferViewModel viewModel;

    public PanelBinding(Object bindingComponent, View root, int localFieldCount, AppCompatTextView titleText,
            ProgressBar progressBar, ConstraintLayout container,
            AppCompatTextView statusText, AppCompatTextView extraView) {
        // Only four of the five views passed in are stored; extraView has no field.
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.progressBar = progressBar;
        this.container = container;
        this.statusText = statusText;
    }

    public abstract void setViewModel(BreakoutRoomTransferViewModel viewModel);

    public static PanelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates the layout with the default component; the data binding runtime picks the
        // concrete binding class registered for that layout.
        return ViewDataBinding.inflateInternal(inflater, R.layout.d_breakout_room_transfer, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public BreakoutRoomTransferViewModel getViewModel() {
        return viewModel;
    }
}
