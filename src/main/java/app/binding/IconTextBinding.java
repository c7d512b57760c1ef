package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import about.AboutFragment;

/**
 * Base for a layout bound to an AboutFragment through setInfo. Of the six views passed in, only
 * the icon, title and subtitle are kept.
 */
public abstract class IconTextBinding extends ViewDataBinding {
    public AboutFragment info;
    public final AppCompatImageView iconView;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;

    public IconTextBinding(final Object dataBindingComponent, final View view, final int localFieldCount, final AppCompatImageView iconView, final AppCompatTextView titleText, final AppCompatTextView subtitleText, final AppCompatTextView otherText, final AppCompatImageView firstImage, final AppCompatImageView secondImage) {
        super(dataBindingComponent, view, localFieldCount);
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setInfo(final AboutFragment info);
}
