/*
 * Abstract binding base for a tab layout paired with a ViewPager2. It exposes both views as final
 * fields and leaves setViewModel to subclasses. The static inflate delegates to
 * ViewDataBinding.inflateInternal with the default binding component.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.invite.InviteViewModel;

public abstract class TabPagerBinding extends ViewDataBinding {

    public abstract void setViewModel(InviteViewModel ViewModel);

    public final TabLayout tabLayout;

    public final ViewPager2 viewPager;

    public TabPagerBinding(Object _bindingComponent, View _root, int _localFieldCount, TabLayout tabLayout, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);

        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public static final int LAYOUT_ID;
    static {
        LAYOUT_ID = 0;
    }

    public static TabPagerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_in_call_invite, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
