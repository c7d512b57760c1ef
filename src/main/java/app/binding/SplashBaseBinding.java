/*
 * Abstract splash binding base whose constructor forwards only the component, root and field count
 * to the superclass. setState is left to subclasses. The static inflate delegates to
 * ViewDataBinding.inflateInternal with the default binding component.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.ui.utils.AccessibilityProgressBar;

import app.ralvefen.RalveFenViewModel;

/**
 * Base for splash layouts that take a RalveFenViewModel through setState.
 */
public abstract class SplashBaseBinding extends ViewDataBinding {

    /**
     * Each subclass decides whether the state changes any view; SplashBinding2 ignores it.
     */
    public abstract void setState(RalveFenViewModel State);

    public SplashBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView logo, AccessibilityProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static final int LOGO_ID;
    static {
        LOGO_ID = 0;
    }

    public static SplashBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_guest_epic_join, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
