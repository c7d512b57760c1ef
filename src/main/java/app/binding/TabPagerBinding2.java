/*
 * Binds a layout whose root ConstraintLayout holds a TabLayout and a ViewPager2, and passes both
 * to TabPagerBinding. The constructor maps three views once, tags the root with this binding and
 * raises bit 2 to schedule a pass. executeBindings clears that bit without setting anything on the
 * views. setViewModel takes no action, so an InviteViewModel neither changes the views nor marks
 * the binding dirty.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.invite.InviteViewModel;

public class TabPagerBinding2 extends TabPagerBinding {
    /**
     * Registers tab_layout at slot 1 and view_pager at slot 2; slot 0 is the root, which gives the
     * array size of three.
     */
    public static final SparseIntArray TAB_IDS = new SparseIntArray();
    public long dirtyFlags;

    public TabPagerBinding2(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, TAB_IDS));
    }

    // Receives the views mapped once from the layout.
    private TabPagerBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (TabLayout) bindings[1], (ViewPager2) bindings[2]);
        this.dirtyFlags = -1;
        ((ConstraintLayout) bindings[0]).setTag(null);
        view.setTag(com.mibevo.neomobile.R.id.dataBinding, this);
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings true until executeBindings resets it to
            // 0.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void setViewModel(InviteViewModel inviteViewModel) {
        return;
    }

    static {
        TAB_IDS.put(com.mibevo.neomobile.R.id.tab_layout, 1);
        TAB_IDS.put(com.mibevo.neomobile.R.id.view_pager, 2);
    }
}
