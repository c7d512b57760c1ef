/*
 * Chooses the first screen on app launch. onPermissionsGranted calls performInit, which reads the
 * session state and either calls startApp or, while the conference service runs, binds to it.
 * onServiceConnected then either resumes the call or falls back to startApp. startApp picks
 * MainActivity for a logged-in user; otherwise it picks the regular login, guest re-entry or
 * portal screen from stored login data and intent extras, then finishes. getIntentForLogout builds
 * the launch intent whose logout message id startApp forwards.
 */
package com.mibevo.neomobile.login.splash;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.activity.main_activity.MainActivity;
import com.mibevo.neomobile.conference_service.ConferenceService;
import com.mibevo.neomobile.login.guest.GuestEnterAgainActivity;
import com.mibevo.neomobile.login.portal.PortalActivity;
import com.mibevo.neomobile.login.regular_login.RegularLoginActivity;

import app.client.core.account.DefaultLoginInfo;
import app.client.core.account.LoginInfo;
import app.client.base.managers.session.NetworkStatus;
import app.client.core.conference.ConferenceState;
import app.client.core.permission.callback.PermissionsCallback;
import app.client.core.util.service.ConferenceServiceChecker;
import com.mibevo.neomobile.logging.Logger;

import androidx.appcompat.app.AppCompatActivity;
import app.scope.MibevoCentral;
import com.mibevo.neomobile.core.services.ServiceLocator;
import org.koin.java.KoinJavaComponent;

/**
 * This Activity is used for catching app launch event and start {@link RegularLoginActivity},
 * {@link PortalActivity}, {@link GuestEnterAgainActivity} or {@link MainActivity}.
 */
public class SplashActivity extends AppCompatActivity implements PermissionsCallback, ServiceConnection {


    /**
     * Assigned in performInit; startApp dereferences it, so startApp must only run after
     * performInit.
     */
    public NetworkStatus sessionState;
    public LoginInfo loginInfo;
    public final Handler handler = new Handler();
    public ConferenceServiceChecker autoLoginChecker = ServiceLocator.get(ConferenceServiceChecker.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug("SplashActivity", ">> onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_layout);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops any pending post of initRunnable, so initialisation does not run after the
        // activity stops.
        handler.removeCallbacks(initRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("SplashActivity", "onDestroy");
    }

    public final Runnable initRunnable = new Runnable() {
        @Override
        public void run() {
            performInit();
        }
    };

    @Override
    public void onPermissionsGranted() {
        Logger.debug("SplashActivity", ">> onPermissionsGranted");
        performInit();
        Logger.debug("SplashActivity", "<< onPermissionsGranted");
    }

    public final void startApp() {
        Logger.debug("SplashActivity", ">> startApp, isLoggedIn " + sessionState.isLoggedIn());
        // Replaced with a fresh DefaultLoginInfo on every startApp call; only this method reads
        // it.
        loginInfo = new DefaultLoginInfo();
        Intent mainActivityIntent;

        if (sessionState.isLoggedIn()) {
            mainActivityIntent = new Intent(this, MainActivity.class);
        } else {
            String loginType = loginInfo.getLoginType();
            // The isEmpty check guards against a null type before equals is called.
            boolean isRegularLogin = !TextUtils.isEmpty(loginType) &&
                    loginType.equals("REGULAR_LOGIN_TYPE");

            boolean shouldBeAutoLogin = loginInfo.isAutoLoginEnabled() &&
                    !TextUtils.isEmpty(loginInfo.getAutoLoginToken());

            // Defaults to 0 when the intent carries no logout message id.
            int logoutMessageId =
                    getIntent().getIntExtra("LOGOUT_MESSAGE_ID", 0);

            // Example: login type "REGULAR_LOGIN_TYPE" with auto-login disabled or an empty token
            // opens RegularLoginActivity. The same type with auto-login enabled and a token falls
            // through to the guest or portal choice.
            if (isRegularLogin && !shouldBeAutoLogin) {
                mainActivityIntent = RegularLoginActivity.createIntent(this,
                        logoutMessageId);
            } else {
                Logger.debug("SplashActivity", "isAfterGuestSession");
                boolean isAfterGuestSession = false;
                // getExtras() can be null for a plain launch, so the guest-session flag is read
                // only when extras exist.
                if (getIntent().getExtras() != null) {
                    isAfterGuestSession = getIntent().getExtras()
                            .getBoolean("EXTRAS_IS_GUEST_SESSION", false);
                }

                if (isAfterGuestSession) {
                    final Bundle extras = getIntent().getExtras();
                    mainActivityIntent = new Intent(this,
                            GuestEnterAgainActivity.class);
                    // Copies every extra of the launch intent forward, so GuestEnterAgainActivity
                    // receives whatever the ended guest session passed in.
                    mainActivityIntent.putExtras(extras);
                } else {
                    mainActivityIntent = PortalActivity
                            .createIntent(this, logoutMessageId);
                }
            }
        }

        Logger.debug("SplashActivity", "startApp, activity to be opened["
                + mainActivityIntent.getComponent().getClassName() + "]");

        startActivity(mainActivityIntent);
        finish();
    }

    public static Intent getIntentForLogout(Activity activity, int key) {
        Logger.debug("SplashActivity", "getIntentForLogout");

        Intent intent = new Intent(activity, SplashActivity.class);
        // startApp reads this value back under the same key and passes it to RegularLoginActivity
        // or PortalActivity.
        intent.putExtra("LOGOUT_MESSAGE_ID", key);

        return intent;
    }

    public final void performInit() {
        Logger.debug("SplashActivity", ">> performInit");
        KoinJavaComponent.get(MibevoCentral.class);
        sessionState = ServiceLocator.get(NetworkStatus.class);

        // While a conference service runs, the choice waits for onServiceConnected, which reads
        // the conference state through the binder.
        if (autoLoginChecker.isServiceRunning()) {
            // The app is started once the conference state is known
            Intent service = new Intent(this, ConferenceService.class);
            bindService(service, this, BIND_AUTO_CREATE);
        } else {
            startApp();
        }

        Logger.debug("SplashActivity", "<< performInit");
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        ConferenceService.LocalBinder binder = (ConferenceService.LocalBinder) iBinder;
        Logger.debug("SplashActivity",
                "onServiceConnected, ConferenceService bound to "
                        + SplashActivity.class.getSimpleName());

        ConferenceState conferenceState = binder.getConferenceService();
        boolean leavingState = conferenceState.isLeavingState();
        final boolean directLegacyCallFinished = conferenceState.isDirectLegacyCallFinished();
        // True only when the conference reports being in call while also leaving.
        final boolean inCallState = conferenceState.isInCall() && leavingState;

        Logger.debug("SplashActivity", "onServiceConnected, isLeavingState,  " + leavingState);
        Logger.debug("SplashActivity", "onServiceConnected, isDirectLegacyCallFinished, " + directLegacyCallFinished);

        final boolean guestConference = conferenceState.isGuestConference();
        final boolean guestLeavingState = guestConference  && leavingState;
        Logger.debug("SplashActivity", "onServiceConnected, isLeavingState,  " + leavingState + ", isGuestConference " + guestConference);

        // Example: leaving, not a guest conference, no finished direct legacy call and not in
        // call, so the app starts normally. The same state with in-call true, or any state that is
        // not leaving, resumes the conference screen instead.
        if (leavingState && !guestLeavingState && !directLegacyCallFinished
                && !inCallState) {
            Logger.debug("SplashActivity", "start application");
            startApp();
        } else {
            Logger.debug("SplashActivity", "resumeConferenceActivity");
            conferenceState.resumeConferenceActivity();
            finish();
        }

        // Unbinds after either branch, once the state has been read.
        unbindService(this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.debug("SplashActivity", "onServiceDisconnected");
    }
}
