/*
 * Fills a broadcast message row from two plain variables, the message and its owner's name,
 * without observing any LiveData. Each setter stores its value, sets a dirty bit and requests a
 * rebind. executeBindings() then takes the bits and writes only the views whose inputs changed.
 * The bits are 0x1 owner name, 0x2 message and 0x4 full rebind; the last is set at construction
 * and by invalidateAll().
 */
package app.binding;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.mibevo.neomobile.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.utils.AccessToken;
import app.mibevo.ConferenceEvent;

public class ChatIncomingMessageBindingImpl extends ChatIncomingMessageBinding {

	public static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// The owner-name view is found by id at index 3, after the tagged views at 0–2.
		sViewsWithIds.put(R.id.chat_incoming_msg_owner_name, 3);
	}

	// dirty flag
	public long dirtyFlags = -1;

	public ChatIncomingMessageBindingImpl(DataBindingComponent bindingComponent, View _root) {
		this(bindingComponent, _root, ViewDataBinding.mapBindings(bindingComponent, _root, 4, null, sViewsWithIds));
	}

	private ChatIncomingMessageBindingImpl(DataBindingComponent bindingComponent, View _root, Object[] bindings) {
		// 0 local fields means there is nothing to observe, so onFieldChange() always returns false.
		super(bindingComponent, _root, 0, (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[2]);
		// Clears the binding tags that mapBindings() matched on the root layout and on both text
		// views.
		this.ownerNameView.setTag(null);
		((ConstraintLayout) bindings[0]).setTag(null);
		this.messageView.setTag(null);
		_root.setTag(R.id.dataBinding, this);
		synchronized (this) {
			// 0x4 is in both masks used by executeBindings(), so the first pass sets both views.
			dirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No LiveData or observable is registered, so a field change never needs handling.
		return false;
	}

	@Override
	public void setMessage(ConferenceEvent.BroadcastMessage Message) {
		this.message = Message;
		synchronized (this) {
			dirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(19);
		requestRebind();
	}

	@Override
	public void setOwnerName(CharSequence OwnerName) {
		this.ownerName = OwnerName;
		synchronized (this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(31);
		requestRebind();
	}

	@Override
	public void executeBindings() {
		long dirtyFlags = 0;
		AccessToken messageBody = null;
		String messageBodyName = null;

		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		CharSequence ownerName = this.ownerName;
		ConferenceEvent.BroadcastMessage message = this.message;
		// 0x6 means the message changed or a full rebind is due; a null message or a null body
		// leaves the text null, which clears the view.
		if ((dirtyFlags & 0x6L) != 0) {
			if (message != null) {
				messageBody = message.getBody();
			}
			if (messageBody != null) {
				messageBodyName = messageBody.value;
			}
		}
		if ((dirtyFlags & 0x6L) != 0) {
			TextViewBindingAdapter.setText(this.messageView, messageBodyName);
		}
		// 0x5 means the owner name changed or a full rebind is due. For example, setOwnerName()
		// alone gives flags 0x1, so the 0x6 test fails and messageView is left as it was.
		if ((dirtyFlags & 0x5L) != 0) {
			TextViewBindingAdapter.setText(this.ownerNameView, ownerName);
		}
	}
}
