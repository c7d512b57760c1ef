/*
 * Binds a breakout-room transfer panel to a view model that exposes transfer-active and room-name
 * LiveData. Setters and LiveData callbacks only set bits in dirtyFlags and call requestRebind().
 * executeBindings() later takes and clears those bits under the object's lock, rereads the
 * LiveData, re-registers the observers and writes the title, progress bar and status text. Every
 * access to dirtyFlags is synchronized on this, so a bit set while a pass is running is kept for
 * the next pass.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.mibevo.neomobile.R;

import app.adapters.ViewBindingAdapters;
import breakout.transfer.BreakoutRoomTransferViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Dirty bits: 0x1 isTransferActive changed, 0x2 roomName changed, 0x4 model replaced, 0x8 full
 * rebind. 0x10 and 0x20 are set only in executeBindings()'s local copy, to record the false or true branch of
 * isTransferActive.
 */
public class BreakoutTransferBindingImpl extends PanelBinding {

	/**
	 * Views that have an id but no binding expression; mapBindings() puts R.id.title at index 4 of
	 * the bindings array, after the tagged views at 0–3.
	 */
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		sViewsWithIds.put(R.id.title, 4);
	}

	// dirty flag
	public long dirtyFlags = -1;

	public BreakoutTransferBindingImpl(DataBindingComponent bindingComponent, View _root) {
		// 5 is the size of the bindings array, indices 0–4, as cast in the private constructor.
		this(bindingComponent, _root, ViewDataBinding.mapBindings(bindingComponent, _root, 5, null, sViewsWithIds));
	}

	private BreakoutTransferBindingImpl(DataBindingComponent bindingComponent, View _root, Object[] bindings) {
		// 2 matches the two local field ids handled in onFieldChange(): 0 isTransferActive, 1 roomName.
		super(
				bindingComponent,
				_root,
				2,
				(AppCompatTextView) bindings[3],
				(ProgressBar) bindings[2],
				(ConstraintLayout) bindings[0],
				(AppCompatTextView) bindings[1],
				(AppCompatTextView) bindings[4]
		);

		// Clears the binding tags that mapBindings() matched on, now that the views are held in
		// fields.
		this.titleText.setTag(null);
		this.progressBar.setTag(null);
		this.container.setTag(null);
		this.statusText.setTag(null);

		// Stores the binding on the root so DataBindingUtil.getBinding(root) can return it.
		_root.setTag(R.id.dataBinding, this);

		synchronized (this) {
			// 0x8 falls inside every mask tested in executeBindings(), so this one bit forces every block to
			// run.
			dirtyFlags = 0x8L;
		}

		// Schedules executeBindings() instead of running it now, so the views are filled on the
		// next rebind pass.
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// Any bit left, including the initial 0x8, means a change has not yet been applied by
			// executeBindings().
			if (dirtyFlags != 0) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 0x8L;
		}

		requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Local field ids are the slots passed to updateLiveDataRegistration() in
		// executeBindings(); any other id returns false, so no rebind is requested.
		switch (localFieldId) {

			case 0:
				return onChangeViewModelIsTransferActive((LiveData) object, fieldId);
			case 1:
				return onChangeViewModelRoomName((LiveData) object, fieldId);

			default:
				return false;
		}
	}

	private boolean onChangeViewModelIsTransferActive(LiveData<Boolean> ViewModelIsTransferActive, int fieldId) {

		// LiveData changes are reported with fieldId 0; returning true tells the base class the
		// binding is dirty and needs a rebind.
		if (fieldId == 0) {

			synchronized (this) {
				dirtyFlags |= 0x1L;
			}

			return true;
		}
		return false;
	}

	private boolean onChangeViewModelRoomName(LiveData<String> ViewModelRoomName, int fieldId) {

		if (fieldId == 0) {

			synchronized (this) {
				dirtyFlags |= 0x2L;
			}

			return true;
		}
		return false;
	}

	@Override
	public void setViewModel(BreakoutRoomTransferViewModel ViewModel) {

		// The new model's LiveData are only read and observed at the next executeBindings(), which
		// the 0x4 bit triggers.
		this.viewModel = ViewModel;

		synchronized (this) {
			dirtyFlags |= 0x4L;
		}

		notifyPropertyChanged(35);
		requestRebind();
	}

	@Override
	public void executeBindings() {
		long dirtyFlags = 0;
		String buttonText = null;
		String endRoomTransferLabel = null;

		synchronized (this) {

			// Copying and clearing in one locked step means a change flagged after this point sets
			// a fresh bit and gets its own pass.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

		BreakoutRoomTransferViewModel ViewModel = this.viewModel;
		LiveData<Boolean> ViewModelIsTransferActive = null;
		LiveData<String> ViewModelRoomName = null;
		boolean viewModelIsTransferActiveViewModel = false;
		String viewModelRoomNameViewModel = null;

		// 0xf covers every input bit, so the transfer state is reread on any change, even a
		// room-name-only one, because the status text depends on it.
		if (((dirtyFlags & 0xfL) != 0)) {

			// Without a model the LiveData stays null, and the registration below then drops any
			// observer left from an earlier model.
			if (ViewModel != null) {
				ViewModelIsTransferActive = ViewModel.isTransferActive();
			}

			// ViewModel.isTransferActive
			updateLiveDataRegistration(0, ViewModelIsTransferActive);
			// safeUnbox turns a null LiveData or a null value into false, so a missing model shows
			// the inactive state.
			viewModelIsTransferActiveViewModel = ViewDataBinding.safeUnbox(ViewModelIsTransferActive != null ? ViewModelIsTransferActive.getValue() : null);

			// Records which branch was taken; the 0x10 bit gates the room-name block below.
			if ((dirtyFlags & 0xfL) != 0) {

				if (viewModelIsTransferActiveViewModel) {
					dirtyFlags |= 0x20L;
				} else {
					dirtyFlags |= 0x10L;
				}
			}

		}

		// Runs only when the transfer is inactive, so roomName is read and registered only then;
		// an active transfer shows no room name.
		if (((dirtyFlags & 0x10L) != 0)) {

			if (ViewModel != null) {
				ViewModelRoomName = ViewModel.getRoomName();
			}

			// ViewModel.roomName
			updateLiveDataRegistration(1, ViewModelRoomName);
			viewModelRoomNameViewModel = ViewModelRoomName != null ? ViewModelRoomName.getValue() : null;

			// Formats the end-transfer string with the room name as its argument, e.g. an inactive
			// transfer in room "Blue" yields that string with "Blue" inserted.
			endRoomTransferLabel = statusText.getResources().getString(R.string.BREAKOUT_ROOMS__end_transfer_label, viewModelRoomNameViewModel);
		}

		if (((dirtyFlags & 0xfL) != 0)) {

			// Active gives the process label, which ignores the room name; inactive gives the
			// formatted end label built above.
			if (viewModelIsTransferActiveViewModel) {
				// PROCESS_TRANSFER_LABEL
				buttonText = statusText.getResources().getString(R.string.BREAKOUT_ROOMS__process_transfer_label);
			} else {
				// END_TRANSFER_LABEL
				buttonText = endRoomTransferLabel;
			}

		}

		// 0xd leaves out 0x2, so a room-name change alone does not touch the title or the progress
		// bar, which depend only on the transfer state.
		if (((dirtyFlags & 0xdL) != 0)) {

			ViewBindingAdapters.bindLabelState(
					this.titleText,
					viewModelIsTransferActiveViewModel
			);
			ViewBindingAdapters.bindProgressState(
					this.progressBar,
					viewModelIsTransferActiveViewModel
			);
		}

		// Written on any input change, because the text depends on both LiveData.
		if (((dirtyFlags & 0xfL) != 0)) {

			TextViewBindingAdapter.setText(
					this.statusText,
					buttonText
			);
		}
	}
}
