/*
 * Gives typed access to the end-conference dialog layout: title, subtitle and detail texts and the
 * root constraint layout. It also holds the view model, which a subclass sets through setViewModel
 * and getViewModel returns.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import breakout.transfer.EndConferenceViewModel;

public abstract class TitleCardBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final AppCompatTextView detailText;
    @NonNull
    public final ConstraintLayout rootLayout;

    @Bindable
    protected EndConferenceViewModel viewModel;

    /**
     * Ten views are passed, but only four are stored. The padding views, the conference name text
     * and the status text are not fields.
     */
    public TitleCardBinding(Object bindingComponent, View root, int localFieldCount,
        AppCompatTextView titleText, AppCompatTextView subtitleText, View textPadding,
        AppCompatTextView detailText, View detailPadding, ConstraintLayout rootLayout,
        AppCompatTextView conferenceNameText, View subconferenceDetailPadding,
        AppCompatTextView statusText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.rootLayout = rootLayout;
    }

    /**
     * Implementations store the model in viewModel, so getViewModel returns it.
     */
    public abstract void setViewModel(@Nullable EndConferenceViewModel viewModel);

    /**
     * Inflates the end-conference layout with the default component and returns its binding.
     */
    public static TitleCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.d_end_conference, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns the model last given to setViewModel, or null before any call.
     */
    public EndConferenceViewModel getViewModel() {
        return viewModel;
    }
}
