/*
 * Connects the room details screen to three view models that live in a ViewModelStore owned by
 * this presenter. Koin builds each of them from a bundle holding the room's id. Each LiveData the
 * constructor observes forever re-runs render, which rewrites the whole attached view from the
 * current values, while events, access-code states and deletion states go to their own handlers.
 * Room actions launch coroutine blocks in the owning view model's scope, and several are handed to
 * that view model's job tracker. All outputs are dropped while no view is attached, and
 * onFragmentClosing removes every observer and clears the store.
 */
package shared.app.core.ui.screens.roomdetail.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Editable;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.entities.rooms.Room;

import org.koin.core.parameter.ParametersHolderKt;
import org.koin.java.KoinJavaComponent;

import java.util.Calendar;
import java.util.concurrent.CancellationException;

import app.client.core.widget.bubble.InfoBubbleRequest;
import app.mibevo.ConferenceRoomType;
import app.mibevo.MibevoRoom;
import app.mibevo.MibevoRoomProperties;
import app.mibevo.MibevoVoiceOnlyState;
import app.mibevo.MuteState;
import app.moderation2.CancelCallCoroutine;
import app.moderation2.DeleteRoomCoroutineKt;
import app.moderation2.JoinRoomCoroutine;
import app.moderation2.RoomChangePasswordViewModel;
import app.moderation2.RoomDeleteViewModel;
import app.moderation2.RoomDetailsViewModel;
import app.moderation2.ScheduleRoomCoroutine;
import app.moderation2.ShareRoomCoroutine;
import app.moderation2.ToggleCameraCoroutine;
import app.moderation2.ToggleFavoriteCoroutine;
import app.moderation2.ToggleLockCoroutine;
import app.moderation2.ToggleMicrophoneCoroutine;
import app.utils.ProgressLiveData;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import shared.app.core.ui.screens.roomdetail.view.RoomDetailView;

/**
 * Drives the old room details screen from the current app's room details: the room, its owner,
 * lock, favourite and share from moderation2.RoomDetailsViewModel (the rooms manager), the join,
 * camera and microphone through the same jobs the current screen launches, the access code from
 * RoomChangePasswordViewModel and the removal of the room from RoomDeleteViewModel. The view
 * models live in this presenter's own ViewModelStore, so they outlive the screen's recreation.
 */
public class RoomDetailPresenterImpl implements RoomDetailPresenter {

    /**
     * One shared request, so attachView can show the same bubble again on a recreated screen while
     * bubbleShown is set.
     */
    private static final InfoBubbleRequest AUDIO_ONLY_REQUEST =
            new InfoBubbleRequest(R.string.MESSAGE__voice_content_only_enabled);

    /**
     * Only its id, for the view models, and its name, until a room state arrives, are read.
     */
    private final Room room;
    /**
     * Owned by this presenter rather than by a screen, so its view models last until
     * onFragmentClosing clears it.
     */
    private final ViewModelStore store = new ViewModelStore();
    private final RoomDetailsViewModel details;
    private final RoomChangePasswordViewModel accessCode;
    private final RoomDeleteViewModel deletion;

    /**
     * Held in fields so that onFragmentClosing can remove the very same observer instances; a
     * fresh lambda there would match nothing.
     */
    private final Observer<Object> render = value -> render();
    private final Observer<RoomDetailsViewModel.RoomDetailsEvent> onEvent = this::onEvent;
    private final Observer<RoomChangePasswordViewModel.UiState> onAccessCodeState = this::onAccessCodeState;
    private final Observer<RoomDeleteViewModel.DeleteState> onDeleteState = this::onDeleteState;

    /**
     * Null between detachView or release and the next attachView; every output path checks it
     * first.
     */
    private RoomDetailView view;
    /**
     * Reset whenever the view goes away, so a new view's menu items are rendered only after its
     * own onPrepareMenu.
     */
    private boolean menuPrepared;
    /**
     * Kept across detach so attachView can bring the audio-only bubble back.
     */
    private boolean bubbleShown;
    private boolean calendarPermissionRequested;
    /** The access code last typed in the dialog and not saved, offered again when it reopens. */
    private CharSequence typedPin = "";
    /** Whether the access code being saved removes it. */
    private boolean removingPin;
    /** The message shown when the room action under way fails. */
    private int actionErrorMessage = R.string.ERRORS__error;

    public RoomDetailPresenterImpl(Room room) {
        this.room = room;
        // All three view models get the same arguments: a bundle whose id entry is the room's id.
        Bundle arguments = new Bundle();
        arguments.putString("id", room.id);
        // ViewModelProvider keeps one instance per class in the store, so this factory runs once
        // per class and Koin receives the bundle as its parameter.
        ViewModelProvider provider = new ViewModelProvider(store, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return KoinJavaComponent.get(modelClass, null, () -> ParametersHolderKt.parametersOf(arguments));
            }
        });
        details = provider.get(RoomDetailsViewModel.class);
        accessCode = provider.get(RoomChangePasswordViewModel.class);
        deletion = provider.get(RoomDeleteViewModel.class);

        // observeForever ignores lifecycles, so these stay registered with no view attached until
        // onFragmentClosing; each change re-runs render, which returns at once while the view is
        // null.
        details.getRoomState().observeForever(render);
        details.getOwnerName().observeForever(render);
        details.isModerator().observeForever(render);
        details.getCanJoin().observeForever(render);
        details.isConnected().observeForever(render);
        details.getPendingState().observeForever(render);
        details.getMediaState().observeForever(render);
        details.getMediaDevices().observeForever(render);
        details.getConferenceState().observeForever(render);
        // Events, access-code states and deletion states take their own handlers rather than
        // render.
        details.getEvents().observeForever(onEvent);
        accessCode.getEvents().observeForever(onAccessCodeState);
        deletion.getState().observeForever(onDeleteState);
    }

    @Override
    public void attachView(RoomDetailView view) {
        // Set first, so that render and later callbacks reach this view.
        this.view = view;
        view.setRoomName(room.name);
        view.initializeLockRoomView();
        view.initializePasswordEdit();
        view.initializeEditPasswordView();
        view.initializeScheduleMeetingView();
        view.initializeJoinRoomButton();
        // Brings the new view up to date at once instead of waiting for the next LiveData change.
        render();
        if (bubbleShown) {
            view.showInfoBubble(AUDIO_ONLY_REQUEST);
        }
    }

    @Override
    public void detachView() {
        view = null;
        menuPrepared = false;
    }

    @Override
    public void release() {
        // Same effect as detachView: the observers and view models stay, ready for the next
        // attach.
        view = null;
        menuPrepared = false;
    }

    @Override
    public void onFragmentClosing() {
        // Removes each observer added in the constructor, then clears the store, which clears the
        // view models and so cancels the coroutines still running in their scopes.
        details.getRoomState().removeObserver(render);
        details.getOwnerName().removeObserver(render);
        details.isModerator().removeObserver(render);
        details.getCanJoin().removeObserver(render);
        details.isConnected().removeObserver(render);
        details.getPendingState().removeObserver(render);
        details.getMediaState().removeObserver(render);
        details.getMediaDevices().removeObserver(render);
        details.getConferenceState().removeObserver(render);
        details.getEvents().removeObserver(onEvent);
        accessCode.getEvents().removeObserver(onAccessCodeState);
        deletion.getState().removeObserver(onDeleteState);
        store.clear();
    }

    @Override
    public void onPrepareMenu() {
        // From here on, render also sets the menu items.
        menuPrepared = true;
        render();
    }

    /** As the current screen's join button: cancels a call being dialled, else joins the room. */
    @Override
    public void joinRoom() {
        // While a join is pending, a tap only cancels, and only when dialling is true; otherwise
        // it is ignored, so a second join is not started on top of the first.
        ProgressLiveData.ProgressInfo pending = details.getPendingState().getValue();
        if (pending != null && pending.getInProgress()) {
            if (Boolean.TRUE.equals(details.getDialing().getValue())) {
                launch(details, new CancelCallCoroutine(null, details));
            }
            return;
        }
        MibevoRoom current = details.getRoomState().getValue();
        if (current == null) {
            return;
        }
        // Marks the join pending before the coroutine runs, so render locks the access-code field
        // and a quick second tap takes the cancel branch above.
        details.getPendingState().setValue(new ProgressLiveData.ProgressInfo(true, 0));
        // The join returns once the call has left its set-up: the conference opens only if the call
        // is then live (pendingState in progress), not when it asks for a PIN or fails.
        launch(details, new JoinRoomCoroutine(null, details, current)).invokeOnCompletion(cause -> {
            // current was captured before the launch, so the conference opens for the room that
            // was joined even if the room state changed meanwhile.
            ProgressLiveData.ProgressInfo joined = details.getPendingState().getValue();
            if (cause == null && joined != null && joined.getInProgress() && view != null) {
                view.startConference(current.getId());
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void toggleRoomLock() {
        MibevoRoom current = details.getRoomState().getValue();
        if (current == null) {
            return;
        }
        // Chosen from the lock state before the toggle: a members-only room is being unlocked, so
        // a later ShowError shows the unlock failure; otherwise it shows the lock failure.
        actionErrorMessage = current.getProperties().isMembersOnly()
                ? R.string.ROOMDETAIL__owner_unlock_failed_message : R.string.ROOMDETAIL__owner_lock_failed_message;
        details.getJobs().bindToJob(launch(details, new ToggleLockCoroutine(details, current)), 0);
    }

    @Override
    public void toggleFavorite() {
        MibevoRoom current = details.getRoomState().getValue();
        if (current == null) {
            return;
        }
        // Reset so that a failed favourite toggle does not reuse a lock message left by an earlier
        // action.
        actionErrorMessage = R.string.ERRORS__error;
        details.getJobs().bindToJob(launch(details,
                (scope, continuation) -> new ToggleFavoriteCoroutine(details, current).invoke(continuation)), 0);
    }

    @Override
    public void shareRoomLink() {
        details.getJobs().bindToJob(launch(details,
                (scope, continuation) -> new ShareRoomCoroutine(details).invoke(continuation)), 0);
    }

    @Override
    public void editOrRemovePassword() {
        // With no view the dialog cannot be shown, so the tap does nothing.
        if (view == null) {
            return;
        }
        MibevoRoom current = details.getRoomState().getValue();
        // Missing length limits go to the dialog as 0. The protected flag is false while no room
        // is loaded, and typedPin refills the field with text that a cancel left behind.
        Integer min = accessCode.getMinLength().getValue();
        Integer max = accessCode.getMaxLength().getValue();
        view.showEditOrRemovePasswordDialog(min == null ? 0 : min, max == null ? 0 : max, typedPin,
                current != null && current.getProperties().isPasswordProtected());
    }

    /** An empty access code (the dialog's remove button) removes it, once the user confirms. */
    @Override
    public void onPinConfirmed(String editedPin) {
        if (editedPin.isEmpty()) {
            if (view != null) {
                view.showDeletePasswordConfirmation();
            }
            return;
        }
        // Cleared so that the success message names a change, not a removal, even after an earlier
        // removal.
        removingPin = false;
        accessCode.updatePassword(editedPin);
    }

    @Override
    public void onPinCanceled(CharSequence editedPin) {
        // Remembered, with null stored as empty, for the next editOrRemovePassword; a successful
        // save clears it.
        typedPin = editedPin == null ? "" : editedPin.toString();
        if (view != null) {
            view.closeEditOrRemovePasswordDialog();
        }
    }

    @Override
    public void onPinRemovalConfirmed() {
        if (view != null) {
            view.hideDeletePasswordConfirmation();
        }
        // Set before the request so that onAccessCodeState reports a removal; the removal is sent
        // as an empty code.
        removingPin = true;
        accessCode.updatePassword("");
    }

    @Override
    public void onPinRemovalCanceled() {
        if (view != null) {
            view.hideDeletePasswordConfirmation();
        }
    }

    @Override
    public void deleteRoom() {
        if (view != null) {
            view.showDeleteRoomDialog();
        }
    }

    @Override
    public void confirmDeleteRoom() {
        // The job goes to the deletion view model's loading tracker; onDeleteState hides the
        // spinner shown here, whatever the outcome.
        deletion.getLoadingTracker().bindToJob(launch(deletion,
                (scope, continuation) -> DeleteRoomCoroutineKt.deleteRoom(deletion, continuation)), 0);
        if (view != null) {
            view.hideDeleteRoomDialog();
            view.showProgressSpinnerDelayed();
        }
    }

    @Override
    public void cancelDeleteRoom() {
        if (view != null) {
            view.hideDeleteRoomDialog();
        }
    }

    /** The access code typed for the join, as the current screen's PIN field sets it. */
    @Override
    public void onPasswordTextChanged(Editable password) {
        // Each edit is copied as plain text into the details view model's moderation PIN.
        details.getModerationPin().setValue(password.toString());
    }

    /** The join came back asking for the room's access code. */
    @Override
    public void onRoomPinResultReceived() {
        // The same controls that render shows for a password-protected room, with the field
        // enabled so the code can be typed.
        if (view != null) {
            view.showPinNeededView();
            view.showPasswordEdit();
            view.enableAccessCodeField();
        }
    }

    @Override
    public void onCameraToggled(boolean isChecked) {
        MuteState camera = details.getMediaState().getValue();
        // Compares the switch's new value with the mute state. Turning the switch on while the
        // camera is muted (true equals true) toggles it; turning it on while the camera is already
        // live does nothing. With no state yet, it always toggles.
        if (camera == null || camera.isMuted() == isChecked) {
            launch(details, new ToggleCameraCoroutine(details));
        }
    }

    @Override
    public void onMicrophoneToggled(boolean isChecked) {
        MuteState microphone = details.getMediaDevices().getValue();
        // Same rule for the microphone, whose mute state comes from getMediaDevices.
        if (microphone == null || microphone.isMuted() == isChecked) {
            launch(details, new ToggleMicrophoneCoroutine(details));
        }
    }

    @Override
    public void onAudioOnlyPlaceholderClicked() {
        // Remembered so that attachView shows the bubble again until it is clicked away.
        bubbleShown = true;
        if (view != null) {
            view.showInfoBubble(AUDIO_ONLY_REQUEST);
        }
    }

    @Override
    public void onInfoBubbleClicked() {
        bubbleShown = false;
        if (view != null) {
            view.hideInfoBubble();
        }
    }

    @Override
    public boolean wasCalendarPermissionRequested() {
        return calendarPermissionRequested;
    }

    @Override
    public void onCalendarPermissionRequested() {
        // Never reset on detach, so it survives the screen's recreation for this presenter's
        // lifetime.
        calendarPermissionRequested = true;
    }

    /** Calendar access is there: the room's invite goes into a new calendar event. */
    @Override
    public void onCalendarPermissionGranted() {
        // Handed to the jobs tracker like the other room actions.
        Job job = launch(details, new ScheduleRoomCoroutine(null, details));
        details.getJobs().bindToJob(job, 0);
        job.invokeOnCompletion(cause -> {
            // Cancellation, which store.clear also causes, shows nothing; any other failure shows
            // the create-meeting error when a view is attached.
            if (cause != null && !(cause instanceof CancellationException) && view != null) {
                view.showCreateMeetingError();
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Each job runs in the given view model's viewModelScope, so it is cancelled when store.clear
     * clears that view model.
     */
    private Job launch(ViewModel model, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?> block) {
        return BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, block);
    }

    private void onEvent(RoomDetailsViewModel.RoomDetailsEvent event) {
        if (view == null) {
            return;
        }
        // ShowError uses the message chosen by the last lock or favourite action; event kinds not
        // listed here are ignored.
        if (event instanceof RoomDetailsViewModel.RoomDetailsEvent.ShowError) {
            view.showToast(actionErrorMessage);
        } else if (event instanceof RoomDetailsViewModel.RoomDetailsEvent.ShowShareInvite) {
            MibevoRoomProperties properties = ((RoomDetailsViewModel.RoomDetailsEvent.ShowShareInvite) event).getProperties();
            view.sendShareIntent(properties.getCalendarInviteSubject(), properties.getCalendarInviteBody());
        } else if (event instanceof RoomDetailsViewModel.RoomDetailsEvent.ShowCalendarInvite) {
            view.startIntent(calendarInvite(((RoomDetailsViewModel.RoomDetailsEvent.ShowCalendarInvite) event).getProperties()));
        }
    }

    private void onAccessCodeState(RoomChangePasswordViewModel.UiState state) {
        if (view == null) {
            return;
        }
        // Any state other than Success shows a generic error and leaves the dialog open with
        // typedPin unchanged.
        if (state instanceof RoomChangePasswordViewModel.UiState.Success) {
            // On success, the remembered text is dropped and the dialog closes; removingPin picks
            // the removed or changed message.
            typedPin = "";
            view.closeEditOrRemovePasswordDialog();
            view.showChangePasswordMessage(removingPin
                    ? R.string.ROOMDETAIL__access_code_removed : R.string.ROOMDETAIL__access_code_changed);
        } else {
            view.showChangePasswordMessage(R.string.ERRORS__error);
        }
    }

    private void onDeleteState(RoomDeleteViewModel.DeleteState state) {
        if (view == null) {
            return;
        }
        // Hidden for every state; only DeleteSuccess reports success and tells the view that the
        // room is gone.
        view.hideProgressSpinner();
        if (state instanceof RoomDeleteViewModel.DeleteState.DeleteSuccess) {
            view.showRoomDeletedToast(R.string.DELETEROOM__status_successful);
            view.onRoomDeleted();
        } else {
            view.showToast(R.string.ERRORS__error);
        }
    }

    /** A new calendar event of half an hour, from the nearest quarter of an hour, with the invite. */
    private static Intent calendarInvite(MibevoRoomProperties properties) {
        // Rounds to the nearest quarter hour: at 10:06 the time is 6 past, so it moves back to
        // 10:00; at 10:07 it is 7 past, so it moves 8 forward to 10:15. Seconds are left as they
        // are.
        Calendar calendar = Calendar.getInstance();
        int pastQuarter = calendar.get(Calendar.MINUTE) % 15;
        calendar.add(Calendar.MINUTE, pastQuarter <= 6 ? -pastQuarter : 15 - pastQuarter);
        long startTime = calendar.getTimeInMillis();
        // The end is 30 minutes after the rounded start, for example 10:15 to 10:45.
        calendar.add(Calendar.MINUTE, 30);
        // An insert on the events URI, with begin and end times, title, description and busy
        // availability filled in from the room's invite text.
        return new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendar.getTimeInMillis())
                .putExtra(CalendarContract.Events.TITLE, properties.getCalendarInviteSubject())
                .putExtra(CalendarContract.Events.DESCRIPTION, properties.getCalendarInviteBody())
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
                .putExtra(Intent.EXTRA_EMAIL, "");
    }

    /** Shows the view models' current state on the attached view. */
    private void render() {
        if (view == null) {
            return;
        }
        // With no room state yet, the empty room's properties drive the controls, and the name set
        // in attachView is kept.
        MibevoRoom current = details.getRoomState().getValue();
        if (current == null) {
            current = MibevoRoom.EMPTY;
        }
        MibevoRoomProperties properties = current.getProperties();
        // Missing booleans count as false, so with no data the owner panel is hidden and the join
        // button and room actions are disabled.
        boolean connected = Boolean.TRUE.equals(details.isConnected().getValue());
        boolean owner = Boolean.TRUE.equals(details.isModerator().getValue());
        boolean canJoin = Boolean.TRUE.equals(details.getCanJoin().getValue());
        ProgressLiveData.ProgressInfo pending = details.getPendingState().getValue();
        boolean joining = pending != null && pending.getInProgress();

        if (current != MibevoRoom.EMPTY) {
            view.setRoomName(current.getDisplayName());
        }
        // The delete-room view is set up according to whether the room type is Personal.
        view.initializeDeleteRoomView(current.getType() == ConferenceRoomType.Personal);
        if (owner) {
            view.showRoomOwnerPanel();
        } else {
            view.hideRoomOwnerPanel();
        }
        // A members-only room that the user may not join shows only its locked status.
        if (canJoin) {
            view.showAllRoomDetailControls();
        } else {
            view.hideAllRoomDetailControls();
        }
        // Lock icon and text follow the members-only flag.
        if (properties.isMembersOnly()) {
            view.showLockedRoomIcon();
            view.setRoomIsLockedText();
        } else {
            view.hideLockedRoomIcon();
            view.setRoomIsUnlockedText();
        }
        if (properties.isPasswordProtected()) {
            view.showPinNeededView();
            view.showPasswordEdit();
        } else {
            view.hideAccessCodeRequiredView();
            view.hidePasswordEdit();
        }
        // Locked while a join is pending, which joinRoom sets before it launches.
        if (joining) {
            view.disableAccessCodeField();
        } else {
            view.enableAccessCodeField();
        }
        // Joining needs both a connection and permission to join; the owner tools below need only
        // the connection.
        if (connected && canJoin) {
            view.enableJoinButton();
        } else {
            view.disableJoinButton();
        }
        if (connected) {
            view.enableLockRoomIcon();
            view.enableEditPasswordIcon();
            view.enableDeleteRoomIcon();
            view.enableScheduleMeeting();
        } else {
            view.disableLockRoomIcon();
            view.disableEditPasswordIcon();
            view.disableDeleteRoomIcon();
            view.disableScheduleMeeting();
        }

        MuteState camera = details.getMediaState().getValue();
        // A switch is on only for a known, unmuted state; a null state reads as off.
        view.setCameraChecked(camera != null && !camera.isMuted());
        MuteState microphone = details.getMediaDevices().getValue();
        view.setMicrophoneChecked(microphone != null && !microphone.isMuted());
        MibevoVoiceOnlyState voiceOnly = details.getConferenceState().getValue();
        // The placeholder is shown when the conference state says voice only.
        if (voiceOnly != null && voiceOnly.isVoiceOnly()) {
            view.showAudioOnlyPlaceholder();
        }

        // Menu items are touched only once onPrepareMenu has run for this view.
        if (menuPrepared) {
            String userName = details.getOwnerName().getValue();
            // Only a moderator sees the share item.
            if (owner) {
                view.showShareMenuItem();
            } else {
                view.hideShareMenuItem();
            }
            // Hidden when the name from getOwnerName is a personal member of the room; a null name
            // is checked as an empty string.
            if (current.hasPersonalMember(userName == null ? "" : userName)) {
                view.hideFavoriteMenuItem();
            } else {
                view.showFavoriteMenuItem();
            }
            // Both items stay visible offline but are disabled.
            if (connected) {
                view.enableShareMenuItem();
                view.enableFavoriteMenuItem();
            } else {
                view.disableShareMenuItem();
                view.disableFavoriteMenuItem();
            }
            // The favourite item's checked look follows the room's favourite flag.
            if (current.getFavorite()) {
                view.favoriteRoom();
            } else {
                view.unfavoriteRoom();
            }
        }
    }
}
