/*
 * Declares the view fields and view-model slot for the in-call lobby layout, for a concrete
 * subclass to fill and bind. inflate() builds the layout through ViewDataBinding.inflateInternal
 * with the default binding component, and callers then pass a LobbyRoomViewModel to
 * setViewModel().
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import lobby.LobbyRoomViewModel;

public abstract class ButtonBarBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE = 0;

    public final AppCompatButton primaryButton;
    public final AppCompatButton secondaryButton;
    public final AppCompatTextView titleLabel;
    public final AppCompatTextView subtitleLabel;
    public final AppCompatTextView detailLabel;
    public final View divider;

    /**
     * Set by the subclass's setViewModel(); getViewModel() returns null until then.
     */
    protected LobbyRoomViewModel viewModel;

    /**
     * Views arrive by position in the order the subclass passes them; unusedLayout is taken but
     * not kept in a field.
     */
    public ButtonBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatButton primaryButton, FrameLayout unusedLayout,
            AppCompatButton secondaryButton, AppCompatTextView titleLabel,
            AppCompatTextView subtitleLabel, AppCompatTextView detailLabel, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.titleLabel = titleLabel;
        this.subtitleLabel = subtitleLabel;
        this.detailLabel = detailLabel;
        this.divider = divider;
    }

    public abstract void setViewModel(LobbyRoomViewModel viewModel);

    /**
     * With attachToRoot true the inflated layout is added to root; with false, root only supplies
     * the layout params.
     */
    public static ButtonBarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_in_call_lobby, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public LobbyRoomViewModel getViewModel() {
        return viewModel;
    }
}
