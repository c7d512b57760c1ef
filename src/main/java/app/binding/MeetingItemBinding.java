/*
 * Gives typed access to an invite-list row for an endpoint entry: avatar, title, subtitle and
 * progress bar. It also holds three bindable inputs, each with a setter a subclass implements and
 * a getter that returns the stored field. setUser and getUser handle the invite state, setStatus
 * and getStatus the search view model, and setMeeting and getMeeting the room.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.conference.invite2.SearchInviteViewModel;
import app.mibevo.MibevoRoom;
import invite.InviteState;

public abstract class MeetingItemBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @Bindable
    protected InviteState user;
    /**
     * Holds the value passed to setStatus and is returned by getStatus.
     */
    @Bindable
    public SearchInviteViewModel statusItem;

    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatImageView avatarImage;

    /**
     * Holds the value passed to setMeeting and is returned by getMeeting.
     */
    @Bindable
    public MibevoRoom meetingItem;

    /**
     * The more button is passed in but not stored, so only four of the five views become fields.
     */
    public MeetingItemBinding(Object bindingComponent, View root, int localFieldCount,
        AppCompatImageView moreButton, AppCompatImageView avatarImage, AppCompatTextView titleText,
        ProgressBar progressBar, AppCompatTextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.avatarImage = avatarImage;
    }

    public abstract void setUser(@Nullable InviteState user);

    public abstract void setStatus(@Nullable SearchInviteViewModel statusItem);

    public SearchInviteViewModel getStatus() {
        return statusItem;
    }

    public abstract void setMeeting(@Nullable MibevoRoom meetingItem);

    public MibevoRoom getMeeting() {
        return meetingItem;
    }

    /**
     * Inflates the endpoint invite row with the default component and returns its binding.
     */
    public static MeetingItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_item_in_call_invite_legacy_endpoint, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns the invite state last passed to setUser, or null before any call.
     */
    public InviteState getUser() {
        return user;
    }
}
