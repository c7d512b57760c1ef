/*
 * Wires two dialog buttons to a ShareInviteViewModel: the confirm button copies the invite to the
 * clipboard and the cancel button starts sharing through a link. Each action launches a coroutine
 * in the view model's scope. Both click listeners report back to onViewClick with an id: 1 for the
 * link action and 2 for the clipboard action. The view model is read at click time and no binding
 * expression uses it, so setting it changes no views; executeBindings just attaches the listeners
 * on a full rebind.
 */
package app.binding;

import kotlin.jvm.internal.Intrinsics;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.ViewModelKt;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;

import java.util.Objects;

import app.listeners.ViewClickListener;
import app.logging.Logger2;
import app.utils.LogLevel2;
import invite.share.CopyToClipboardCoroutine;
import invite.share.ShareInviteViewModel;
import invite.share.ShareViaLinkCoroutine;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import androidx.core.content.ContextCompat;

public class ShareLinkBinding extends DialogButtonsBinding implements ViewClickListener.ClickHandler {
    /**
     * Id 1; attached to cancelButton, so its tap shares via link.
     */
    public final View.OnClickListener onLinkClickListener;
    /**
     * Id 2; attached to confirmButton, so its tap copies to the clipboard.
     */
    public final View.OnClickListener onShareClickListener;
    // Dirty bits: 1 view model, 2 full rebind.
    public long dirtyFlags = -1L;

    public ShareLinkBinding(DataBindingComponent component, View view) {
        this(
                component,
                view,
                ViewDataBinding.mapBindings(
                        component,
                        view,
                        3,
                        null,
                        null)
        );
    }

    private ShareLinkBinding(DataBindingComponent component, View view, Object[] objArr) {
        // There are no observable local fields (0); slot 2 is the confirm button, slot 1 the
        // cancel button and slot 0 the scroll view root.
        super(
                component,
                view,
                0,
                (AppCompatButton) objArr[2],
                (AppCompatButton) objArr[1]);
        this.confirmButton.setTag(null);
        ((ScrollView) objArr[0]).setTag(null);
        this.cancelButton.setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.onLinkClickListener = new ViewClickListener(this, 1);
        this.onShareClickListener = new ViewClickListener(this, 2);
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(ShareInviteViewModel shareInviteViewModel) {
        this.viewModel = shareInviteViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public final void onViewClick(int i, View view) {
        // An id other than 1 or 2 is ignored.
        if (i != 1) {
            if (i == 2) {
                ShareInviteViewModel shareInviteViewModel = this.viewModel;
                if (shareInviteViewModel != null) {
                    // The context comes from the binding root, so the clipboard service is looked
                    // up from the view's context at tap time.
                    Context context = getRoot().getContext();
                    Objects.requireNonNull(shareInviteViewModel);
                    Intrinsics.checkNotNullParameter(context, "context");
                    Logger2.log(shareInviteViewModel, LogLevel2.Debug, "copyToClipboard");
                    Job pendingJob = shareInviteViewModel.getPendingState();
                    // Both actions share one pending job, so a tap while either job is still
                    // active does nothing; a finished or absent job lets a new job start and take
                    // its place.
                    if (pendingJob == null || !pendingJob.isActive()) {
                        ClipboardManager clipboardManager = ContextCompat.getSystemService(context, ClipboardManager.class);
                        // If the clipboard service can't be obtained, no coroutine starts and the
                        // pending job stays as it was.
                        if (clipboardManager != null) {
                            shareInviteViewModel.setPendingState(BuildersKt.launch(ViewModelKt.getViewModelScope(shareInviteViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CopyToClipboardCoroutine(shareInviteViewModel, clipboardManager)));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        ShareInviteViewModel shareInviteViewModel2 = this.viewModel;
        if (shareInviteViewModel2 != null) {
            Context context2 = getRoot().getContext();
            Objects.requireNonNull(shareInviteViewModel2);
            Intrinsics.checkNotNullParameter(context2, "context");
            Logger2.log(shareInviteViewModel2, LogLevel2.Debug, "shareViaLink");
            Job pendingJob2 = shareInviteViewModel2.getPendingState();
            if (pendingJob2 == null || !pendingJob2.isActive()) {
                // Uses the same guard as the clipboard path, and passes the root's context into
                // ShareViaLinkCoroutine.
                shareInviteViewModel2.setPendingState(BuildersKt.launch(ViewModelKt.getViewModelScope(shareInviteViewModel2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShareViaLinkCoroutine(shareInviteViewModel2, context2)));
            }
        }
    }

    @Override
    public void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Bit 2 comes from the constructor and from invalidateAll; a view-model change (bit 1)
        // passes through without touching the views.
        if ((j & 2) != 0) {
            this.confirmButton.setOnClickListener(this.onShareClickListener);
            this.cancelButton.setOnClickListener(this.onLinkClickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can request a rebind.
        return false;
    }
}
