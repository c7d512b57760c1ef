/*
 * Abstract data-binding holder for a selectable item tied to an InCallViewModel. It exposes the
 * item's icon, badge, thumbnail, checkbox, progress bar and container, and a subclass stores the
 * view model through setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.incall.InCallViewModel;

public abstract class SelectableItemBinding extends ViewDataBinding {
    protected InCallViewModel viewModel;
    public final AppCompatImageView badge;
    public final ConstraintLayout container;
    public final AppCompatImageView icon;
    public final ProgressBar progressBar;
    public final AppCompatCheckBox checkBox;
    public final ImageView thumbnail;

    public abstract void setViewModel(InCallViewModel incallViewModel);

    /**
     * The first AppCompatImageView becomes icon and the second becomes badge. Both share a type,
     * so swapping them compiles but binds the wrong image.
     */
    public SelectableItemBinding(Object obj, View view, int i, AppCompatImageView appCompatImageView, ConstraintLayout constraintLayout, AppCompatImageView appCompatImageView2, ImageView imageView, AppCompatCheckBox appCompatCheckBox, Guideline guideline, ProgressBar progressBar2) {
        super(obj, view, i);
        this.icon = appCompatImageView;
        this.container = constraintLayout;
        this.badge = appCompatImageView2;
        this.thumbnail = imageView;
        this.checkBox = appCompatCheckBox;
        this.progressBar = progressBar2;
    }

    public InCallViewModel getViewModel() {
        return viewModel;
    }
}
