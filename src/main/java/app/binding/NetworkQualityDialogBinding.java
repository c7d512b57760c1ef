/*
 * Fills the in-call network-quality dialog's title and subtitle with the quality of received and
 * sent data. setViewModel stores the InCallViewModel, raises bit 1 and schedules a rebind, while
 * the constructor and invalidateAll raise bit 2 instead. executeBindings reads the link status
 * from the view model and takes its downlink and uplink qualities. It resolves their UiText
 * messages against the root's context, formats them into two string resources and writes the
 * results to titleText and subtitleText.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.incall.ConnectionQuality;
import app.incall.InCallViewModel;
import app.incall.LinkStatus;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.utils.UiText;

public class NetworkQualityDialogBinding extends ActionBinding {
    /**
     * Only the title and the OK button are looked up by id, at slots 3 and 4. Slots 1 and 2 are
     * the text views found by their binding tags, which the constructor then clears.
     */
    public static final SparseIntArray DIALOG_IDS = new SparseIntArray();
    public long dirtyFlags;

    public NetworkQualityDialogBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, DIALOG_IDS));
    }

    // Receives the views mapped once from the layout.
    private NetworkQualityDialogBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (AppCompatTextView) bindings[3], (AppCompatButton) bindings[4], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[1]);
        this.dirtyFlags = -1;
        ((ScrollView) bindings[0]).setTag(null);
        ((AppCompatTextView) bindings[2]).setTag(null);
        ((AppCompatTextView) bindings[1]).setTag(null);
        view.setTag(com.mibevo.neomobile.R.id.dataBinding, this);
        synchronized (this) {
            // Bit 2 means everything is stale; together with setViewModel's bit 1 it forms the
            // mask 3 that executeBindings tests.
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
        long dirty;
        synchronized (this) {
            // Copying and clearing under the lock means a setter that runs during the pass sets a
            // fresh bit and gets its own rebind instead of being lost.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        InCallViewModel inCallViewModel = this.viewModel;
        // After construction dirty is 2, so 2 & 3 is nonzero and the texts are written even before
        // any view model is set.
        long viewModelDirty = dirty & 3;
        CharSequence receiving = null;
        String sending;
        if (viewModelDirty != 0) {
            LinkStatus linkStatus;
            // Each missing link in the chain (view model, link status, quality, message) becomes
            // null, so the strings are still formatted, with a null argument, instead of being
            // skipped.
            if (inCallViewModel != null) {
                linkStatus = inCallViewModel.getLinkStatus();
            } else {
                linkStatus = null;
            }
            ConnectionQuality downlink;
            ConnectionQuality uplink;
            if (linkStatus != null) {
                downlink = linkStatus.getDownlink();
                uplink = linkStatus.getUplink();
            } else {
                uplink = null;
                downlink = null;
            }
            UiText downlinkMessage;
            if (downlink != null) {
                downlinkMessage = downlink.getDownlinkMessage();
            } else {
                downlinkMessage = null;
            }
            UiText uplinkMessage;
            if (uplink != null) {
                uplinkMessage = uplink.getUplinkMessage();
            } else {
                uplinkMessage = null;
            }
            CharSequence downlinkText = downlinkMessage != null ? downlinkMessage.resolve(getRoot().getContext()) : null;
            CharSequence uplinkText = null;
            if (uplinkMessage != null) {
                uplinkText = uplinkMessage.resolve(getRoot().getContext());
            }
            receiving = this.titleText.getResources().getString(com.mibevo.neomobile.R.string.CONFERENCE_CALL_QUALITY__bw_receiving, new Object[] {downlinkText});
            sending = this.subtitleText.getResources().getString(com.mibevo.neomobile.R.string.CONFERENCE_CALL_QUALITY__bw_sending, new Object[] {uplinkText});
        } else {
            sending = null;
        }
        // When neither bit is set, the views keep their earlier text untouched.
        if (viewModelDirty != 0) {
            TextViewBindingAdapter.setText(this.titleText, receiving);
            TextViewBindingAdapter.setText(this.subtitleText, sending);
        }
    }

    @Override
    public void setViewModel(InCallViewModel inCallViewModel) {
        this.viewModel = inCallViewModel;
        // Or-ing keeps a pending bit 2 from the constructor or invalidateAll, so a full pass still
        // runs.
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    static {
        DIALOG_IDS.put(com.mibevo.neomobile.R.id.network_quality_title, 3);
        DIALOG_IDS.put(com.mibevo.neomobile.R.id.ok, 4);
    }
}
