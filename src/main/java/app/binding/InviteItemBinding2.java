/*
 * Binds one invite row. The title shows the meeting name, the subtitle shows a relative time taken
 * from the invite state, and the avatar, progress bar and subtitle are hidden or shown according
 * to the kind of invite state. Each of the three setters stores its model, sets its own dirty bit
 * and requests a rebind. executeBindings then masks the flags so that only views depending on a
 * changed model are redone. Tapping the avatar asks the status view model to show the invite
 * dialog for the current meeting.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.conference.invite2.SearchInviteViewModel;
import app.listeners.ViewClickListener;
import app.mibevo.MibevoRoom;
import app.utils.UiText;
import com.mibevo.neomobile.R;
import invite.InviteState;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.adapters.ViewBindingAdapters;

public class InviteItemBinding2 extends MeetingItemBinding implements ViewClickListener.ClickHandler {

    // views
    
    public final ConstraintLayout rootLayout;

    /**
     * This is the only listener, with id 1, so onViewClick does not look at the id.
     */
    public final View.OnClickListener clickCallback;

    // ids

    public static final SparseIntArray viewIndexes = new SparseIntArray();
    static {
        // Only the avatar is found by id; slots 0 to 4 come from layout tags.
        viewIndexes.put(R.id.avatar, 5);
    }

    /**
     * Pending-work bits: 1 for user, 2 for meeting, 4 for status, 8 for a full rebind (first pass
     * or invalidateAll).
     */
    public long dirtyFlags = -1L;

    public InviteItemBinding2(DataBindingComponent bindingComponent, final View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, null, viewIndexes));
    }

    // bindings holds the views of the layout, indexed as in viewIndexes and the layout tags
    private InviteItemBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // localFieldCount 0 means nothing is observed, so updates arrive only through the setters.
        super(bindingComponent, view, 0
                , ((AppCompatImageView) bindings[5])
                , ((AppCompatImageView) bindings[3])
                , ((AppCompatTextView) bindings[1])
                , ((ProgressBar) bindings[4])
                , ((AppCompatTextView) bindings[2])
        );

        avatarImage.setTag(null);
        // The root layout is held by this class rather than passed to the parent, and a full pass
        // applies the root flag to it.
        rootLayout = ((ConstraintLayout) bindings[0]);
        rootLayout.setTag(null);
        titleText.setTag(null);
        progressBar.setTag(null);
        subtitleText.setTag(null);

        view.setTag(R.id.dataBinding, this);

        clickCallback = new ViewClickListener(this, 1);

        synchronized (this) {
            dirtyFlags = 8L;
        }

        requestRebind();
    }


    // Model setters
    
    @Override
    public void setMeeting(MibevoRoom meeting) {
        meetingItem = meeting;

        synchronized (this) {
            dirtyFlags |= 2L;
        }
        
        notifyPropertyChanged(24);
        
        requestRebind();
    }

    @Override
    public void setUser(InviteState user) {
        this.user = user;

        synchronized (this) {
            dirtyFlags |= 1L;
        }
        
        notifyPropertyChanged(29);
        
        requestRebind();
    }

    @Override
    public void setStatus(SearchInviteViewModel status) {
        statusItem = status;

        synchronized (this) {
            dirtyFlags |= 4L;
        }
        
        notifyPropertyChanged(35);
        
        requestRebind();
    }

    // Click Handlers/Callbacks

    @Override
    public final void onViewClick(int sourceId, View view) {
        // pass all the data we have here, even if they are not used
        final MibevoRoom IMeeting = meetingItem;
        final SearchInviteViewModel ISearch = statusItem;

        // With no status model the tap is dropped; when status is set, a null meeting is still
        // passed on.
        if (ISearch != null) {
            ISearch.showInviteDialog(IMeeting);
        }
    }

    // Data binding

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // evaluations
        final InviteState userGet = user;
        final MibevoRoom meetingItemGet = meetingItem;
        final SearchInviteViewModel statusItemGet = statusItem;

        // computations
        long userOrStatusDirty = dirtyFlags & 13L;
        boolean negUserIsReady = false;
        boolean negUserIsInviting;
        boolean userGone;
        String subtitle;
        // Mask 13 means user, status or full rebind, because the subtitle depends on the user's
        // millis and on the status model's formatter. Example: setUser alone gives flags 1, so 1 &
        // 13 recomputes the subtitle and 1 & 9 redoes visibility, while 1 & 10 is 0 and the title
        // is untouched.
        if (userOrStatusDirty != 0L) {
            long userDirty = dirtyFlags & 9L;
            // instanceof is false for null, so with no user both negations are true and the avatar
            // and progress bar are hidden.
            if (userDirty != 0L) {
                boolean userIsReady = userGet instanceof InviteState.ReadyForInviteState;
                boolean userIsInviting = userGet instanceof InviteState.InvitingState;
                negUserIsReady = !userIsReady;
                negUserIsInviting = !userIsInviting;
            } else {
                negUserIsInviting = false;
                negUserIsReady = false;
            }

            long userMillis;
            if (userGet != null) {
                userMillis = userGet.getMillis();
            } else {
                userMillis = 0L;
            }
            // The subtitle is hidden when the user's millis is 0, and a null user counts as 0.
            userGone = userDirty != 0L && userMillis == 0L;

            UiText relativeTime;
            if (statusItemGet != null) {
                relativeTime = statusItemGet.formatRelativeTime(userMillis);
            } else {
                relativeTime = null;
            }

            // UiText needs a Context to resolve, which is taken from the root view.
            CharSequence subtitleTime = relativeTime != null ? relativeTime.resolve(getRoot().getContext()) : null;

            // The resolved time is placed into the invite timestamp string as its format argument.
            subtitle = subtitleText.getResources().getString(R.string.INVITE__invite_timestamp, subtitleTime);
        } else {
            userGone = false;
            negUserIsInviting = false;
            subtitle = null;
        }

        // Mask 10 means meeting or full rebind; otherwise nameText stays null and the title is not
        // touched.
        long meetingDirty = dirtyFlags & 10L;
        String nameText = meetingDirty != 0L && meetingItemGet != null ? meetingItemGet.getName() : null;
        
        // The listener and the root flag depend on no model, so they are set only on a full pass.
        if ((dirtyFlags & 8L) != 0L) {
            avatarImage.setOnClickListener(clickCallback);
            ViewBindingAdapters.applyRootFlag(rootLayout, true);
        }
        // When only status changed (flags 4), 4 & 9 is 0 and this block is skipped, so the false
        // defaults from the else branch never reach the views.
        if ((dirtyFlags & 9L) != 0L) {
            ViewBindingAdapters.setGone(avatarImage, negUserIsReady);
            ViewBindingAdapters.setGone(progressBar, negUserIsInviting);
            ViewBindingAdapters.setGone(subtitleText, userGone);
        }
        if (meetingDirty != 0L) {
            TextViewBindingAdapter.setText(titleText, nameText);
        }
        if (userOrStatusDirty != 0L) {
            TextViewBindingAdapter.setText(subtitleText, subtitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8L;
        }

        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so no field change can mark this binding dirty.
        return false;
    }
}
