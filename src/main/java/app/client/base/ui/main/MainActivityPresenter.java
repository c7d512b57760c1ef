package app.client.base.ui.main;

import android.content.Intent;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.config.search.ContactSearchTracker;
import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.logging.Logger;

import org.koin.java.KoinJavaComponent;

import app.client.base.managers.session.NetworkStatus;
import app.client.common.services.connectivity.CallManager;
import app.client.core.portal.tos.service.TosService;
import app.guest.GuestManager;
import app.guest.GuestSession;
import io.reactivex.disposables.Disposable;
import shared.app.core.model.JoinConfModel;

/**
 * The main screen's presenter. It outlives the activity's recreation (the activity keeps it in
 * PresenterStorage) and drives the view attached between onStart and onStop: the red connection
 * banner, the terms of service of the signed-in portal, the join requests the screen is started
 * with, and the settings while a call is in progress.
 */
public class MainActivityPresenter {
    private static final String TAG = "MainActivityPresenter";
    public static final String EXTRAS_JOIN_CONF_MODEL_KEY = "EXTRAS_JOIN_CONF_MODEL_KEY";

    public MainView view;

    public final BannerController bannerController = new BannerController(this);
    public final TosService tosManager = new TosService();
    public final NetworkStatus tenantSource = new NetworkStatus();
    public final MainEventSource eventSource = new MainEventSource();
    public final MainEventSource.Listener eventListener = callInProgress -> {
        Logger.debug(TAG, "onCallStateChanged, callInProgress " + callInProgress);
        if (view != null) {
            view.updateSettingsUI(callInProgress);
        }
    };

    private final CallManager connectivity = new CallManager();
    private Disposable connectionSubscription;

    public boolean userIsRevisitingTerms;
    public boolean termsChecked;
    public boolean privacyChecked;

    public int currentTabId = R.id.rooms_tab;
    /** Set while the app is offline: the banner shows on the tabs that need the network. */
    public boolean connectionBannerRequested;
    private boolean launchIntentHandled;

    public void attachView(MainView view) {
        Logger.debug(TAG, "attachView");
        this.view = view;
        eventSource.start();
        connectionSubscription = connectivity.observeConnected().subscribe(connected -> {
            connectionBannerRequested = !connected;
            if (connectionBannerRequested && showConnectionBannerOnThisTab()) {
                showConnectionBanner();
            } else {
                hideConnectionBanner();
            }
            if (this.view != null) {
                this.view.onConnectivityChanged(connected);
            }
        });
    }

    public void detachView() {
        Logger.debug(TAG, "detachView");
        eventSource.stop();
        if (connectionSubscription != null) {
            connectionSubscription.dispose();
            connectionSubscription = null;
        }
        view = null;
    }

    /** The guest session under way, or null when the user is signed in. */
    public GuestSession getGuestSession() {
        GuestManager guestManager = KoinJavaComponent.get(GuestManager.class);
        GuestSession session = guestManager.getSessionState().getValue();
        return session.isActive() ? session : null;
    }

    /** Goes on once the terms are settled: the join request the screen was started with. */
    public void proceed() {
        Logger.debug(TAG, "proceed");
        if (!launchIntentHandled) {
            handleLaunchIntent();
        }
    }

    public void handleLaunchIntent() {
        launchIntentHandled = true;
        if (view != null) {
            handleIntent(view.getMainActivityIntent());
        }
    }

    /** An intent that carries a join request joins that meeting. */
    public void handleIntent(Intent intent) {
        Logger.debug(TAG, "handleIntent, intent " + intent);
        if (intent != null && intent.getSerializableExtra(EXTRAS_JOIN_CONF_MODEL_KEY) instanceof JoinConfModel) {
            JoinConfModel joinConfModel = (JoinConfModel) intent.getSerializableExtra(EXTRAS_JOIN_CONF_MODEL_KEY);
            intent.removeExtra(EXTRAS_JOIN_CONF_MODEL_KEY);
            joinMeeting(joinConfModel);
        }
    }

    /** Joins the meeting's room as the signed-in user, or tells the user there is no network. */
    public void joinMeeting(JoinConfModel joinConfModel) {
        Logger.debug(TAG, "joinMeeting, " + joinConfModel);
        if (view == null) {
            return;
        }
        if (!connectivity.isConnected()) {
            view.showNetworkError();
            return;
        }
        view.showJoiningProgressDialog();
        ConferenceParams params = new ConferenceParams();
        params.portal = joinConfModel.portal;
        params.roomKey = joinConfModel.roomKey;
        params.displayName = joinConfModel.guestName;
        params.roomPin = joinConfModel.roomPin;
        params.tenant = joinConfModel.tenant;
        params.cameraMuted = joinConfModel.cameraMuted;
        params.microphoneMuted = joinConfModel.microphoneMuted;
        params.autoJoin = joinConfModel.autoJoin;
        view.openConferenceActivity(params);
    }

    /** Reloads the favourite rooms (a room's details may have changed one); the rooms list follows them. */
    public void updateFavoriteRooms() {
        Logger.debug(TAG, "updateFavoriteRooms");
        ServiceLocator.get(ContactSearchTracker.class).refreshFavouriteRooms(0, 50);
    }

    /** The banner is for the tabs that need the network: all but the settings. */
    public boolean showConnectionBannerOnThisTab() {
        return currentTabId != R.id.settings_tab;
    }

    public void showConnectionBanner() {
        if (view != null) {
            view.showRedBanner();
        }
    }

    public void hideConnectionBanner() {
        if (view != null) {
            view.hideRedBanner();
        }
    }
}
