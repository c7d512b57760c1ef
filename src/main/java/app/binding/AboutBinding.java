/*
 * Binds the about screen. The constructor maps seven view slots, creates the click callback and
 * schedules a first rebind. executeBindings sets the icon's click listener and the formatted title
 * only when the full-rebind bit 0x4 is set. setInfo stores the AboutFragment under bit 0x1, but no
 * view reads it during binding. Instead onViewClick reads the fragment at tap time, counts icon
 * taps on it and opens a developer options dialog.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;

import com.mibevo.neomobile.R;

import kotlin.jvm.internal.Intrinsics;
import app.ui.base.BaseDialogFragment;
import about.AboutFragment;
import app.devoptions.DevOptionsFragment;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.listeners.ViewClickListener;

public class AboutBinding extends IconTextBinding implements ViewClickListener.ClickHandler {

    /**
     * Maps layout ids to slots 3 to 6 of the array built by mapBindings. Slots 0 to 2 hold the
     * scroll view root, an image view and a text view, which are found by their layout tags.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.about_mibevo_title, 3);
        sViewsWithIds.put(R.id.left_line, 4);
        sViewsWithIds.put(R.id.right_line, 5);
        sViewsWithIds.put(R.id.about_mibevo_neo_text, 6);
    }

    public long mDirtyFlags;
    public final View.OnClickListener mCallback17;
    public AboutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private AboutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[1]
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[6]
                , (AppCompatTextView) bindings[3]
                , (AppCompatImageView) bindings[4]
                , (AppCompatImageView) bindings[5]
        );
        // Starts with every bit set; the synchronized block below narrows it to 0x4, the one flag
        // executeBindings checks.
        this.mDirtyFlags = -1L;
        this.iconView.setTag(null);
        this.titleText.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        // Stores this binding on the root so the library can find it again from the view.
        root.setTag(R.id.dataBinding, this);

        // Source id 1 comes back to onViewClick, which has only this one callback and so ignores
        // the id.
        this.mCallback17 = new ViewClickListener(this, 1);
        synchronized(this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setInfo(AboutFragment Info) {
        this.info = Info;
        synchronized(this) {
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public final void onViewClick(int sourceId, View view) {
        // localize variables for thread safety
        AboutFragment info = this.info;
        boolean infoJavaLangObjectNull = (info) != (null);

        // every fourth tap opens the developer options dialog
        if (infoJavaLangObjectNull) {
            // Trace: from 0, taps one to three leave the counter at 1, 2 and 3. The fourth makes
            // it 4, so the check below resets it to 0 and shows the dialog. With a null fragment,
            // taps do nothing.
            info.setTabIndex(info.getTabIndex() + 1);
        }
        if (infoJavaLangObjectNull && info.getTabIndex() >= 4) {
            info.setTabIndex(0);
            DevOptionsFragment devOptions = new DevOptionsFragment();
            FragmentManager fragmentManager = info.getChildFragmentManager();
            // Throws a NullPointerException if the child fragment manager is null, so no dialog is
            // shown in that case.
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "childFragmentManager");
            devOptions.showDialogFragment(fragmentManager, false, false);
        }
    }

    @Override
    public void executeBindings() {
        // Copying and then zeroing under the lock means a setter that runs during binding leaves
        // its bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x4L) != 0) {
            this.iconView.setOnClickListener(mCallback17);
            TextViewBindingAdapter.setText(this.titleText, this.titleText.getResources().getString(R.string.ABOUT__version, "23.3.0.6077"));
        }
    }
}
