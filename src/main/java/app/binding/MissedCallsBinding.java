/*
 * Binds a conference row: a contact name and a formatted start time are shown as text, and the
 * title view's enabled and visibility states follow two booleans. Two click listeners forward taps
 * to the current ToolbarState. The setters only record a dirty bit, notify a property id and
 * request a rebind. executeBindings reads the stored values, computes the texts when their inputs
 * changed and writes only the affected views. No observable fields are registered, so changes
 * reach the views only through the setters.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapters.ViewBindingAdapters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.listeners.ViewClickListener;
import app.mibevo.Conference;
import app.mibevo.JoinSource;
import app.mibevo.MibevoContact;
import dashboard.ToolbarState;

import com.mibevo.neomobile.R;

public class MissedCallsBinding extends BaseItemBinding implements ViewClickListener.ClickHandler  {
	/**
	 * Maps R.id.missed_call to slot 5, so that view is located by its id rather than by a binding
	 * tag.
	 */
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	public final View.OnClickListener primaryClickListener;
	/**
	 * Bit 1 marks enabled, 2 toolbarState, 4 selected, 8 statusModel and 16 a full invalidation.
	 */
	public long dirtyFlags;
	public final View.OnClickListener secondaryClickListener;
	
	static {
		sViewsWithIds.put(R.id.missed_call, 5);
	}
	
	public MissedCallsBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
	}
	
	private MissedCallsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[2]);
		this.dirtyFlags = -1L;
		this.titleView.setTag((Object) null);
		this.subtitleView.setTag((Object) null);
		this.countView.setTag((Object) null);
		((ScrollView) bindings[0]).setTag((Object) null);
		this.timeView.setTag((Object) null);
		root.setTag(R.id.dataBinding, (Object) this);
		// Ids 1 and 2 tell the listeners apart; onViewClick receives them back to pick the action.
		this.primaryClickListener = new ViewClickListener(this, 1);
		this.secondaryClickListener = new ViewClickListener(this, 2);
		synchronized(this) {
			this.dirtyFlags = 16L;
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
			this.dirtyFlags = 16L;
		}
		
		this.requestRebind();
	}
	
	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		synchronized(this) {
			this.dirtyFlags |= 1L;
		}
		
		this.notifyPropertyChanged(3);
		this.requestRebind();
	}
	
	@Override
	public void setStatusModel(Conference statusModel) {
		this.statusModel = statusModel;
		synchronized(this) {
			this.dirtyFlags |= 8L;
		}
		
		this.notifyPropertyChanged(5);
		this.requestRebind();
	}
	
	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
		synchronized(this) {
			this.dirtyFlags |= 4L;
		}
		
		this.notifyPropertyChanged(6);
		this.requestRebind();
	}
	
	@Override
	public void setToolbarState(ToolbarState toolbarState) {
		this.toolbarState = toolbarState;
		synchronized(this) {
			this.dirtyFlags |= 2L;
		}
		
		this.notifyPropertyChanged(10);
		this.requestRebind();
	}
	
	@Override
	public final void onViewClick(int sourceId, View view) {
		switch(sourceId) {
			case 1:
				if(this.toolbarState != null) {
					this.toolbarState.onPrimaryAction();
				}
				break;
			case 2:
				if(this.toolbarState != null) {
					this.toolbarState.onSecondaryAction();
				}
				break;
			default:
			
		}
	}
	
	@Override
	public void executeBindings() {
		long dirtyFlags;
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		
		boolean enabled = this.enabled;
		ToolbarState toolbarState = this.toolbarState;
		boolean selected = this.selected;
		Conference statusModel = this.statusModel;
		boolean enabledDirty;
		if((dirtyFlags & 17L) != 0L) {
			enabledDirty = true;
		} else {
			enabledDirty = false;
		}
		
		boolean timeDirty;
		// Mask 26: the time text depends on statusModel and toolbarState, plus a full
		// invalidation.
		if((dirtyFlags & 26L) != 0L) {
			timeDirty = true;
		} else {
			timeDirty = false;
		}
		
		boolean selectedDirty;
		if((dirtyFlags & 20L) != 0L) {
			selectedDirty = true;
		} else {
			selectedDirty = false;
		}
		
		String timeText = null;
		String contactName = null;
		if(timeDirty) {
			// Mask 24 limits the contact lookup to statusModel changes; a null at any step from
			// statusModel to source to contact gives a null name.
			if((dirtyFlags & 24L) != 0L) {
				JoinSource source;
				MibevoContact contact;
				if(statusModel != null) {
					source = statusModel.getSource();
				} else {
					source = null;
				}
				
				if(source != null) {
					contact = source.getContact();
				} else {
					contact = null;
				}
				
				if(contact != null) {
					contactName = contact.getName();
				} else {
					contactName = null;
				}
			}
			
			long startTimestamp;
			// A missing statusModel formats timestamp 0; with no toolbarState the time text stays
			// null and clears the view.
			if(statusModel != null) {
				startTimestamp = statusModel.getStartTimestamp();
			} else {
				startTimestamp = 0L;
			}
			
			if(toolbarState != null) {
				timeText = toolbarState.formatTimestamp(startTimestamp);
			}
		}
		
		// The listeners are final, so they are attached only on a full invalidation. titleView
		// fires id 2, the secondary action, and countView fires id 1, the primary action.
		if((dirtyFlags & 16L) != 0L) {
			this.titleView.setOnClickListener(this.secondaryClickListener);
			this.countView.setOnClickListener(this.primaryClickListener);
		}
		
		if(enabledDirty) {
			this.titleView.setEnabled(enabled);
		}
		
		if(selectedDirty) {
			// selected drives the title's visibility through the adapter, not View.setSelected.
			ViewBindingAdapters.setVisible(this.titleView, selected);
		}
		
		if((dirtyFlags & 24L) != 0L) {
			TextViewBindingAdapter.setText(this.subtitleView, (CharSequence) contactName);
		}
		
		// A toolbarState-only change rewrites the time but leaves the subtitle untouched, since
		// contactName is computed only under mask 24.
		if(timeDirty) {
			TextViewBindingAdapter.setText(this.timeView, (CharSequence) timeText);
		}
		
	}
	
}
