/*
 * Hosts the signed-in main screen: a side menu of tabs, a tab or full-screen content area, a
 * details pane, and the dialogs and overlays for terms of service, connection loss, progress and
 * calls. Lifecycle callbacks gate entry on permissions and login, reuse a MainActivityPresenter
 * kept in PresenterStorage across instances, and observe MainActivityViewModel live data that can
 * redirect to login, guest, call or conference screens. Selection callbacks from list, search and
 * settings fragments go through showDetailsFragment, which replaces whatever the details pane
 * holds. The presenter calls back through the MainView methods, and callState and the title
 * survive recreation through the instance-state bundle.
 */
package com.mibevo.neomobile.activity.main_activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.feature_dial_out.dial_out.mvp.mvp_endpoint_details.view.EndpointDetailsFragment;
import com.mibevo.neomobile.features.app_preferences.AppPreferencesFragment;
import com.mibevo.neomobile.features.direct_call.DirectCallActivity;
import com.mibevo.neomobile.features.direct_call.incoming_call.MissedCallDialog;
import com.mibevo.neomobile.features.rooms.RoomsFragment;
import com.mibevo.neomobile.features.search.SearchFragment;
import com.mibevo.neomobile.features.torbevik.ui.TorbevikContainerFragment;
import com.mibevo.neomobile.fragment.AboutDetailFragment;
import com.mibevo.neomobile.fragment.DetailsFragment;
import com.mibevo.neomobile.fragment.ErrorDialogFragment;
import com.mibevo.neomobile.fragment.SettingsTabFragment;
import com.mibevo.neomobile.fragment.contact_detail_fragment.fragment.ContactDetailFragment;
import com.mibevo.neomobile.fragment.contact_detail_fragment.fragment.SelfInfoFragment;
import com.mibevo.neomobile.fragment.contacts.ContactsFragment;
import com.mibevo.neomobile.fragment.meetings.MeetingsFragment;
import com.mibevo.neomobile.fragment.meetings.meeting_details.MeetingDetailsFragment;
import com.mibevo.neomobile.login.guest.GuestEnterActivity;
import com.mibevo.neomobile.login.portal.PortalActivity;
import com.mibevo.neomobile.login.regular_login.RegularLoginActivity;
import com.mibevo.neomobile.login.splash.SplashActivity;
import com.mibevo.neomobile.screens.room_detail.RoomDetailFragment;
import com.mibevo.neomobile.view.SideMenu;

import com.mibevo.neomobile.infrastructure.PresenterStorage;
import app.client.base.endpoints.legacy.model.ContactDetailHost;
import app.client.base.endpoints.legacy.model.LegacyEndpoint;
import app.core.common.features.directcall.incoming.CallerData;
import app.client.base.features.calls.outgoing.OutgoingCallRequest;
import app.client.base.features.meetings.MeetingEvent;
import app.client.base.features.tos.TosDialog;
import app.client.base.features.tos.data.PortalSession;
import app.client.base.features.tos.data.TosContent;
import shared.app.core.model.JoinConfModel;
import com.mibevo.neomobile.conference_service.ConferenceStatus;
import app.client.base.managers.media.MediaManager;
import app.client.base.managers.session.NetworkStatus;
import com.mibevo.neomobile.config.search.ContactSearchTracker;
import app.mobile.common.model.Contact2;
import com.mibevo.neomobile.entities.rooms.Room;
import app.client.base.permissions.check.PermissionChecker;
import app.ui.base.BaseActivity;
import app.client.base.ui.main.BackPressHandlerFragment;
import app.client.base.ui.main.ConferenceParams;
import app.client.base.ui.main.MainActivityPresenter;
import app.client.base.ui.main.MainActivityTabListener;
import app.client.base.ui.main.MainView;
import app.client.base.ui.main.StatusLiveData;
import app.client.base.util.SplashToaster;
import app.adapters.ViewBindingAdapters;
import app.contacts.ContactsList;
import app.client.base.util.ViewSnapshot;
import app.scope.MibevoCentral;
import com.mibevo.neomobile.analytics.tracking.AnalyticsAction;
import com.mibevo.neomobile.analytics.tracking.AnalyticsTracker;
import app.client.base.util.conference.ConferenceStateManager;
import app.client.base.widgets.ConferenceStateListener;
import com.mibevo.neomobile.logging.Logger;
import com.mibevo.neomobile.core.services.ServiceLocator;

import java.util.List;
import java.util.Objects;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

/**
 * Implements MainView for the presenter and the callback interfaces of the fragments and dialogs
 * it hosts, so those fragments call this activity directly.
 */
public class MainActivity extends BaseActivity implements MainView,
        ContactsFragment.ContactSelectionListener, RoomsFragment.RoomSelectionListener,
        SearchFragment.OnSearchListener, SettingsTabFragment.SettingsTabCallbacks,
        RoomDetailFragment.RoomDetailHost, ContactDetailHost,
        ErrorDialogFragment.PositiveButtonCallback,
        MissedCallDialog.CallBackListener, MeetingsFragment.MeetingDetailsNavigator,
        MeetingDetailsFragment.GuestUriListener, TorbevikContainerFragment.NavigationListener {

    /**
     * Checked by reEnterRoom: while media is enabled, a rejoin is refused with a toast.
     */
    public MediaManager mediaManager;

    /**
     * Source of the login state; onCreate, onStart and onResume each check it before doing work,
     * and logout() goes through it. It is assigned in initGlobals, so it is null before that.
     */
    public NetworkStatus session;
    /**
     * Supplies the self id used by isSelf, saves and restores its own state in the activity
     * bundle, and is logged out together with the session.
     */
    public ContactSearchTracker userStore;

    //region properties
    public int titleResId;

    /**
     * Normally invisible; during a dial-out call it is shown over the content with a snapshot of
     * contentContainer as its background, so the screen appears frozen.
     */
    public View contentOverlay;
    public View connectionBanner;
    public SideMenu sideMenu;
    /**
     * One dialog slot shared by showProgressDialog and showJoiningProgressDialog; null means no
     * dialog is held, and both dismiss methods set it back to null.
     */
    public ProgressDialog progressDialog;

    /**
     * Non-null only while a dialog built by showTermsOfServiceDialog is held; onStop dismisses it,
     * and dismissTermsOfServiceDialog expects it to be set.
     */
    public Dialog termsDialog;
    /**
     * Set by showConnectionBannerDialog; hideConnectionBannerDialog dismisses it without a null
     * check, so a hide must follow a show.
     */
    public AlertDialog connectionBannerDialog;
    public Toolbar toolbar;
    public View toolbarOverlay;
    public View contentContainer;

    /**
     * Fetched from or stored into PresenterStorage under TAG, so the same instance is kept across
     * configuration changes until the activity finishes.
     */
    public MainActivityPresenter presenter;
    /**
     * Obtained through ViewModelProvider in initViewModel; its live data drives the observers in
     * setupListeners and getStatusLiveData.
     */
    public MainActivityViewModel viewModel;

    // 1 - call in progress or calling
    // 0 is idle
    public int callState = 0;

    /**
     * Also the key under which the presenter is kept in PresenterStorage.
     */
    private static final String TAG = "MainActivity";

    /**
     * Bundle keys written by onSaveInstanceState and read back at the top of onCreate.
     */
    private static final String BUNDLE_CALL_STATE = "BUNDLE_CALL_STATE";
    private static final String BUNDLE_TITLE_STRING_RES = "BUNDLE_TITLE_STRING_RES";
    /**
     * Set when the cleanup posted by onRoomDeleted finds the fragment state already saved;
     * onResume clears it and calls onRoomDeleted again.
     */
    private boolean roomDeletedCleanupPending = false;
    /**
     * Receives the Rejoin action in reEnterRoom.
     */
    public AnalyticsTracker conferenceEvents = ServiceLocator.get(AnalyticsTracker.class);

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity; used to defer fragment work until the current callback returns.
     */
    public final Handler handler = new Handler();

    /**
     * Created in onCreate before any early return; the toast observer, showNetworkError and
     * reEnterRoom use it.
     */
    public SplashToaster toaster;
    //endregion


    //region EntryPoint methods
    @Override public void onCreate(Bundle savedInstanceState) {
        Logger.debug("MainActivity", ">> onCreate, this " + this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        MibevoApplication application = (MibevoApplication) getApplication();
        toaster = new SplashToaster(this);

        // Denied permissions send the user back to the splash screen before any saved state or
        // services are touched.
        PermissionChecker permissionChecker = new PermissionChecker(this);
        Logger.debug(TAG, "onCreate, hasDeniedPermissions " + permissionChecker.hasDeniedPermissions());
        if (permissionChecker.hasDeniedPermissions()) {
            closeActivityAndStartSplash(R.string.ERROR__login_else_where);
            return;
        }

        Logger.debug(TAG, "onCreate, savedState = " + savedInstanceState);
        // Restored before initGlobals so a recreated activity keeps its title and call state; on a
        // fresh start the title is set later by initTabs instead.
        if (savedInstanceState != null) {
            updateTitle(savedInstanceState.getInt(BUNDLE_TITLE_STRING_RES));
            callState = savedInstanceState.getInt(BUNDLE_CALL_STATE);
        }

        // Must run before the login check below, because it assigns session.
        initGlobals(savedInstanceState);

        sideMenu = (SideMenu) findViewById(R.id.side_bar);
        connectionBanner = findViewById(R.id.connection_banner);
        // The click goes to the presenter's banner controller, so it relies on initPresenter
        // having run by the time the banner can be tapped.
        connectionBanner.setOnClickListener(view -> presenter.bannerController.onBannerClick());
        contentOverlay = findViewById(R.id.main_activity_content_overlay);
        contentContainer = findViewById(R.id.main_activity_content_container);
        toolbarOverlay = findViewById(R.id.toolbar_overlay);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(false);

        // Runs after sideMenu is found above, since it selects a tab and installs the tab listener
        // on it.
        initTabs(savedInstanceState);

        // Presenter and view model are created only for a logged-in session; otherwise the
        // activity finishes here and starts the splash screen with the login-elsewhere message.
        if (!session.isLoggedIn()) {
            closeActivityAndStartSplash(R.string.ERROR__login_else_where);
            return;
        } else {
            initPresenter();
        }

        initViewModel();
    }

    @Override public void onStart() {
        super.onStart();

        Logger.debug(TAG, "onStart");
        // Attached on every start and detached in onStop, so the presenter reaches this view only
        // between the two.
        presenter.attachView(this);

        // The session can end while the activity is stopped; this re-check sends the user to the
        // splash screen and finishes.
        if (!session.isLoggedIn()) {
            Logger.debug(TAG, "startSplash");
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        } else {
            // A logout still in progress shows the blocking progress dialog again, since onStop
            // dismissed it.
            if (session.isLoggingOut()) {
                showProgressDialog();
            }
        }
    }

    @Override public void onResume() {
        Logger.debug(TAG, "onResume");
        super.onResume();
        // Finishes a room-deletion cleanup that could not run while state was saved; onRoomDeleted
        // posts it again, now after state has been restored.
        if (roomDeletedCleanupPending) {
            roomDeletedCleanupPending = false;
            onRoomDeleted();
        }

        if (session.isLoggedIn() && !session.isLoggingOut()) {
            MainActivityPresenter mainActivityPresenter = presenter;
            Logger.debug("MainActivityPresenter", ">> handleToS");
            boolean isGuest = mainActivityPresenter.getGuestSession() != null;
            Logger.debug("MainActivityPresenter", "onResume mUserIsRevisitingTerms "
                    + mainActivityPresenter.userIsRevisitingTerms + ", isGuest " + isGuest);
            // userIsRevisitingTerms stays true while a terms dialog opened from settings has not
            // been answered. onStop dismissed that dialog, so a non-guest gets it again here with
            // the checkbox states kept in the presenter; a guest has the flag cleared and the
            // presenter proceeds.
            if (mainActivityPresenter.userIsRevisitingTerms) {
                if (!isGuest) {
                    String domain = mainActivityPresenter.tosManager.getDomainForTenant(
                            mainActivityPresenter.tenantSource.getCurrentTenant());
                    Logger.debug("MainActivityPresenter", "showRevisitingTermOfService domainForCurrentTenant[" + domain + "]");
                    TosContent tosContent = mainActivityPresenter.tosManager.getTermsOfService(domain);
                    mainActivityPresenter.view.showTermsOfServiceDialog(tosContent, false,
                            mainActivityPresenter.termsChecked, mainActivityPresenter.privacyChecked);
                } else {
                    mainActivityPresenter.userIsRevisitingTerms = false;
                    mainActivityPresenter.proceed();
                }
            } else {
                // With no terms revisit pending, the presenter continues its normal resume flow.
                mainActivityPresenter.proceed();
            }
            Logger.debug("MainActivityPresenter", "<< handleToS");
        }
    }

    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(TAG, "onNewIntent, intent" + intent);
        // Intents delivered to this existing instance are handed to the presenter; getIntent is
        // not updated, so getMainActivityIntent still returns the original one.
        presenter.handleIntent(intent);
    }

    @Override public void onPause() {
        Logger.debug(TAG, "onPause");
        super.onPause();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.debug(TAG, "onSaveInstanceState");
        outState.putInt(BUNDLE_TITLE_STRING_RES, titleResId);
        outState.putInt(BUNDLE_CALL_STATE, callState);
        // userStore writes its own entries into the same bundle, and initGlobals hands the bundle
        // back to it on recreation.
        userStore.saveState(outState);
    }

    @Override public void onBackPressed() {
        Logger.debug(TAG, "onBackPressed, call state idle " + (callState == 0));
        // While a dial-out call is in progress (callState 1) the back press is swallowed entirely.
        // When idle, a details fragment that implements BackPressHandlerFragment decides what back
        // does; otherwise the default handling pops the back stack or finishes.
        if (callState == 0) {
            Fragment detailsFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_details_container);
            if (detailsFragment instanceof BackPressHandlerFragment) {
                ((BackPressHandlerFragment)detailsFragment).handleBackPressed();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override public boolean onSupportNavigateUp() {
        Logger.debug(TAG, "onSupportNavigateUp");
        // Unlike onBackPressed, the up button ignores callState. The event is always reported as
        // handled, so the system's own up navigation never runs.
        Fragment contentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_details_container);
        if (contentFragment instanceof BackPressHandlerFragment) {
            ((BackPressHandlerFragment)contentFragment).handleBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
        return true;
    }

    @Override public void onStop() {
        super.onStop();

        Logger.debug(TAG, "onStop");
        // Both methods act on the same progressDialog field, so the second call finds nothing left
        // to dismiss.
        dismissJoiningProgressDialog();
        dismissProgressDialog();

        boolean ToS_dialogIsShown = (termsDialog != null && termsDialog.isShowing());
        Logger.debug(TAG, "onStop, ToS_dialogIsShown " + ToS_dialogIsShown);
        // Only the window is closed; the presenter's userIsRevisitingTerms flag stays set, which
        // lets onResume show the dialog again.
        if (ToS_dialogIsShown) {
            termsDialog.dismiss();
        }

        presenter.detachView();

        // A finishing activity drops its presenter so the next MainActivity builds a fresh one; on
        // a configuration change the presenter stays stored and initPresenter picks it up.
        if (isFinishing()) {
            PresenterStorage.get(this).removePresenter(TAG);
        }
        Logger.debug(TAG, "<< onStop");
    }

    @Override public void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        // Releases the overflow menu's subscriptions; sideMenu is still null when onCreate
        // returned at the permission check.
        if (sideMenu != null && sideMenu.overflowMenu != null) {
            sideMenu.overflowMenu.disposables.dispose();
        }
        super.onDestroy();
    }
    //endregion

    @Override public StatusLiveData getStatusLiveData() {
        // The same status value supplies the camera and microphone flags read by
        // onCallBackRequested.
        return this.viewModel.status;
    }

    /**
     * List-tab selections mark the details fragment with ENTRANCE_REASON_LIST; the search variants
     * further down use ENTRANCE_REASON_SEARCH.
     */
    @Override public void onContactSelected2(Contact2 contact) {
        Logger.debug(TAG, "onContactSelected, contact " + "[" + contact.name + "]");
        Bundle args = ContactDetailFragment.createArguments(contact, DetailsFragment.EntranceReason.ENTRANCE_REASON_LIST);
        Fragment detailsFrag = new ContactDetailFragment();
        showDetailsFragment(detailsFrag, args);
    }

    @Override public void onLegacyEndpointSelected2(LegacyEndpoint endpointEntity) {
        Logger.debug(TAG, "onLegacyEndpointSelected, endpointEntity = " + endpointEntity);
        Bundle args = EndpointDetailsFragment.createArguments(endpointEntity);
        // The entrance reason is added by hand because EndpointDetailsFragment.createArguments
        // takes only the endpoint.
        args.putSerializable("EXTRA_ENTRANCE_REASON", DetailsFragment.EntranceReason.ENTRANCE_REASON_LIST);
        Fragment detailsFrag = new EndpointDetailsFragment();
        showDetailsFragment(detailsFrag, args);
    }

    @Override public void onRoomSelected2(Room room) {
        Logger.debug(TAG, "onRoomSelected, roomId " + "[" + room.id + "]");

        Bundle args = RoomDetailFragment.createArguments(room, DetailsFragment.EntranceReason.ENTRANCE_REASON_LIST);
        Fragment detailsFrag = new RoomDetailFragment();
        showDetailsFragment(detailsFrag, args);
    }

    @Override public void onRoomDeleted() {
        // Posted to run after the current callback. If state has already been saved, the cleanup
        // waits until onResume.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getSupportFragmentManager().isStateSaved()) {
                    roomDeletedCleanupPending = true;
                    return;
                }
                // popBackStack only queues the pop; the executePendingTransactions call at the end
                // of cleanFragmentContainerAllowingStateLoss runs it together with that method's
                // own removal and pop.
                getSupportFragmentManager().popBackStack();
                cleanFragmentContainerAllowingStateLoss(R.id.fragment_details_container);
            }
        });
    }

    @Override public void onRoomDetailsClosed() {
        MainActivityPresenter mainActivityPresenter = presenter;
        Logger.debug("MainActivityPresenter", "onRoomDetailRequestUpdateFavoriteRooms");
        // Asks the presenter to refresh the favorite rooms whenever a room details pane closes.
        mainActivityPresenter.updateFavoriteRooms();
    }

    @Override public void onSearchFragmentOpen(final LegacyEndpoint endpoint) {
        Logger.debug(TAG, "onSearchFragmentOpen");
        // The search tab is selected and titled first; the endpoint details are posted so they
        // open after this call returns instead of inside it.
        sideMenu.setSelectedItem(R.id.search_tab);
        updateTitle(R.string.SEARCH__title);

        handler.post(new Runnable() {
            @Override
            public void run() {
                onEndpointSelected(endpoint);
            }
        });
    }

    @Override public void onSearchRoom(Room room) {
        Logger.debug(TAG, "onSearchRoom");
        sideMenu.setSelectedItem(R.id.search_tab);
        updateTitle(R.string.SEARCH__title);
        // Unlike onSearchFragmentOpen, rooms and contacts open their details synchronously, after
        // a layout request on the side menu.
        sideMenu.requestLayout();
        onRoomSelected(room);
    }

    @Override public void onSearchContact(Contact2 contact) {
        Logger.debug(TAG, "onSearchContact");
        sideMenu.setSelectedItem(R.id.search_tab);
        updateTitle(R.string.SEARCH__title);
        sideMenu.requestLayout();
        onContactSelected(contact);
    }

    private void closeActivityAndStartSplash(int splashMessageId) {
        Logger.debug(TAG, "closeActivityAndStartSplash");

        // The logout intent carries the message resource id for the splash screen, and finish()
        // removes this activity so back does not return to it.
        startActivity(SplashActivity.getIntentForLogout(this, splashMessageId));
        finish();
    }

    @Override public boolean isClosing() {
        // Exposes isFinishing through MainView.
        return this.isFinishing();
    }

    public final boolean isSelf(String roomOwnerId) {
        String selfId = userStore.getSelfId();
        // Compared with equals on the self id, so a null roomOwnerId gives false; for example self
        // id "u1" and owner "u1" give true.
        boolean isSelf = selfId.equals(roomOwnerId);
        Logger.debug(TAG, "isSelf[" + isSelf + "]");
        return isSelf;
    }

    //region Initialization
    private void initGlobals(Bundle savedInstanceState) {
        Logger.debug(TAG, ">> initGlobals");
        // The returned instance is not kept; only the lookup itself happens here.
        ServiceLocator.get(MibevoCentral.class);
        session = ServiceLocator.get(NetworkStatus.class);
        userStore = ServiceLocator.get(ContactSearchTracker.class);
        mediaManager = ServiceLocator.get(MediaManager.class);
        // The bundle is null on a fresh start; after recreation it holds what onSaveInstanceState
        // had userStore save.
        userStore.restoreState(savedInstanceState);
        Logger.debug(TAG, "<< initGlobals");
    }

    private void initPresenter() {
        Logger.info(TAG, "initPresenter");
        // A presenter left by an earlier instance of this activity is reused with its state,
        // including the terms and checkbox flags.
        presenter = (MainActivityPresenter) PresenterStorage.get(MainActivity.this).getPresenter(TAG);
        if (presenter == null) {
            presenter = new MainActivityPresenter();
            MainActivityPresenter mainActivityPresenter = presenter;

            Logger.debug("MainActivityPresenter", "init");

            // Event-source wiring happens only when the presenter is new, so a reused presenter
            // keeps its existing listener.
            mainActivityPresenter.eventSource.listener = mainActivityPresenter.eventListener;

            PresenterStorage.get(this).putPresenter(TAG, presenter);
        }
    }

    private void initTabs(Bundle savedInstanceState) {
        Logger.debug(TAG, ">> initTabs");
        // Only a fresh start selects the rooms tab and its title; after recreation the title
        // restored in onCreate is kept.
        if (savedInstanceState == null) {
            sideMenu.setSelectedItem(R.id.rooms_tab);
            updateTitle(R.string.GENERIC__rooms);
        }

        // Tab taps from here on go through MainActivityTabListener, which is given this activity.
        MainActivityTabListener listener = new MainActivityTabListener(this);
        sideMenu.setOnTabSelectedListener(listener);
        Logger.debug(TAG, "<< initTabs");
    }

    private void initViewModel() {
        // Scoped to this activity, so the same view model instance is returned across
        // configuration changes.
        viewModel = new ViewModelProvider(MainActivity.this).get(MainActivityViewModel.class);
        setupListeners();
    }

    private void setupListeners() {
        Logger.debug(TAG, "setupListeners");
        // Observers are bound to this activity's lifecycle, so they receive values only while it
        // is started and are removed when it is destroyed.
        viewModel.toastMessage.observe(MainActivity.this, logoutMessageID -> {
            Logger.debug(TAG, "onChanged, logoutMessageID = " + logoutMessageID);
            toaster.show(logoutMessageID.intValue());
        });

        viewModel.showProgress.observe(MainActivity.this, showProgress -> {
            Logger.debug(TAG, "onChanged, showProgress = " + showProgress);
            if (showProgress) {
                showProgressDialog();
            } else {
                dismissProgressDialog();
            }
        });

        // Each of the three redirect observers leaves this screen: it starts the matching login or
        // guest flow and finishes this activity.
        viewModel.startPortalActivity.observe(MainActivity.this, logoutMessageID -> {
            Logger.debug(TAG, "onChanged, startPortalActivity, logoutMessageID = " + logoutMessageID);
            startActivity(PortalActivity.createIntent(MainActivity.this, logoutMessageID.intValue()));
            finish();
        });

        viewModel.startRegularLoginActivity.observe(MainActivity.this, logoutMessageID -> {
            Logger.debug(TAG, "onChanged, startRegularLoginActivity, logoutMessageID = " + logoutMessageID);
            startActivity(RegularLoginActivity.createIntent(MainActivity.this, logoutMessageID.intValue()));
            finish();
        });

        viewModel.startGuestActivity.observe(MainActivity.this, logoutMessageID -> {
            Logger.debug(TAG, "onChanged, getStartGuestActivityLiveData, logoutMessageID = " + logoutMessageID);
            GuestEnterActivity.resumeGuestFlow(MainActivity.this);
            finish();
        });

        // A null value means the incoming call was cancelled, so no call screen is started.
        viewModel.incomingCallInfo.observe(MainActivity.this, incomingCallData -> {
            Logger.debug(TAG, "getStartIncomingCallScreenLiveData, incomingCallData " + incomingCallData);

            if (incomingCallData == null) {
                Logger.debug(TAG, "getStartIncomingCallScreenLiveData, do not show the incoming call because it was cancelled");
                return;
            }

            Logger.debug(TAG, "startIncomingCallActivity");
            startActivity(DirectCallActivity.createIncomingCallIntent(MainActivity.this));
        });

        viewModel.missedCall.observe(MainActivity.this, missedCall -> {
            Logger.debug(TAG, "getMissedCallLiveData, missedCall " + missedCall);
            Logger.debug("MainActivity", "showMissedCallDialog");
            // At most one missed-call dialog is shown: any dialog with this tag is dismissed
            // first, and a new one appears only when shouldHideMissedCall() is false, so a hide
            // value just closes the current one.
            DialogFragment dialogFragment = (MissedCallDialog) getSupportFragmentManager().findFragmentByTag("MISSED_CALL_FRAGMENT_TAG");
            if (dialogFragment != null) {
                dialogFragment.dismiss();
                Logger.debug("MainActivity", "showMissedCallDialog, shouldHideMissedCall " + missedCall.shouldHideMissedCall());
            }

            if (!missedCall.shouldHideMissedCall()) {
                MissedCallDialog.newInstance(missedCall).show(getSupportFragmentManager(), "MISSED_CALL_FRAGMENT_TAG");
            }
        });

        // Fired by onCallBackRequested after it starts the outgoing call; the value itself is
        // ignored.
        viewModel.callBackEvent.observe(MainActivity.this, aVoid -> {
            Logger.debug(TAG, "onCallBackEvent received");
            startActivity(DirectCallActivity.createOutgoingCallIntent(MainActivity.this));
        });
    }
    //endregion

    //region operations
    public final void cleanFragmentContainer(int containerId) {
        Fragment lastFragment = getSupportFragmentManager().findFragmentById(containerId);
        Logger.debug(TAG, "cleanFragmentContainer, fragment[" + lastFragment + "]");

        // An empty container is left untouched, and nothing is popped.
        if (lastFragment == null) { return; }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
        fragTransaction.remove(lastFragment);
        // commit throws IllegalStateException after state has been saved, unlike the state-loss
        // variant below. The pop is queued too, and executePendingTransactions runs both before
        // returning, so the container is empty for the caller's next add.
        fragTransaction.commit();
        fragmentManager.popBackStack();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Both containers are cleared, so only one of the tab area and the full-screen area holds a
     * fragment; this one goes into the full-screen container.
     */
    public static void showFullScreenFragment(MainActivity mainActivity, Fragment frag) {
        Logger.debug(TAG, "cleanFragmentContainers");
        mainActivity.cleanFragmentContainer(R.id.tabs_content_container);
        mainActivity.cleanFragmentContainer(R.id.full_screen_tab_container);
        mainActivity.showFragmentNow(frag, null, R.id.full_screen_tab_container);
    }

    /**
     * Clears the same two containers as showFullScreenFragment, but puts the new fragment in the
     * normal tab container.
     */
    public static void showFragment(MainActivity mainActivity, Fragment frag) {
        Logger.debug(TAG, "cleanFragmentContainers");
        mainActivity.cleanFragmentContainer(R.id.tabs_content_container);
        mainActivity.cleanFragmentContainer(R.id.full_screen_tab_container);
        mainActivity.showFragmentNow(frag, null, R.id.tabs_content_container);
    }

    public final void showFragmentNow(Fragment fragment, Bundle arguments, int containerId) {
        // Clears the container first so the add below leaves one fragment in it.
        cleanFragmentContainer(containerId);

        Logger.debug(TAG, "showFragmentNow, fragment[" + fragment + "] with bundle[" + arguments + "]");
        Logger.debug(TAG, "showFragmentNow, support fragments[" + getSupportFragmentManager().getFragments() + "]");

        FragmentManager fragmentManager = getSupportFragmentManager();

        // Arguments are set before the transaction so the fragment has them when it is created.
        fragment.setArguments(arguments);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Not added to the back stack, so back never returns to the previous tab fragment.
        transaction.add(containerId, fragment, null);
        transaction.commit();

        // Runs the add now, so findFragmentById on this container, as in updateSettingsUI, returns
        // the new fragment as soon as this returns.
        fragmentManager.executePendingTransactions();

        Logger.debug(TAG, "showFragmentNow, support fragments[" + getSupportFragmentManager().getFragments() + "]");
    }

    /**
     * Same steps as cleanFragmentContainer, but committed with commitAllowingStateLoss so it can
     * run after onSaveInstanceState; the removal may then be lost if the activity is recreated.
     */
    public final void cleanFragmentContainerAllowingStateLoss(int containerId) {
        Logger.debug(TAG, ">> cleanFragmentContainerAllowingStateLoss");
        Fragment lastFragment = getSupportFragmentManager().findFragmentById(containerId);
        Logger.debug(TAG, "cleanFragmentContainerAllowingStateLoss, fragment[" + lastFragment + "]");

        if (lastFragment == null) { return; }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
        fragTransaction.remove(lastFragment);
        fragTransaction.commitAllowingStateLoss();
        fragmentManager.popBackStack();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Each call replaces what the details pane shows. Example: selecting contact A and then room
     * B, the clean step removes A and pops its entry, then B is added with a new entry, so popping
     * B's entry leaves an empty pane rather than returning to A.
     */
    public final void showDetailsFragment(Fragment detailsFrag, Bundle args) {
        cleanFragmentContainerAllowingStateLoss(R.id.fragment_details_container);
        Logger.debug(TAG, "showFragmentAllowingStateLoss, fragment[" + detailsFrag + "] with bundle[" + args + "]");
        FragmentManager fragmentManager = getSupportFragmentManager();

        detailsFrag.setArguments(args);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fragment_details_container, detailsFrag, null);
        // The back-stack entry lets back and up remove the details fragment again.
        transaction.addToBackStack(null);
        // The state-loss commit lets selections that arrive after onSaveInstanceState still open;
        // executePendingTransactions then applies the add at once.
        transaction.commitAllowingStateLoss();

        fragmentManager.executePendingTransactions();
    }

    public final void updateTitle(int titleResId) {
        Logger.debug(TAG, "updateTitle, newTitleResId = " + titleResId);
        // Stored so onSaveInstanceState can save it and onCreate can restore the same title.
        this.titleResId = titleResId;
        setTitle(titleResId);
    }
    //endregion

    //region Interface Implementations
    @Override public void restoreIncomingCall() {
        Logger.debug(TAG, "restoreIncomingCall");
        Intent dialogIntent = DirectCallActivity.createIncomingCallIntent(MainActivity.this);
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings a running DirectCallActivity to the front instead
        // of starting another instance.
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(dialogIntent);
    }

    @Override public void updateSettingsUI(boolean callInProgress) {
        // Acts only when the settings tab is the fragment in the tab container; otherwise the call
        // has no effect.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.tabs_content_container);
        Logger.debug(TAG, "updateSettingsUI, fragment " + fragment);
        if (fragment instanceof SettingsTabFragment) {
            Logger.debug(TAG, "updateSettingsUI, fragment " + fragment);
            SettingsTabFragment settingsFragment = (SettingsTabFragment) fragment;
            settingsFragment.updateTosButtonVisibility(settingsFragment.getView(), callInProgress);
        }
    }

    @Override public void dismissTermsOfServiceDialog() {
        Logger.debug(TAG, "dismissTermsOfServiceDialog");

        // Cleared so the guard in showTermsOfServiceDialog and the check in onStop see no dialog.
        termsDialog.dismiss();
        termsDialog = null;
    }

    @Override public void showTermsOfServiceDialog(
            PortalSession tosRequestResult, boolean updateLaunchIntent,
            boolean termsChecked, boolean privacyChecked) {
        Logger.debug(TAG, "showTermsOfServiceDialog, tosRequestResult " + tosRequestResult + ", updateLaunchIntent " + updateLaunchIntent);
        // Keeps a second terms dialog from stacking on one already showing.
        if (termsDialog != null && termsDialog.isShowing()) {
            Logger.debug(TAG, "showTermsOfServiceDialog, mTermsOfServiceDialog is already showing, return");
            return;
        }

        // The listener writes straight into the presenter; the checkbox flags are kept there so a
        // dialog rebuilt in onResume shows the same states.
        termsDialog = new TosDialog(this, tosRequestResult, termsChecked, privacyChecked, new TosDialog.TosDialogListener() {
            @Override
            public void onContinueButtonClicked() {
                MainActivityPresenter mainActivityPresenter = presenter;
                Logger.debug("MainActivityPresenter", "onContinueButtonClicked, tosRequestResult " + tosRequestResult);
                // Clearing the flag before dismissing stops onResume from showing the dialog
                // again. With updateLaunchIntent true the launch intent is handled once the terms
                // are accepted; the two calls in this class pass false.
                mainActivityPresenter.userIsRevisitingTerms = false;
                mainActivityPresenter.view.dismissTermsOfServiceDialog();
                Logger.debug("MainActivityPresenter", "onContinueButtonClicked, handleLaunchIntent " + updateLaunchIntent);
                mainActivityPresenter.view.updateSettingsUI(false);
                if (updateLaunchIntent) {
                    mainActivityPresenter.handleLaunchIntent();
                }
            }

            @Override
            public void onQuitButtonClicked() {
                MainActivityPresenter mainActivityPresenter = presenter;
                Logger.debug("MainActivityPresenter", "onQuitButtonClicked");
                // Quitting the terms dialog logs the user out.
                mainActivityPresenter.userIsRevisitingTerms = false;
                mainActivityPresenter.view.logout();
            }

            @Override
            public void onCheckTermsClicked(boolean checked) {
                MainActivityPresenter mainActivityPresenter = presenter;
                Logger.debug("MainActivityPresenter", "onCheckTermsClicked, checked[" + checked + "]");
                mainActivityPresenter.termsChecked = checked;
            }

            @Override
            public void onCheckPrivacyClicked(boolean checked) {
                MainActivityPresenter mainActivityPresenter = presenter;
                Logger.debug("MainActivityPresenter", "onCheckPrivacyClicked, checked[" + checked + "]");
                mainActivityPresenter.privacyChecked = checked;
            }
        });

        termsDialog.setCancelable(false); // This dialog can't be cancelled by the BACK key

        termsDialog.show();
    }

    @Override public void logout() {
        // The progress dialog stays up until the view model's showProgress turns false or onStop
        // dismisses it.
        showProgressDialog();
        session.logout(true);
        userStore.logout(true);
    }

    @Override public void openDialOut() {
        Logger.debug(TAG, "openDialOut");
        sideMenu.setSelectedItem(R.id.dial_out_tab);
        // Only the side menu selection and the title change here.
        updateTitle(R.string.TAB__dial_out);
        sideMenu.requestLayout();
    }

    @Override public void restoreOutgoingCall() {
        Logger.debug(TAG, "restoreOutgoingCall");
        Intent dialogIntent = DirectCallActivity.createOutgoingCallIntent(MainActivity.this);
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(dialogIntent);
    }

    @Override public void showConnectionBannerDialog() {
        Logger.debug(TAG, "showConnectionBannerDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(R.string.CONTACTDETAIL__status_offline);
        builder.setMessage(R.string.CONNECTION_BANNER__text);
        builder.setPositiveButton(R.string.GENERIC__ok,
                (dialogInterface, i) -> presenter.bannerController.onBannerDialogOk());
        // Back and outside taps do not close it, so only the OK button or
        // hideConnectionBannerDialog does.
        builder.setCancelable(false);
        connectionBannerDialog = builder.show();
        Logger.debug(TAG, "showConnectionBannerDialog");
    }

    @Override public void hideConnectionBannerDialog() {
        Logger.debug(TAG, "hideConnectionBannerDialog, mConnectionBannerDialog " + connectionBannerDialog);
        connectionBannerDialog.dismiss();
        connectionBannerDialog = null;
    }

    @Override public void showJoiningProgressDialog() {
        Logger.debug(TAG, "showJoiningProgressDialog");
        // Puts the decor view into the ContactsList.Hidden state before the dialog appears.
        ViewBindingAdapters.applyState(getWindow().getDecorView(), ContactsList.Hidden.INSTANCE);

        // Replaces any dialog in the shared slot, so at most one progress dialog is held.
        dismissJoiningProgressDialog();
        this.progressDialog = new ProgressDialog(this, R.style.AppTheme_Transparent_Dialog);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setMessage(null);
        this.progressDialog.setCancelable(false); // This progress dialog can't be cancelled by the BACK key
        this.progressDialog.show();
    }

    @Override public void openConferenceActivity(ConferenceParams params) {
        Logger.debug(TAG, ">> openConferenceActivity");
        // The two literal true arguments are passed unchanged to ConferenceActivity.createIntent.
        Intent intent = ConferenceActivity.createIntent(
                MainActivity.this,
                params.portal,
                params.roomKey,
                params.displayName,
                params.roomPin,
                params.roomId,
                params.roomName,
                params.userName,
                params.password,
                params.guest,
                params.extension,
                params.tenant,
                params.cameraMuted,
                params.microphoneMuted,
                params.callId,
                params.endpointId,
                true,
                true,
                params.autoJoin);
        dismissJoiningProgressDialog();

        Logger.debug(TAG, "notifyFragmentsAboutConferenceStart");
        List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
        // Only fragments held directly by the activity's fragment manager are told; child
        // fragments nested inside them are not visited.
        for (Fragment fragment : fragments) {
            if (fragment instanceof ConferenceStateListener) {
                ((ConferenceStateListener) fragment).onConferenceStarted();
            }
        }

        // Request code 0, the same code reEnterRoom uses.
        startActivityForResult(intent, 0);
        Logger.debug(TAG, "<< openConferenceActivity");
    }

    @Override public void onDialOutCallStart() {
        Logger.debug(TAG, "onDialOutCallStart");
        // callState 1 makes onBackPressed ignore back presses until onDialOutCallFinish resets it
        // to 0.
        callState = 1;
        contentOverlay.setVisibility(View.VISIBLE);
        toolbarOverlay.setVisibility(View.VISIBLE);
        // Cover the content and the toolbar with snapshots of themselves
        contentContainer.post(new Runnable() {
            public void run () {
                // Posted to the view's queue, so the capture happens after this call returns
                // rather than inside it.
                Bitmap screenShot = ViewSnapshot.of(contentContainer);
                contentOverlay.setBackground(new BitmapDrawable(getResources(), screenShot));
            }
        });
        toolbar.post(new Runnable() {
            public void run () {
                Bitmap toolbarScreenShot = ViewSnapshot.of(toolbar);
                toolbarOverlay.setBackground(new BitmapDrawable(getResources(), toolbarScreenShot));
            }
        });
    }

    @Override public void onDialOutCallFinish() {
        Logger.debug(TAG, "onDialOutCallFinish");
        callState = 0;
        contentOverlay.setVisibility(View.INVISIBLE);
        // Dropping the snapshot backgrounds releases the overlays' references to the bitmaps.
        contentOverlay.setBackground(null);
        toolbarOverlay.setVisibility(View.INVISIBLE);
        toolbarOverlay.setBackground(null);
    }

    @Override public Intent getMainActivityIntent() {
        Logger.debug(TAG, "getMainActivityIntent");
        // Returns the intent that started the activity; onNewIntent does not call setIntent, so
        // later intents reach the presenter only through handleIntent.
        return getIntent();
    }

    @Override public void showNetworkError() {
        Logger.debug(TAG, "showNetworkError");
        dismissJoiningProgressDialog();
        Logger.debug(TAG, "toastMessage, message[" + getString(R.string.ERRORS__guest_link_local_error) + "]");
        toaster.show(R.string.ERRORS__guest_link_local_error);
    }

    @Override public void showProgressDialog() {
        Logger.debug(TAG, "showProgressDialog");
        // Does nothing while a dialog is already held, so repeated calls do not stack dialogs.
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this, R.style.AppTheme_Transparent_Dialog);
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setMessage(null);
            this.progressDialog.setCancelable(false); // This progress dialog can't be cancelled by the BACK key
            this.progressDialog.show();
        }
    }

    @Override public void dismissProgressDialog() {
        Logger.debug(TAG, "dismissProgressDialog, mProgressDialog " + this.progressDialog);
        // Can be called repeatedly; with no dialog held it does nothing.
        if (this.progressDialog != null) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = null;
        }
    }

    public final void dismissJoiningProgressDialog(){
        Logger.debug(TAG, "dismissJoiningProgressDialog");
        // Same steps as dismissProgressDialog, on the same field.
        if (this.progressDialog != null) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = null;
        }
    }

    @Override public void showRedBanner() {
        Logger.debug(TAG, "showRedBanner");
        // Shows the red connection banner, whose taps go to the banner controller wired in
        // onCreate.
        connectionBanner.setVisibility(View.VISIBLE);
    }

    @Override public void hideRedBanner() {
        Logger.debug(TAG, "hideRedBanner");
        // INVISIBLE keeps the banner's layout space, so the content does not shift when it hides.
        connectionBanner.setVisibility(View.INVISIBLE);

    }

    @Override public void showTermsOfService() {
        Logger.debug(TAG, "onTosClick");
        MainActivityPresenter mainActivityPresenter = presenter;
        Logger.debug("MainActivityPresenter", "onTosClick");
        // Opened from settings, the dialog starts with both boxes checked and sets the revisiting
        // flag that onResume uses to bring it back.
        mainActivityPresenter.termsChecked = true;
        mainActivityPresenter.privacyChecked = true;
        mainActivityPresenter.userIsRevisitingTerms = true;
        String domain = mainActivityPresenter.tosManager.getDomainForTenant(
                mainActivityPresenter.tenantSource.getCurrentTenant());
        TosContent tosContent = mainActivityPresenter.tosManager.getTermsOfService(domain);
        mainActivityPresenter.view.showTermsOfServiceDialog(tosContent, false,
                mainActivityPresenter.termsChecked, mainActivityPresenter.privacyChecked);
    }

    @Override public void openContactList(Contact2 calleeId) {
        Logger.debug(TAG, "openContactList, calleeId [" + calleeId + "]");
        sideMenu.setSelectedItem(R.id.contacts_tab);
        updateTitle(R.string.GENERIC__contacts);
        // Switches to the contacts tab first, then opens the contact details with the list
        // entrance reason.
        onContactSelected2(calleeId);
    }

    @Override public void onLegacyEndpointSelected(LegacyEndpoint endpointEntity) {
        Logger.debug(TAG, "openEndpointDetails");
        // Endpoints also open under the contacts tab, with the list entrance reason set in
        // onLegacyEndpointSelected2.
        sideMenu.setSelectedItem(R.id.contacts_tab);
        updateTitle(R.string.GENERIC__contacts);
        onLegacyEndpointSelected2(endpointEntity);
    }

    @Override public void openMeetingDetails(MeetingEvent meeting) {
        Logger.debug(TAG, "onMeetingSelected");

        Bundle args = MeetingDetailsFragment.createArguments(meeting, DetailsFragment.EntranceReason.ENTRANCE_REASON_MEETING);
        Fragment detailsFrag = new MeetingDetailsFragment();
        showDetailsFragment(detailsFrag, args);
    }

    @Override public void showReconnectFailedDialog(Intent data) {
        Logger.debug(TAG, ">> showReconnectFailedDialog");

        // Nothing is shown once the activity is finishing.
        if (isFinishing()) return;

        ErrorDialogFragment messageDialogFragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putInt("BUNDLE_TITLE_RES", R.string.ERRORS__unable_to_establish_connection);
        args.putInt("BUNDLE_MESSAGE_RES", R.string.ERRORS__connection_lost);
        args.putInt("BUNDLE_NEGATIVE_BUTTON_RES", R.string.GENERIC__dismiss);
        args.putInt("BUNDLE_POSITIVE_BUTTON_RES", R.string.ROOMDETAIL__reconnect_failed_try_again);
        // The intent passed in travels with the dialog arguments under BUNDLE_DATA.
        args.putParcelable("BUNDLE_DATA", data);

        messageDialogFragment.setArguments(args);
        messageDialogFragment.show(getSupportFragmentManager(), null);
    }

    @Override public void reEnterRoom(Intent intent) {
        conferenceEvents.track(AnalyticsAction.Rejoin);
        // While media is enabled the rejoin is refused with a toast; the Rejoin action is tracked
        // in either case.
        if (mediaManager.isMediaEnabled()) {
            toaster.show(R.string.ERRORS__room_leavingDescription);
            Logger.debug(TAG, "<< reEnterRoom, media is enabled");
        } else {
            // The intent passed in is reused with its extras and only retargeted at
            // ConferenceActivity.
            intent.setClass(this, ConferenceActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    @Override public void onEndpointSelected(LegacyEndpoint endpointEntity) {
        Logger.debug(TAG, "searchEndpointSelected, endpointEntity[" + endpointEntity + "]");
        Bundle args = EndpointDetailsFragment.createArguments(endpointEntity);
        args.putSerializable("EXTRA_ENTRANCE_REASON", DetailsFragment.EntranceReason.ENTRANCE_REASON_SEARCH);
        Fragment detailsFrag = new EndpointDetailsFragment();
        showDetailsFragment(detailsFrag, args);
    }

    @Override public void onRoomSelected(Room room) {
        Logger.debug(TAG, "searchRoomSelected, room [" + room.id + "]");

        Bundle args = RoomDetailFragment.createArguments(room, DetailsFragment.EntranceReason.ENTRANCE_REASON_SEARCH);
        Fragment detailsFrag = new RoomDetailFragment();
        showDetailsFragment(detailsFrag, args);
    }

    @Override public void onContactSelected(Contact2 contact) {
        Logger.debug(TAG, "searchUserSelected, name [" + contact.name + "], isSelf [" + isSelf(contact.id) + "]");

        // The signed-in user's own entry opens SelfInfoFragment, which gets only the entrance
        // reason and no contact data.
        if (isSelf(contact.id)){
            Fragment fragment = new SelfInfoFragment();
            Bundle args = new Bundle();
            args.putSerializable("EXTRA_ENTRANCE_REASON", DetailsFragment.EntranceReason.ENTRANCE_REASON_SEARCH);

            showDetailsFragment(fragment, args);
        } else {
            Bundle args = ContactDetailFragment.createArguments(contact, DetailsFragment.EntranceReason.ENTRANCE_REASON_SEARCH);
            Fragment detailsFrag = new ContactDetailFragment();

            showDetailsFragment(detailsFrag, args);
        }
    }

    @Override public void onConnectivityChanged(boolean connected) {
        // Only logged; no UI changes here.
        Logger.debug(TAG, "onConnectivityChanged, [" + connected + "]");
    }

    @Override public void onCallBackRequested(CallerData data) {
        MainActivityViewModel mainViewModel = this.viewModel;
        // Camera and microphone states for the outgoing call come from the current status value.
        boolean cameraEnabled = mainViewModel.status.getValue().isCameraOn();
        boolean microphoneEnabled = mainViewModel.status.getValue().isMicrophoneOn();
        OutgoingCallRequest request = new OutgoingCallRequest(data, cameraEnabled, microphoneEnabled,
                DetailsFragment.EntranceReason.ENTRANCE_REASON_CALL_BACK);
        mainViewModel.outgoingCallManager.setRequest(request);
        mainViewModel.outgoingCallManager.startCall();
        ConferenceStateManager conferenceStateManager = mainViewModel.conferenceStateManager;
        Logger.debug("ConferenceStateManager", "onOutgoingCallStarted");
        // Sets the flag directly on the view model's ConferenceStateManager.
        conferenceStateManager.outgoingCallStarted = true;
        // Setting a value triggers the callBackEvent observer, which opens the outgoing call
        // screen.
        mainViewModel.callBackEvent.setValue(null);
    }

    @Override public void showIntegrations() {
        // Empties the details pane, then adds the Torbevik container under the back-stack name
        // TYTO_ROOT_TRANSACTION, which showSettings pops back to.
        cleanFragmentContainerAllowingStateLoss(R.id.fragment_details_container);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment torbeVikContainerFragment = new TorbevikContainerFragment();
        fragmentTransaction.add(R.id.fragment_details_container, torbeVikContainerFragment, null);
        fragmentTransaction.addToBackStack("TYTO_ROOT_TRANSACTION");
        // A plain commit with no executePendingTransactions: it throws after state has been saved,
        // and the add is applied asynchronously, unlike showDetailsFragment.
        fragmentTransaction.commit();
    }

    @Override public void showTorbevik() {
        updateTitle(R.string.TORBEVIK__torbevik);
        // The up arrow is shown only where the screen_720 resource is false; on those layouts
        // onSupportNavigateUp handles the tap.
        if (!getResources().getBoolean(R.bool.screen_720)) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override public void showTorbevikPairDevice() {
        updateTitle(R.string.TORBEVIK__pair_device);
        // Same up-arrow rule as showTorbevik.
        if (!getResources().getBoolean(R.bool.screen_720)) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override public void showTorbevikIntegrations() {
        updateTitle(R.string.TORBEVIK__integrations_title);
        // Same up-arrow rule as showTorbevik.
        if (!getResources().getBoolean(R.bool.screen_720)) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void showTorbevikNetworkDetails() {
        updateTitle(R.string.TORBEVIK__network_details);
        // Same up-arrow rule as showTorbevik.
        if (!getResources().getBoolean(R.bool.screen_720)) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override public void showAbout() {
        AboutDetailFragment aboutDetailFragment = new AboutDetailFragment();
        Bundle args = new Bundle();
        // About and preferences open in the details pane with the self entrance reason.
        args.putSerializable("EXTRA_ENTRANCE_REASON",
            DetailsFragment.EntranceReason.ENTRANCE_REASON_SELF);
        showDetailsFragment(aboutDetailFragment, args);
    }

    @Override public void showPreferences() {
        Fragment preferencesFragment = new AppPreferencesFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_ENTRANCE_REASON",
            DetailsFragment.EntranceReason.ENTRANCE_REASON_SELF);
        showDetailsFragment(preferencesFragment, args);
    }

    @Override public void showSelf() {
        Logger.debug(TAG, "onSelfSelected");
        Fragment fragment = new SelfInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_ENTRANCE_REASON", DetailsFragment.EntranceReason.ENTRANCE_REASON_SELF);

        showDetailsFragment(fragment, args);
    }

    @Override public void showSettings() {
        updateTitle(R.string.SETTINGS__title);
        // Returning to settings hides the up arrow on every layout.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(false);
        // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the TYTO_ROOT_TRANSACTION entry
        // and every entry above it are popped; if no entry has that name, nothing is popped.
        getSupportFragmentManager().popBackStack("TYTO_ROOT_TRANSACTION", 1);
    }

    @Override
    public void onGuestUriReceived(JoinConfModel joinConfModel) {
        Logger.debug(TAG, "onJoinMeeting");
        // Guest URIs from meeting details are joined through the presenter.
        presenter.joinMeeting(joinConfModel);
    }
    //endregion
}
