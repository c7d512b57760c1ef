/*
 * Binds the EULA screen's accept button to an EulaViewModel. The constructor maps the layout's
 * views and creates one ViewClickListener with source id 1. executeBindings attaches that listener
 * on a full rebind, and a click writes TRUE into the view model's eulaAgreed setting.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import app.listeners.ViewClickListener;
import app.utils.LogLevel2;
import com.mibevo.neomobile.ui.auth.eula.EulaViewModel;
import app.logging.Logger2;

public class EulaBindingImpl extends EulaBinding implements ViewClickListener.ClickHandler {

    /**
     * The logo, title, web content, progress bar and bottom guideline have ids but no expressions,
     * so they take slots 2 to 6; the accept button is slot 1 and the ScrollView root is slot 0.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.mibevo.neomobile.R.id.eula_logo, 2);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.eula_title, 3);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.content, 4);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.progress, 5);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.bottom_guide, 6);
    }
    // listeners
    public final View.OnClickListener mAcceptListener;
    // dirty flags: 0x1 view model changed, 0x2 full rebind
    public long mDirtyFlags = -1L;
    public EulaBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private EulaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Guideline) bindings[6]
            , (WebView) bindings[4]
            , (AppCompatButton) bindings[1]
            , (AppCompatImageView) bindings[2]
            , (AppCompatTextView) bindings[3]
            , (ProgressBar) bindings[5]
            );
        this.acceptButton.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        root.setTag(com.mibevo.neomobile.R.id.dataBinding, this);
        // listeners
        mAcceptListener = new ViewClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with the full-rebind bit only, so the next pass reattaches the
            // listener.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listener is attached only on a full rebind; bit 0x1 from setViewModel changes
        // nothing here.
        if ((dirtyFlags & 0x2L) != 0) {
            this.acceptButton.setOnClickListener(mAcceptListener);
        }
    }

    @Override
    public final void onViewClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        boolean viewModelJavaLangObjectNull = false;
        // Any source id reaches this code. With no view model set, a click is ignored and nothing
        // is logged.
        EulaViewModel viewModel = this.viewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            Logger2.log(viewModel, LogLevel2.Debug, "acceptEula");
            // Acceptance is stored as TRUE in the settings; nothing here navigates.
            viewModel.getSettings().getEulaAgreed().set(Boolean.TRUE);
        }
    }

    // variable setters
    @Override
    public void setViewModel(@Nullable EulaViewModel viewModel) {
        // The click handler reads this field when clicked, so a new model takes effect on the next
        // click without waiting for a binding pass.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }
}
