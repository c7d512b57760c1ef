/*
 * Concrete data binding for a room list row. The setters store the room, the name and two
 * ObservableField<String> values, set a dirty bit and request a rebind. Edits to the two observed
 * fields set the same bits through onFieldChange. executeBindings takes and clears the bits under
 * the lock, then recomputes only the groups they touch: the icon from the owner check, the title
 * and status, and the selected state. The selected state also depends on the screen size that
 * ContextExtensions.isScreen720 reports.
 */
package app.binding;

import androidx.databinding.ObservableField;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.Set;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.extensions.ContextExtensions;
import androidx.appcompat.content.res.AppCompatResources;
import app.mibevo.MibevoRoom;
import app.mibevo.MibevoRoomProperties;
import app.mibevo.RoomStatus;
import app.text.UiTextBindingAdapters;
import app.utils.UiText;
import app.adapters.ViewBindingAdapters;

/**
 * Binds a MibevoRoom row: an owner or plain room icon, the name and status, and a selection state driven
 * by nameField.
 */
public class RoomItemBinding extends SearchFieldBinding {

    // views
    public final ConstraintLayout  rootLayout;

    // state
    public long                             dirtyFlags          = -1L;

    /**
     * Asks mapBindings for four views: index 0 is the row layout, 1 the icon, 2 the title and 3
     * the subtitle, as the private constructor casts them.
     */
    public RoomItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    // maps the views once and hands them to the superclass
    private RoomItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves observer slot 0 for nameField and slot 1 for
        // hintField, matching updateRegistration and the onFieldChange switch.
        super(bindingComponent, root, 2,
            (AppCompatImageView) bindings[1],
            (AppCompatTextView) bindings[2],
            (AppCompatTextView) bindings[3]);

        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clearing the tags removes the binding tags that mapBindings used to find these views.
        this.rootLayout.setTag(null);
        this.icon.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);

        // Registers this binding on the root so DataBindingUtil.getBinding can find it from the
        // view.
        root.setTag(com.mibevo.neomobile.R.id.dataBinding, this);

        synchronized (this) {
            // Bit 0x10 means everything is dirty. The other bits are 0x1 nameField, 0x2 hintField,
            // 0x4 listener and 0x8 name, so the first pass rebinds every view.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Because the flags are read and cleared under the lock, a setter that runs during this
        // pass sets bits for the next pass instead of losing them.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        boolean nameFieldEquals = false;
        ObservableField<String> nameField = this.mNameField;
        ObservableField<String> hintField = this.mHintField;
        MibevoRoom listener = this.mListener;
        String name = this.mName;
        String hintFieldT = null;
        Set<String> listenerPropertiesRoomOwners = null;
        MibevoRoomProperties listenerProperties = null;
        boolean hintFieldTBoolean = false;
        Drawable iconDrawable = null;
        String listenerDisplayName = null;
        String nameFieldT = null;
        int listenerStatusIcon = 0;
        UiText listenerStatusText = null;
        RoomStatus listenerStatus = null;

        // 0x16 is listener, hintField or everything, because the owner icon depends on both the
        // room's owner set and hintField's text.
        if ((dirtyFlags & 0x16L) != 0L) {


            if (hintField != null) {
                // read hintField.t
                hintFieldT = hintField.get();
            }


            if (listener != null) {
                // read listener.properties
                listenerProperties = listener.getProperties();
            }


            if (listenerProperties != null) {
                // read listener.properties.owners
                listenerPropertiesRoomOwners = listenerProperties.getOwners();
            }


            // A null room, properties or owner set leaves hintFieldTBoolean false, so the plain
            // room icon is chosen.
            if (listenerPropertiesRoomOwners != null) {
                // read listener.properties.owners.contains(hintField.t)
                hintFieldTBoolean = listenerPropertiesRoomOwners.contains(hintFieldT);
            }

            if ((dirtyFlags & 0x16L) != 0L) {
                if (hintFieldTBoolean) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

            Context iconContext;
            int iconResource;
            // Example: owners {"a","b"} with hintField "a" pick ic_room_list_room_owner, while
            // hintField "c" picks ic_room.
            if (hintFieldTBoolean) {
                iconContext = icon.getContext();
                iconResource = com.mibevo.neomobile.R.drawable.ic_room_list_room_owner;
            } else {
                iconContext = icon.getContext();
                iconResource = com.mibevo.neomobile.R.drawable.ic_room;
            }
            iconDrawable = AppCompatResources.getDrawable(iconContext, iconResource);

            // 0x14 narrows the set to listener or everything, since the title and status do not
            // depend on hintField.
            if ((dirtyFlags & 0x14L) != 0L) {


                if (listener != null) {
                    // read listener.status
                    listenerStatus = listener.status;
                    // read listener.getDisplayName()
                    listenerDisplayName = listener.getDisplayName();
                }


                // A null status leaves no icon and a null label.
                if (listenerStatus != null) {
                    // read listener.status.iconResId
                    listenerStatusIcon = listenerStatus.getIconResId();
                    // read listener.status.text
                    listenerStatusText = listenerStatus.getText();
                }
            }
        }
        // 0x19 is nameField, name or everything, which are the inputs of the selected state; bit
        // 0x40 records a large screen for the next check.
        if ((dirtyFlags & 0x19L) != 0L) {
            if (ContextExtensions.isScreen720(getRoot().getContext())) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }
        // nameField is compared with name only on a large screen; a null nameField or null text
        // leaves the row unselected.
        if ((dirtyFlags & 0x40L) != 0L) {


            if (nameField != null) {
                // read nameField.t
                nameFieldT = nameField.get();
            }


            if (nameFieldT != null) {
                // read nameField.t.equals(name)
                nameFieldEquals = nameFieldT.equals(name);
            }
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            // the current room is only marked on large screens
            if (!ContextExtensions.isScreen720(getRoot().getContext())) {
                    nameFieldEquals = false;
            }
        }
        // Example: setName alone sets 0x8, so only setSelected runs below and the icon and texts
        // keep their values.
        if ((dirtyFlags & 0x19L) != 0L) {
            ViewBindingAdapters.setSelected(this.rootLayout, nameFieldEquals);
        }
        if ((dirtyFlags & 0x16L) != 0L) {
            this.icon.setImageDrawable(iconDrawable);
        }
        if ((dirtyFlags & 0x14L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, listenerDisplayName);
            // A null room or status passes icon 0 and null text on to the adapters.
            UiTextBindingAdapters.setIcon(this.subtitleText, listenerStatusIcon);
            UiTextBindingAdapters.setStatusText(this.subtitleText, listenerStatusText);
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
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids are the ones given to updateRegistration; an unknown slot reports no change.
        switch (localFieldId) {
            case 0: {
                return onChangeNameField((ObservableField<String>) object, fieldId);
            }
            case 1: {
                return onChangeHintField((ObservableField<String>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeNameField(ObservableField<String> NameField, int fieldId) {
        // Only fieldId 0 marks nameField dirty and returns true, which schedules a rebind; any
        // other id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHintField(ObservableField<String> HintField, int fieldId) {
        // hintField follows the same rule and sets bit 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setName(String Name) {
        // A plain String is not observed, so only another setName call updates the selection.
        this.mName = Name;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        requestRebind();
    }

    @Override
    public void setListener(MibevoRoom Listener) {
        // Setting the room marks 0x4, which reaches the icon, title and status groups through
        // masks 0x16 and 0x14.
        this.mListener = Listener;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(24);
        requestRebind();
    }

    @Override
    public void setNameField(ObservableField<String> NameField) {
        // updateRegistration moves the slot-0 observer from the old field to the new one, so edits
        // of the new field reach onFieldChange.
        updateRegistration(0, NameField);
        this.mNameField = NameField;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        requestRebind();
    }

    @Override
    public void setHintField(ObservableField<String> HintField) {
        // Slot 1 holds the observer for hintField, which drives the owner icon.
        updateRegistration(1, HintField);
        this.mHintField = HintField;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        requestRebind();
    }
}
