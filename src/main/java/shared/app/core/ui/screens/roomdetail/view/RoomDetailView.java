/*
 * Declares every UI operation a room details presenter may issue, so the presenter decides all
 * state and the implementation only renders it. Most controls come as paired calls with no
 * argument (show and hide, enable and disable, locked and unlocked text, favorite and unfavorite).
 * The implementing view must therefore keep the current visual state between calls. The initialize
 * methods set widgets up apart from the calls that later toggle them, and leaving the screen goes
 * through startConference, startIntent, sendShareIntent or onRoomDeleted.
 */
package shared.app.core.ui.screens.roomdetail.view;

import android.content.Intent;

import app.client.core.widget.bubble.InfoBubbleRequest;

/**
 * The room details screen as its presenter drives it: the room's name, lock and access code, the
 * owner's controls, the join controls, the menu items, and the dialogs it asks for.
 */
public interface RoomDetailView {

    void setRoomName(String roomName);

    void showAllRoomDetailControls();

    void hideAllRoomDetailControls();

    void showToast(int messageID);

    void showAudioOnlyPlaceholder();

    void setCameraChecked(boolean checked);

    void setMicrophoneChecked(boolean checked);

    void enableJoinButton();

    void disableJoinButton();

    void showPasswordEdit();

    void hidePasswordEdit();

    void enableAccessCodeField();

    void disableAccessCodeField();

    void showPinNeededView();

    void hideAccessCodeRequiredView();

    void enableScheduleMeeting();

    void disableScheduleMeeting();

    void showCreateMeetingError();

    void showRoomOwnerPanel();

    void hideRoomOwnerPanel();

    void enableLockRoomIcon();

    void disableLockRoomIcon();

    void enableEditPasswordIcon();

    void disableEditPasswordIcon();

    void enableDeleteRoomIcon();

    void disableDeleteRoomIcon();

    void showLockedRoomIcon();

    void hideLockedRoomIcon();

    void setRoomIsLockedText();

    void setRoomIsUnlockedText();

    void initializeLockRoomView();

    void initializePasswordEdit();

    void initializeEditPasswordView();

    void initializeScheduleMeetingView();

    /**
     * The flag is the only input the delete control gets at setup, so any difference between
     * personal and other rooms is left to the implementation.
     */
    void initializeDeleteRoomView(boolean isPersonalRoom);

    void initializeJoinRoomButton();

    void showShareMenuItem();

    void hideShareMenuItem();

    void enableShareMenuItem();

    void disableShareMenuItem();

    void showFavoriteMenuItem();

    void hideFavoriteMenuItem();

    void enableFavoriteMenuItem();

    void disableFavoriteMenuItem();

    void favoriteRoom();

    void unfavoriteRoom();

    void showChangePasswordMessage(int stringResID);

    void showRoomDeletedToast(int stringResID);

    void onRoomDeleted();

    void notifyRoomDetailsClosed();

    void showDeleteRoomDialog();

    void hideDeleteRoomDialog();

    /**
     * The PIN length bounds and the current PIN arrive as plain values, and the interface enforces
     * no relation between them, so the dialog gets whatever the caller computed.
     */
    void showEditOrRemovePasswordDialog(int minPinLength, int maxPinLength,
                                        CharSequence initialPin, boolean isPasswordProtected);

    void closeEditOrRemovePasswordDialog();

    void showDeletePasswordConfirmation();

    void hideDeletePasswordConfirmation();

    void showProgressSpinner();

    /**
     * Like showProgressSpinner, this is undone by hideProgressSpinner, the only hide call for the
     * spinner.
     */
    void showProgressSpinnerDelayed();

    void hideProgressSpinner();

    void sendShareIntent(String shareTitle, String shareText);

    void startConference(String conferenceId);

    void startIntent(Intent intent);

    void showInfoBubble(InfoBubbleRequest infoBubbleRequest);

    void hideInfoBubble();
}
