package app.client.base.ui.main;

import android.content.Intent;

import com.mibevo.neomobile.features.direct_call.incoming_call.MissedCallDialog;
import com.mibevo.neomobile.features.rooms.RoomsFragment;
import com.mibevo.neomobile.fragment.ErrorDialogFragment;

import app.client.base.endpoints.legacy.model.ContactDetailHost;
import app.client.base.endpoints.legacy.model.LegacyEndpoint;
import app.client.base.features.tos.data.PortalSession;
import app.core.common.features.directcall.incoming.CallerData;
import app.mobile.common.model.Contact2;
import com.mibevo.neomobile.entities.rooms.Room;
import internal.client.app.model.RoomSelectedEvent;

/**
 * The main screen as its presenter drives it. It also answers the rooms list, the missed-call
 * dialog, the reconnect-failed dialog and the dial-out and endpoint details screens, which name
 * the same actions in another form.
 */
public interface MainView extends RoomsFragment.RoomSelectionListener, MissedCallDialog.CallBackListener,
        ErrorDialogFragment.PositiveButtonCallback, ContactDetailHost {

    StatusLiveData getStatusLiveData();

    void restoreIncomingCall();

    void restoreOutgoingCall();

    void updateSettingsUI(boolean callInProgress);

    void showTermsOfServiceDialog(PortalSession tosRequestResult, boolean updateLaunchIntent,
            boolean termsChecked, boolean privacyChecked);

    void dismissTermsOfServiceDialog();

    void logout();

    void openDialOut();

    void showConnectionBannerDialog();

    void hideConnectionBannerDialog();

    void showRedBanner();

    void hideRedBanner();

    void showJoiningProgressDialog();

    void showProgressDialog();

    void dismissProgressDialog();

    void openConferenceActivity(ConferenceParams params);

    void onDialOutCallStart();

    void onDialOutCallFinish();

    Intent getMainActivityIntent();

    void showNetworkError();

    void openContactList(Contact2 contact);

    void onLegacyEndpointSelected2(LegacyEndpoint endpoint);

    void onRoomSelected2(Room room);

    void onSearchFragmentOpen(LegacyEndpoint endpoint);

    void onSearchRoom(Room room);

    void onSearchContact(Contact2 contact);

    void showReconnectFailedDialog(Intent data);

    void reEnterRoom(Intent intent);

    void onConnectivityChanged(boolean connected);

    void onCallBackRequested(CallerData data);

    /** Closes the details screen (the details pane is emptied). */
    void onRoomDeleted();

    /** A room picked in the rooms list opens its details. */
    @Override
    default void onRoomSelected(RoomSelectedEvent event) {
        onRoomSelected2(event.room);
    }

    /** Call back from the missed-call dialog. */
    @Override
    default void onCallBack(CallerData callerData) {
        onCallBackRequested(callerData);
    }

    /** "Try again" in the reconnect-failed dialog enters the room again with its intent. */
    @Override
    default void onPositiveButtonClicked(Intent callResult) {
        reEnterRoom(callResult);
    }

    /** A dial-out call goes on: the screen is held while it runs. */
    @Override
    default void onCallResumed() {
        onDialOutCallStart();
    }

    /** The dial-out call was turned down: the screen is released. */
    @Override
    default void onDialOutRejected() {
        onDialOutCallFinish();
    }

    @Override
    default void closeDetails() {
        onRoomDeleted();
    }

    /** The main screen shows no loading state of its own for a details screen. */
    @Override
    default void onDetailsLoaded() {
    }
}
