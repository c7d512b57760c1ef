/*
 * Binds a room list row to its data. The setters store a room, a SearchViewModel, a hint string
 * and two ObservableField strings; each sets a dirty bit and requests a rebind. The two observable
 * strings and two LiveData values of the view model are observed in slots 0 to 3 and report
 * changes through onFieldChange. executeBindings takes the pending bits, recomputes only the
 * values whose masks they hit, and writes them to the row's views. Clicks on previewImage go
 * through clickListener to onViewClick, which asks the view model to toggle the room's favourite
 * state.
 */
package app.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.adapters.ViewBindingAdapters;
import app.listeners.ViewClickListener;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.base.views.MibevoConstraintLayout;
import app.extensions.ContextExtensions;
import java.util.Set;
import app.mibevo.MibevoRoom;
import app.mibevo.MibevoRoomProperties;
import app.mibevo.RoomStatus;
import androidx.appcompat.content.res.AppCompatResources;
import app.search.SearchViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.text.UiTextBindingAdapters;
import app.utils.UiText;

/**
 * Binds one room row: name, status, room icon and action button, from a MibevoRoom, a SearchViewModel
 * and two observable strings. dirtyFlags bits: 0x1 isBusy, 0x2 subtitle, 0x4 title, 0x8
 * isConnected, 0x10 userInfo, 0x20 hint, 0x40 actionHandler, 0x80 full rebind. 0x100/0x200,
 * 0x400/0x800 and 0x1000/0x2000 record which branch of the isConnected, screen and owner tests the
 * last pass took.
 */
public class ItemRoomBinding extends ContentBinding implements ViewClickListener.ClickHandler {
    /**
     * Root view of the row; its selected state comes from the screen test combined with the
     * subtitle-equals-hint test.
     */
    public final MibevoConstraintLayout rootLayout;
    /**
     * Created once with source id 1 and attached to previewImage on each full rebind; it forwards
     * clicks to onViewClick.
     */
    public final View.OnClickListener clickListener;
    public long dirtyFlags = -1;

    public ItemRoomBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Null id map: all five views are found through binding tags in the layout.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, null));
    }

    // Receives the views found by mapBindings.
    private ItemRoomBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Four observable slots: 0 isBusy, 1 subtitle, 2 title, 3 isConnected.
        super(bindingComponent, view, 4, (AppCompatImageView) bindings[4],
                (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[2],
                (AppCompatTextView) bindings[3]);
        this.previewImage.setTag(null);
        this.rootLayout = (MibevoConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.saveImage.setTag(null);
        this.titleText.setTag(null);
        this.actionText.setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.clickListener = new ViewClickListener(this, 1);
        synchronized (this) {
            // Full rebind bit only; it lies in every mask, so the first pass computes and sets
            // every view.
            this.dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public void setHint(@Nullable String hintText) {
        // hint is a plain String and is not observed, so a new value takes effect only through
        // this setter's 0x20 bit.
        this.hintText = hintText;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(15);
        requestRebind();
    }

    @Override
    public void setUserInfo(@Nullable MibevoRoom userInfo) {
        // This binding registers no observer on the room, so changes inside the same room object
        // show only after another setUserInfo or invalidateAll.
        this.userInfo = userInfo;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(24);
        requestRebind();
    }

    @Override
    public void setSubtitle(@Nullable ObservableField<String> observableStringSubtitle) {
        // Slot 1 now watches the new field, replacing any earlier one, so later edits to its value
        // arrive as bit 0x2.
        updateRegistration(1, observableStringSubtitle);
        this.subtitleText = observableStringSubtitle;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        requestRebind();
    }

    @Override
    public void setTitle(@Nullable ObservableField<String> observableStringTitle) {
        // Slot 2 now watches this field, which executeBindings reads as the title.
        updateRegistration(2, observableStringTitle);
        this.title = observableStringTitle;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        requestRebind();
    }

    @Override
    public void setActionHandler(@Nullable SearchViewModel actionHandler) {
        // Only stored here; because 0x40 lies in 0xc9, the next pass re-registers slot 3 from this
        // handler, and slot 0 as well when it reports connected.
        this.actionHandler = actionHandler;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public final void onViewClick(int sourceId, View view) {
        // Local copies keep the check and the call on the same objects; a null handler makes the
        // click do nothing, while a null room is passed on as it is.
        MibevoRoom userInfo = this.userInfo;
        SearchViewModel actionHandler = this.actionHandler;
        if (actionHandler != null) {
            actionHandler.toggleRoomFavorite(userInfo);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        String stringSubtitleGet = null;
        ObservableField<String> observableStringTitle = null;
        String stringTitleGet = null;
        MibevoRoom userInfo = null;
        boolean isFavorite = false;
        String hint = null;
        String displayName = null;
        Drawable roomIconDrawable = null;
        int statusIcon = 0;
        boolean isScreen720 = false;
        SearchViewModel actionHandler = null;
        UiText statusTitle = null;
        boolean screenSmall = false;
        ObservableField<String> observableStringSubtitle = null;
        boolean isConnected = false;
        boolean isBusy = false;
        boolean isRoomFavorite = false;
        boolean booleanIsConnectedD = false;
        // Snapshot and clear under the lock; the branch bits 0x100 to 0x2000 are ORed into this
        // local copy only, so they steer the rest of this pass and never reach the field.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        observableStringSubtitle = this.subtitleText;
        observableStringTitle = this.title;
        userInfo = this.userInfo;
        hint = this.hintText;
        actionHandler = this.actionHandler;
        // 0x94 = full rebind, userInfo or title. The title string is the key looked up in the
        // room. The favourite toggle hides when hasPersonalMember accepts it (the user's own personal
        // room, as in the room details), and the owner icon
        // is used only when properties.owners contains it.
        if ((dirtyFlags & 0x94L) != 0) {
            if (observableStringTitle != null) {
                // A null title field leaves the key null, and that null is still passed to
                // hasPersonalMember and used for the owners lookup.
                stringTitleGet = observableStringTitle.get();
            }
            RoomStatus roomStatus = null;
            MibevoRoomProperties properties = userInfo != null ? userInfo.getProperties() : null;
            if (userInfo != null) {
                isFavorite = userInfo.hasPersonalMember(stringTitleGet);
            }
            boolean owner = false;
            Set<String> owners = properties != null ? properties.getOwners() : null;
            if (owners != null) {
                owner = owners.contains(stringTitleGet);
            }
            if ((dirtyFlags & 0x94L) != 0) {
                // Records which icon branch was taken: 0x2000 for owner, 0x1000 otherwise.
                dirtyFlags |= owner ? 0x2000L : 0x1000L;
            }
            Context roomListRoomOwnerContext = owner ? this.saveImage.getContext() : this.saveImage.getContext();
            int roomListRoomOwnerDrawableInt = owner ? R.drawable.ic_room_list_room_owner :
                    R.drawable.ic_room;
            roomIconDrawable = AppCompatResources.getDrawable(roomListRoomOwnerContext,
                    roomListRoomOwnerDrawableInt);
            // 0x90 = full rebind or userInfo; a title change alone skips the name, status and
            // selection work.
            if ((dirtyFlags & 0x90L) != 0) {
                if (userInfo != null) {
                    roomStatus = userInfo.status;
                    displayName = userInfo.getDisplayName();
                    // Despite its name, isScreen720 here holds the room's getFavorite() value, and
                    // it drives previewImage's selected state.
                    isScreen720 = userInfo.getFavorite();
                }
                // With no status, statusIcon stays 0 and statusTitle stays null, and these values
                // are still passed to the adapters.
                if (roomStatus != null) {
                    statusIcon = roomStatus.getIconResId();
                    statusTitle = roomStatus.getText();
                }
            }
        }

        if ((dirtyFlags & 0xa2L) != 0 && (dirtyFlags & 0xa2L) != 0) {
            // Screen test on 0xa2 (full rebind, hint or subtitle); 0x800 marks that the test
            // passed, which is what allows the subtitle to be read further down.
            screenSmall = ContextExtensions.isScreen720(this.getRoot().getContext());
            dirtyFlags |= screenSmall ? 0x800L : 0x400L;
        }

        boolean booleanIsbusyD = false;
        // 0xc9 = full rebind, actionHandler, isConnected or isBusy; a null handler unregisters
        // slot 3, and safeUnbox turns the missing value into false.
        if ((dirtyFlags & 0xc9L) != 0) {
            LiveData isConnectedLd = actionHandler != null ? actionHandler.getConnected() : null;
            updateLiveDataRegistration(3, isConnectedLd);
            isConnected = ViewDataBinding.safeUnbox(isConnectedLd != null ? (Boolean) isConnectedLd.getValue() :
                    null);
            if ((dirtyFlags & 0xc9L) != 0) {
                dirtyFlags |= isConnected ? 0x200L : 0x100L;
            }
        }
        // isBusy is read and slot 0 registered only when connected; for example, connected false
        // gives enabled false without touching isBusy, and connected true with busy false gives
        // enabled true.
        if ((dirtyFlags & 0x200L) != 0) {
            LiveData isBusyLd = actionHandler != null ? actionHandler.isBusy() : null;
            updateLiveDataRegistration(0, isBusyLd);
            isBusy = ViewDataBinding.safeUnbox(isBusyLd != null ? (Boolean) isBusyLd.getValue() : null);
            booleanIsbusyD = !isBusy;
        }
        boolean isRoomFavoriteTemp6 = false;
        // The subtitle is compared with the hint only on the 0x800 branch; a null subtitle counts
        // as no match, and equals against a null hint is false.
        if ((dirtyFlags & 0x800L) != 0) {
            if (observableStringSubtitle != null) {
                stringSubtitleGet = observableStringSubtitle.get();
            }
            if (stringSubtitleGet != null) {
                isRoomFavoriteTemp6 = stringSubtitleGet.equals(hint);
            }
        }
        if ((dirtyFlags & 0xc9L) != 0) {
            booleanIsConnectedD = isConnected ? booleanIsbusyD : false;
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            screenSmall = ContextExtensions.isScreen720(getRoot().getContext());
            // Example: screen test true and subtitle equal to hint gives rootLayout selected;
            // screen test false leaves it unselected whatever the strings are.
            isRoomFavorite = screenSmall ? isRoomFavoriteTemp6 : false;
        }

        // The listener is attached only on a full rebind, since it never changes.
        if ((dirtyFlags & 0x80L) != 0) {
            this.previewImage.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            ViewBindingAdapters.setSelected(this.previewImage, isScreen720);
            TextViewBindingAdapter.setText(this.titleText, displayName);
            UiTextBindingAdapters.setIcon(this.actionText, statusIcon);
            UiTextBindingAdapters.setUiText(this.actionText, statusTitle);
        }
        // previewImage is enabled only when connected and not busy.
        if ((dirtyFlags & 0xc9L) != 0) {
            ViewBindingAdapters.setEnabled(this.previewImage, booleanIsConnectedD);
        }
        if ((dirtyFlags & 0x94L) != 0) {
            ViewBindingAdapters.setGone(this.previewImage, isFavorite);
            this.saveImage.setImageDrawable(roomIconDrawable);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            ViewBindingAdapters.setSelected(this.rootLayout, isRoomFavorite);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets to the full-rebind bit, dropping other pending bits, since 0x80 is covered by
            // every mask.
            this.dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int branch) {
        // Slot numbers match the registration calls: 0 isBusy, 1 subtitle, 2 title, 3 isConnected;
        // returning true triggers a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeIsBusyObservable((MutableLiveData<Boolean>) object, branch);
            case 1 :
                return onChangeSubtitleObservableString((ObservableField<String>) object, branch);
            case 2 :
                return onChangeTitleObservableString((ObservableField<String>) object, branch);
            case 3 :
                return onChangeActionHandlerIsConnected((LiveData<Boolean>) object, branch);
        }
        return false;
    }

    private boolean onChangeIsBusyObservable(MutableLiveData<Boolean> actionHandlerIsBusy, int localFieldId) {
        // Only id 0 sets the bit; all four handlers follow this pattern, each with its own bit.
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubtitleObservableString(ObservableField<String> subtitleObservableString, int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitleObservableString(ObservableField<String> titleObservableString, int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeActionHandlerIsConnected(LiveData<Boolean> actionHandlerIsConnected, int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

}
