package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.utils.MibevoContactView;

import app.adapters.ViewBindingAdapters;
import app.contacts.Contact;
import app.extensions.ContextExtensions;

/**
 * Binds a contact row: contact view, status text, and a selected state that marks the row whose
 * title equals the subtitle on 720 screens.
 */
public class ContactViewBinding4 extends ContactViewBinding3 {
    // Dirty bits: 1 title, 2 contact, 4 subtitle, 8 full rebind.
    public long dirtyFlags = -1L;

    public ContactViewBinding4(androidx.databinding.f_2 component, View view) {
        this(
                component,
                view,
                ViewDataBinding.r(
                        component,
                        view,
                        3,
                        null,
                        null)
        );
    }

    /**
     * Slots: 0 rootLayout, 1 contactView, 2 statusText. No extra ids are mapped, so 3 slots cover
     * the layout.
     */
    private ContactViewBinding4(androidx.databinding.f_2 component, View view, Object[] objArr) {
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
            this.dirtyFlags = 8L;
        }
        v();
    }

    @Override
    public void setContact(Contact contact) {
        this.contact = contact;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        f(7);
        v();
    }

    @Override
    public void setSubtitle(String str) {
        this.subtitle = str;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        f(15);
        v();
    }

    @Override
    public void setTitle(androidx.databinding.j_2<String> titleObservable) {
        A(0, titleObservable);
        this.titleObservable = titleObservable;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        f(26);
        v();
    }

    @Override
    public void h() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Contact contact = this.contact;
        androidx.databinding.j_2 titleObservable = this.titleObservable;
        String subtitle = this.subtitle;
        String title = null;
        // A null contact gives a null status, which clears statusText.
        String status = (j & 10) != 0 && contact != null ? contact.status : null;
        long j2 = j & 13;
        if (j2 != 0 && j2 != 0) {
            if (ContextExtensions.isScreen720(this.w.getContext())) {
                j |= 32;
            } else {
                j |= 16;
            }
        }
        boolean selected = false;
        boolean equals;
        // The title is compared only on 720 screens. A null title or observable never equals the
        // subtitle, so the row stays unselected.
        if ((j & 32) != 0) {
            if (titleObservable != null) {
                title = (String) titleObservable.t;
            }
            if (title != null) {
                equals = title.equals(subtitle);
            } else {
                equals = false;
            }
        } else {
            equals = false;
        }
        long j3 = j & 13;
        // The screen check runs again here. Off 720 screens, selected stays false whatever the
        // titles are.
        if (j3 != 0 && ContextExtensions.isScreen720(this.w.getContext())) {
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
    public boolean m() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void o() {
        synchronized (this) {
            this.dirtyFlags = 8L;
        }
        v();
    }

    @Override
    public boolean s(int i, Object obj, int i2) {
        boolean z = false;
        if (i != 0) {
            return false;
        }
        androidx.databinding.j_2 observable = (androidx.databinding.j_2) obj;
        if (i2 == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
                z = true;
            }
        }
        return z;
    }
}
