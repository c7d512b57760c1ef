/*
 * Binds two text views from two CharSequence values with no observable fields, so only the setters
 * and invalidateAll mark work. The value given to setPrimaryText is stored in the secondaryText
 * field and ends up on primaryView. The value given to setSecondaryText is stored in primaryText
 * and ends up on secondaryView.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mibevo.neomobile.R;

public class LabelPairBinding extends TextPairBaseBinding  {
	/**
	 * Bit 1 marks the setSecondaryText value, 2 the setPrimaryText value and 4 a full
	 * invalidation.
	 */
	public long dirtyFlags;
	
	public LabelPairBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
	}
	
	/**
	 * The root view in slot 0 is bound but not kept as a field; only its tag is cleared.
	 */
	private LabelPairBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[1]);
		this.dirtyFlags = -1L;
		((ConstraintLayout) bindings[0]).setTag((Object) null);
		this.primaryView.setTag((Object) null);
		this.secondaryView.setTag((Object) null);
		root.setTag(R.id.dataBinding, (Object) this);
		synchronized(this) {
			this.dirtyFlags = 4L;
		}
		
		this.requestRebind();
	}
	
	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			return this.dirtyFlags != 0L;
		}
	}
	
	@Override
	public void invalidateAll() {
		synchronized(this) {
			this.dirtyFlags = 4L;
		}
		
		this.requestRebind();
	}
	
	/**
	 * Always false, because zero local fields are registered.
	 */
	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
	
	@Override
	public void setPrimaryText(CharSequence primaryText) {
		this.secondaryText = primaryText;
		synchronized(this) {
			this.dirtyFlags |= 2L;
		}
		
		this.notifyPropertyChanged(19);
		this.requestRebind();
	}
	
	@Override
	public void setSecondaryText(CharSequence secondaryText) {
		this.primaryText = secondaryText;
		synchronized(this) {
			this.dirtyFlags |= 1L;
		}
		
		this.notifyPropertyChanged(31);
		this.requestRebind();
	}
	
	@Override
	public void executeBindings() {
		long dirtyFlags;
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		
		CharSequence primaryText = this.primaryText;
		CharSequence secondaryText = this.secondaryText;
		boolean primaryTextDirty;
		// Mask 5 covers the setSecondaryText value or a full invalidation; mask 6 below covers the
		// setPrimaryText value.
		if((dirtyFlags & 5L) != 0L) {
			primaryTextDirty = true;
		} else {
			primaryTextDirty = false;
		}
		
		if((dirtyFlags & 6L) != 0L) {
			// Example: setPrimaryText("A") sets bit 2, so this writes "A" to primaryView.
			TextViewBindingAdapter.setText(this.primaryView, secondaryText);
		}
		
		if(primaryTextDirty) {
			TextViewBindingAdapter.setText(this.secondaryView, primaryText);
		}
		
	}
	
}
