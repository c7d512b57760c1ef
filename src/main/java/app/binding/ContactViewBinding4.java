/*
 * Binds a contact row: the contact fills MibevoContactView and the presence status text. On
 * screens where ContextExtensions.isScreen720 holds, the root layout is also marked selected when
 * the observable title equals the subtitle. Each setter stores its value, sets its dirty bit and
 * requests a rebind. The title is an ObservableField whose changes come back through onFieldChange
 * as bit 1.
 */
package app.binding;

import androidx.databinding.ObservableField;
import androidx.databinding.DataBindingComponent;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.utils.MibevoContactView;

import app.adapters.ViewBindingAdapters;
import app.mibevo.MibevoContact;
import app.extensions.ContextExtensions;

public class ContactViewBinding4 extends ContactViewBinding3 {
    // Dirty bits: 1 title, 2 contact, 4 subtitle, 8 full rebind.
    public long dirtyFlags = -1L;

    public ContactViewBinding4(DataBindingComponent component, View view) {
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

    /**
     * The 1 is the single observable local field: the title registered in setTitle.
     */
    private ContactViewBinding4(DataBindingComponent component, View view, Object[] objArr) {
        super(
                component,
                view,
                1,
                (MibevoContactView) objArr[1],
                (ConstraintLayout) objArr[0],
                (AppCompatTextView) objArr[2]);
        this.contactView.setTag(null);
        this.rootLayout.setTag(null);
        this.statusText.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Bit 8 is in both mask 10 and mask 13, so the first pass sets the contact, the status
            // and the selection.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public void setContact(MibevoContact contact) {
        this.contact = contact;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(7);
        requestRebind();
    }

    @Override
    public void setSubtitle(String str) {
        this.subtitle = str;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(15);
        requestRebind();
    }

    @Override
    public void setTitle(ObservableField<String> titleObservable) {
        // Registering first means later set() calls on the new field, and the switch away from an
        // old one, are tracked under local id 0; passing null drops the observer.
        updateRegistration(0, titleObservable);
        this.titleObservable = titleObservable;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(26);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MibevoContact contact = this.contact;
        ObservableField titleObservable = this.titleObservable;
        String subtitle = this.subtitle;
        String title = null;
        // Mask 10 is contact or full rebind; a null contact leaves status null, which clears the
        // text.
        String status = (j & 10) != 0 && contact != null ? contact.getPresenceStatus() : null;
        // Mask 13 is title, subtitle or full rebind; the screen check adds bit 32 on a 720 screen
        // and bit 16 otherwise, and the title is read only under bit 32.
        long j2 = j & 13;
        if (j2 != 0 && j2 != 0) {
            if (ContextExtensions.isScreen720(getRoot().getContext())) {
                j |= 32;
            } else {
                j |= 16;
            }
        }
        boolean selected = false;
        boolean equals;
        if ((j & 32) != 0) {
            if (titleObservable != null) {
                title = (String) titleObservable.get();
            }
            // A null title compares as not equal; for example, a title of "Room A" and a subtitle
            // of "Room A" give true on a 720 screen.
            if (title != null) {
                equals = title.equals(subtitle);
            } else {
                equals = false;
            }
        } else {
            equals = false;
        }
        long j3 = j & 13;
        // Away from a 720 screen, selected stays false, so a title or subtitle change there clears
        // any selection.
        if (j3 != 0 && ContextExtensions.isScreen720(getRoot().getContext())) {
            selected = equals;
        }
        if ((j & 10) != 0) {
            ViewBindingAdapters.setContact(this.contactView, contact);
            this.statusText.setText(status);
        }
        if (j3 != 0) {
            ViewBindingAdapters.setSelected(this.rootLayout, selected);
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
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean z = false;
        if (localFieldId != 0) {
            return false;
        }
        ObservableField observable = (ObservableField) object;
        // A value change of the title field (fieldId 0) sets bit 1, which falls in mask 13 and
        // re-evaluates the selection.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
                z = true;
            }
        }
        return z;
    }
}
