/*
 * Binds the terms agreement form in two directions. A request model supplies privacy and terms
 * links, which are formatted into the two checkbox labels. A second model holds two Boolean
 * LiveData values for whether each box is accepted. executeBindings pushes those values into the
 * checkboxes, and the two inverse listeners write a checkbox's new state back into its LiveData.
 * Bits: 0x1 privacy value changed, 0x2 terms value changed, 0x4 new request model, 0x8 new second
 * model, 0x10 full rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mibevo.neomobile.R;

import app.utils.UiText;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import app.text.UiTextBindingAdapters;
import tos.TosRequest;
import tos.TosViewModel;

public class TosAgreementBinding extends ScrollFormBinding {

    /**
     * Only the message view lacks a binding tag, so its id is mapped to slot 5 explicitly.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.message, 5);
    }

    public long mDirtyFlags = -1;

    public TosAgreementBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private TosAgreementBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 local fields are observer slot 0 for privacyAccepted and slot 1 for termsAccepted.
        // The array order is scroll view 0, first checkbox 1, first label 2, second checkbox 3,
        // second label 4 and message 5.
        super(bindingComponent, root, 2,
            (AppCompatTextView) bindings[5],
            (ScrollView) bindings[0],
            (AppCompatCheckBox) bindings[3],
            (AppCompatTextView) bindings[4],
            (AppCompatCheckBox) bindings[1],
            (AppCompatTextView) bindings[2]);
        this.contentScroll.setTag(null);
        this.firstCheckBox.setTag(null);
        this.firstLabel.setTag(null);
        this.secondCheckBox.setTag(null);
        this.secondLabel.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Only 16 is set. It is part of every mask in executeBindings, so the first pass fills
            // all views and attaches the checkbox listeners.
            mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TosRequest model = this.mModel;
        TosViewModel secondaryModel = this.mSecondaryModel;

        UiText uiUtilsSafeTosPrivacyInfo = null;

        UiText uiUtilsSafeTosTermsInfo = null;

        boolean privacyAccepted = false;

        boolean termsAccepted = false;

        // 20 is 4 + 16, so labels are rebuilt only for a new request model or a full rebind.
        // Accepted-value changes never touch the label text.
        long tosInfoDirty = dirtyFlags & 20;

        // Visit tos info
        if (tosInfoDirty != 0) {
            TosRequest.Link modelPrivacyLink = null;
            TosRequest.Link modelTermsLink = null;
            // With a null model, both link strings stay null and are still passed as format
            // arguments.
            if (model != null) {
                // read model.getPrivacyLink()
                modelPrivacyLink = model.getPrivacyLink();
                // read model.getTermsLink()
                modelTermsLink = model.getTermsLink();
            }

            // read model.getPrivacyLink().link
            String modelPrivacyLinkLink = modelPrivacyLink != null ? modelPrivacyLink.getLink() : null;
            // read model.getTermsLink().link
            String modelTermsLinkLink = modelTermsLink != null ? modelTermsLink.getLink() : null;

            // Each link is a format argument to its resource string, and the result is wrapped as
            // UiText for the label adapter.
            String privacyText = this.firstLabel.getResources().getString(R.string.TOS__agree_privacy, modelPrivacyLinkLink);
            String termsText = this.secondLabel.getResources().getString(R.string.TOS__agree_terms, modelTermsLinkLink);
            uiUtilsSafeTosPrivacyInfo = UiText.of(privacyText);
            uiUtilsSafeTosTermsInfo = UiText.of(termsText);
        }

        // 0x1b is 1 + 2 + 8 + 16. The inner masks split it, 0x19 for privacy and 0x1a for terms,
        // so a terms change alone leaves the privacy checkbox untouched.
        if ((dirtyFlags & 0x1bL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                // secondaryModel.privacyAccepted
                LiveData<Boolean> secondaryModelPrivacyAccepted = null;
                if (secondaryModel != null) {
                    secondaryModelPrivacyAccepted = secondaryModel.getPrivacyAccepted();
                }
                // Re-registers slot 0 to the current model's LiveData, so its later changes return
                // through onFieldChange with id 0.
                updateLiveDataRegistration(0, secondaryModelPrivacyAccepted);
                // safeUnbox turns a missing model, a missing LiveData or a null value into false,
                // which unchecks the box.
                privacyAccepted = safeUnbox(secondaryModelPrivacyAccepted != null ? secondaryModelPrivacyAccepted.getValue() : null);
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                // secondaryModel.termsAccepted
                LiveData<Boolean> secondaryModelTermsAccepted = null;
                if (secondaryModel != null) {
                    secondaryModelTermsAccepted = secondaryModel.getTermsAccepted();
                }
                updateLiveDataRegistration(1, secondaryModelTermsAccepted);
                termsAccepted = safeUnbox(secondaryModelTermsAccepted != null ? secondaryModelTermsAccepted.getValue() : null);
            }
        }

        if ((dirtyFlags & 0x19L) != 0) {
            // android:checked
            CompoundButtonBindingAdapter.setChecked(this.firstCheckBox, privacyAccepted);
        }
        // The listeners are fixed objects held by this binding, so they are only attached on a
        // full rebind. The null argument means no extra checked-change listener is added.
        if ((dirtyFlags & 16) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.firstCheckBox, null, this.privacyCheckedListener);
            CompoundButtonBindingAdapter.setListeners(this.secondCheckBox, null, this.termsCheckedListener);
        }
        if (tosInfoDirty != 0) {
            UiTextBindingAdapters.setUiText(this.firstLabel, uiUtilsSafeTosPrivacyInfo);
            UiTextBindingAdapters.setUiText(this.secondLabel, uiUtilsSafeTosTermsInfo);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // android:checked
            CompoundButtonBindingAdapter.setChecked(this.secondCheckBox, termsAccepted);
        }
    }
    /**
     * Runs when the first checkbox changes and copies its state into privacyAccepted. That write
     * fires the slot 0 observer, which sets bit 0x1 and hands setChecked the value the box already
     * shows.
     */
    public InverseBindingListener privacyCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of secondaryModel.privacyAccepted.getValue()
            boolean privacyChecked = firstCheckBox.isChecked();
            // secondaryModel
            TosViewModel secondaryModel = mSecondaryModel;

            // With no second model, or no LiveData, the user's change is not stored anywhere.
            if (secondaryModel != null) {
                // secondaryModel.privacyAccepted
                MutableLiveData<Boolean> secondaryModelPrivacyAccepted = secondaryModel.getPrivacyAccepted();
                if (secondaryModelPrivacyAccepted != null) {
                    // secondaryModel.privacyAccepted.setValue(privacyChecked)
                    secondaryModelPrivacyAccepted.setValue(privacyChecked);
                }
            }
        }
    };
    /**
     * Mirrors the privacy listener for the second checkbox: its state goes into termsAccepted, and
     * the slot 1 observer then sets bit 0x2.
     */
    public InverseBindingListener termsCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of secondaryModel.termsAccepted.getValue()
            boolean termsChecked = secondCheckBox.isChecked();
            // secondaryModel
            TosViewModel secondaryModel = mSecondaryModel;

            if (secondaryModel != null) {
                // secondaryModel.termsAccepted
                MutableLiveData<Boolean> secondaryModelTermsAccepted = secondaryModel.getTermsAccepted();
                if (secondaryModelTermsAccepted != null) {
                    // secondaryModel.termsAccepted.setValue(termsChecked)
                    secondaryModelTermsAccepted.setValue(termsChecked);
                }
            }
        }
    };

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot ids match the registrations in executeBindings: 0 for privacy and 1 for terms.
        switch (localFieldId) {
            case 0 :
                return onChangeSecondaryModel$privacyAccepted((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeSecondaryModel$termsAccepted((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSecondaryModel$privacyAccepted(MutableLiveData<Boolean> secondaryModelPrivacyAccepted, int fieldId) {
        // Only fieldId 0, the id the LiveData observer reports, marks the privacy bit.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondaryModel$termsAccepted(MutableLiveData<Boolean> secondaryModelTermsAccepted, int fieldId) {
        // Only fieldId 0 marks the terms bit; other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable TosRequest model) {
        // Bit 0x4 rebuilds both labels from the new links on the next pass.
        this.mModel = model;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(23);
        requestRebind();
    }

    @Override
    public void setSecondaryModel(@Nullable TosViewModel secondaryModel) {
        // Bit 0x8 falls inside both 0x19 and 0x1a, so both checkboxes are reread and both
        // observers move to the new model's LiveData.
        this.mSecondaryModel = secondaryModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }
}
