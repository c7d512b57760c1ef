/*
 * Binds one contact row of the search screen. Setters store the contact, the names, the phone
 * field and the SearchViewModel, mark a bit in dirtyFlags and request a rebind; executeBindings
 * later reads and clears those bits and updates only the affected views. Observable fields and
 * LiveData registered under local ids 0 to 3 report changes through onFieldChange, which sets bits
 * 1, 2, 4 and 8. Tapping the avatar runs onViewClick, which marks the view model busy and launches
 * a coroutine to toggle the contact's favourite flag. The busy and connected LiveData then decide
 * whether the avatar is enabled.
 */
package app.binding;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.adapters.ViewBindingAdapters;
import app.extensions.ContextExtensions;
import app.listeners.ViewClickListener;
import app.logging.Logger2;
import app.search.SearchViewModel;
import app.search.ToggleContactFavoriteCoroutine;
import app.util.CommonUtils;
import app.utils.LogLevel2;
import app.mibevo.MibevoContact;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.base.views.MibevoConstraintLayout;
import com.mibevo.neomobile.ui.utils.MibevoContactView;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public class ContactItemBinding5 extends ContactViewBinding2 implements ViewClickListener.ClickHandler {
    public final View.OnClickListener favoriteListener;
    /**
     * Bit layout: 1 busy LiveData, 2 name field, 4 phone field, 8 connected LiveData, 16 contact,
     * 32 display name, 64 view model, 128 full rebind. Bits 256/512 and 1024/2048 are set only on
     * the local copy inside executeBindings. The -1 start value is replaced by 128 in the
     * constructor.
     */
    public long dirtyFlags = -1L;

    public ContactItemBinding5(DataBindingComponent bindingComponent, View view) {
        // mapBindings finds the four tagged views of the layout. Index 0 is the root, which is
        // passed on as contentLayout.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, null));
    }

    private ContactItemBinding5(DataBindingComponent bindingComponent, View view, Object[] views) {
        super(bindingComponent, view, 4, (AppCompatImageView) views[3], (MibevoContactView) views[1], (MibevoConstraintLayout) views[0], (AppCompatTextView) views[2]);
        // Clearing the tags removes the layout's binding markers once the views are mapped.
        this.avatarView.setTag((Object) null);
        this.contactView.setTag((Object) null);
        this.contentLayout.setTag((Object) null);
        this.nameView.setTag((Object) null);
        // Registers this binding on the root view so the data binding library can find the binding
        // from the view.
        view.setTag(R.id.dataBinding, this);
        // The id 1 is handed back to onViewClick, which ignores it because this is the only click
        // listener.
        this.favoriteListener = new ViewClickListener(this, 1);
        synchronized (this) {
            // 128 is part of every mask that executeBindings tests, so the first pass sets every
            // view and attaches the click listener.
            this.dirtyFlags = 128;
        }
        requestRebind();
    }

    @Override
    public void setContactHandler(MibevoContact contact) {
        // Each setter keeps the same order: store the value, set its bit under the lock, notify
        // property listeners, then schedule executeBindings. The bit must be set before the rebind
        // request so the pending pass sees it.
        this.contactHandler = contact;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(7);
        requestRebind();
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(15);
        requestRebind();
    }

    @Override
    public void setNameObservable(ObservableField<String> observable) {
        // updateRegistration ties this field to local id 1 and drops any earlier field. Later
        // changes arrive in onFieldChange case 1 and set bit 2 again.
        updateRegistration(1, observable);
        this.nameObservable = observable;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(26);
        requestRebind();
    }

    @Override
    public void setPhoneObservable(ObservableField<String> observable) {
        // Works like the name field, but under local id 2, which sets bit 4.
        updateRegistration(2, observable);
        this.phoneObservable = observable;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(34);
        requestRebind();
    }

    @Override
    public void setViewState(SearchViewModel viewModel) {
        this.viewState = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public final void onViewClick(int i, View view) {
        SearchViewModel searchViewModel = this.viewState;
        MibevoContact mibevoContact = this.contactHandler;
        if (searchViewModel != null) {
            Intrinsics.checkNotNullParameter(mibevoContact, "contact");
            Logger2.log(searchViewModel, LogLevel2.Debug, "toggleContactFavorite");
            searchViewModel.isBusy().setValue(Boolean.TRUE);
            BuildersKt.launch(CommonUtils.getViewModelScope(searchViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ToggleContactFavoriteCoroutine(null, searchViewModel, mibevoContact));
        }
    }

    @Override
    public void executeBindings() {
        long dirty;
        // Copying and zeroing the flags under the lock means a setter that runs during this pass
        // queues a new pass instead of being lost.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MibevoContact contact = this.contactHandler;
        ObservableField<String> nameField = this.nameObservable;
        ObservableField<String> phoneField = this.phoneObservable;
        String name = this.displayName;
        SearchViewModel searchViewModel = this.viewState;
        boolean layoutSelected = false;
        boolean favorite;
        String contactName;
        boolean idMatches;
        // 148 covers contact (16), phone field (4) and full rebind (128). Example: after
        // setContactHandler alone, dirty is 16, so favourite, name and id are read, while the
        // screen check and the connected lookup below are skipped.
        if ((dirty & 148) != 0) {
            // Favourite and name are only applied in the 144 block below. A phone-only change
            // therefore leaves them at their defaults without touching those views.
            if ((dirty & 144) != 0 && contact != null) {
                favorite = contact.getFavorite();
                contactName = contact.getName();
            } else {
                favorite = false;
                contactName = null;
            }
            String contactId;
            if (contact != null) {
                contactId = contact.getId();
            } else {
                contactId = null;
            }
            String phone = phoneField != null ? phoneField.get() : null;
            // The phone field holds the signed-in user's id: the favourite toggle (avatar) hides on
            // the user's own row. A null id or a missing field shows it.
            idMatches = contactId != null ? contactId.equals(phone) : false;
        } else {
            idMatches = false;
            favorite = false;
            contactName = null;
        }
        // 162 covers display name (32), name field (2) and full rebind (128).
        long screenDirty = dirty & 162;
        if (screenDirty != 0 && screenDirty != 0) {
            // 2048: the name comparison is evaluated on this screen, 1024: it is not
            if (ContextExtensions.isScreen720(mRoot.getContext())) {
                dirty |= 2048;
            } else {
                dirty |= 1024;
            }
        }
        // 201 covers busy (1), connected (8), view model (64) and full rebind (128). Registering
        // under local id 3 follows the current view model's connected LiveData, so a new view
        // model swaps the observed source.
        long connectedDirty = dirty & 201;
        boolean connected;
        if (connectedDirty != 0) {
            LiveData<Boolean> connectedData;
            if (searchViewModel != null) {
                connectedData = searchViewModel.getConnected();
            } else {
                connectedData = null;
            }
            updateLiveDataRegistration(3, connectedData);
            connected = ViewDataBinding.safeUnbox(connectedData != null ? connectedData.getValue() : null);
            if (connectedDirty != 0) {
                if (connected) {
                    dirty |= 512;
                } else {
                    dirty |= 256;
                }
            }
        } else {
            connected = false;
        }
        boolean notBusy;
        // Busy is read and registered only when connected set 512. While disconnected, busy is
        // never looked at and notBusy stays false.
        if ((dirty & 512) != 0) {
            LiveData busyData;
            if (searchViewModel != null) {
                busyData = searchViewModel.isBusy();
            } else {
                busyData = null;
            }
            updateLiveDataRegistration(0, busyData);
            notBusy = !ViewDataBinding.safeUnbox(busyData != null ? (Boolean) busyData.getValue() : null);
        } else {
            notBusy = false;
        }
        boolean nameMatches;
        // The name field is read only where 2048 was set, that is on 720 screens. Example: a field
        // of "Ann" and a display name of "Ann" give true, while a null field gives false.
        if ((dirty & 2048) != 0) {
            String title;
            if (nameField != null) {
                title = nameField.get();
            } else {
                title = null;
            }
            if (title != null) {
                nameMatches = title.equals(name);
            } else {
                nameMatches = false;
            }
        } else {
            nameMatches = false;
        }
        long enabledDirty = dirty & 201;
        // The avatar ends up enabled only when connected and not busy. Connected with busy false
        // gives true; connected with busy true, or disconnected, gives false.
        if (enabledDirty == 0 || !connected) {
            notBusy = false;
        }
        long selectedDirty = dirty & 162;
        // contentLayout is marked selected only on 720 screens, and only when the name field
        // equals the display name.
        if (selectedDirty != 0 && ContextExtensions.isScreen720(mRoot.getContext())) {
            layoutSelected = nameMatches;
        }
        if ((128 & dirty) != 0) {
            // The listener is attached only on a full rebind; later passes leave it in place.
            this.avatarView.setOnClickListener(this.favoriteListener);
        }
        if ((144 & dirty) != 0) {
            ViewBindingAdapters.setSelected(this.avatarView, favorite);
            ViewBindingAdapters.setContact(this.contactView, contact);
            this.nameView.setText(contactName);
        }
        if (enabledDirty != 0) {
            ViewBindingAdapters.setEnabled(this.avatarView, notBusy);
        }
        if ((dirty & 148) != 0) {
            ViewBindingAdapters.setGone(this.avatarView, idMatches);
        }
        if (selectedDirty != 0) {
            ViewBindingAdapters.setSelected(this.contentLayout, layoutSelected);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a pass is pending, including bits set by onFieldChange.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the flags rather than ORing them, because 128 alone reaches every
            // mask.
            this.dirtyFlags = 128;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object changes (fieldId 0) mark a bit and return true, which makes the
        // library schedule executeBindings. Any other field id returns false and changes nothing.
        switch (localFieldId) {
            case 0:
                MutableLiveData busyData = (MutableLiveData) object;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            case 1:
                ObservableField nameField = (ObservableField) object;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 2;
                }
                return true;
            case 2:
                ObservableField phoneField = (ObservableField) object;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 4;
                }
                return true;
            case 3:
                LiveData connectedData = (LiveData) object;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 8;
                }
                return true;
            default:
                return false;
        }
    }
}
