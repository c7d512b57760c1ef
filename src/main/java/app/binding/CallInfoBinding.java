/*
 * Binds a country code view model and a checked state to a row of three text views and a radio
 * button. Each setter stores its value, sets a dirty bit under the object lock and requests a
 * rebind. executeBindings later takes and clears the bits, then updates only the views whose
 * inputs changed. The constructor marks a full rebind, so the first pass sets every view even
 * before any setter runs.
 */
package app.binding;

import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.mibevo.neomobile.R;
import app.invite.CountryCode;

public class CallInfoBinding extends RadioOptionBinding2 {
    // Bit 0: view model, bit 1: checked state, bit 2: full rebind.
    public long dirtyFlags;

    public CallInfoBinding(DataBindingComponent bindingComponent, View root) {
        // Maps five views from the root layout, and the private constructor casts array slots 0 to
        // 4 by position, so the slot order must match the layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private CallInfoBinding(DataBindingComponent bindingComponent, View root, Object[] os) {
        super(bindingComponent, root, 0, (AppCompatTextView) os[4], (AppCompatTextView) os[2], (AppCompatTextView) os[3],
                (RadioButton) os[1]);
        this.dirtyFlags = -1L;

        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        ((ConstraintLayout) os[0]).setTag(null);
        this.detailView.setTag(null);
        this.radioButton.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Value 4 is the full-rebind bit, so both branches in executeBindings run on the first
            // pass.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(CountryCode viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    public void setChecked(boolean value) {
        checked = value;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(25);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirty;
        synchronized (this) {
            // The flags are read and reset together under the lock, so a setter running meanwhile
            // adds its bit for the next pass instead of losing it.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CountryCode country = viewModel;
        boolean checked = this.checked;
        // Mask 5 selects the view model bit or the full-rebind bit; mask 6 below does the same for
        // the checked bit, so a full rebind refreshes everything.
        long countryFlags = 5L & dirty;
        int textRes = 0;
        String codeText = null;
        String flag;
        if (countryFlags != 0L) {
            int nameRes;
            if (country != null) {
                codeText = country.getFlag();
                textRes = country.getCode();
                nameRes = country.getFullName();
            } else {
                nameRes = 0;
            }
            // With a null view model the code stays 0 and the title shows "+0"; a code of 49 gives
            // "+49".
            String prefixedCode = "+" + textRes;
            // textRes is reused to hold the name's string resource id, and codeText and flag swap
            // roles so the title gets the prefixed code and the subtitle gets the flag text.
            textRes = nameRes;
            flag = codeText;
            codeText = prefixedCode;
        } else {
            flag = null;
        }
        long checkedFlags = dirty & 6L;
        if (countryFlags != 0L) {
            TextViewBindingAdapter.setText(this.titleView, codeText);
            TextViewBindingAdapter.setText(this.subtitleView, flag);
            this.detailView.setText(textRes);
        }
        if (checkedFlags != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.radioButton, checked);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including the initial full rebind before the first
            // executeBindings.
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the bits rather than adding to them, since the full-rebind bit already
            // makes every branch run.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int index, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so there is never a change to
        // report.
        return false;
    }
}
