/*
 * Runs a two-stage SAML sign-in screen. First it opens the login link in an external app; then,
 * when the browser sends the app back with a "loginSaml" intent, it asks the presenter's login
 * manager to sign in with the returned key and portal and moves on to MainActivity. The
 * browser-opened flag, the in-progress flag, the link and the join-conference model survive
 * recreation through the saved-instance bundle. The stage is recomputed from the intent action
 * instead. The presenter is kept in PresenterStorage under LOG_TAG and dropped only when the
 * activity finishes. The login call waits for two signals, onResume in the login stage and
 * onPermissionsGranted, and runs on whichever comes second; if a ConferenceService is running, the
 * service is bound first to check for an active call.
 */
package com.mibevo.neomobile.login.saml;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import org.koin.java.KoinJavaComponent;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.activity.main_activity.MainActivity;
import com.mibevo.neomobile.conference_service.ConferenceService;
import com.mibevo.neomobile.login.portal.PortalActivity;
import com.mibevo.neomobile.login.splash.SplashActivity;
import com.mibevo.neomobile.util.dialog.InfoDialogFragment;

import com.mibevo.neomobile.infrastructure.PresenterStorage;
import app.ui.base.BaseActivity;
import app.client.core.conference.ConferenceState;
import app.client.core.features.search.ConnectivityListener;
import app.client.core.login.saml.SamlLoginView;
import app.client.core.login.saml.SamlPresenter;
import shared.app.core.model.JoinConfModel;
import app.client.base.util.SplashToaster;
import com.mibevo.neomobile.analytics.tracking.AnalyticsAction;
import com.mibevo.neomobile.analytics.tracking.AnalyticsTracker;
import app.client.core.util.analytics.AuthType;
import app.client.core.util.analytics.LoginErrorType;
import app.client.core.util.analytics.LoginFlow;
import app.client.core.util.service.ConferenceServiceChecker;
import app.client.core.util.navigation.SamlLoginNavigator;
import com.mibevo.neomobile.logging.Logger;
import com.mibevo.neomobile.core.services.ServiceLocator;
import app.scope.MibevoCentral;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SamlLoginActivity extends BaseActivity implements SamlLoginView, View.OnClickListener,
        SamlLoginNavigator, ConnectivityListener, ServiceConnection {
    private static final String LOG_TAG = "SamlLoginActivity";
    private static final String BUNDLE_IS_BROWSER_OPENED_KEY = "BUNDLE_IS_BROWSER_OPENED_KEY";
    private static final String BUNDLE_IS_LOGIN_IN_PROGRESS_KEY = "BUNDLE_IS_LOGIN_IN_PROGRESS_KEY";
    private static final String BUNDLE_SAML_LOGIN_LINK_KEY = "BUNDLE_SAML_LOGIN_LINK_KEY";
    private static final String BUNDLE_JOIN_CONF_MODEL_KEY = "BUNDLE_JOIN_CONF_MODEL_KEY";

    // Before the browser returns to the app / after it returned with the login result.
    private static final int STAGE_PRE_LOGIN = 0;
    private static final int STAGE_LOGIN = 1;

    public View connectionBanner;
    public androidx.appcompat.app.AlertDialog connectionBannerDialog;
    public View buttonsGroup;
    public SamlPresenter presenter;
    /**
     * Set from the intent action in initFromIntentAndBundle and switched to STAGE_LOGIN by
     * onNewIntent; it is not saved in the bundle, so after recreation it is derived again from
     * getIntent().
     */
    public int stage;
    /**
     * Stops performSamlLogin from starting a second request and blocks back navigation; once set
     * to true it stays true for the life of this instance.
     */
    public boolean loginInProgress;
    public ReadyState readyStateHolder = new ReadyState();
    public JoinConfModel joinConfModel;
    /**
     * Keeps onResume in the pre-login stage from reopening the browser each time the user comes
     * back to this screen without finishing sign-in.
     */
    public boolean browserOpened;
    public String loginLink;

    public SplashToaster errorHandler;
    /**
     * Consulted in onResume to decide whether ConferenceService must be bound before login is
     * treated as complete.
     */
    public ConferenceServiceChecker autoLoginChecker = ServiceLocator.get(ConferenceServiceChecker.class);
    public AnalyticsTracker analyticsTracker = ServiceLocator.get(AnalyticsTracker.class);

    /**
     * One of the two readiness signals. If onResume has already marked the activity resumed in the
     * login stage, login starts here; otherwise onResume starts it later.
     */
    @Override
    public void onPermissionsGranted() {
        Logger.info(LOG_TAG, "onPermissionsGranted");
        KoinJavaComponent.get(MibevoCentral.class);
        readyStateHolder.permissionsGranted = true;
        if (readyStateHolder.resumed) {
            performSamlLogin();
        }
    }

    /**
     * Forwards the join-conference model to MainActivity, if one came from the launching intent or
     * the saved state, so the room can be joined after login. Either branch finishes this activity
     * so Back does not return to it.
     */
    @Override
    public void onLoginCompleted() {
        Logger.info(LOG_TAG, ">> onLoginCompleted");
        if (joinConfModel == null) {
            Logger.info(LOG_TAG, ">> continueRegularSamlLoginFlow");
            Intent mainIntent = new Intent(this, MainActivity.class);
            startActivity(mainIntent);
        } else {
            Logger.info(LOG_TAG, ">> continueSamlLoginFlowWithJoiningRoom");
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.putExtra("EXTRAS_JOIN_CONF_MODEL_KEY", this.joinConfModel);
            startActivity(mainIntent);
        }
        finish();
    }

    /**
     * Only the info dialog that showInfoDialog shows under "ERROR_DIALOG_TAG" closes the screen;
     * dismissals with other tags are ignored.
     */
    @Override
    public void onDialogDismissed(String tag) {
        if (tag.equals("ERROR_DIALOG_TAG")) {
            finish();
        }
    }

    /**
     * Expects showConnectionBannerDialog to have run first, because the field is null otherwise;
     * clearing it afterwards marks that no dialog is showing.
     */
    @Override
    public void hideConnectionBannerDialog() {
        Logger.info(LOG_TAG, "hideConnectionBannerDialog, mConnectionBannerDialog " + connectionBannerDialog);
        this.connectionBannerDialog.dismiss();
        connectionBannerDialog = null;
    }

    /**
     * Reads the key and portal from the current intent, which onNewIntent replaces with the
     * browser's intent. It subscribes presenter.loginResultObserver to the first login result,
     * delivered on the main thread, before calling samlLogin, so the observer is in place when the
     * request is issued.
     */
    public final void performSamlLogin() {
        if (!loginInProgress) {
            Logger.info(LOG_TAG, ">> login");
            analyticsTracker.trackLoginFlow(LoginFlow.Saml);
            Intent intent = getIntent();
            String samlKey = intent.getStringExtra("key");
            String portalFromIntent = intent.getStringExtra("portal");
            presenter.loginAnalytics.onLoginStarted(AuthType.Saml);
            // A non-empty key is logged as "***"; only an empty or null key is written as is.
            Logger.info("SamlLoginPresenter", ">> doSamlLogin,samlKey="
                    + (TextUtils.isEmpty(samlKey) ? samlKey : "***") + ", portal=" + portalFromIntent);
            presenter.portal = portalFromIntent;
            presenter.loginResult = presenter.loginManager.loginResults().observeOn(AndroidSchedulers.mainThread()).take(1L).share();
            Logger.debug("SamlLoginPresenter", "startObserveLoginResult");
            presenter.loginResultDisposable = presenter.loginResult.subscribe(presenter.loginResultObserver);
            // A false return means the request was refused up front. The subscription is dropped,
            // an error is shown through the presenter's view and the failure is recorded as
            // UnknownError.
            if (!presenter.loginManager.samlLogin(samlKey, portalFromIntent)) {
                Logger.warn("SamlLoginPresenter", ">> handleLibraryRejection, library rejected saml-login request");
                presenter.loginResultDisposable.dispose();
                presenter.isLoggingIn = false;
                presenter.view.showError(R.string.LOGIN__connection_misc_error_user);
                presenter.loginAnalytics.onLoginFailed(LoginErrorType.UnknownError);
            }
            // Set even after a refusal, so any later call only hides the buttons.
            loginInProgress = true;
        }
        // The buttons are hidden whether or not a new request started; the next onResume shows
        // them again.
        buttonsGroup.setVisibility(View.GONE);
    }

    /**
     * Hands loginLink to whichever app handles ACTION_VIEW. The link comes from the
     * EXTRAS_SAML_LOGIN_LINK_KEY extra or from the saved bundle.
     */
    public final void openBrowser() {
        Logger.info(LOG_TAG, ">> openBrowser, mLoginLink[" + loginLink + "]");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginLink));
        startActivity(intent);
    }

    /**
     * Back does nothing once a login request has been started.
     */
    @Override
    public void onBackPressed() {
        if (!loginInProgress) {
            super.onBackPressed();
        }
    }

    /**
     * Retry opens the same link again. Cancel goes to PortalActivity when the stored login type is
     * exactly "REGULAR_LOGIN_TYPE", and to SplashActivity otherwise, including when no type is
     * stored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_saml_login_btn_retry:
                openBrowser();
                analyticsTracker.trackEvent("PortalSamlWaitPage", "SamlWaitAction", AnalyticsAction.Retry.value);
                break;
            case R.id.activity_saml_login_btn_cancel:
                String loginType = presenter.preferences.getLoginType();
                Class nextScreenClass = !TextUtils.isEmpty(loginType) && loginType.equals("REGULAR_LOGIN_TYPE")
                        ? PortalActivity.class : SplashActivity.class;
                presenter.view.navigateAndFinish(nextScreenClass);
                analyticsTracker.trackEvent("PortalSamlWaitPage", "SamlWaitAction", AnalyticsAction.Cancel.value);
                break;
        }
    }

    /**
     * The order matters: state from the intent and bundle first, then the presenter, then the
     * views, because onStart and onResume use all three.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(LOG_TAG, ">> onCreate");
        errorHandler = new SplashToaster(this);
        initFromIntentAndBundle(savedInstanceState);
        initPresenter();
        initView();
        Logger.info(LOG_TAG, "<< onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(LOG_TAG, "onDestroy");
    }

    /**
     * Delivers the browser's return to the existing instance. setIntent makes performSamlLogin
     * read the new key and portal, and a "loginSaml" action moves to the login stage, which the
     * following onResume acts on.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info(LOG_TAG, ">> onNewIntent, intent " + intent);
        setIntent(intent);
        String action = intent.getAction();
        if ("loginSaml".equals(action)) {
            Logger.info(LOG_TAG, "onNewIntent, mStage = STAGE_LOGIN");
            stage = STAGE_LOGIN;
        }
    }

    /**
     * In the pre-login stage it opens the browser at most once. In the login stage, an existing
     * session skips the SAML request and goes straight to completion, or to the service check;
     * with no session, the activity marks itself resumed and logs in once permissions are also
     * granted.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.info(LOG_TAG, "onResume");
        buttonsGroup.setVisibility(View.VISIBLE);
        switch (stage) {
            case STAGE_PRE_LOGIN:
                Logger.info(LOG_TAG, "onResume, STAGE_PRE_LOGIN");
                Logger.info(LOG_TAG, "onResume, mIsBrowserOpened " + browserOpened);
                if (!browserOpened) {
                    openBrowser();
                    browserOpened = true;
                }
                break;
            case STAGE_LOGIN:
                Logger.info(LOG_TAG, "onResume, STAGE_LOGIN");
                Logger.info(LOG_TAG, "onResume, mIsLoginInProgress " + loginInProgress);
                boolean isLoggedIn = presenter.session.isLoggedIn();
                Logger.info("SamlLoginPresenter", ">> isLoggedIn, isLoggedIn = " + isLoggedIn);
                Logger.info(LOG_TAG, "onResume, isLoggedIn " + isLoggedIn);
                if (isLoggedIn) {
                    // A running ConferenceService may hold an active call, so completion is
                    // decided in onServiceConnected after binding.
                    if (autoLoginChecker.isServiceRunning()) {
                        Intent intentCS = new Intent(this, ConferenceService.class);
                        bindService(intentCS, this, BIND_AUTO_CREATE);
                    } else {
                        onLoginCompleted();
                        Logger.info(LOG_TAG, "<< onResume, return. User is logged in");
                    }
                } else {
                    readyStateHolder.resumed = true;
                    if (readyStateHolder.permissionsGranted) {
                        performSamlLogin();
                    }
                }
                break;
        }

    }

    /**
     * The stage is not stored here because initFromIntentAndBundle rebuilds it from the intent
     * action.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(BUNDLE_IS_BROWSER_OPENED_KEY, browserOpened);
        outState.putBoolean(BUNDLE_IS_LOGIN_IN_PROGRESS_KEY, loginInProgress);
        outState.putSerializable(BUNDLE_JOIN_CONF_MODEL_KEY, joinConfModel);
        outState.putString(BUNDLE_SAML_LOGIN_LINK_KEY, loginLink);
        super.onSaveInstanceState(outState);
    }

    /**
     * If the conference is not leaving, the user is still in a call: an error is shown, the
     * conference state is told, and the activity finishes. If it is leaving, login completes
     * normally. Both paths unbind at once, so the binding lasts only for this check.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        ConferenceService.LocalBinder binder = (ConferenceService.LocalBinder) service;
        String currentClassActiveOnServiceName = SamlLoginActivity.class.getSimpleName();
        Logger.info(LOG_TAG, "onServiceConnected(), ConferenceService bound to " + currentClassActiveOnServiceName);
        ConferenceState conferenceState = binder.getConferenceState();
        boolean isLeavingState = conferenceState.isLeaving();
        Logger.info(LOG_TAG, "onServiceConnected, isLeaving " + isLeavingState + ", ");
        if (!isLeavingState) {
            Logger.info(LOG_TAG, "onServiceConnected, isLeavingState,  " + isLeavingState);
            showError(R.string.ERRORS__alert_alredyInCallTitle);
            conferenceState.onAlreadyInCall();
            finish();
        } else {
            onLoginCompleted();
            Logger.info(LOG_TAG, "onServiceConnected, isLeavingState, true");
        }
        unbindService(this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.info(LOG_TAG, "onServiceDisconnected");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(LOG_TAG, "onStart");
        // The presenter drives this activity only between onStart and onStop.
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(LOG_TAG, "onStop");
        presenter.detachView();
        // The presenter is removed only when the activity is really finishing. On a configuration
        // change the next instance gets the same presenter back from storage, with its pending
        // login subscription.
        if (isFinishing()) {
            PresenterStorage.of(this).remove(LOG_TAG);
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through the OK button, which passes
     * control to connectionBannerController.
     */
    @Override
    public void showConnectionBannerDialog() {
        Logger.info(LOG_TAG, "showConnectionBannerDialog");
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.CONTACTDETAIL__status_offline);
        dialogBuilder.setMessage(R.string.CONNECTION_BANNER__text);

        dialogBuilder.setPositiveButton(R.string.GENERIC__ok, (dialog, which) -> presenter.connectionBannerController.onDialogConfirmed());

        dialogBuilder.setCancelable(false);
        connectionBannerDialog = dialogBuilder.show();
        Logger.info(LOG_TAG, "showConnectionBannerDialog");
    }

    @Override
    public void showConnectionBanner() {
        connectionBanner.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideConnectionBanner() {
        connectionBanner.setVisibility(View.INVISIBLE);
    }

    @Override
    public void navigateAndFinish(Class nextScreenClass) {
        startActivity(new Intent(this, nextScreenClass));
        finish();
    }

    /**
     * Every error path ends the screen: the message is shown through SplashToaster and the
     * activity finishes right after.
     */
    @Override
    public void showError(int error) {
        Logger.info(LOG_TAG, "showError, error[" + error + "]");
        errorHandler.show(error);
        finish();
    }

    /**
     * The int title is boxed, so it is never null and is always put. ARGS_DIALOG_INT_RES_KEY marks
     * both values as resource IDs, and the "ERROR_DIALOG_TAG" tag makes onDialogDismissed finish
     * the activity.
     */
    @Override
    public void showInfoDialog(int title, int msg) {
        Integer titleRes = title;
        Integer msgRes = msg;
        Bundle dialogArguments = new Bundle();
        dialogArguments.putBoolean("ARGS_DIALOG_INT_RES_KEY", true);
        if (titleRes != null) {
            dialogArguments.putInt("ARGS_DIALOG_TITLE_KEY", titleRes);
        }
        dialogArguments.putInt("ARGS_DIALOG_MSG_KEY", msgRes);

        InfoDialogFragment dialog = new InfoDialogFragment();
        dialog.setArguments(dialogArguments);
        dialog.show(getSupportFragmentManager(), "ERROR_DIALOG_TAG");
    }

    /**
     * Retry is enabled only while connectivity is reported as available.
     */
    @Override
    public void onConnectivityChanged(boolean enable) {
        Logger.info(LOG_TAG, "onConnectivityChanged, enable[" + enable + "]");
        findViewById(R.id.activity_saml_login_btn_retry).setEnabled(enable);
    }

    /**
     * Both flags are read from the bundle and are false on a first start. A "loginSaml" action
     * selects the login stage; any other action, null included, selects pre-login and reads the
     * link and join model from the intent extras. Example: a first launch from the portal has no
     * bundle and no action, so it is pre-login with the link from extras. After recreation
     * following the browser's return, the bundle plus "loginSaml" gives the login stage, with the
     * link and model taken from the bundle.
     */
    private void initFromIntentAndBundle(Bundle savedInstanceState) {
        Logger.info(LOG_TAG, ">> initFromIntentAndBundle , intent = " + getIntent());
        browserOpened = savedInstanceState != null && savedInstanceState.getBoolean(BUNDLE_IS_BROWSER_OPENED_KEY);
        loginInProgress = savedInstanceState != null && savedInstanceState.getBoolean(BUNDLE_IS_LOGIN_IN_PROGRESS_KEY);
        Logger.info(LOG_TAG, "initFromIntentAndBundle, mIsBrowserOpened " + browserOpened);
        Logger.info(LOG_TAG, "initFromIntentAndBundle, mIsLoginInProgress " + loginInProgress);
        String action = getIntent().getAction();
        boolean isIntentFromBrowser = !TextUtils.isEmpty(action) && action.equals("loginSaml");
        Logger.info(LOG_TAG, "initFromIntentAndBundle, isIntentFromBrowser " + isIntentFromBrowser);
        if (isIntentFromBrowser) {
            stage = STAGE_LOGIN;
        } else {
            Logger.info(LOG_TAG, "initFromIntentAndBundle, STAGE_PRE_LOGIN");
            stage = STAGE_PRE_LOGIN;
            loginLink = getIntent().getStringExtra("EXTRAS_SAML_LOGIN_LINK_KEY");
            joinConfModel = (JoinConfModel) getIntent().getSerializableExtra("EXTRAS_JOIN_CONF_MODEL_KEY");
        }
        // In the login stage the intent is not read for the link or model, so they come only from
        // a saved bundle. A fresh launch by the browser leaves them null, and onLoginCompleted
        // then takes the regular path.
        if (savedInstanceState != null && isIntentFromBrowser) {
            Logger.info(LOG_TAG, "initFromIntentAndBundle, stage not pre-login");
            loginLink = savedInstanceState.getString(BUNDLE_SAML_LOGIN_LINK_KEY);
            joinConfModel = (JoinConfModel) savedInstanceState.getSerializable(BUNDLE_JOIN_CONF_MODEL_KEY);
        }
        Logger.info(LOG_TAG, "<< initFromIntentAndBundle");
    }

    /**
     * Reuses the presenter stored under LOG_TAG, so a recreated activity keeps the login already
     * in flight; a new one is stored only when none exists.
     */
    private void initPresenter() {
        presenter = (SamlPresenter) PresenterStorage.of(this).get(LOG_TAG);
        Logger.info(LOG_TAG, "initPresenter, mPresenter " + presenter);
        if (presenter == null) {
            this.presenter = new SamlPresenter();
            PresenterStorage.of(this).put(LOG_TAG, this.presenter);
        }
    }

    private void initView() {
        setContentView(R.layout.activity_saml_login);
        Logger.info(LOG_TAG, "initView");
        connectionBanner = findViewById(R.id.connection_banner_saml);
        // Banner taps are handed to the presenter's connectionBannerController, which decides
        // whether to show the dialog.
        connectionBanner.setOnClickListener(v -> presenter.connectionBannerController.onBannerClicked());

        buttonsGroup = findViewById(R.id.activity_saml_login_group_buttons);
        findViewById(R.id.activity_saml_login_btn_retry).setOnClickListener(this);
        findViewById(R.id.activity_saml_login_btn_cancel).setOnClickListener(this);
    }

    // The SAML login starts only once permissions are granted and the activity has resumed.
    public static class ReadyState {
        /**
         * permissionsGranted is set only by onPermissionsGranted, and resumed only by onResume in
         * the login stage when no session exists; neither flag is cleared afterwards.
         */
        public boolean permissionsGranted;
        public boolean resumed;
    }
}
