/*
 * Binds one row of an invite list. A contact (mStatus) fills the contact view and name, an
 * InviteState (mDetail) decides whether the invite button, spinner and timestamp show, and a
 * SearchInviteViewModel (mLocation) formats the timestamp and handles the invite click. Each
 * setter ORs one dirty bit and requests a rebind: 0x1 for detail, 0x2 for contact, 0x4 for the
 * view model and 0x8 for full invalidation. executeBindings clears the flags and updates only the
 * views whose masks match. Nothing is observed, so onFieldChange returns false and changes arrive
 * only through the setters.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.utils.MibevoContactView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import invite.InviteState;
import app.conference.invite2.SearchInviteViewModel;
import app.listeners.ViewClickListener;
import app.utils.UiText;
import app.adapters.ViewBindingAdapters;
import app.mibevo.MibevoContact;

@SuppressWarnings("unchecked")
public class InviteItemBinding extends ContactBinding implements ViewClickListener.ClickHandler {

    public long dirtyFlags = -1L;

    public final ConstraintLayout rootLayout;

    /**
     * Created with id 1 and attached to inviteButton on a full rebind. onViewClick ignores the id
     * because this is the only listener.
     */
    public final View.OnClickListener clickListener;

    public InviteItemBinding(DataBindingComponent bindingComponent, View root) {
        // With no VIEW_IDS map, all six views come from binding tags, in slots 0 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, null));
    }

    private InviteItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable slots; this binding registers none.
        super(bindingComponent, root, 0
                , (MibevoContactView) bindings[1]
                , (AppCompatImageView) bindings[4]
                , (AppCompatTextView) bindings[2]
                , (ProgressBar) bindings[5]
                , (AppCompatTextView) bindings[3]);

        this.contactView.setTag(null);
        this.inviteButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.statusSpinner.setTag(null);
        this.statusMessage.setTag(null);

        root.setTag(R.id.dataBinding, this);

        // Set OnClickListeners
        clickListener = new ViewClickListener(this, 0x1);

        synchronized (this) {
            // 0x8 is included in every mask in executeBindings, so the first pass fills every view
            // and attaches the click listener.
            this.dirtyFlags = 0x8L;
        }

        requestRebind();
    }

    @Override
    public void setStatus(MibevoContact status) {
        this.mStatus = status;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding's own bindable property before scheduling the rebind;
        // the other two setters do the same with their own ids.
        notifyPropertyChanged(7);
        requestRebind();
    }

    @Override
    public void setDetail(InviteState detail) {
        this.mDetail = detail;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        requestRebind();
    }

    @Override
    public void setLocation(SearchInviteViewModel location) {
        this.mLocation = location;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public final void onViewClick(int sourceId, View view) {
        // if mLocation != null
        // invoke location.showInviteDialog(contact)
        MibevoContact contact = mStatus;
        SearchInviteViewModel location = mLocation;
        if (location != null) {
            location.showInviteDialog(contact);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Read and reset local copy of dirty flags.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        InviteState detail = mDetail;
        MibevoContact status = mStatus;
        SearchInviteViewModel location = mLocation;

        // 0xd covers detail, view model and invalidation, because the timestamp needs both the
        // detail's millis and the view model's formatter.
        long detailOrLocationFlags = 0xdL & dirtyFlags;
        boolean hideInviteButton = false;
        boolean hideSpinner;
        boolean hideTimestamp;
        String timestamp;
        if (detailOrLocationFlags != 0L) {
            long detailFlags = dirtyFlags & 0x9L;
            // The invite button's hide flag is true unless the state is ReadyForInviteState, and
            // the spinner's is true unless it is InvitingState. For example, InvitingState gives
            // true for the button and false for the spinner, and a null detail gives true for
            // both.
            if (detailFlags != 0L) {
                boolean detailReadyForInviteState = detail instanceof InviteState.ReadyForInviteState;
                boolean detailInvitingState = detail instanceof InviteState.InvitingState;
                hideInviteButton = !detailReadyForInviteState;
                hideSpinner = !detailInvitingState;
            } else {
                hideSpinner = false;
                hideInviteButton = false;
            }
            long detailMillis;
            if (detail != null) {
                detailMillis = detail.getMillis();
            } else {
                detailMillis = 0L;
            }
            // The timestamp is hidden only when a detail bit is set and the millis are 0; a null
            // detail counts as 0 millis, so it hides the timestamp.
            hideTimestamp = detailFlags != 0L && detailMillis == 0L;
            UiText relativeTime;
            if (location != null) {
                relativeTime = location.formatRelativeTime(detailMillis);
            } else {
                relativeTime = null;
            }
            CharSequence relativeTimeText = relativeTime != null ? relativeTime.resolve(getRoot().getContext()) : null;
            timestamp = statusMessage.getResources().getString(R.string.INVITE__invite_timestamp, relativeTimeText);
        } else {
            hideTimestamp = false;
            hideSpinner = false;
            timestamp = null;
        }

        long statusFlags = 0xaL & dirtyFlags;
        // The name is read only when the contact or invalidation bit is set and the contact is
        // non-null.
        String name = statusFlags != 0L && status != null ? status.getName() : null;
        if (statusFlags != 0L) {
            ViewBindingAdapters.setContact(contactView, status);
            TextViewBindingAdapter.setText(nameText, name);
        }
        // The listener and the layout-change animation are set once, on full invalidation.
        if ((dirtyFlags & 0x8L) != 0L) {
            this.inviteButton.setOnClickListener(this.clickListener);
            ViewBindingAdapters.setAnimateLayoutChanges(rootLayout, true);
        }
        // The visibility flags apply only with the detail or invalidation bit. When only the view
        // model changed, the false values computed above are never applied.
        if ((dirtyFlags & 0x9L) != 0L) {
            ViewBindingAdapters.setInvisible(inviteButton, hideInviteButton);
            ViewBindingAdapters.setInvisible(statusSpinner, hideSpinner);
            ViewBindingAdapters.setGone(statusMessage, hideTimestamp);
        }
        if (detailOrLocationFlags != 0L) {
            TextViewBindingAdapter.setText(statusMessage, timestamp);
        }
    }

    /**
     * Returns true if there are binding updates that have not been executed yet.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Invalidates all bindings and requests a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
