/*
 * Fills one phone contact row from a PhoneContactUiModel: the styled name goes to the primary
 * text, the styled number to the secondary text, and the whole model to the thumbnail.
 * setViewModel marks bit 1 and requests a rebind, while bit 2 marks a full rebind from the
 * constructor or invalidateAll. executeBindings applies all three views when either bit is set.
 */
package app.binding;

import kotlin.jvm.internal.Intrinsics;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.conference.in_call.invite.PhoneContactThumbnail;

import app.invite.PhoneContactUiModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class PhoneContactItemBinding extends PhoneContactBinding {

    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        SparseIntArray viewIdMap2 = new SparseIntArray();
        viewIdMap = viewIdMap2;
        // Only the divider line is mapped by id, into slot 4; slots 0 to 3 are the root,
        // thumbnail, primary text and secondary text.
        viewIdMap2.put(R.id.line, 4);
    }

    public PhoneContactItemBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, viewIdMap));
    }

    private PhoneContactItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // With a local field count of 0 nothing inside the model is observed, so later changes to
        // it reach the views only through another setViewModel or invalidateAll.
        super(bindingComponent, view, 0, (View) bindings[4], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[3], (PhoneContactThumbnail) bindings[1]);
        this.dirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        this.thumbnail.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // app.binding.PhoneContactBinding
    public void setViewModel(PhoneContactUiModel phoneContactUiModel) {
        this.viewModel = phoneContactUiModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(7);
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        CharSequence charSequence;
        CharSequence charSequence2;
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        PhoneContactUiModel phoneContactUiModel = this.viewModel;
        // With either bit set but a null model, both texts are set to null and the thumbnail
        // receives null as its source.
        if ((dirty & 3) == 0 || phoneContactUiModel == null) {
            charSequence = null;
            charSequence2 = null;
        } else {
            charSequence2 = phoneContactUiModel.getStyledName();
            charSequence = phoneContactUiModel.getStyledNumber();
        }
        // Mask 3 = 1 | 2, so a model change and a full rebind take the same path.
        if ((dirty & 3) != 0) {
            TextViewBindingAdapter.setText(this.primaryText, charSequence2);
            TextViewBindingAdapter.setText(this.secondaryText, charSequence);
            PhoneContactThumbnail phoneContactThumbnail = this.thumbnail;
            Intrinsics.checkNotNullParameter(phoneContactThumbnail, "<this>");
            phoneContactThumbnail.setSource(phoneContactUiModel);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }
}
