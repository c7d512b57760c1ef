/*
 * Sends an opened join link to the right screen. onPermissionsGranted checks that the intent holds
 * a guest link, then either handles it at once or, while the conference service runs, binds to it
 * and defers to onServiceConnected. onServiceConnected shows an "already in call" toast and
 * resumes the call unless the conference is leaving, in which case it handles the link.
 * handleGuestLink tries, in order: a running ConferenceActivity, an active guest join, a logged-in
 * user, auto-login on a matching portal, and finally a clean guest flow. joinSessionState is set
 * in onPermissionsGranted and read by handleGuestLink, so that call must come first.
 */
package com.mibevo.neomobile.login.splash;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.activity.main_activity.MainActivity;
import com.mibevo.neomobile.conference_service.ConferenceService;
import com.mibevo.neomobile.login.guest.GuestEnterActivity;
import com.mibevo.neomobile.login.portal.PortalActivity;

import app.client.core.account.LoginInfo;
import app.client.core.account.external.ExternalJoinData;
import app.client.core.account.join.JoinSessionState;
import com.mibevo.neomobile.core.CallSettings;
import app.client.core.conference.ConferenceState;
import app.client.core.link.JoinLinkHandler;
import app.client.core.model.GuestUriModel;
import app.client.core.model.JoinConferenceModel;
import app.client.core.permission.callback.PermissionsCallback;
import app.client.base.util.SplashToaster;
import app.client.core.util.service.ConferenceServiceChecker;
import com.mibevo.neomobile.logging.Logger;

import androidx.appcompat.app.AppCompatActivity;
import app.client.core.link.GuestLinkParser;
import app.mibevo.MibevoPortal;
import app.scope.MibevoCentral;
import com.mibevo.neomobile.core.services.ServiceLocator;
import org.koin.java.KoinJavaComponent;

/**
 * This activity is used when any join link was opened.
 */
public class JoinSplashActivity extends AppCompatActivity implements PermissionsCallback,
        ServiceConnection {

    /**
     * Shows the "already in call" toast; it is created in onCreate, so onServiceConnected depends
     * on onCreate having run.
     */
    public SplashToaster toastHelper;
    /**
     * Null until onPermissionsGranted assigns it; handleGuestLink dereferences it, including when
     * called from onServiceConnected.
     */
    public JoinSessionState joinSessionState;
    /**
     * Resolved once, when the activity object is constructed; handleGuestLink reads the auto-login
     * flag, token, last portal and call settings from it.
     */
    public LoginInfo loginInfo = ServiceLocator.get(LoginInfo.class);
    public ConferenceServiceChecker conferenceServiceChecker = ServiceLocator.get(ConferenceServiceChecker.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.info("JoinSplashActivity", "onCreate, isTaskRoot=" + isTaskRoot());

        // The activity must be alone in its task. finish() only schedules the close, so the layout
        // and toaster below are still set up.
        if (!isTaskRoot()) {
            Logger.info("JoinSplashActivity",
                    "<< onCreate, Activity is finishing because it should be the only in current task");
            finish();
        }

        setContentView(R.layout.splash_layout);
        toastHelper = new SplashToaster(this);
    }

    @Override
    public void onPermissionsGranted() {
        Logger.debug("JoinSplashActivity", "onPermissionsGranted");
        // Resolves MibevoCentral from Koin before other lookups; the returned instance is not
        // kept.
        KoinJavaComponent.get(MibevoCentral.class);

        joinSessionState = ServiceLocator.get(JoinSessionState.class);
        Logger.debug("JoinSplashActivity", "handleIntent");
        // When GuestLinkParser.of(getIntent()) is null, no screen is started and the activity only finishes.
        if (GuestLinkParser.of(getIntent()) != null) {
            Logger.debug("JoinSplashActivity",
                    "handleIntent, guest link is launched");
            // While a conference service runs, the link cannot be handled until its state is read
            // through the binder.
            if (conferenceServiceChecker.isServiceRunning()) {
                // The link is handled once the conference state is known
                Intent service = new Intent(this, ConferenceService.class);
                // BIND_AUTO_CREATE requests the bind, and the return skips finish() so the
                // activity stays alive to receive onServiceConnected.
                bindService(service, this, BIND_AUTO_CREATE);
                return;
            } else {
                handleGuestLink();
            }
        } else {
            Logger.debug("JoinSplashActivity", "handleIntent, no data from intent");
        }
        // Reached on every path except the bound one; in that case the link is acted on later,
        // in onServiceConnected, which finishes the activity.
        finish();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        // The cast assumes the binder comes from ConferenceService's LocalBinder, which is the
        // only service bound here.
        ConferenceService.LocalBinder binder = (ConferenceService.LocalBinder) iBinder;
        Logger.debug("JoinSplashActivity",
                "onServiceConnected(), ConferenceService bound to "
                        + JoinSplashActivity.class.getSimpleName());

        final ConferenceState conferenceState = binder.getConferenceService();
        boolean isLeavingState = conferenceState.isLeavingState();
        Logger.debug("JoinSplashActivity", "onServiceConnected, " +
                "isLeavingState,  " + isLeavingState);
        // Any state other than leaving keeps the user in the current call: the new link is not
        // joined.
        if (!isLeavingState) {
            Logger.debug("JoinSplashActivity", "onServiceConnected, " +
                    "isLeavingState,  " + isLeavingState);
            final Intent intent = getIntent();
            // The bind path is only taken after GuestLinkParser.of returned non-null for this
            // intent, so of() is called again without a null check.
            GuestUriModel parsedModel = GuestLinkParser.of(intent).parse(intent);
            String roomLink = parsedModel != null ? parsedModel.roomLink : null;

            // roomKeyMatch is only written to the log here; the toast and resume happen whether or
            // not the link's room matches.
            boolean roomKeyMatch = roomLink != null && conferenceState.isRoomKeyMatch(roomLink);
            Logger.debug("JoinSplashActivity", "isLeavingState, roomKeyMatch " + roomKeyMatch);
            Logger.debug("JoinSplashActivity", "showToast, message[" +
                    getString(R.string.ERRORS__alert_alredyInCallTitle) + "]");
            toastHelper.showToast(R.string.ERRORS__alert_alredyInCallTitle);
            conferenceState.resumeConferenceActivity();
            finish();
        } else {
            // A conference that is leaving no longer blocks the link, so it goes through the
            // normal join cascade.
            this.handleGuestLink();
            Logger.debug("JoinSplashActivity", "isLeavingState,  "
                    + isLeavingState);
            finish();
        }

        // Unbinds once the decision is made, whichever branch ran, so this activity does not keep
        // the service bound.
        unbindService(this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.debug("JoinSplashActivity", "onServiceDisconnected");
    }

    public final void handleGuestLink() {
        final String METHOD_NAME = "handleGuestLink";
        Logger.verbose("JoinSplashActivity", ">> " + METHOD_NAME);

        final Intent intent = getIntent();
        // Parsing can return null; then none of the join paths below run and the method only logs.
        GuestUriModel guestURIModel = GuestLinkParser.of(intent).parse(intent);

        if (guestURIModel != null) {
            Logger.debug("JoinSplashActivity",
                    "applyExternalData, guestURIModel["
                            + guestURIModel + "]");

            String roomKey = guestURIModel.roomKey;
            ExternalJoinData externalJoinData = ServiceLocator.get(ExternalJoinData.class);
            // A non-empty room key applies the link's data. An empty or null key calls clear()
            // instead of apply().
            if (!TextUtils.isEmpty(roomKey)) {
                externalJoinData.apply(guestURIModel);

            } else {
                externalJoinData.clear();
            }

            // A running conference screen takes over the link
            JoinLinkHandler linkHandler = ((MibevoApplication) getApplicationContext()).getActiveLinkHandler();
            // Acts as a "handled" flag through the whole cascade: each step that starts a screen
            // sets it to true, and every later step is skipped.
            boolean isConferenceRunning;
            // Only a ConferenceActivity handler takes the link; a handler of any other type falls
            // through to the steps below.
            if (linkHandler != null && linkHandler instanceof ConferenceActivity) {
                Logger.debug("JoinSplashActivity",
                        "letExistingActivitiesHandleJoin, "
                                + "Link will be handled by "
                                + linkHandler.getClass().getSimpleName());
                linkHandler.handleJoinLink(guestURIModel);
                isConferenceRunning = true;
            } else {
                isConferenceRunning = false;
            }

            if (!isConferenceRunning) {
                Logger.debug("JoinSplashActivity",
                        ">> handleJoinIfAlreadyLoggedIn, " +
                                "guestURIModel" + guestURIModel);

                // An active guest join is checked before login state, so it is resumed even when
                // the user is also logged in.
                if (joinSessionState.isGuestJoinActive()) {
                    GuestEnterActivity.resumeGuestFlow(this);
                    Logger.debug("JoinSplashActivity",
                            "<< handleJoinIfAlreadyLoggedIn, "
                                    + "guest user - "
                                    + "resume active guest join");
                    isConferenceRunning = true;
                } else if (joinSessionState.isLoggedIn()) {
                    CallSettings setting = loginInfo.getSettings();
                    boolean isSegmentCallSetting = setting.isSegmentCall();
                    boolean isAudioMuted = setting.isAudioMuted();

                    // Combines the link's fields with the user's saved audio-muted and
                    // segment-call settings; MainActivity receives it under the
                    // "EXTRAS_JOIN_CONF_MODEL_KEY" extra.
                    JoinConferenceModel model = new JoinConferenceModel(guestURIModel.portal, guestURIModel.roomLink,
                            isAudioMuted, isSegmentCallSetting,
                            guestURIModel.roomKey, guestURIModel.password,
                            guestURIModel.extData, guestURIModel.extDataType, guestURIModel.autoJoin,
                            guestURIModel.displayName, guestURIModel.userName, guestURIModel.returnUrl,
                            guestURIModel.cameraMuted, guestURIModel.microphoneMuted);

                    Logger.debug("JoinSplashActivity", "joinMainActivityForJoining");
                    Intent activityIntent = new Intent(this, MainActivity.class);
                    activityIntent.putExtra("EXTRAS_JOIN_CONF_MODEL_KEY", model);
                    this.startActivity(activityIntent);
                    Logger.debug("JoinSplashActivity",
                            "<< handleJoinIfAlreadyLoggedIn, logged in user");

                    isConferenceRunning = true;
                } else {
                    Logger.debug("JoinSplashActivity",
                            "<< handleJoinIfAlreadyLoggedIn");
                    isConferenceRunning = false;
                }

                if (!isConferenceRunning) {
                    // Auto-login needs both the enabled flag and a non-empty stored token.
                    boolean isRegularLogin = loginInfo.isAutoLoginEnabled()
                            && !TextUtils.isEmpty(loginInfo.getAutoLoginToken());

                    String portalUrl = guestURIModel.portal;
                    String previousPortal = loginInfo.getLastPortal();

                    // An empty or null last portal gives false without building a MibevoPortal;
                    // otherwise both portals are compared with MibevoPortal.equals.
                    boolean samePortal = !TextUtils.isEmpty(previousPortal) &&
                            new MibevoPortal(previousPortal).equals(new MibevoPortal(portalUrl));

                    boolean guestLoggedInContinueLogin = joinSessionState.isGuestLoggedIn()
                            && joinSessionState.shouldContinueLogin();

                    Logger.debug("JoinSplashActivity",
                            "doAutoLoginAndJoinRoom, " +
                                    "isAutoLoginNeeded = " + isRegularLogin
                                    + ", isSamePortal = " + samePortal
                                    + ", isLoginInProgress = " + guestLoggedInContinueLogin);

                    // Example: auto-login is enabled with a token and the last portal differs from
                    // the link's portal, but the guest is logged in and should continue login, so
                    // PortalActivity is started. With an empty token, the same link goes to the
                    // clean guest flow.
                    if (isRegularLogin
                            && (samePortal
                            || guestLoggedInContinueLogin)) {
                        Logger.debug("JoinSplashActivity",
                                "doAutoLoginAndJoinRoom, "
                                        + "starts autologin for joining");

                        CallSettings setting = loginInfo.getSettings();

                        boolean isSegmentCallSetting = setting.isSegmentCall();
                        boolean isAudioMuted = setting.isAudioMuted();

                        JoinConferenceModel model = new JoinConferenceModel(guestURIModel.portal, guestURIModel.roomLink,
                                isAudioMuted, isSegmentCallSetting,
                                guestURIModel.roomKey, guestURIModel.password,
                                guestURIModel.extData, guestURIModel.extDataType,
                                guestURIModel.autoJoin, guestURIModel.displayName,
                                guestURIModel.userName, guestURIModel.returnUrl,
                                guestURIModel.cameraMuted, guestURIModel.microphoneMuted);
                        startActivity(PortalActivity.getIntentForPortal(
                                JoinSplashActivity.this,
                                model));

                        isConferenceRunning = true;
                    } else {
                        isConferenceRunning = false;
                    }
                }

                if (!isConferenceRunning) {
                    // Reached only when no earlier step started a screen, so the link always ends
                    // in some flow once it has parsed.
                    GuestEnterActivity.startCleanGuestFlow(this, guestURIModel, false);
                }
            }
        }

        Logger.verbose("JoinSplashActivity", "<< " + METHOD_NAME);
    }
}
