/*
 * Binds a room-details screen to a RoomDetailsViewModel by watching fourteen LiveData slots of the
 * model and turning their values into view text, gone flags, enabled states and switch checks. It
 * also sends view clicks back to the model. Each reason to rebind is a bit in mDirtyFlags:
 * setModel(), invalidateAll() and the onChangeModel handlers set bits under the object lock, and
 * executeBindings() takes and clears them. That pass re-reads only the affected LiveData and
 * touches only the views whose masks match. Clicks reach onViewClick() with a numeric id and
 * either post a RoomDetailsEvent or launch a coroutine in the model's viewModelScope.
 */
package app.binding;

import androidx.lifecycle.MutableLiveData;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.utils.LoadingView;
import com.mibevo.neomobile.ui.utils.popup.PopupAnchorView;

import analytics.Analytics;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import events.AnalyticsEvent;
import androidx.appcompat.content.res.AppCompatResources;
import kotlin.jvm.internal.Intrinsics;
import app.listeners.ViewClickListener;
import app.logging.Logger2;
import app.meeting.BreakoutRoom;
import app.mibevo.ConferenceRoomType;
import app.mibevo.MuteState;
import app.mibevo.MibevoRoom;
import app.mibevo.MibevoRoomProperties;
import app.mibevo.MibevoVoiceOnlyState;
import app.moderation2.CancelCallCoroutine;
import app.moderation2.JoinRoomCoroutine;
import app.moderation2.RoomDetailsViewModel;
import app.moderation2.ScheduleRoomCoroutine;
import app.moderation2.ToggleCameraCoroutine;
import app.moderation2.ToggleLockCoroutine;
import app.moderation2.ToggleMicrophoneCoroutine;
import app.popup.PopupBindingAdapters;
import events.ContactCallType;
import widgets.SwitchAdapters;
import app.utils.LogLevel2;
import app.utils.ProgressLiveData;
import app.adapters.ViewBindingAdapters;

import java.util.List;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Extends SettingsFormBinding, which holds the view fields cast in the constructor. It implements
 * ViewClickListener.ClickHandler so that each of the nine click listeners calls back into
 * onViewClick() with its own id.
 */
public class RoomDetailFragmentBinding
    extends SettingsFormBinding
		implements ViewClickListener.ClickHandler {

	/**
	 * Lists views that have no binding expression of their own but are still needed as fields,
	 * keyed to their slot in the bindings array; mapBindings() uses it to place the owner Flow at
	 * index 25.
	 */
	public static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.room_detail_owner_flow, 25);
	}

	/**
	 * Root of the layout, index 0 of the bindings array; executeBindings() passes it the pending
	 * state from slot 4 through setProgressState.
	 */
	public final ScrollView scrollView;
	/**
	 * Each listener below is a ViewClickListener built with a fixed source id, and that id selects
	 * the case in onViewClick(). Changing a number in the constructor changes which action the
	 * attached view triggers.
	 */
	public final View.OnClickListener lockToggleListener;
	public final View.OnClickListener moderationPinListener;
	public final View.OnClickListener cameraMuteListener;
	public final View.OnClickListener cameraStateListener;
	public final View.OnClickListener breakoutRoomsListener;
	public final View.OnClickListener joinRoomListener;
	public final View.OnClickListener deleteRoomListener;
	public final View.OnClickListener changePasswordListener;
	public final View.OnClickListener scheduleListener;
	/**
	 * Reverse half of the two-way binding on inputField. Each text change is copied into the
	 * model's moderation pin LiveData, while executeBindings() writes that LiveData back into the
	 * field when slot 10 or the model changes.
	 */
	public InverseBindingListener mRoomNameCallback = new InverseBindingListener() {
		@Override
		public void onChange() {
			// Reads the field's current text as a String at the moment the watcher fires.
			String newValue = TextViewBindingAdapter.getTextString(inputField);
			RoomDetailsViewModel viewVideoE = mModel;
			// With no model, or a model whose pin LiveData is null, the edit is dropped and not
			// kept anywhere.
			if (viewVideoE != null) {
				MutableLiveData<String> moderationPin = viewVideoE.getModerationPin();
				if (moderationPin != null) {
					moderationPin.setValue(newValue);
				}
			}
		}
	};
	/**
	 * All bits are set until invalidateAll() runs at the end of the constructor and replaces them with the
	 * first-pass bit.
	 */
	public long mDirtyFlags = -1L;

	public RoomDetailFragmentBinding(DataBindingComponent $component, View root) {
		// 26 is the length of the bindings array, covering indices 0 through 25 that the private
		// constructor reads.
		this($component, root, ViewDataBinding.mapBindings($component, root, 26, null, sViewsWithIds));
	}

	/**
	 * The 14 is the number of observed fields. Indices 0-13 are the ones passed to
	 * updateLiveDataRegistration in executeBindings() and switched on in onFieldChange(). Each cast takes the view at that
	 * index of the bindings array.
	 */
	private RoomDetailFragmentBinding(DataBindingComponent $component, View root, Object[] bindings) {
		super($component, root, 14,
				(AppCompatTextView) bindings[18],
				(AppCompatTextView) bindings[21],
				(PopupAnchorView) bindings[20],
				(ConstraintLayout) bindings[1],
				(AppCompatTextView) bindings[14],
				(AppCompatTextView) bindings[23],
				(AppCompatImageView) bindings[2],
				(LoadingView) bindings[15],
				(AppCompatButton) bindings[17],
				(SwitchMaterial) bindings[19],
				(SwitchMaterial) bindings[22],
				(AppCompatEditText) bindings[16],
				(AppCompatTextView) bindings[6],
				(AppCompatTextView) bindings[13],
				(AppCompatTextView) bindings[11],
				(AppCompatTextView) bindings[8],
				(Flow) bindings[25],
				(AppCompatTextView) bindings[24],
				(AppCompatTextView) bindings[9],
				(AppCompatTextView) bindings[10],
				(AppCompatTextView) bindings[12],
				(AppCompatTextView) bindings[7],
				(AppCompatTextView) bindings[3],
				(AppCompatTextView) bindings[4],
				(AppCompatTextView) bindings[5]);
		// Once each view has been located in the bindings array its tag is cleared, and the root
		// is then tagged with this binding so the binding can later be looked up from its root
		// view.
		this.captionLabel.setTag(null);
		this.countLabel.setTag(null);
		this.popupAnchor.setTag(null);
		this.rootLayout.setTag(null);
		this.dateLabel.setTag(null);
		this.detailTitle.setTag(null);
		this.hintIcon.setTag(null);
		this.loadingView.setTag(null);
		// scrollView is the one view field assigned in this class rather than passed to the
		// superclass, so it is cast and cleared here between the others.
		this.scrollView = (ScrollView) bindings[0];
		this.scrollView.setTag(null);
		this.sendButton.setTag(null);
		this.switchControl.setTag(null);
		this.secondSwitchControl.setTag(null);
		this.inputField.setTag(null);
		this.inputLabel.setTag(null);
		this.detailValue.setTag(null);
		this.detailValueTitle.setTag(null);
		this.hintLabel.setTag(null);
		this.mainLabel.setTag(null);
		this.notesLabel.setTag(null);
		this.primaryLabel.setTag(null);
		this.secondaryLabel.setTag(null);
		this.statusLabel.setTag(null);
		this.timeLabel.setTag(null);
		this.titleLabel.setTag(null);
		this.valueLabel.setTag(null);
		root.setTag(R.id.dataBinding, this);
		// Id map used by onViewClick(): 1 change password, 2 lock, 3 moderation pin, 4 delete, 5
		// schedule, 6 breakout rooms, 7 join or cancel, 8 ToggleCameraCoroutine, 9
		// ToggleMicrophoneCoroutine.
		this.lockToggleListener = new ViewClickListener(
				this, 2);
		this.moderationPinListener = new ViewClickListener(
				this, 3);
		this.cameraMuteListener = new ViewClickListener(
				this, 8);
		this.cameraStateListener = new ViewClickListener(
				this, 9);
		this.breakoutRoomsListener = new ViewClickListener(
				this, 6);
		this.joinRoomListener = new ViewClickListener(this,
				7);
		this.deleteRoomListener = new ViewClickListener(
				this, 4);
		this.changePasswordListener = new ViewClickListener(
				this, 1);
		this.scheduleListener = new ViewClickListener(this, 5);
		// Schedules the first binding pass, and that is the pass that attaches these listeners and
		// the pin text watcher to the views.
		invalidateAll();
	}

	@Override
	public void setModel(RoomDetailsViewModel Model) {
		// The model is stored before the flag is set, so the pass requested below reads the new
		// one. A null model makes every LiveData read yield null, and the derived values fall back
		// to their defaults.
		this.mModel = Model;
		// Bit 0x4000 is in every mask tested in executeBindings(), so a new model re-reads all fields and
		// re-registers every observer.
		synchronized (this) {
			mDirtyFlags |= 0x4000L;
		}
		notifyPropertyChanged(35);
		super.requestRebind();
	}

	// Listener Stub Implementations

	@Override
	public final void onViewClick(int sourceId, View callbackArg_0) {
		// model != null
        boolean modelJavaLangObjectNull = false;
		// model
		RoomDetailsViewModel Model = mModel;
		// model == null
        boolean modelJavaLangObjectNull1 = false;

		// Each case first checks for a model, and a click with no model does nothing. Posting to
		// getEvents() with setValue relies on click callbacks running on the main thread.
		switch (sourceId) {
			case 1: {
				// model != null
				modelJavaLangObjectNull1 = (Model) != (null);
				// Posts a ChangePassword event carrying the room id, leaving navigation to whoever
				// observes the events LiveData.
				if (modelJavaLangObjectNull1) {
					Logger2.log(Model, LogLevel2.Debug, "changePassword: roomId = " + Model.getRoomId());
					Model.getEvents().setValue(new RoomDetailsViewModel.RoomDetailsEvent.ChangePassword(Model.getRoomId()));
				}
				break;
			}
			case 2: {
				// model == null
				modelJavaLangObjectNull1 = (Model) == (null);
				// model != null
				modelJavaLangObjectNull = !modelJavaLangObjectNull1;
				if (modelJavaLangObjectNull) {
					Logger2.log(Model, LogLevel2.Debug, "toggleLock: roomId = " + Model.getRoomId());
					// Toggling the lock needs the current room snapshot, so with no room loaded
					// the click is only logged.
					MibevoRoom room = Model.getRoomState().getValue();
					if (room == null) {
						break;
					}
					// The launched job is handed to the model's jobs holder with 0; the schedule
					// click does the same, while join, cancel, camera and microphone launches are
					// not handed over.
					Model.getJobs().bindToJob(BuildersKt.launch(ViewModelKt.getViewModelScope(Model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
							new ToggleLockCoroutine(Model, room)), 0);
				}
				break;
			}
			case 3: {
				// model != null
				modelJavaLangObjectNull1 = (Model) != (null);
				if (modelJavaLangObjectNull1) {
					Logger2.log(Model, LogLevel2.Debug, "changeModerationPin: roomId = " + Model.getRoomId());
					Model.getEvents().setValue(new RoomDetailsViewModel.RoomDetailsEvent.ChangeModerationPin(Model.getRoomId()));
				}
				break;
			}
			case 4: {
				// model != null
				modelJavaLangObjectNull1 = (Model) != (null);
				if (modelJavaLangObjectNull1) {
					Logger2.log(Model, LogLevel2.Debug, "deleteRoom: roomId = " + Model.getRoomId());
					Model.getEvents().setValue(new RoomDetailsViewModel.RoomDetailsEvent.DeleteRoom(Model.getRoomId()));
				}
				break;
			}
			case 5: {
				// model == null
				modelJavaLangObjectNull1 = (Model) == (null);
				// model != null
				modelJavaLangObjectNull = !modelJavaLangObjectNull1;
				if (modelJavaLangObjectNull) {
					Logger2.log(Model, LogLevel2.Debug, "schedule: roomId = " + Model.getRoomId());
					Model.getJobs().bindToJob(BuildersKt.launch(ViewModelKt.getViewModelScope(Model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
							new ScheduleRoomCoroutine(null, Model)), 0);
				}
				break;
			}
			case 6: {
				// model != null
				modelJavaLangObjectNull1 = (Model) != (null);
				if (modelJavaLangObjectNull1) {
					Logger2.log(Model, LogLevel2.Debug, "breakoutRooms");
					Model.getEvents().setValue(new RoomDetailsViewModel.RoomDetailsEvent.ShowBreakoutRooms(Model.getRoomId()));
				}
				break;
			}
			case 7: {
				// model != null
				modelJavaLangObjectNull1 = (Model) != (null);
				if (modelJavaLangObjectNull1) {
					LogLevel2 level = LogLevel2.Debug;
					Logger2.log(Model, level, "joinRoom");
					// The join button doubles as a cancel button, and the pending state decides
					// which role a click takes.
					ProgressLiveData.ProgressInfo callState = Model.getPendingState().getValue();
					// While a join is in progress a click never starts a second one. If the model
					// reports dialing, CancelCallCoroutine is launched; otherwise the click only
					// logs and returns.
					if (callState != null && callState.getInProgress()) {
						if (Intrinsics.areEqual(Model.getDialing().getValue(), Boolean.TRUE)) {
							Logger2.log(Model, level, "joinRoom: cancelling call");
							BuildersKt.launch(ViewModelKt.getViewModelScope(Model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
									new CancelCallCoroutine(null, Model));
						}
						break;
					}
					// The pending state is set to in progress with 0 before the coroutine starts,
					// so a second click arriving first takes the branch above instead of joining
					// twice. The change also rebinds the button through slots 4 and 13.
					Model.getPendingState().setValue(new ProgressLiveData.ProgressInfo(true, 0));
					// Records the join request with the RoomContactJoin type and the portal the
					// analytics object reports as current.
					Model.getAnalytics().trackJoinRequest(ContactCallType.RoomContactJoin, Model.getAnalytics().getCurrentPortal());
					MibevoRoom room = Model.getRoomState().getValue();
					// If no room is loaded, no join coroutine is launched.
					if (room == null) {
						break;
					}
					BuildersKt.launch(ViewModelKt.getViewModelScope(Model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
							new JoinRoomCoroutine(null, Model, room));
				}
				break;
			}
			case 8: {
				// model != null
				modelJavaLangObjectNull1 = (Model) != (null);
				if (modelJavaLangObjectNull1) {
					Logger2.log(Model, LogLevel2.Debug, "toggleCameraMutedState");
					// Id 8 belongs to switchControl, whose checked state comes from
					// getMediaState(); id 9 belongs to secondSwitchControl, whose checked state
					// comes from getMediaDevices().
					BuildersKt.launch(ViewModelKt.getViewModelScope(Model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
							new ToggleCameraCoroutine(Model));
				}
				break;
			}
			case 9: {
				// model != null
				modelJavaLangObjectNull1 = (Model) != (null);
				if (modelJavaLangObjectNull1) {
					Logger2.log(Model, LogLevel2.Debug, "toggleCameraMutedState");
					BuildersKt.launch(ViewModelKt.getViewModelScope(Model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
							new ToggleMicrophoneCoroutine(Model));
				}
				break;
			}
		}
	}

	@Override
	public void executeBindings() {
		// The flags are read and cleared together under the lock, so bits set by observers during
		// this pass stay in mDirtyFlags for the next pass instead of being lost.
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		RoomDetailsViewModel model = this.mModel;
		// Bit 41 is the "a join is pending" branch bit, set again through this local at the
		// re-read of the pending state.
		long inCallBit = 2199023255552L;
		boolean notLegacy;
		Boolean ownerValue;
		boolean voiceOnly;
		MibevoVoiceOnlyState voiceOnlyState;
		boolean notLoggedIn;
		boolean owner;
		String breakoutRoomsLabel;
		boolean notLocked;
		boolean noBreakoutRooms;
		String pinLabel;
		String lockLabel;
		boolean inCall;
		boolean connected;
		String displayName;
		boolean loggedIn;
		String extension;
		boolean notLoggedInUnboxed;
		boolean notOwner;
		String moderationPin;
		boolean microphoneOn;
		ConferenceRoomType roomType;
		boolean cameraOn;
		LiveData ownerData;
		LiveData<MibevoVoiceOnlyState> voiceOnlyData;
		LiveData callStateData;
		ProgressLiveData.ProgressInfo callState;
		boolean notVoiceOnly;
		ProgressLiveData.ProgressInfo progressState;
		MibevoRoom room;
		MibevoRoomProperties properties;
		LiveData roomData;
		boolean notInCall;
		boolean notOwnerUnboxed;
		// The low 16 bits are outside reasons: bits 0 to 13 are one per observed slot, 0x4000 is a
		// new model and 0x8000 is a full reset. Higher bits are set only on this local copy to
		// record which side of a condition was taken, so later blocks read only what that side
		// needs.
		if ((0xffffL & dirtyFlags) != 0L) {
			// 0xc001 is slot 0 plus new model plus reset. For example, a room change alone sets
			// 0x1, 0x1 & 0xc001 is non-zero, and this block re-reads the room.
			long roomMask = dirtyFlags & 0xc001L;
			if (roomMask != 0L) {
				if (model != null) {
					roomData = model.getRoomState();
				} else {
					roomData = null;
				}
				updateLiveDataRegistration(0, roomData);
				if (roomData != null) {
					room = (MibevoRoom) roomData.getValue();
				} else {
					room = null;
				}
				if (room != null) {
					roomType = room.getType();
					extension = room.getExtension();
					displayName = room.getDisplayName();
					properties = room.getProperties();
				} else {
					properties = null;
					extension = null;
					displayName = null;
					roomType = null;
				}
				// A null room gives a null type, which is not Legacy, so hintIcon, titleLabel and
				// valueLabel get a true gone flag until a Legacy room arrives.
				if (roomType != ConferenceRoomType.Legacy) {
					notLegacy = true;
				} else {
					notLegacy = false;
				}
				boolean hasModeratorPin;
				boolean locked;
				if (properties != null) {
					hasModeratorPin = properties.getHasModeratorPin();
					locked = properties.isMembersOnly();
				} else {
					hasModeratorPin = false;
					locked = false;
				}
				if (roomMask != 0L) {
					dirtyFlags |= hasModeratorPin ? 8796093022208L : 4398046511104L;
				}
				if ((dirtyFlags & 0xc001L) != 0L) {
					dirtyFlags |= locked ? 131072L : 65536L;
				}
				// A room whose properties report a moderator pin gets the change-pin text on
				// primaryLabel, any other the set-pin text; with no properties both flags default
				// to false.
				pinLabel = primaryLabel.getResources()
						.getString(hasModeratorPin ? R.string.ROOMDETAIL__owner_moderator_change_pin_label
						: R.string.ROOMDETAIL__owner_moderator_set_pin_label);
				if (locked) {
					lockLabel = notesLabel.getResources().getString(R.string.ROOMDETAIL__owner_unlock_label);
				} else {
					lockLabel = notesLabel.getResources().getString(R.string.CALLINITIATION__info_lockRoom);
				}
				// locked comes from isMembersOnly(), so inputLabel's gone flag is true for rooms
				// that are not members-only.
				notLocked = !locked;
			} else {
				lockLabel = null;
				pinLabel = null;
				roomData = null;
				properties = null;
				notLegacy = false;
				notLocked = false;
				extension = null;
				displayName = null;
				roomType = null;
				room = null;
			}
			// 0xc004 is slot 2 plus model or reset. microphoneOn is true only when a MuteState
			// exists and is not muted, so a missing state leaves the second switch unchecked.
			if ((dirtyFlags & 0xc004L) != 0L) {
				LiveData<MuteState> microphoneData;
				if (model != null) {
					microphoneData = model.getMediaDevices();
				} else {
					microphoneData = null;
				}
				updateLiveDataRegistration(2, microphoneData);
				MuteState microphone;
				if (microphoneData != null) {
					microphone = microphoneData.getValue();
				} else {
					microphone = null;
				}
				if (microphone != null) {
					microphoneOn = !microphone.isMuted();
				} else {
					microphoneOn = false;
				}
			} else {
				microphoneOn = false;
			}
			if ((dirtyFlags & 0xc008L) != 0L) {
				LiveData<List<BreakoutRoom>> breakoutRoomsData;
				if (model != null) {
					breakoutRoomsData = model.getRoomMembers();
				} else {
					breakoutRoomsData = null;
				}
				updateLiveDataRegistration(3, breakoutRoomsData);
				List<BreakoutRoom> breakoutRooms;
				if (breakoutRoomsData != null) {
					breakoutRooms = breakoutRoomsData.getValue();
				} else {
					breakoutRooms = null;
				}
				// Three breakout rooms format the quantity string with 3; a null list formats it
				// with 0.
				int roomCount = breakoutRooms != null ? breakoutRooms.size() : 0;
				breakoutRoomsLabel = detailValue.getResources()
						.getString(R.string.ROOMDETAIL__breakout_rooms_quantity_label,
						Integer.valueOf(roomCount));
			} else {
				breakoutRoomsLabel = null;
			}
			if ((dirtyFlags & 0xc010L) != 0L) {
				LiveData progressData;
				if (model != null) {
					progressData = model.getPendingState();
				} else {
					progressData = null;
				}
				updateLiveDataRegistration(4, progressData);
				if (progressData != null) {
					progressState = (ProgressLiveData.ProgressInfo) progressData.getValue();
				} else {
					progressState = null;
				}
			} else {
				progressState = null;
			}
			// 0xe022 joins slot 5 with slots 1 and 13, because the join button and the detail
			// controls combine the connected value with canJoin or the pending state.
			if ((dirtyFlags & 0xe022L) != 0L) {
				LiveData connectedData;
				if (model != null) {
					connectedData = model.isConnected();
				} else {
					connectedData = null;
				}
				updateLiveDataRegistration(5, connectedData);
				connected = ViewDataBinding.safeUnbox(connectedData != null ? (Boolean) connectedData.getValue() : null);
				// Bit 25 means connected and makes the later pending-state read run so
				// controlsEnabled can require no join in progress; bit 24 means disconnected,
				// where the result is false without further reads.
				if ((dirtyFlags & 0xe020L) != 0L) {
					if (connected) {
						dirtyFlags |= 0x2000000L;
					} else {
						dirtyFlags |= 0x1000000L;
					}
				}
				// Bit 39 asks the canJoin block to read getCanJoin() only while connected; when
				// disconnected the join button is disabled regardless.
				if ((dirtyFlags & 0xc022L) != 0L) {
					if (connected) {
						dirtyFlags |= 0x8000000000L;
					} else {
						dirtyFlags |= 0x4000000000L;
					}
				}
			} else {
				connected = false;
			}
			// 0xc041 is room slot 0, owner slot 6 and model or reset, since the delete row's gone
			// flag depends on both the owner and the room type.
			long ownerMask = dirtyFlags & 0xc041L;
			if (ownerMask != 0L) {
				if (model != null) {
					ownerData = model.isModerator();
				} else {
					ownerData = null;
				}
				updateLiveDataRegistration(6, ownerData);
				if (ownerData != null) {
					ownerValue = (Boolean) ownerData.getValue();
				} else {
					ownerValue = null;
				}
				owner = ViewDataBinding.safeUnbox(ownerValue);
				notOwner = !owner;
				// Bit 19 marks a non-owner, who never sees the delete row. Bit 18 marks an owner
				// and makes the 0x140000 block read the room type to test for a Personal room.
				if (ownerMask != 0L) {
					if (notOwner) {
						dirtyFlags |= 0x80000L;
					} else {
						dirtyFlags |= 0x40000L;
					}
				}
				if ((dirtyFlags & 0xc040L) != 0L) {
					notOwnerUnboxed = ViewDataBinding.safeUnbox(notOwner);
				} else {
					notOwnerUnboxed = false;
				}
			} else {
				ownerData = null;
				ownerValue = null;
				notOwnerUnboxed = false;
				owner = false;
				notOwner = false;
			}
			if ((dirtyFlags & 0xc080L) != 0L) {
				LiveData breakoutRoomsAvailableData;
				if (model != null) {
					breakoutRoomsAvailableData = model.isModeratorEnabled();
				} else {
					breakoutRoomsAvailableData = null;
				}
				updateLiveDataRegistration(7, breakoutRoomsAvailableData);
				// noBreakoutRooms negates isModeratorEnabled() with null treated as false, so a
				// missing value gives detailValue a true gone flag.
				noBreakoutRooms = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(
						breakoutRoomsAvailableData != null ? (Boolean) breakoutRoomsAvailableData.getValue() : null));
			} else {
				noBreakoutRooms = false;
			}
			if ((dirtyFlags & 0xc100L) != 0L) {
				LiveData<MuteState> cameraData;
				if (model != null) {
					cameraData = model.getMediaState();
				} else {
					cameraData = null;
				}
				updateLiveDataRegistration(8, cameraData);
				MuteState camera;
				if (cameraData != null) {
					camera = cameraData.getValue();
				} else {
					camera = null;
				}
				if (camera != null) {
					cameraOn = !camera.isMuted();
				} else {
					cameraOn = false;
				}
			} else {
				cameraOn = false;
			}
			if ((dirtyFlags & 0xc400L) != 0L) {
				LiveData moderationPinData;
				if (model != null) {
					moderationPinData = model.getModerationPin();
				} else {
					moderationPinData = null;
				}
				updateLiveDataRegistration(10, moderationPinData);
				if (moderationPinData != null) {
					moderationPin = (String) moderationPinData.getValue();
				} else {
					moderationPin = null;
				}
			} else {
				moderationPin = null;
			}
			if ((dirtyFlags & 0xc800L) != 0L) {
				if (model != null) {
					voiceOnlyData = model.getConferenceState();
				} else {
					voiceOnlyData = null;
				}
				updateLiveDataRegistration(11, voiceOnlyData);
				if (voiceOnlyData != null) {
					voiceOnlyState = voiceOnlyData.getValue();
				} else {
					voiceOnlyState = null;
				}
				if (voiceOnlyState != null) {
					voiceOnly = voiceOnlyState.isVoiceOnly();
				} else {
					voiceOnly = false;
				}
				notVoiceOnly = !voiceOnly;
			} else {
				voiceOnlyState = null;
				voiceOnlyData = null;
				voiceOnly = false;
				notVoiceOnly = false;
			}
			// 0xd841 covers slot 12 and slots 0, 6 and 11, whose views are also gated by login.
			// Slots 5 and 12 both register model.isConnected(), so the connected and logged-in
			// values come from the same LiveData.
			if ((dirtyFlags & 0xd841L) != 0L) {
				LiveData loggedInData;
				if (model != null) {
					loggedInData = model.isConnected();
				} else {
					loggedInData = null;
				}
				updateLiveDataRegistration(12, loggedInData);
				loggedIn = ViewDataBinding.safeUnbox(loggedInData != null ? (Boolean) loggedInData.getValue() : null);
				notLoggedIn = !loggedIn;
				// Bit 20 (logged in) makes the 0x140000 block read isPasswordProtected() for the
				// summary row; bit 21 (logged out) skips it because the row is hidden anyway.
				if ((dirtyFlags & 0xd001L) != 0L) {
					dirtyFlags |= notLoggedIn ? 2097152L : 1048576L;
				}
				// Bit 34 (logged in) re-reads the moderator flag later, which matters when only
				// slot 12 changed and owner was not read above.
				if ((dirtyFlags & 0xd041L) != 0L) {
					if (notLoggedIn) {
						dirtyFlags |= 0x800000000L;
					} else {
						dirtyFlags |= 0x400000000L;
					}
				}
				// Bit 36 (logged in) makes the voice-only state be re-read later for the popup
				// anchor.
				if ((dirtyFlags & 0xd800L) != 0L) {
					if (notLoggedIn) {
						dirtyFlags |= 0x2000000000L;
					} else {
						dirtyFlags |= 0x1000000000L;
					}
				}
				// notLoggedInUnboxed is computed only when slot 12, the model or a reset is
				// pending, because only the 0xd000 view block reads it.
				if ((dirtyFlags & 0xd000L) != 0L) {
					notLoggedInUnboxed = ViewDataBinding.safeUnbox(notLoggedIn);
				} else {
					notLoggedInUnboxed = false;
				}
			} else {
				loggedIn = false;
				notLoggedIn = false;
				notLoggedInUnboxed = false;
			}
			// 0xe201 is slots 13, 9 and 0 plus model or reset; pending state, dialing and room
			// type together choose the join button's label and background.
			long callMask = dirtyFlags & 0xe201L;
			if (callMask != 0L) {
				if (model != null) {
					callStateData = model.getPendingState();
				} else {
					callStateData = null;
				}
				updateLiveDataRegistration(13, callStateData);
				if (callStateData != null) {
					callState = (ProgressLiveData.ProgressInfo) callStateData.getValue();
				} else {
					callState = null;
				}
				if (callState != null) {
					inCall = callState.getInProgress();
				} else {
					inCall = false;
				}
				if (callMask != 0L) {
					dirtyFlags |= inCall ? 2199023255552L : 1099511627776L;
				}
				// Bits 29 and 28 record not-in-call and in-call. Bit 28, like bit 41, triggers the
				// read of getDialing().
				long callViewsMask = dirtyFlags & 0xe200L;
				if (callViewsMask != 0L) {
					notInCall = !inCall;
					if (callViewsMask != 0L) {
						if (notInCall) {
							dirtyFlags |= 0x20000000L;
						} else {
							dirtyFlags |= 0x10000000L;
						}
					}
				} else {
					notInCall = false;
				}
			} else {
				callStateData = null;
				notInCall = false;
				inCall = false;
				callState = null;
			}
		} else {
			// When none of the low 16 bits are set, every derived value takes its default here.
			moderationPin = null;
			lockLabel = null;
			displayName = null;
			cameraOn = false;
			microphoneOn = false;
			notLegacy = false;
			progressState = null;
			notLoggedInUnboxed = false;
			loggedIn = false;
			extension = null;
			pinLabel = null;
			notLocked = false;
			roomData = null;
			properties = null;
			callState = null;
			notOwnerUnboxed = false;
			noBreakoutRooms = false;
			breakoutRoomsLabel = null;
			roomType = null;
			ownerData = null;
			ownerValue = null;
			room = null;
			inCall = false;
			connected = false;
			voiceOnly = false;
			notVoiceOnly = false;
			voiceOnlyState = null;
			voiceOnlyData = null;
			notOwner = false;
			owner = false;
			notLoggedIn = false;
			callStateData = null;
			notInCall = false;
		}
		boolean personal;
		boolean pinNotRequired;
		boolean pinRequired;
		// 0x140000 is bit 18 (owner) and bit 20 (logged in). An owner whose room type is Personal
		// gets personal = true, so the delete row's gone flag stays true.
		if ((dirtyFlags & 0x140000L) != 0L) {
			if (model != null) {
				roomData = model.getRoomState();
			}
			updateLiveDataRegistration(0, roomData);
			if (roomData != null) {
				room = (MibevoRoom) roomData.getValue();
			}
			if ((dirtyFlags & 0x40000L) != 0L) {
				if (room != null) {
					roomType = room.getType();
				}
				if (roomType == ConferenceRoomType.Personal) {
					personal = true;
				} else {
					personal = false;
				}
			} else {
				personal = false;
			}
			// Read only when logged in; pinNotRequired is true for rooms that are not
			// password-protected and feeds the summary row.
			if ((dirtyFlags & 0x100000L) != 0L) {
				if (room != null) {
					properties = room.getProperties();
				}
				if (properties != null) {
					pinRequired = properties.isPasswordProtected();
				} else {
					pinRequired = false;
				}
				pinNotRequired = !pinRequired;
			} else {
				pinRequired = false;
				pinNotRequired = false;
			}
		} else {
			pinRequired = false;
			personal = false;
			pinNotRequired = false;
		}
		boolean canJoin;
		// Reached only when bit 39 was set, that is while connected; otherwise canJoin stays
		// false.
		if ((dirtyFlags & 0x8000000000L) != 0L) {
			LiveData<Boolean> canJoinData;
			if (model != null) {
				canJoinData = model.getCanJoin();
			} else {
				canJoinData = null;
			}
			updateLiveDataRegistration(1, canJoinData);
			canJoin = ViewDataBinding.safeUnbox(canJoinData != null ? canJoinData.getValue() : null);
		} else {
			canJoin = false;
		}
		if ((dirtyFlags & 0x400000000L) != 0L) {
			if (model != null) {
				ownerData = model.isModerator();
			}
			updateLiveDataRegistration(6, ownerData);
			// With no LiveData the value falls back to ownerValue from the first stage.
			owner = ViewDataBinding.safeUnbox(ownerData != null ? (Boolean) ownerData.getValue() : ownerValue);
		}
		if ((dirtyFlags & 0x1000000000L) != 0L) {
			if (model != null) {
				voiceOnlyData = model.getConferenceState();
			}
			updateLiveDataRegistration(11, voiceOnlyData);
			if (voiceOnlyData != null) {
				voiceOnlyState = voiceOnlyData.getValue();
			}
			// A null voice-only state falls back to the voiceOnly value from the first stage.
			notVoiceOnly = !(voiceOnlyState != null ? voiceOnlyState.isVoiceOnly() : voiceOnly);
		}
		// Example: connected with a join pending gives inCall true, so notInCall and
		// controlsEnabled are false and the detail and owner rows are disabled.
		if ((dirtyFlags & 0x2000000L) != 0L) {
			if (model != null) {
				callStateData = model.getPendingState();
			}
			updateLiveDataRegistration(13, callStateData);
			if (callStateData != null) {
				callState = (ProgressLiveData.ProgressInfo) callStateData.getValue();
			}
			if (callState != null) {
				inCall = callState.getInProgress();
			}
			if ((dirtyFlags & 0xe201L) != 0L) {
				dirtyFlags |= !inCall ? 1099511627776L : inCallBit;
			}
			notInCall = !inCall;
			if ((dirtyFlags & 0xe200L) != 0L) {
				if (notInCall) {
					dirtyFlags |= 0x20000000L;
				} else {
					dirtyFlags |= 0x10000000L;
				}
			}
		}
		boolean hideDelete;
		// hideDelete is true for every non-owner; for an owner it is true only when the room is
		// Personal.
		if ((dirtyFlags & 0xc041L) != 0L) {
			hideDelete = notOwner ? true : personal;
		} else {
			hideDelete = false;
		}
		// Logged out gives statusLabel a true gone flag. Logged in, the flag is true only for
		// rooms that are not password-protected; for a password-protected room pinNotRequired is
		// false and the row shows.
		boolean hideSummary = (dirtyFlags & 0xd001L) != 0L ? notLoggedIn ? true : pinNotRequired : false;
		boolean controlsEnabled;
		if ((dirtyFlags & 0xe020L) != 0L) {
			controlsEnabled = connected ? notInCall : false;
		} else {
			controlsEnabled = false;
		}
		// From this point owner means "owner or logged out". Bit 33 records that; bit 32 records a
		// logged-in non-owner and makes the block at 0x100000000 read password protection.
		long pinInputMask = dirtyFlags & 0xd041L;
		if (pinInputMask != 0L) {
			// from here on owner is also true when not logged in
			if (notLoggedIn) {
				owner = true;
			}
			if (pinInputMask != 0L) {
				dirtyFlags |= owner ? 8589934592L : 4294967296L;
			}
		} else {
			owner = false;
		}
		boolean hideVoiceOnlyNotice;
		// The voice-only popup anchor gets a true gone flag when logged out, or when logged in
		// without voice-only mode.
		if ((dirtyFlags & 0xd800L) != 0L) {
			hideVoiceOnlyNotice = notLoggedIn ? true : notVoiceOnly;
		} else {
			hideVoiceOnlyNotice = false;
		}
		boolean joinEnabled;
		if ((dirtyFlags & 0xc022L) != 0L) {
			// The join button is enabled only when connected and getCanJoin() is true; null counts
			// as false.
			joinEnabled = !connected ? false : canJoin;
		} else {
			joinEnabled = false;
		}
		if ((dirtyFlags & 0x100000000L) != 0L) {
			if (model != null) {
				roomData = model.getRoomState();
			}
			updateLiveDataRegistration(0, roomData);
			if (roomData != null) {
				room = (MibevoRoom) roomData.getValue();
			}
			if (room != null) {
				properties = room.getProperties();
			}
			// With no properties, pinRequired from the first stage is used.
			pinNotRequired = !(properties != null ? properties.isPasswordProtected() : pinRequired);
		}
		boolean hideDialingViews;
		boolean dialing;
		// 0x20010000000 is bit 41 (join pending) or bit 28 (in call), so dialing is read only
		// while a join is pending.
		if ((dirtyFlags & 0x20010000000L) != 0L) {
			LiveData dialingData;
			if (model != null) {
				dialingData = model.getDialing();
			} else {
				dialingData = null;
			}
			updateLiveDataRegistration(9, dialingData);
			dialing = ViewDataBinding.safeUnbox(dialingData != null ? (Boolean) dialingData.getValue() : null);
			if ((dirtyFlags & 0x10000000L) != 0L) {
				// While in call, dateLabel and loadingView have a true gone flag only when not
				// dialing.
				hideDialingViews = !dialing;
			} else {
				hideDialingViews = false;
			}
		} else {
			dialing = false;
			hideDialingViews = false;
		}
		// Not in call always forces the flag true. Example: join pending and dialing gives false,
		// so dateLabel and loadingView are shown.
		if ((dirtyFlags & 0xe200L) != 0L) {
			if (notInCall) {
				hideDialingViews = true;
			}
		} else {
			hideDialingViews = false;
		}
		boolean hidePinInput;
		// Example: a logged-in non-owner in a password-protected room gets false, so inputField is
		// shown for entering the pin.
		if ((dirtyFlags & 0xd041L) != 0L) {
			hidePinInput = owner ? true : pinNotRequired;
		} else {
			hidePinInput = false;
		}
		long joinMask = dirtyFlags & 0xe201L;
		Drawable joinBackground;
		if (joinMask != 0L) {
			// Dialing counts only while a join is pending, so the button shows Cancel only when
			// both hold.
			if (!inCall) {
				dialing = false;
			}
			if (joinMask != 0L) {
				// Bit 26 (not dialing) makes the block at 0x4000000 choose between the Call and
				// Join labels; with bit 27 that block is skipped and the label is settled by the
				// dialing check below.
				dirtyFlags |= dialing ? 134217728L : 67108864L;
			}
			if ((dirtyFlags & 0xe200L) != 0L) {
				dirtyFlags |= dialing ? 2147483648L : 1073741824L;
			}
			// The pending background is used while dialing, the regular join background otherwise.
			if ((dirtyFlags & 0xe200L) != 0L) {
				joinBackground = AppCompatResources.getDrawable(sendButton.getContext(),
						dialing ? R.drawable.dial_out_call_button_background_pending
						: R.drawable.btn_round_join_loggedin);
			} else {
				joinBackground = null;
			}
		} else {
			joinBackground = null;
			dialing = false;
		}
		long roomTypeMask = dirtyFlags & 0x4000000L;
		String joinLabel;
		if (roomTypeMask != 0L) {
			if (model != null) {
				roomData = model.getRoomState();
			}
			updateLiveDataRegistration(0, roomData);
			// With no LiveData the room snapshot from earlier in the pass is used.
			MibevoRoom currentRoom = roomData != null ? (MibevoRoom) roomData.getValue() : room;
			if (currentRoom != null) {
				roomType = currentRoom.getType();
			}
			boolean isCall;
			// Legacy rooms get the Call label, any other type the Join label; a null type also
			// gets Join.
			if (roomType != null) {
				isCall = roomType.isLegacy();
			} else {
				isCall = false;
			}
			if (roomTypeMask != 0L) {
				dirtyFlags |= isCall ? 8388608L : 4194304L;
			}
			Resources resources;
			int labelId;
			if (isCall) {
				resources = sendButton.getResources();
				labelId = R.string.CALLINITIATION__call;
			} else {
				resources = sendButton.getResources();
				labelId = R.string.CALLINITIATION__join;
			}
			joinLabel = resources.getString(labelId);
		} else {
			joinLabel = null;
		}
		// Dialing overrides the label with Cancel. Example: join pending and dialing gives the
		// cancel text; an idle Legacy room gives the call text.
		boolean joinLabelDirty = (dirtyFlags & 0xe201L) != 0L;
		if (joinLabelDirty) {
			if (dialing) {
				joinLabel = sendButton.getResources().getString(R.string.GENERIC__cancel);
			}
		} else {
			joinLabel = null;
		}
		// 0xd000 is slot 12 plus reset. Logged out gives a true gone flag to the caption, count,
		// title, join button and both switches, while mainLabel's flag is true only when logged
		// in.
		if ((dirtyFlags & 0xd000L) != 0L) {
			ViewBindingAdapters.setGone(captionLabel, notLoggedInUnboxed);
			ViewBindingAdapters.setGone(countLabel, notLoggedInUnboxed);
			ViewBindingAdapters.setGone(detailTitle, notLoggedInUnboxed);
			ViewBindingAdapters.setGone(sendButton, notLoggedInUnboxed);
			ViewBindingAdapters.setGone(switchControl, notLoggedInUnboxed);
			ViewBindingAdapters.setGone(secondSwitchControl, notLoggedInUnboxed);
			ViewBindingAdapters.setGone(mainLabel, loggedIn);
		}
		if ((0xd800L & dirtyFlags) != 0L) {
			ViewBindingAdapters.setGone(popupAnchor, hideVoiceOnlyNotice);
		}
		// Bit 15 is set only by invalidateAll(). The popup text, click listeners and text watcher are
		// therefore installed on a reset, not on each field change.
		if ((0x8000L & dirtyFlags) != 0L) {
			PopupBindingAdapters.setPopupText(popupAnchor,
					popupAnchor.getResources().getString(R.string.MESSAGE__voice_content_only_enabled) + " "
					+ popupAnchor.getResources().getString(R.string.MESSAGE__go_to_prefs_to_change_it));
			ViewBindingAdapters.setAnimateLayoutChanges(rootLayout, true);
			sendButton.setOnClickListener(joinRoomListener);
			switchControl.setOnClickListener(cameraMuteListener);
			SwitchAdapters.setToggleOnClick(switchControl, false);
			secondSwitchControl.setOnClickListener(cameraStateListener);
			SwitchAdapters.setToggleOnClick(secondSwitchControl, false);
			TextViewBindingAdapter.setTextWatcher(inputField, null, null, null, mRoomNameCallback);
			detailValue.setOnClickListener(breakoutRoomsListener);
			detailValueTitle.setOnClickListener(deleteRoomListener);
			hintLabel.setOnClickListener(changePasswordListener);
			notesLabel.setOnClickListener(lockToggleListener);
			primaryLabel.setOnClickListener(moderationPinListener);
			secondaryLabel.setOnClickListener(scheduleListener);
		}
		// 0xe200 covers the pending state, dialing and reset, the inputs of both the dialing views
		// and the join background.
		if ((dirtyFlags & 0xe200L) != 0L) {
			ViewBindingAdapters.setGone(dateLabel, hideDialingViews);
			ViewBindingAdapters.setGone(loadingView, hideDialingViews);
			sendButton.setBackground(joinBackground);
		}
		// Room-derived texts and gone flags are written together because they come from the same
		// snapshot.
		if ((dirtyFlags & 0xc001L) != 0L) {
			ViewBindingAdapters.setGone(hintIcon, notLegacy);
			ViewBindingAdapters.setGone(inputLabel, notLocked);
			TextViewBindingAdapter.setText(notesLabel, lockLabel);
			TextViewBindingAdapter.setText(primaryLabel, pinLabel);
			TextViewBindingAdapter.setText(timeLabel, displayName);
			ViewBindingAdapters.setGone(titleLabel, notLegacy);
			TextViewBindingAdapter.setText(valueLabel, extension);
			ViewBindingAdapters.setGone(valueLabel, notLegacy);
		}
		if ((dirtyFlags & 0xc010L) != 0L) {
			// The pending state from slot 4 is passed to the root view on each change of that
			// slot, the model or a reset.
			ViewBindingAdapters.setProgressState(scrollView, progressState);
		}
		if ((dirtyFlags & 0xc022L) != 0L) {
			sendButton.setEnabled(joinEnabled);
		}
		// The label is written only when its inputs changed, so the null joinLabel of other passes
		// never reaches the button.
		if (joinLabelDirty) {
			TextViewBindingAdapter.setText(sendButton, joinLabel);
		}
		if ((dirtyFlags & 0xc100L) != 0L) {
			CompoundButtonBindingAdapter.setChecked(switchControl, cameraOn);
		}
		if ((dirtyFlags & 0xc800L) != 0L) {
			switchControl.setEnabled(notVoiceOnly);
		}
		if ((0xc004L & dirtyFlags) != 0L) {
			CompoundButtonBindingAdapter.setChecked(secondSwitchControl, microphoneOn);
		}
		// inputField accepts edits only when no join is pending.
		if ((0xe000L & dirtyFlags) != 0L) {
			inputField.setEnabled(notInCall);
		}
		// TextViewBindingAdapter.setText leaves the field alone when the text is unchanged, which
		// keeps the watcher-to-LiveData round trip from looping.
		if ((dirtyFlags & 0xc400L) != 0L) {
			TextViewBindingAdapter.setText(inputField, moderationPin);
		}
		if ((dirtyFlags & 0xd041L) != 0L) {
			ViewBindingAdapters.setGone(inputField, hidePinInput);
		}
		// controlsEnabled needs connected and no pending join; it gates the breakout, delete and
		// owner rows together.
		if ((dirtyFlags & 0xe020L) != 0L) {
			detailValue.setEnabled(controlsEnabled);
			detailValueTitle.setEnabled(controlsEnabled);
			hintLabel.setEnabled(controlsEnabled);
			notesLabel.setEnabled(controlsEnabled);
			primaryLabel.setEnabled(controlsEnabled);
			secondaryLabel.setEnabled(controlsEnabled);
		}
		if ((dirtyFlags & 0xc008L) != 0L) {
			TextViewBindingAdapter.setText(detailValue, breakoutRoomsLabel);
		}
		// detailValue's gone flag follows the negated isModeratorEnabled() value from slot 7.
		if ((dirtyFlags & 0xc080L) != 0L) {
			ViewBindingAdapters.setGone(detailValue, noBreakoutRooms);
		}
		if ((dirtyFlags & 0xc041L) != 0L) {
			ViewBindingAdapters.setGone(detailValueTitle, hideDelete);
		}
		// The four owner-only rows get a true gone flag for non-owners.
		if ((dirtyFlags & 0xc040L) != 0L) {
			ViewBindingAdapters.setGone(hintLabel, notOwnerUnboxed);
			ViewBindingAdapters.setGone(notesLabel, notOwnerUnboxed);
			ViewBindingAdapters.setGone(primaryLabel, notOwnerUnboxed);
			ViewBindingAdapters.setGone(secondaryLabel, notOwnerUnboxed);
		}
		if ((dirtyFlags & 0xd001L) != 0L) {
			ViewBindingAdapters.setGone(statusLabel, hideSummary);
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// Any bit counts as pending, including the all-ones value held before the first
			// invalidateAll().
			if (mDirtyFlags != 0) {
				return true;
			}
			return false;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Replaces all pending bits with the first-pass bit, so the next pass in executeBindings() rebinds
			// everything and installs the listeners.
			mDirtyFlags = 0x8000L;
		}
		// requestRebind() schedules the executeBindings() pass instead of running it at once.
		requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Routes a change on observed field localFieldId to its handler. The index matches the one
		// given to updateLiveDataRegistration in executeBindings().
		switch (localFieldId) {
			case 0:
				return onChangeModelRoom((LiveData) object, fieldId);
			case 1:
				return onChangeModelCanJoin((LiveData) object, fieldId);
			case 2:
				return onChangeModelMicrophoneState((LiveData) object, fieldId);
			case 3:
				return onChangeModelBreakoutRooms((LiveData) object, fieldId);
			case 4:
				return onChangeModelPendingState((ProgressLiveData) object, fieldId);
			case 5:
				return onChangeModelConnected((LiveData) object, fieldId);
			case 6:
				return onChangeModelIsOwner((LiveData) object, fieldId);
			case 7:
				return onChangeModelBreakoutRoomsAvailable((LiveData) object, fieldId);
			case 8:
				return onChangeModelCameraState((LiveData) object, fieldId);
			case 9:
				return onChangeModelDialing((LiveData) object, fieldId);
			case 10:
				return onChangeModelModerationPin((LiveData) object, fieldId);
			case 11:
				return onChangeModelVoiceOnlyState((LiveData) object, fieldId);
			case 12:
				return onChangeModelLoggedIn((LiveData) object, fieldId);
			case 13:
				return onChangeModelCallState((LiveData) object, fieldId);
		}
		// Unknown slot ids return false, so the change does not schedule a rebind.
		return false;
	}

	/**
	 * Only fieldId 0 marks a bit and returns true; other ids are ignored. The handlers below mark
	 * bits 1-13 in the same order as the cases of onFieldChange().
	 */
	private boolean onChangeModelRoom(LiveData object, int fieldId) {
		// The bit is set under the same lock that executeBindings() uses to read and clear the
		// flags, so a change arriving mid-pass is kept for the next pass.
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelCanJoin(LiveData object, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelMicrophoneState(LiveData object, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelBreakoutRooms(LiveData object, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelPendingState(ProgressLiveData object, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x10L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelConnected(LiveData object, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x20L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelIsOwner(LiveData object, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x40L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelBreakoutRoomsAvailable(LiveData object, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x80L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelCameraState(LiveData object, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x100L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelDialing(LiveData object, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x200L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelModerationPin(LiveData object, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x400L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelVoiceOnlyState(LiveData object, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x800L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelLoggedIn(LiveData object, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x1000L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeModelCallState(LiveData object, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x2000L;
			}
			return true;
		}
		return false;
	}
}
