package com.mibevo.neomobile.fragment.create_room;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.mibevo.neomobile.data.auth.AuthService;
import com.mibevo.neomobile.data.provider.AuthServiceProvider;
import com.mibevo.neomobile.data.provider.RoomRepositoryProvider;
import com.mibevo.neomobile.data.provider.ServiceLocator;
import com.mibevo.neomobile.data.rooms.RoomRepository;
import com.mibevo.neomobile.data.session.LogoutRepository;
import com.mibevo.neomobile.entities.rooms.Room;
import com.mibevo.neomobile.log.AppLogger;
import com.mibevo.neomobile.view.SingleLiveEvent;

import io.reactivex.disposables.Disposable;

public class CreateRoomViewModel extends ViewModel {

    /**
     * The dependencies are fetched from the providers once, when the view model is constructed.
     */
    final RoomRepository roomRepository = RoomRepositoryProvider.getRoomRepository();
    final LogoutRepository logoutRepository = ServiceLocator.getLogoutRepository();
    final AuthService authService = AuthServiceProvider.getAuthService();

    final MutableLiveData<Boolean> isCreating = new MutableLiveData();
    final SingleLiveEvent<Room> navigation = new SingleLiveEvent<>();
    final MutableLiveData<Integer> errorMessageId = new MutableLiveData();
    /**
     * This stays null until a room request starts, so onCleared must check it before use.
     */
    Disposable roomDisposable;

    CreateRoomViewModel() {
    }

    @Override
    protected final void onCleared() {
        super.onCleared();
        AppLogger.log("CreateRoomViewModel", "onCleared");
        if (roomDisposable != null) {
            roomDisposable.a();
        }
    }

    final void showErrorMessage(int errorMessageID) {
        // The id is logged before it is posted, and it is passed through unchanged.
        AppLogger.log("CreateRoomViewModel", "onErrorOccurred, errorMessageID = " + errorMessageID);
        errorMessageId.a(errorMessageID);
    }
}
