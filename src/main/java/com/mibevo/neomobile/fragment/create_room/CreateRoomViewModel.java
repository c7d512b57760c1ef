/*
 * Tracks one room-creation request for its dialog. The repositories and auth service come from
 * static providers. isCreating shows whether a request is pending, navigation carries the created
 * Room, and errorMessageId holds a string resource for a failure. A result first disposes the
 * request's subscription, then either records the room name and emits the room, or maps the SDK's
 * error code to a message. onCleared disposes a subscription that is still open.
 */
package com.mibevo.neomobile.fragment.create_room;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.data.auth.AuthService;
import com.mibevo.neomobile.data.provider.AuthServiceProvider;
import com.mibevo.neomobile.data.provider.RoomRepositoryProvider;
import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.data.rooms.RoomRepository;
import com.mibevo.neomobile.data.rooms.RoomRepository.CreateRoomResult;
import com.mibevo.neomobile.core.auth.LogoutRepository;
import com.mibevo.neomobile.entities.rooms.Room;
import com.mibevo.neomobile.logging.Logger;
import com.mibevo.neomobile.view.SingleLiveEvent;

import io.reactivex.disposables.Disposable;

public class CreateRoomViewModel extends ViewModel {

    final RoomRepository roomRepository = RoomRepositoryProvider.getRoomRepository();
    final LogoutRepository logoutRepository = ServiceLocator.getLogoutRepository();
    final AuthService authService = AuthServiceProvider.getAuthService();

    /**
     * Pending flag for the dialog; onCreateRoomEvent sets it to false for every outcome.
     */
    final MutableLiveData<Boolean> isCreating = new MutableLiveData();
    final SingleLiveEvent<Room> navigation = new SingleLiveEvent<>();
    final MutableLiveData<Integer> errorMessageId = new MutableLiveData();
    /**
     * The subscription of the request in flight. It is null when no request is open, and it is
     * nulled again after disposal.
     */
    Disposable roomDisposable;

    CreateRoomViewModel() {
    }

    @Override
    protected final void onCleared() {
        super.onCleared();
        Logger.log("CreateRoomViewModel", "onCleared");
        if (roomDisposable != null) {
            roomDisposable.dispose();
        }
    }

    /**
     * Logs the resource id and publishes it with setValue, so callers must be on the main thread.
     */
    final void showErrorMessage(int errorMessageID) {
        Logger.log("CreateRoomViewModel", "onErrorOccurred, errorMessageID = " + errorMessageID);
        errorMessageId.setValue(errorMessageID);
    }

    /** The name of the room being created, set when the dialog sends its request. */
    String roomName;
    /** The name of the last room created; cleared when a new request starts. */
    final MutableLiveData<String> roomNameHolder = new MutableLiveData<>();

    /** Each creation outcome ends the pending state. */
    final void onCreateRoomEvent(CreateRoomResult result) {
        Logger.log("CreateRoomViewModel", "onCreateRoomEvent, success = " + result.isSuccess());
        isCreating.setValue(false);
    }

    /**
     * A request has one outcome, so its subscription ends here. A created room goes to navigation,
     * a failure to the error message that fits the SDK's result.
     */
    final void onCreateRoomResult(CreateRoomResult result) {
        Logger.log("CreateRoomViewModel", "onCreateRoomResult, roomName = " + roomName + ", error = " + result.error);
        // The field is nulled after disposal, so a later onCleared finds nothing and does not
        // dispose the same subscription twice.
        if (roomDisposable != null) {
            roomDisposable.dispose();
            roomDisposable = null;
        }
        if (result.isSuccess()) {
            // The name stored is whatever roomName holds when the result arrives, and it is set
            // before navigation fires.
            roomNameHolder.setValue(roomName);
            navigation.setValue(result.room);
        } else if (result.error == null) {
            showErrorMessage(R.string.CREATEROOM__feedback_failure);
        } else {
            // For example, LimitReached maps to the limit-reached text. Unauthorized and NotFound
            // share the unauthorized text, and any other code falls through to the generic
            // failure.
            switch (result.error) {
                case MIBEVO_USERROOMCREATERESULT_DuplicateName:
                    showErrorMessage(R.string.CREATEROOM__feedback_failure_duplicate_name);
                    break;
                case MIBEVO_USERROOMCREATERESULT_LimitReached:
                    showErrorMessage(R.string.CREATEROOM__feedback_failure_limit_reached);
                    break;
                case MIBEVO_USERROOMCREATERESULT_NotSupported:
                    showErrorMessage(R.string.CREATEROOM__feedback_failure_not_supported);
                    break;
                case MIBEVO_USERROOMCREATERESULT_Unauthorized:
                case MIBEVO_USERROOMCREATERESULT_NotFound:
                    showErrorMessage(R.string.CREATEROOM__feedback_failure_unauthorized);
                    break;
                default:
                    showErrorMessage(R.string.CREATEROOM__feedback_failure);
                    break;
            }
        }
    }
}
