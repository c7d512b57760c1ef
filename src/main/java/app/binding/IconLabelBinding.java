/*
 * Binds one labelled icon row: the item's name goes into nameView, and the root layout's selected
 * state follows whether an observed name equals nameText. The setters and the ObservableField
 * callback only set bits in dirtyFlags and schedule a rebind. executeBindings then reads the
 * stored values and applies the two results, and selection can become true only where
 * ContextExtensions.isScreen720 reports true.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.adapters.ViewBindingAdapters;
import app.extensions.ContextExtensions;
import app.mibevo.MibevoRoom;

import com.mibevo.neomobile.R;

public class IconLabelBinding extends ProfileBaseBinding  {
	/**
	 * Maps R.id.legacy_icon to slot 2, so mapBindings finds that view by its id rather than by a
	 * binding tag.
	 */
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.legacy_icon, 2);
	}
	
	/**
	 * Bit 1 marks observableName, 2 nameText, 4 item and 8 a full invalidation; 16 and 32 record
	 * the screen check inside executeBindings.
	 */
	public long dirtyFlags;
	
	public IconLabelBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
	}
	
	private IconLabelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 1, (ConstraintLayout) bindings[0], (AppCompatImageView) bindings[2], (AppCompatTextView) bindings[1]);
		this.dirtyFlags = -1L;
		this.rootLayout.setTag((Object) null);
		this.nameView.setTag((Object) null);
		root.setTag(R.id.dataBinding, (Object) this);
		synchronized(this) {
			this.dirtyFlags = 8L;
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
			this.dirtyFlags = 8L;
		}
		
		this.requestRebind();
	}
	
	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch(localFieldId) {
			case 0:
				return this.onChangeObservableName((ObservableField) object, fieldId);
			default:
				return false;
		}
	}
	
	private boolean onChangeObservableName(ObservableField observableName, int fieldId) {
		if(fieldId == 0) {
			synchronized(this) {
				this.dirtyFlags |= 1L;
				return true;
			}
		} else {
			return false;
		}
	}
	
	@Override
	public void setName(String name) {
		this.nameText = name;
		synchronized(this) {
			this.dirtyFlags |= 2L;
		}
		
		this.notifyPropertyChanged(15);
		this.requestRebind();
	}
	
	@Override
	public void setItem(MibevoRoom item) {
		this.item = item;
		synchronized(this) {
			this.dirtyFlags |= 4L;
		}
		
		this.notifyPropertyChanged(24);
		this.requestRebind();
	}
	
	@Override
	public void setObservableName(ObservableField<String> observableName) {
		// Registering before the field is assigned moves the observer from the old ObservableField
		// to the new one, whose later changes arrive as local field 0.
		this.updateRegistration(0, observableName);
		this.observableName = observableName;
		synchronized(this) {
			this.dirtyFlags |= 1L;
		}
		
		this.notifyPropertyChanged(26);
		this.requestRebind();
	}
	
	@Override
	public void executeBindings() {
		long dirtyFlags;
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		
		ObservableField<String> observableName = this.observableName;
		String nameText = this.nameText;
		MibevoRoom item = this.item;
		// Mask 11 is every input of the selection: observableName, nameText or a full
		// invalidation.
		long selectionDirty = dirtyFlags & 11L;
		if(selectionDirty != 0L && selectionDirty != 0L) {
			if(ContextExtensions.isScreen720(this.getRoot().getContext())) {
				dirtyFlags |= 32L;
			} else {
				dirtyFlags |= 16L;
			}
		}
		
		long itemDirty = dirtyFlags & 12L;
		String observedName = null;
		String itemName = itemDirty != 0L && item != null ? item.getName() : null;
		boolean selected = false;
		boolean nameMatches;
		// Example: on a 720 screen, an observed "A" with nameText "A" selects the row; a null
		// observed value or a different name deselects it.
		if((dirtyFlags & 32L) != 0L) {
			if(observableName != null) {
				observedName = observableName.get();
			}
			
			if(observedName != null) {
				nameMatches = observedName.equals(nameText);
			} else {
				nameMatches = false;
			}
		} else {
			nameMatches = false;
		}
		
		long selectionApplyDirty = dirtyFlags & 11L;
		// Off a 720 screen, selected stays false whenever the selection is applied.
		if(selectionApplyDirty != 0L && ContextExtensions.isScreen720(this.getRoot().getContext())) {
			selected = nameMatches;
		}
		
		if(selectionApplyDirty != 0L) {
			ViewBindingAdapters.setSelectedState(this.rootLayout, selected);
		}
		
		// Mask 12 means a new item or a full invalidation; a null item clears the name text.
		if(itemDirty != 0L) {
			this.nameView.setText(itemName);
		}
		
	}
	
}
