/*
 * Concrete binding for a breakout-room row with a flag, a title and a BreakoutRoom. Each setter
 * stores its value, sets one dirty bit and requests a rebind. executeBindings takes and clears the
 * bits, then updates only the views whose inputs changed. No observable fields are registered, so
 * the views change only through the setters or invalidateAll.
 */
package app.binding;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.meeting.BreakoutRoom;
import app.adapters.ViewBindingAdapters;

public class RoomPinBinding extends ProfileInfoBinding {

    // state
    public long                             dirtyFlags          = -1L;

    public RoomPinBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings finds five views; the private constructor passes index 0 as the container, 4
        // as the divider and 1 to 3 as the three texts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    // maps the views once and hands them to the superclass
    private RoomPinBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
            (ConstraintLayout) bindings[0],
            (View) bindings[4],
            (AppCompatTextView) bindings[1],
            (AppCompatTextView) bindings[2],
            (AppCompatTextView) bindings[3]);

        this.container.setTag(null);
        this.divider.setTag(null);
        this.nameText.setTag(null);
        this.emailText.setTag(null);
        this.phoneText.setTag(null);

        root.setTag(com.mibevo.neomobile.R.id.dataBinding, this);

        synchronized (this) {
            // 0x8 marks everything; the other bits are 0x1 flag, 0x2 user and 0x4 title.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Boolean flag = this.mFlag;
        boolean flagBoolean = false;
        BreakoutRoom user = this.mUser;
        String userEmailAddress = null;
        String title = this.mTitle;
        String userModeratorPinCode = null;
        String pinTextResourcesGetStringBreakoutRoomsModeratorPinCodeUserModeratorPinCode = null;
        boolean userModeratorPinCodeBoolean = false;

        // 0x9 is flag or everything. safeUnbox turns a null flag into false, so setGone receives
        // false for the divider when no flag was set.
        if ((dirtyFlags & 0x9L) != 0L) {
            // read ViewDataBinding.safeUnbox(flag)
            flagBoolean = ViewDataBinding.safeUnbox(flag);
        }
        // 0xa is user or everything; with no user set, both the pin and the extension stay null.
        if ((dirtyFlags & 0xaL) != 0L) {

                if (user != null) {
                    // read user.moderatorPin
                    userModeratorPinCode = user.getModeratorPin();
                    // read user.extensionNumber
                    userEmailAddress = user.getExtensionNumber();
                }

                // read phoneText.getResources()
                pinTextResourcesGetStringBreakoutRoomsModeratorPinCodeUserModeratorPinCode = phoneText.getResources().getString(com.mibevo.neomobile.R.string.BREAKOUT_ROOMS__moderator_pin_code, userModeratorPinCode);
                // read TextUtils.isEmpty(user.moderatorPinCode)
                userModeratorPinCodeBoolean = TextUtils.isEmpty(userModeratorPinCode);
        }
        if ((dirtyFlags & 0x9L) != 0L) {
            ViewBindingAdapters.setGone(this.divider, flagBoolean);
        }
        // 0xc is title or everything, so a title change touches only nameText.
        if ((dirtyFlags & 0xcL) != 0L) {
            TextViewBindingAdapter.setText(this.nameText, title);
        }
        if ((dirtyFlags & 0xaL) != 0L) {
            TextViewBindingAdapter.setText(this.emailText, userEmailAddress);
            TextViewBindingAdapter.setText(this.phoneText, pinTextResourcesGetStringBreakoutRoomsModeratorPinCodeUserModeratorPinCode);
            ViewBindingAdapters.setGone(this.phoneText, userModeratorPinCodeBoolean);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A local field count of 0 means nothing is observed, so this never schedules a rebind.
        return false;
    }
    @Override
    public void setFlag(Boolean Flag) {
        // Stores the flag and marks bit 0x1; only the divider depends on it.
        this.mFlag = Flag;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        requestRebind();
    }

    @Override
    public void setTitle(String Title) {
        this.mTitle = Title;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        requestRebind();
    }

    @Override
    public void setUser(BreakoutRoom User) {
        // Stores the room and marks bit 0x2, which refreshes the extension, the pin text and the
        // pin's visibility.
        this.mUser = User;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        requestRebind();
    }
}
