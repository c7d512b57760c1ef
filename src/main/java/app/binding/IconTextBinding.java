/*
 * Abstract data-binding holder for the about screen layout. It keeps one image view and two text
 * views as public final fields and has one bindable AboutFragment variable, info. setInfo is left
 * to a subclass, and getInfo returns the protected field, which is null until that setter stores
 * something.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import about.AboutFragment;

public abstract class IconTextBinding extends ViewDataBinding {
    protected AboutFragment info;
    public final AppCompatImageView iconView;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;

    /**
     * Of the six views passed in, only iconView, titleText and subtitleText become fields.
     */
    public IconTextBinding(final Object dataBindingComponent, final View view, final int localFieldCount, final AppCompatImageView iconView, final AppCompatTextView titleText, final AppCompatTextView subtitleText, final AppCompatTextView otherText, final AppCompatImageView firstImage, final AppCompatImageView secondImage) {
        super(dataBindingComponent, view, localFieldCount);
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setInfo(final AboutFragment info);

    /**
     * Inflates R.layout.f_about through ViewDataBinding.inflateInternal using the default binding
     * component.
     */
    public static IconTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_about, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public AboutFragment getInfo() {
        return info;
    }
}
