/*
 * Shows one room's details and its join and owner controls as the passive view of a
 * RoomDetailPresenter. The presenter is looked up in PresenterStorage under this class's simple
 * name, or created from the Room in the arguments and stored there, so a recreated fragment picks
 * up the same presenter. onAttach sets up the presenter, onCreateView binds the views, onStart
 * attaches the view and wires the switches, and onStop undoes that wiring. Clicks, switch toggles,
 * text edits, menu picks and permission results go to the presenter, which calls back the view
 * methods here to show, hide, enable or disable widgets, dialogs and menu items. The host activity
 * must implement RoomDetailHost, which is told when the screen closes or the room is deleted.
 */
package com.mibevo.neomobile.screens.room_detail;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.fragment.DetailsFragment;

import com.mibevo.neomobile.infrastructure.PresenterStorage;
import com.mibevo.neomobile.entities.rooms.Room;
import shared.app.core.ui.screens.DeletePasswordConfirmationRunnable;
import shared.app.core.ui.screens.roomdetail.presenter.RoomDetailPresenter;
import shared.app.core.ui.screens.roomdetail.presenter.RoomDetailPresenterImpl;
import shared.app.core.ui.screens.roomdetail.view.RoomDetailView;
import app.mobile.common.util.AvatarUtils;
import app.client.base.util.SplashToaster;
import com.mibevo.neomobile.analytics.tracking.AnalyticsAction;
import com.mibevo.neomobile.analytics.tracking.AnalyticsTracker;
import com.mibevo.neomobile.analytics.tracking.ScreenName;
import app.mobile.core.ui.bubble.InfoBubble;
import app.client.core.widget.bubble.InfoBubbleRequest;
import com.mibevo.neomobile.logging.Logger;
import com.mibevo.neomobile.core.services.ServiceLocator;

import java.io.PrintWriter;
import java.util.Objects;

/**
 * Most widgets are fields because the presenter's view callbacks change them long after
 * onCreateView has run.
 */
@SuppressWarnings("FieldCanBeLocal")
public class RoomDetailFragment extends DetailsFragment implements RoomDetailView, CompoundButton.OnCheckedChangeListener {

    /**
     * Log tag used by every Logger call in this class.
     */
    private static final String TAG = "RoomDetailFragment";
    /**
     * Bundle key used both by createArguments to store the Room and by initPresenter to read it
     * back.
     */
    private static final String ROOM_EXTRA = "ROOM_EXTRA";

    /**
     * Handler on the main looper, used to queue the progress spinner on the UI thread and to
     * cancel that queued work.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Tracker taken from ServiceLocator when the fragment object is constructed, before any
     * lifecycle call.
     */
    public @NonNull
    AnalyticsTracker analytics = ServiceLocator.get(AnalyticsTracker.class);

    // views
    public View rootView;
    /**
     * Settings dialog for the calendar permission, kept so that onDestroy can dismiss it if it is
     * still showing.
     */
    public @Nullable
    Dialog permissionDialog;
    /**
     * Built in onCreateView from the current context, and used by showToast.
     */
    public SplashToaster toaster;
    /**
     * Also passed to the InfoBubble builder as the container that the bubble is built for.
     */
    public ViewGroup contentContainer;
    public LinearLayout mainInfoBlock;
    public View ownerLockBlock;
    public TextView roomNameView;
    public View lockedStatusView;
    public EditText passwordEdit;
    public View ownerControlsGroup;
    public TextView lockRoomView;
    public View pinNeededStatusView;
    public Button joinRoomButton;
    public TextView deleteRoomView;
    public TextView editAccessCodeView;
    public TextView scheduleMeetingView;
    public SwitchMaterial microphoneSwitch;
    public SwitchMaterial cameraSwitch;
    public View audioOnlyPlaceholder;

    // toolbar buttons
    public MenuItem shareMenuItem;
    /**
     * Both menu item fields are assigned only in onPrepareOptionsMenu, so the view methods that
     * show, hide, enable or disable them need that to have run first.
     */
    public MenuItem favoriteMenuItem;

    /**
     * Non-null only while a spinner has been created and not yet hidden; showProgressSpinner
     * creates at most one at a time.
     */
    public @Nullable
    ProgressDialog progressSpinner;

    /**
     * Both dialog fields are cleared to null when dismissed, so the hide and close methods do
     * nothing when called a second time, as they are from onPause.
     */
    public @Nullable DeleteRoomDialogFragment deleteRoomDialog = null;
    public @Nullable
    EditRoomPinDialogFragment editRoomPinDialog = null;
    /**
     * Created lazily by the first showInfoBubble call and then reused.
     */
    public @Nullable InfoBubble infoBubble;

    /**
     * Assigned in onAttach by initPresenter; every lifecycle and view method after that assumes it
     * is set.
     */
    public RoomDetailPresenter presenter;
    /**
     * The attached Context cast to the host interface in onAttach.
     */
    public RoomDetailHost roomDetailHost;
    /**
     * A single Runnable instance, so the removeCallbacks calls cancel exactly what
     * showProgressSpinnerDelayed posted.
     */
    public Runnable progressRunnable = this::showProgressSpinner;

    /**
     * One shared listener for the join button and the owner controls, telling them apart by view
     * id; ids not listed fall through and do nothing.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Logger.debug(TAG, "mOnClickListener");
            switch (view.getId()) {
                case R.id.room_detail_join_room:
                    Logger.debug(TAG, "mOnClickListener, join room");
                    // Joining is tracked under a separate action for the search and list entrance
                    // reasons; any other reason joins without a tracking event.
                    if (entranceReason == EntranceReason.ENTRANCE_REASON_SEARCH) {
                        analytics.track(AnalyticsAction.RoomSearchJoin);
                    } else if (entranceReason == EntranceReason.ENTRANCE_REASON_LIST) {
                        analytics.track(AnalyticsAction.RoomContactJoin);
                    }
                    presenter.joinRoom();
                    break;
                case R.id.room_detail_owner_lock_room:
                    Logger.debug(TAG, "mOnClickListener, lock/unlock room");
                    presenter.toggleRoomLock();
                    break;
                case R.id.room_detail_owner_edit_access_code:
                    Logger.debug(TAG, "mOnClickListener, edit or remove password");
                    presenter.editOrRemovePassword();
                    break;
                case R.id.room_detail_owner_delete_room:
                    Logger.debug(TAG, "mOnClickListener, delete room");
                    presenter.deleteRoom();
                    break;
                case R.id.room_detail_owner_schedule_meeting:
                    Logger.debug(TAG, "mOnClickListener, schedule meeting");
                    // Schedule meeting goes through the calendar permission check first, and the
                    // presenter only hears of it once permission is granted.
                    checkCalendarPermission();
                    break;
            }
        }
    };

    /**
     * Builds the arguments this fragment expects: the Room under ROOM_EXTRA and the entrance
     * reason under its own key, both stored as Serializable values.
     */
    public static Bundle createArguments(Room room, EntranceReason entranceReason) {
        Bundle args = new Bundle();
        args.putSerializable(ROOM_EXTRA, room);
        args.putSerializable("EXTRA_ENTRANCE_REASON", entranceReason);
        return args;
    }

    /**
     * Inflates the layout without attaching it to the container and caches every widget the view
     * callbacks use. No listeners are set here; onStart and the presenter's initialize callbacks
     * set them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, ">> onCreateView");
        rootView = inflater.inflate(R.layout.fragment_room_detail, container, false);
        toaster = new SplashToaster(getContext());
        contentContainer = (ViewGroup) rootView.findViewById(R.id.card_view_content_container);
        mainInfoBlock = (LinearLayout) rootView.findViewById(R.id.room_detail_main_info_block);
        ownerLockBlock = rootView.findViewById(R.id.room_detail_owner_lock_block);
        roomNameView = (TextView) rootView.findViewById(R.id.room_detail_room_name);
        lockedStatusView = rootView.findViewById(R.id.room_detail_locked_status);
        passwordEdit = (EditText) rootView.findViewById(R.id.room_detail_join_room_password);
        ownerControlsGroup = rootView.findViewById(R.id.room_detail_owner_controls_group);
        lockRoomView = (TextView) rootView.findViewById(R.id.room_detail_owner_lock_room);
        pinNeededStatusView = rootView.findViewById(R.id.room_detail_pin_needed_status);
        joinRoomButton = (Button) rootView.findViewById(R.id.room_detail_join_room);
        deleteRoomView = (TextView) rootView.findViewById(R.id.room_detail_owner_delete_room);
        editAccessCodeView = (TextView) rootView.findViewById(R.id.room_detail_owner_edit_access_code);
        scheduleMeetingView = (TextView) rootView.findViewById(R.id.room_detail_owner_schedule_meeting);
        microphoneSwitch = (SwitchMaterial) rootView.findViewById(R.id.room_detail_join_room_microphone);
        cameraSwitch = (SwitchMaterial) rootView.findViewById(R.id.room_detail_join_room_camera);
        audioOnlyPlaceholder = rootView.findViewById(R.id.audio_only_popup_placeholder);
        Logger.debug(TAG, "<< onCreateView. View " + rootView);
        return rootView;
    }

    /**
     * Attaching the view here lets the presenter push state into widgets that onCreateView has
     * already bound. The switch and placeholder listeners are set in this method and cleared in
     * onStop, so events are forwarded only between the two calls.
     */
    @Override
    public void onStart() {
        Logger.debug(TAG, ">> onStart");
        super.onStart();
        presenter.attachView(this);
        microphoneSwitch.setOnCheckedChangeListener(this);
        cameraSwitch.setOnCheckedChangeListener(this);
        audioOnlyPlaceholder.setOnClickListener(view -> presenter.onAudioOnlyPlaceholderClicked());
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.track(ScreenName.RoomDetails);
    }

    /**
     * Hides the spinner and dismisses both dialogs whenever the fragment pauses, so none of them
     * stays on screen over another screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideProgressSpinner();
        closeEditOrRemovePasswordDialog();
        hideDeleteRoomDialog();
    }

    /**
     * Cancels a queued spinner so that it cannot appear after the fragment stops. The listeners
     * are cleared before the presenter is detached so that later state changes are not forwarded.
     * The host is told of the close only when the fragment is being removed or the host reports
     * that it is closing.
     */
    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, ">> onStop, isRemoving " + isRemoving() + ", isClosing " + roomDetailHost.isClosing());
        uiHandler.removeCallbacks(progressRunnable);
        microphoneSwitch.setOnCheckedChangeListener(null);
        cameraSwitch.setOnCheckedChangeListener(null);
        audioOnlyPlaceholder.setOnClickListener(null);
        presenter.detachView();
        if (isRemoving() || roomDetailHost.isClosing()) {
            roomDetailHost.onRoomDetailsClosed();
        }
    }

    /**
     * The presenter is released on every destroy. Only a real close, meaning removal or the host
     * closing, also calls onFragmentClosing and removes it from PresenterStorage. On any other
     * destroy the stored presenter stays, and the next instance's initPresenter finds it under the
     * same key.
     */
    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        super.onDestroy();

        // dismiss permission dialog, if showing
        if (permissionDialog != null && permissionDialog.isShowing())
            permissionDialog.dismiss();

        if (isRemoving() || roomDetailHost.isClosing()) {
            presenter.onFragmentClosing();
            PresenterStorage.from(getContext()).remove(RoomDetailFragment.class.getSimpleName());
        }
        presenter.release();
    }

    /**
     * Inflates the room menu through the activity's MenuInflater, which requires the fragment to
     * be attached.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Logger.debug(TAG, ">> onCreateOptionsMenu");
        Activity activity = Objects.requireNonNull(getActivity());
        MenuInflater menuInflater = activity.getMenuInflater();
        menuInflater.inflate(R.menu.room_detail_menu, menu);
    }

    /**
     * The item fields must be assigned before presenter.onPrepareMenu, since the view methods that
     * change these items read the fields. updateMenuItemsVisibility then hides items, depending on
     * the entrance reason.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Logger.debug(TAG, ">> onPrepareOptionsMenu");
        favoriteMenuItem = menu.findItem(R.id.action_favorite);
        shareMenuItem = menu.findItem(R.id.action_share_room_link);
        presenter.onPrepareMenu();
        updateMenuItemsVisibility(menu);
    }

    /**
     * The favorite and share items are handled here, and then super is still called and false is
     * returned in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.debug(TAG, "onOptionsItemSelected");
        switch (item.getItemId()) {
            case R.id.action_favorite:
                presenter.toggleFavorite();
                break;
            case R.id.action_share_room_link:
                presenter.shareRoomLink();
                break;
        }

        super.onOptionsItemSelected(item);
        return false;
    }

    /**
     * Ignores the request code and clears the password field before acting on the result. Result
     * code 1 shows the get-room error toast, result code 2 is forwarded to the presenter, and any
     * other value only clears the field.
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode, Intent data) {
        Logger.debug(TAG, "onActivityResult, resultCode[" + resultCode + "]");
        EditText passwordEditText = (EditText) Objects.requireNonNull(getView()).findViewById(R.id.room_detail_join_room_password);
        passwordEditText.setText("");
        switch (resultCode) {
            case 1:
                showToast(R.string.ROOMDETAIL__error_get_room);
                break;
            case 2:
                presenter.onRoomPinResultReceived();
                break;
        }
    }

    /**
     * Casting the context throws ClassCastException if the host does not implement RoomDetailHost.
     * The presenter is set up here, before onCreateView, so it exists by the time onStart calls
     * attachView.
     */
    @Override
    public void onAttach(Context context) {
        Logger.debug(TAG, "onAttach");
        super.onAttach(context);
        this.roomDetailHost = (RoomDetailHost) context;
        initPresenter();
    }

    /**
     * This method and hideAllRoomDetailControls switch between two exclusive states: the main info
     * block shown with the owner lock block gone, or the reverse.
     */
    @Override
    public void showAllRoomDetailControls() {
        Logger.debug(TAG, ">> showAllRoomDetailControls");
        ownerLockBlock.setVisibility(View.GONE);
        mainInfoBlock.setVisibility(View.VISIBLE);
        Logger.debug(TAG, "<< showAllRoomDetailControls");
    }

    @Override
    public void hideAllRoomDetailControls() {
        Logger.debug(TAG, ">> hideAllRoomDetailControls");
        ownerLockBlock.setVisibility(View.VISIBLE);
        mainInfoBlock.setVisibility(View.GONE);
        Logger.debug(TAG, "<< hideAllRoomDetailControls");
    }

    /**
     * Resolves the string only for the log line, then shows the message through the SplashToaster.
     */
    @Override
    public void showToast(int messageID) {
        Logger.debug(TAG, "showToast, message[" + getResources().getString(messageID) + "]");
        toaster.show(messageID);
    }

    /**
     * Shows the placeholder, whose click listener from onStart reports to the presenter, and
     * disables the camera switch. Nothing in this class enables the switch again.
     */
    @Override
    public void showAudioOnlyPlaceholder() {
        audioOnlyPlaceholder.setVisibility(View.VISIBLE);
        cameraSwitch.setEnabled(false);
    }

    @Override
    public void setCameraChecked(boolean checked) {
        cameraSwitch.setChecked(checked);
    }

    @Override
    public void setMicrophoneChecked(boolean checked) {
        microphoneSwitch.setChecked(checked);
    }

    @Override
    public void enableJoinButton() {
        Logger.debug(TAG, "enableJoinButton");
        joinRoomButton.setEnabled(true);
    }

    @Override
    public void showPasswordEdit() {
        Logger.debug(TAG, ">> showPasswordEdit");
        passwordEdit.setVisibility(View.VISIBLE);
        Logger.debug(TAG, "<< showPasswordEdit");
    }

    @Override
    public void hidePasswordEdit() {
        Logger.debug(TAG, ">> hidePasswordEdit");
        passwordEdit.setVisibility(View.GONE);
        Logger.debug(TAG, "<< hidePasswordEdit");
    }

    /**
     * Makes the field editable and focusable again; disableAccessCodeField reverses all three
     * settings.
     */
    @Override
    public void enableAccessCodeField() {
        Logger.debug(TAG, "enableAccessCodeField");
        passwordEdit.setFocusableInTouchMode(true);
        passwordEdit.setFocusable(true);
        passwordEdit.setEnabled(true);
    }

    @Override
    public void enableScheduleMeeting() {
        Logger.debug(TAG, "enableScheduleMeeting");
        scheduleMeetingView.setEnabled(true);
    }

    @Override
    public void disableScheduleMeeting() {
        Logger.debug(TAG, "disableScheduleMeeting");
        scheduleMeetingView.setEnabled(false);
    }

    @Override
    public void showCreateMeetingError() {
        showToast(R.string.MEETINGS__create_meeting_error_message);
    }

    @Override
    public void hideRoomOwnerPanel() {
        Logger.debug(TAG, ">> hideRoomOwnerPanel");
        ownerControlsGroup.setVisibility(View.GONE);
        Logger.debug(TAG, "<< hideRoomOwnerPanel");
    }

    @Override
    public void disableJoinButton() {
        Logger.debug(TAG, "disableJoinButton");
        joinRoomButton.setEnabled(false);
    }

    @Override
    public void enableLockRoomIcon() {
        Logger.debug(TAG, "enableLockRoomIcon");
        lockRoomView.setEnabled(true);
    }

    @Override
    public void enableEditPasswordIcon() {
        Logger.debug(TAG, "enableEditPasswordIcon");
        editAccessCodeView.setEnabled(true);
    }

    @Override
    public void enableDeleteRoomIcon() {
        Logger.debug(TAG, "enableDeleteRoomIcon");
        deleteRoomView.setEnabled(true);
    }

    @Override
    public void showShareMenuItem() {
        Logger.debug(TAG, ">> showShareMenuItem");
        shareMenuItem.setVisible(true);
        Logger.debug(TAG, "<< showShareMenuItem");
    }

    @Override
    public void hideShareMenuItem() {
        Logger.debug(TAG, ">> hideShareMenuItem");
        shareMenuItem.setVisible(false);
        Logger.debug(TAG, "<< hideShareMenuItem");
    }

    @Override
    public void setRoomName(String roomName) {
        Logger.debug(TAG, ">> setRoomName, roomName[" + roomName + "]");
        roomNameView.setText(roomName);
        Logger.debug(TAG, "<< setRoomName");
    }

    @Override
    public void showRoomOwnerPanel() {
        Logger.debug(TAG, ">> showRoomOwnerPanel");
        ownerControlsGroup.setVisibility(View.VISIBLE);
        Logger.debug(TAG, "<< showRoomOwnerPanel");
    }

    @Override
    public void showLockedRoomIcon() {
        Logger.debug(TAG, ">> showLockedRoomIcon");
        lockedStatusView.setVisibility(View.VISIBLE);
        Logger.debug(TAG, "<< showLockedRoomIcon");
    }

    @Override
    public void hideLockedRoomIcon() {
        Logger.debug(TAG, ">> hideLockedRoomIcon");
        lockedStatusView.setVisibility(View.GONE);
        Logger.debug(TAG, "<< hideLockedRoomIcon");
    }

    @Override
    public void setRoomIsLockedText() {
        Logger.debug(TAG, "setRoomIsLockedText");
        lockRoomView.setText(R.string.ROOMDETAIL__owner_unlock_label);
    }

    @Override
    public void setRoomIsUnlockedText() {
        Logger.debug(TAG, "setRoomIsUnlockedText");
        lockRoomView.setText(R.string.CALLINITIATION__info_lockRoom);
    }

    @Override
    public void initializeLockRoomView() {
        Logger.debug(TAG, "initializeLockRoomView");
        lockRoomView.setOnClickListener(clickListener);
    }

    /**
     * Adds a new watcher on every call, so calling it twice forwards each edit twice. Only
     * afterTextChanged passes anything on: it hands the presenter the live Editable.
     */
    @Override
    public void initializePasswordEdit() {
        Logger.debug(TAG, ">> initializePasswordEdit");
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Logger.debug(TAG, "initializePasswordEdit, password edit text changed");
                presenter.onPasswordTextChanged(editable);
            }
        });
        Logger.debug(TAG, "<< initializePasswordEdit");
    }

    @Override
    public void initializeEditPasswordView() {
        Logger.debug(TAG, "initializeEditPasswordView");
        editAccessCodeView.setOnClickListener(clickListener);
    }

    @Override
    public void initializeScheduleMeetingView() {
        Logger.debug(TAG, "initializeScheduleMeetingView");
        scheduleMeetingView.setOnClickListener(clickListener);
    }

    /**
     * The delete control is hidden for a personal room, but the click listener is attached in both
     * cases.
     */
    @Override
    public void initializeDeleteRoomView(boolean isPersonalRoom) {
        Logger.debug(TAG, ">> initializeDeleteRoomView, isPersonalRoom ? " + isPersonalRoom);
        deleteRoomView.setVisibility(isPersonalRoom ? View.GONE : View.VISIBLE);
        deleteRoomView.setOnClickListener(clickListener);
        Logger.debug(TAG, "<< initializeDeleteRoomView");
    }

    @Override
    public void initializeJoinRoomButton() {
        Logger.debug(TAG, "initializeJoinRoomButton");
        joinRoomButton.setOnClickListener(clickListener);
    }

    /**
     * The favorite state is shown by swapping the star drawable and setting the item's title text.
     */
    @Override
    public void favoriteRoom() {
        Logger.debug(TAG, ">> favoriteRoom");
        favoriteMenuItem.setIcon(R.drawable.ic_star_filled_white);
        favoriteMenuItem.setTitle("Checked");
        Logger.debug(TAG, "<< favoriteRoom");
    }

    @Override
    public void unfavoriteRoom() {
        Logger.debug(TAG, ">> unfavoriteRoom");
        favoriteMenuItem.setIcon(R.drawable.ic_star_hollow_white);
        favoriteMenuItem.setTitle("Unchecked");
        Logger.debug(TAG, "<< unfavoriteRoom");
    }

    @Override
    public void showChangePasswordMessage(int stringResID) {
        Logger.debug(TAG, "showChangePasswordMessage");
        showToast(stringResID);
    }

    @Override
    public void showRoomDeletedToast(int stringResID) {
        Logger.debug(TAG, "onRoomDeleted");
        showToast(stringResID);
    }

    @Override
    public void onRoomDeleted() {
        Logger.debug(TAG, "onRoomDeleted");
        roomDetailHost.onRoomDeleted();
    }

    /**
     * The dialog is made non-cancelable, so only its positive or negative button settles the
     * choice, and each one calls the matching presenter method. The localized heading string is
     * used as the fragment tag.
     */
    @Override
    public void showDeleteRoomDialog() {
        Logger.debug(TAG, ">> showDeleteRoomDialog");
        FragmentManager fm = Objects.requireNonNull(getFragmentManager());
        DeleteRoomDialogFragment deleteRoomDialogFragment = new DeleteRoomDialogFragment();
        deleteRoomDialog = deleteRoomDialogFragment;
        deleteRoomDialogFragment.setCancelable(false);
        deleteRoomDialog.negativeButtonListener = (dialog, which) -> presenter.cancelDeleteRoom();
        deleteRoomDialog.positiveButtonListener = (dialog, which) -> presenter.confirmDeleteRoom();
        deleteRoomDialog.show(fm, getString(R.string.CALLINITIATION__notification_heading_deleteRoom));
        Logger.debug(TAG, "<< showDeleteRoomDialog");
    }

    @Override
    public void hideDeleteRoomDialog() {
        Logger.debug(TAG, ">> hideDeleteRoomDialog");
        if (deleteRoomDialog != null) {
            deleteRoomDialog.dismiss();
            deleteRoomDialog = null;
        }
        Logger.debug(TAG, "<< hideDeleteRoomDialog");
    }

    /**
     * Throws if no pin dialog is open. The confirmation is posted to that dialog's own handler, so
     * it runs on a later loop pass rather than inside this call.
     */
    @Override
    public void showDeletePasswordConfirmation() {
        Logger.debug(TAG, "showDeletePasswordConfirmationDialog");
        EditRoomPinDialogFragment pinDialog = Objects.requireNonNull(editRoomPinDialog);
        Logger.debug("EditRoomPinDialogFragment", "showDeletePasswordConfirmationDialog");
        pinDialog.handler.post(new DeletePasswordConfirmationRunnable(pinDialog));
    }

    /**
     * Dismisses the confirmation Dialog held by the pin dialog fragment and clears its reference,
     * so a second call does nothing.
     */
    @Override
    public void hideDeletePasswordConfirmation() {
        Logger.debug(TAG, "hideDeletePasswordConfirmationDialog");
        if (editRoomPinDialog != null) {
            Logger.debug("EditRoomPinDialogFragment", "hideDeletePasswordConfirmationDialog");
            Dialog confirmationDialog = editRoomPinDialog.dialog;
            if (confirmationDialog != null) {
                confirmationDialog.dismiss();
                editRoomPinDialog.dialog = null;
            }
        }
    }

    @Override
    public void showPinNeededView() {
        Logger.debug(TAG, ">> showAccessCodeRequiredView");
        pinNeededStatusView.setVisibility(View.VISIBLE);
        Logger.debug(TAG, "<< showAccessCodeRequiredView");
    }

    @Override
    public void hideAccessCodeRequiredView() {
        Logger.debug(TAG, ">> hideAccessCodeRequiredView");
        pinNeededStatusView.setVisibility(View.GONE);
        Logger.debug(TAG, "<< hideAccessCodeRequiredView");
    }

    @Override
    public void disableAccessCodeField() {
        Logger.debug(TAG, "disableAccessCodeField");
        passwordEdit.setEnabled(false);
        passwordEdit.setFocusable(false);
        passwordEdit.setFocusableInTouchMode(false);
    }

    @Override
    public void showFavoriteMenuItem() {
        Logger.debug(TAG, "showFavouriteMenuItem");
        favoriteMenuItem.setVisible(true);
    }

    @Override
    public void hideFavoriteMenuItem() {
        Logger.debug(TAG, "hideFavouriteMenuItem");
        favoriteMenuItem.setVisible(false);
    }

    @Override
    public void enableFavoriteMenuItem() {
        Logger.debug(TAG, "enableFavoriteMenuItem");
        favoriteMenuItem.setEnabled(true);
    }

    @Override
    public void disableFavoriteMenuItem() {
        Logger.debug(TAG, "disableFavoriteMenuItem");
        favoriteMenuItem.setEnabled(false);
    }

    /**
     * Posts the spinner Runnable to the main queue instead of showing it at once. It runs after
     * the current UI work, and hideProgressSpinner or onStop can still cancel it before it runs.
     */
    @Override
    public void showProgressSpinnerDelayed() {
        uiHandler.post(progressRunnable);
    }

    /**
     * First drops any queued spinner Runnable and then dismisses a spinner that is already shown,
     * covering both the not-yet-shown and the showing cases.
     */
    @Override
    public void hideProgressSpinner() {
        Logger.debug(TAG, ">> hideProgressSpinner");
        uiHandler.removeCallbacks(progressRunnable);
        if (progressSpinner != null) {
            if (progressSpinner.isShowing()) {
                progressSpinner.dismiss();
            }
            progressSpinner = null;
        }
        Logger.debug(TAG, "<< hideProgressSpinner");
    }

    @Override
    public void enableShareMenuItem() {
        Logger.debug(TAG, "enableShareMenuItem");
        shareMenuItem.setEnabled(true);
    }

    @Override
    public void disableShareMenuItem() {
        Logger.debug(TAG, "disableShareMenuItem");
        shareMenuItem.setEnabled(false);
    }

    @Override
    public void disableEditPasswordIcon() {
        Logger.debug(TAG, "disableEditPasswordIcon");
        editAccessCodeView.setEnabled(false);
    }

    @Override
    public void disableLockRoomIcon() {
        Logger.debug(TAG, "disableLockRoomIcon");
        lockRoomView.setEnabled(false);
    }

    @Override
    public void disableDeleteRoomIcon() {
        Logger.debug(TAG, "disableDeleteRoomIcon");
        deleteRoomView.setEnabled(false);
    }

    @Override
    public void notifyRoomDetailsClosed() {
        roomDetailHost.onRoomDetailsClosed();
    }

    /**
     * Routes switch changes by view id to the matching presenter toggle; other ids are ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.room_detail_join_room_camera:
                presenter.onCameraToggled(isChecked);
                break;
            case R.id.room_detail_join_room_microphone:
                presenter.onMicrophoneToggled(isChecked);
                break;
            case R.id.audio_only_popup_placeholder:
                presenter.onAudioOnlyPlaceholderClicked();
                break;
        }
    }

    /**
     * Creates a new pin dialog on each call and passes in the PIN length limits, the starting PIN
     * and whether a PIN already exists. It routes all four of the dialog's outcomes to the
     * presenter. executePendingTransactions adds the dialog fragment at once, so editRoomPinDialog
     * is usable by methods such as showDeletePasswordConfirmation right after this returns.
     */
    @Override
    public void showEditOrRemovePasswordDialog(int minPinLength, int maxPinLength,
                                               CharSequence initialPin, boolean isPasswordProtected) {
        Logger.debug(TAG, ">> showEditOrRemovePasswordDialog");
        editRoomPinDialog = new EditRoomPinDialogFragment();
        editRoomPinDialog.editRoomPinDialogListener = new EditRoomPinDialogFragment.OnEditRoomPinDialogListener() {
            @Override
            public void onPinConfirmed(String editedPin) {
                presenter.onPinConfirmed(editedPin);
            }

            @Override
            public void onPinCanceled(CharSequence editedPin) {
                presenter.onPinCanceled(editedPin);
            }

            @Override
            public void onPinRemovalConfirmed() {
                presenter.onPinRemovalConfirmed();
            }

            @Override
            public void onPinRemovalCanceled() {
                presenter.onPinRemovalCanceled();
            }
        };
        editRoomPinDialog.minPinLength = minPinLength;
        editRoomPinDialog.maxPinLength = maxPinLength;
        editRoomPinDialog.initialPin = initialPin;
        Logger.debug("EditRoomPinDialogFragment", "setIsPasswordProtected, isPasswordProtected = " + isPasswordProtected);
        editRoomPinDialog.hasExistingPin = isPasswordProtected;
        editRoomPinDialog.setCancelable(false);
        editRoomPinDialog.show(getParentFragmentManager(), "EditRoomPinDialogFragment");
        getParentFragmentManager().executePendingTransactions();
        Logger.debug(TAG, "<< showEditOrRemovePasswordDialog");
    }

    /**
     * Sends the title and text as a plain-text SEND intent wrapped in a chooser with a localized
     * caption.
     */
    @Override
    public void sendShareIntent(String shareTitle, String shareText) {
        Logger.debug(TAG, ">> sendShareIntent");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(intent, getResources()
                .getString(R.string.SHAREROOMLINK__share_using)));
        Logger.debug(TAG, "<< sendShareIntent");
    }

    @Override
    public void closeEditOrRemovePasswordDialog() {
        Logger.debug(TAG, ">> closeEditOrRemovePasswordDialog, " + (editRoomPinDialog != null));
        if (editRoomPinDialog != null) {
            editRoomPinDialog.dismiss();
            editRoomPinDialog = null;
        }
        Logger.debug(TAG, "<< closeEditOrRemovePasswordDialog");
    }

    /**
     * Passes the checked state of each switch unchanged, the current password text and the
     * entrance reason to ConferenceActivity. It starts for a result with request code 0, and the
     * result returns to onActivityResult.
     */
    @Override
    public void startConference(String conferenceId) {
        Logger.debug(TAG, "startConference");
        FragmentActivity activity = getActivity();
        boolean isMicMutedByUser = microphoneSwitch.isChecked();
        Logger.error(TAG, "isMicMutedByUser " + isMicMutedByUser);
        boolean isCameraMutedByUser = cameraSwitch.isChecked();
        Logger.error(TAG, "isCameraMutedByUser " + isCameraMutedByUser);
        Intent intent = ConferenceActivity.createIntent(activity, conferenceId, isMicMutedByUser, isCameraMutedByUser,
                passwordEdit.getText().toString(), entranceReason);
        startActivityForResult(intent, 0);
    }

    /**
     * The bubble is anchored to the camera switch and shows avatar letters built from the
     * request's name, and its clicks go to the presenter. It is built only on the first call;
     * later calls reuse it, call only show, and do not read their request.
     */
    @Override
    public void showInfoBubble(InfoBubbleRequest infoBubbleRequest) {
        Logger.debug(TAG, "showInfoBubble");
        if (infoBubble == null) {
            String avatarLetters = AvatarUtils.getAvatarLetters(getContext(), infoBubbleRequest.name);
            InfoBubble.Builder infoBubbleBuilder = InfoBubble.newBuilder(getActivity(), contentContainer, cameraSwitch, avatarLetters);
            View.OnClickListener onClickListener = view -> presenter.onInfoBubbleClicked();
            InfoBubble createdBubble = infoBubbleBuilder.build();
            createdBubble.clickListener = onClickListener;
            infoBubble = createdBubble;
        }
        infoBubble.show();
    }

    @Override
    public void hideInfoBubble() {
        Logger.debug(TAG, "hideInfoBubble");
        if (infoBubble != null) {
            infoBubble.hide();
        }
    }

    @Override
    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    /**
     * Reuses the presenter stored under this class's simple name if there is one, for example
     * after the fragment was destroyed without closing. Otherwise it builds a new presenter from
     * the Room in the arguments and stores it under that key for later instances.
     */
    private void initPresenter() {
        Logger.debug(TAG, "initPresenter");
        PresenterStorage presenterStore = PresenterStorage.from(getContext());
        presenter = (RoomDetailPresenter) presenterStore.get(RoomDetailFragment.class.getSimpleName());
        Logger.debug(TAG, "initPresenter, mPresenter[" + presenter + "]");
        if (presenter == null) {
            Room room = (Room) getArguments().getSerializable(ROOM_EXTRA);
            presenter = new RoomDetailPresenterImpl(room);
            presenterStore.put(RoomDetailFragment.class.getSimpleName(), presenter);
        }
    }

    /**
     * Shows an indeterminate, message-less, non-cancelable dialog only if none exists yet, so
     * repeated calls do not stack spinners.
     */
    @Override
    public void showProgressSpinner() {
        Logger.debug(TAG, ">> showProgressSpinner");
        if (progressSpinner == null) {
            progressSpinner = new ProgressDialog(requireContext(), R.style.AppTheme_Transparent_Dialog);
            progressSpinner.setIndeterminate(true);
            progressSpinner.setMessage(null);
            progressSpinner.setCancelable(false);
            progressSpinner.show();
        }
        Logger.debug(TAG, "<< showProgressSpinner");
    }

    /**
     * Three outcomes. If the permission is granted, the presenter is told at once. If it was
     * requested before and Android no longer asks for a rationale, asking again would show
     * nothing, so a dialog offers to open this app's system settings page. Otherwise the
     * permission is requested with code 1 and the presenter records that it was asked.
     */
    private void checkCalendarPermission() {
        boolean hasCalendarPermission = androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
        boolean wasCalendarPermissionRequested = presenter.wasCalendarPermissionRequested();
        boolean shouldShowRequestCalendarRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR);
        if (hasCalendarPermission) {
            presenter.onCalendarPermissionGranted();
        } else if (wasCalendarPermissionRequested && !shouldShowRequestCalendarRationale) {
            //Show permission dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.MEETINGS__permission_settings_title)
                    .setMessage(R.string.MEETINGS__permission_settings_message)
                    .setCancelable(false)
                    .setNegativeButton(R.string.GENERIC__cancel, (dialog, which) -> dialog.dismiss())
                    .setPositiveButton(R.string.PERMISSION__go, (dialog, which) -> {
                        dialog.dismiss();
                        Logger.error(TAG, "goToAppSettings");
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getContext().getPackageName(), null)));
                    });
            permissionDialog = builder.create();
            permissionDialog.show();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_CALENDAR}, 1);
            presenter.onCalendarPermissionRequested();
        }
    }

    /**
     * Handles only request code 1 from checkCalendarPermission. An empty result array or a denial
     * leaves the presenter untouched; only the single requested permission at index 0 is checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.onCalendarPermissionGranted();
            }
        }
    }

    /**
     * Hides the item if the menu contains it. Returns true when the item was found and hidden and
     * false when it is absent, so the caller can log missing items.
     */
    public final boolean makeMenuItemInvisible(Menu menu, int itemId) {
        Logger.debug(TAG, "makeMenuItemInvisible");
        MenuItem menuItem = menu.findItem(itemId);
        if (menuItem != null) {
            Logger.debug(TAG, "makeMenuItemInvisible, menu item exists");
            menuItem.setVisible(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hides activity menu items that do not fit this screen: the search and search-filter items
     * when entered from search, and the create-room item when entered from the list. Any other
     * entrance reason changes nothing. The whole step is skipped while the activity is finishing
     * or destroyed.
     */
    private void updateMenuItemsVisibility(Menu menu) {
        Logger.debug(TAG, ">> updateMenuItemsVisibility, menu size = " + menu.size());

        Activity activity = Objects.requireNonNull(getActivity());

        if (!activity.isDestroyed() && !activity.isFinishing()) {
            Logger.debug(TAG, "updateMenuItemsVisibility, getEntranceReason() " + entranceReason);
            boolean isItemDeleted;
            switch (entranceReason) {
                case ENTRANCE_REASON_SEARCH:
                    isItemDeleted = makeMenuItemInvisible(menu, R.id.action_search);
                    if (!isItemDeleted) {
                        logMissingMenuItem(entranceReason, "action_search", getFragmentManager());
                    }
                    isItemDeleted = makeMenuItemInvisible(menu, R.id.action_search_filter);
                    if (!isItemDeleted) {
                        logMissingMenuItem(entranceReason, "action_search_filter", getFragmentManager());
                    }
                    break;

                case ENTRANCE_REASON_LIST:
                    isItemDeleted = makeMenuItemInvisible(menu, R.id.action_create_room_btn);
                    if (!isItemDeleted) {
                        logMissingMenuItem(entranceReason, "action_create_room_btn", getFragmentManager());
                    }
                    break;
                default:
                    break;
            }
        } else {
            Logger.debug(TAG, "<< updateMenuItemsVisibility, no need to update items");
        }
    }

    /**
     * Builds a message with the entrance reason, the item name and the name of each back stack
     * entry, and dumps the fragment manager's state to standard output. The message is wrapped in
     * a RuntimeException and passed to Logger.logException, so nothing is thrown.
     */
    public final void logMissingMenuItem(EntranceReason entranceReason, String itemName, FragmentManager fragmentManager) {
        StringBuilder sb = new StringBuilder();
        sb.append("Menu item on RoomDetailFragment is disappeared. id[")
                .append(entranceReason)
                .append("], action[")
                .append(itemName)
                .append("], fragment manager[");
        if (fragmentManager != null) {
            int backStackEntryCount = fragmentManager.getBackStackEntryCount();
            for (int i = 0; i < backStackEntryCount; i++) {
                sb.append("fragment=").append(fragmentManager.getBackStackEntryAt(i).getName()).append(",");
            }

            PrintWriter writer = new PrintWriter(System.out, true);
            fragmentManager.dump("", null, writer, null);
        } else {
            sb.append("fragment manager is null");
        }

        Logger.logException(TAG, new RuntimeException(sb.toString()));
    }

    /**
     * Callbacks the host activity must provide. isClosing is read in onStop and onDestroy to
     * decide whether the screen is really closing.
     */
    public interface RoomDetailHost {
        void onRoomDetailsClosed();

        void onRoomDeleted();

        boolean isClosing();
    }
}
