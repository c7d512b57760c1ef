package shared.app.core.ui.screens.roomdetail.presenter;

import android.text.Editable;

import shared.app.core.ui.screens.roomdetail.view.RoomDetailView;

/**
 * The room details screen's presenter: kept across the screen's recreation, it takes the user's
 * actions and drives the attached view.
 */
public interface RoomDetailPresenter {

    void attachView(RoomDetailView view);

    void detachView();

    /** Runs each time the screen is destroyed. */
    void release();

    /** Runs once, when the screen is closed for good. */
    void onFragmentClosing();

    void onPrepareMenu();

    void joinRoom();

    void toggleRoomLock();

    void toggleFavorite();

    void shareRoomLink();

    void editOrRemovePassword();

    void onPinConfirmed(String editedPin);

    void onPinCanceled(CharSequence editedPin);

    void onPinRemovalConfirmed();

    void onPinRemovalCanceled();

    void deleteRoom();

    void confirmDeleteRoom();

    void cancelDeleteRoom();

    void onPasswordTextChanged(Editable password);

    void onRoomPinResultReceived();

    void onCameraToggled(boolean isChecked);

    void onMicrophoneToggled(boolean isChecked);

    void onAudioOnlyPlaceholderClicked();

    void onInfoBubbleClicked();

    boolean wasCalendarPermissionRequested();

    void onCalendarPermissionRequested();

    void onCalendarPermissionGranted();
}
