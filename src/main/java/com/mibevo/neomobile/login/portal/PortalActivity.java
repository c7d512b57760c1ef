/*
 * Screen where the user enters a portal address to begin login. It takes its PortalPresenter from
 * PresenterStorage, so the same presenter survives recreation, and fills its state from the launch
 * intent or the saved bundle. On every resume it binds the views, attaches the presenter and may
 * act without user input: it can start auto login, retry after a cancelled login, or request the
 * portal's auth type. onNextClick validates the address, checks connectivity and starts the
 * auth-type request through the presenter's library. The presenter then drives this screen through
 * the PortalView callbacks, which lead on to the SAML or regular login activities and carry the
 * join-conference model when one is present. It also implements the callback that
 * PermissionsCheckFragment requires of its host.
 */
package com.mibevo.neomobile.login.portal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.login.auto_login.AutoLoginActivity;
import com.mibevo.neomobile.login.regular_login.RegularLoginActivity;
import com.mibevo.neomobile.login.saml.SamlLoginActivity;
import com.mibevo.neomobile.view.EditTextExtended;

import com.mibevo.neomobile.infrastructure.PresenterStorage;
import app.ui.base.BaseActivity;
import shared.app.core.model.JoinConfModel;
import app.client.core.login.HelpDialog;
import app.main.core.login.permissions.OnPermissionsGranted;
import app.main.core.login.portal.PortalPresenter;
import app.main.core.login.portal.PortalView;
import com.mibevo.neomobile.analytics.tracking.AnalyticsTracker;
import com.mibevo.neomobile.analytics.tracking.ScreenName;
import input.InputSource;
import app.main.core.tracking.analytics.YesNo;
import com.mibevo.neomobile.logging.Logger;
import app.adapters.ViewBindingAdapters;
import app.client.common.services.connectivity.CallManager;
import app.contacts.ContactsList;
import app.scope.MibevoCentral;
import com.mibevo.neomobile.core.services.ServiceLocator;
import io.reactivex.android.schedulers.AndroidSchedulers;
import org.koin.java.KoinJavaComponent;

public class PortalActivity extends BaseActivity
    implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener, PortalView,
               CompoundButton.OnCheckedChangeListener, OnPermissionsGranted {

    /**
     * This request code marks the AutoLoginActivity launch, and onActivityResult checks it.
     */
    private static final int LOGIN_ACTIVITY_REQUEST_CODE = 1;

    private static final String EXTRAS_PORTAL_KEY = "EXTRAS_PORTAL_KEY";
    private static final String LOGOUT_MESSAGE_ID = "LOGOUT_MESSAGE_ID";
    private static final String EXTRAS_DEFAULT_PORTAL_KEY = "EXTRAS_DEFAULT_PORTAL_KEY";
    private static final String EXTRAS_JOIN_CONF_MODEL_KEY = "EXTRAS_JOIN_CONF_MODEL_KEY";
    private static final String EXTRAS_CHECK_PORTAL_AUTH_TYPE = "EXTRAS_CHECK_PORTAL_AUTH_TYPE";
    private static final String BUNDLE_AUTH_TYPE_AUTO_CHECK_NEEDED_KEY = "BUNDLE_AUTH_TYPE_AUTO_CHECK_NEEDED_KEY";
    private static final String BUNDLE_AUTO_LOGIN_NEEDED_KEY = "BUNDLE_AUTO_LOGIN_NEEDED_KEY";
    /**
     * The presenter is stored under this key in PresenterStorage so that onCreate can find it
     * again after recreation.
     */
    private static final String PORTAL_PRESENTER_TAG = "PORTAL_PRESENTER_TAG";

    public EditTextExtended portalField;
    public TextView errorBubble;
    public View enterPortalPrompt;
    public View bubbleArrow;
    public View nextButton;
    /**
     * A non-null value means a conference-join flow, and it selects the join variants of every
     * login intent started from here.
     */
    public JoinConfModel joinInfo;
    /**
     * afterTextChanged keeps this in step with the raw field text. It is saved in the bundle and
     * written into the field by handleAutoLogin.
     */
    public String portalUrl;
    public PortalPresenter portalPresenter;
    public View connectionBanner;
    public AlertDialog connectionBannerDialog;
    public View helpButton;
    public ProgressDialog progressDialog;

    // if true, the auth type request for the portal is started automatically on resume
    public boolean authTypeAutoCheck;
    // set when the auto login activity was cancelled; the portal request is then repeated on resume
    public boolean loginFailed;
    // if true, the auto login activity is launched on resume
    public boolean autoLoginNeeded;

    public AnalyticsTracker analytics = ServiceLocator.get(AnalyticsTracker.class);


    /**
     * With no extras, initFromIntent falls back to the last portal and leaves authTypeAutoCheck
     * false, so nothing runs automatically unless auto login is due.
     */
    public static Intent getRegularIntent(@NonNull Activity activity) {
        Logger.debug("PortalActivity", "getRegularIntent");
        return new Intent(activity, PortalActivity.class);
    }

    /**
     * The portal is preset, and the auth-type request is started by itself on the first resume.
     */
    public static Intent getIntentForPortal(@NonNull Activity activity, @NonNull String defaultPortalString) {
        Logger.debug("PortalActivity", "getIntentForPortal");
        Intent intent = new Intent(activity, PortalActivity.class);
        intent.putExtra(EXTRAS_DEFAULT_PORTAL_KEY, defaultPortalString);
        intent.putExtra(EXTRAS_CHECK_PORTAL_AUTH_TYPE, true);
        return intent;
    }

    /**
     * The portal is taken from the join model, and the model itself travels on to the login
     * activity.
     */
    public static Intent getIntentForPortal(@NonNull Activity activity, @NonNull JoinConfModel joinConfModel) {
        Logger.debug("PortalActivity", "getIntentForJoiningFlow");
        Intent intent = new Intent(activity, PortalActivity.class);
        intent.putExtra(EXTRAS_DEFAULT_PORTAL_KEY, joinConfModel.portal);
        intent.putExtra(EXTRAS_JOIN_CONF_MODEL_KEY, joinConfModel);
        intent.putExtra(EXTRAS_CHECK_PORTAL_AUTH_TYPE, true);
        return intent;
    }

    /**
     * Only the logout message id is passed, and initFromIntent copies it onto the presenter. No
     * auto check is requested.
     */
    public static Intent createIntent(@NonNull Activity activity, int messageStringId) {
        Logger.debug("PortalActivity", "getIntentForLogout");
        Intent intent = new Intent(activity, PortalActivity.class);
        intent.putExtra(LOGOUT_MESSAGE_ID, messageStringId);
        return intent;
    }

    @Override
    public void onPermissionsGranted() {
        Logger.debug("PortalActivity", "onPermissionsGranted");
        // The returned instance is not kept, so only the Koin lookup itself takes place here.
        KoinJavaComponent.get(MibevoCentral.class);
    }

    //////// LIFECYCLE ////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.info("PortalActivity", "onCreate");

        PresenterStorage viewModelProvider = PresenterStorage.getInstance(this);
        // An existing presenter is reused so that its request state outlives activity recreation,
        // and a new one is made and stored only on the first creation.
        portalPresenter = (PortalPresenter) viewModelProvider.get(PORTAL_PRESENTER_TAG);

        if (null == portalPresenter) {
            portalPresenter = new PortalPresenter();
            viewModelProvider.put(PORTAL_PRESENTER_TAG, portalPresenter);
        }

        // A fresh start reads the intent. A recreation reads the bundle, which restores only
        // portalUrl, the join model and the two auto-run flags.
        if (null == savedInstanceState) {
            // The intent path reads presenter.loginInfo, so the presenter has to exist before this
            // point.
            initFromIntent(getIntent());
        } else {
            initFromBundle(savedInstanceState);
        }

        // Views are looked up in onResume, not here, so this ordering has no view dependencies.
        setContentView(R.layout.activity_portal);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("PortalActivity", "onDestroy");
        if (progressDialog != null) {
            // The progress dialog is closed so it does not outlive the activity.
            progressDialog.dismiss();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger.debug("PortalActivity", "onNewIntent");
        super.onNewIntent(intent);
        // Every intent-derived value is read again, replacing portal, join model, flags and logout
        // message with those of the new intent.
        initFromIntent(intent);
        Logger.debug("PortalActivity", "onNewIntent, mJoinInfo = " + joinInfo);
    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.info("PortalActivity", "onPause");

        // Detaching first stops presenter callbacks from reaching the view while its listeners are
        // being removed.
        portalPresenter.detachView();
        // The text watcher added in initViews is removed here, so each resume registers it only
        // once.
        deInitViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("PortalActivity", "onResume");
        analytics.trackScreen(ScreenName.Portal);
        // Views are bound and the presenter attached before proceedAutomatically, because
        // onNextClick reads portalField and calls presenter.view.
        initViews();
        proceedAutomatically();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info("PortalActivity", "onStart");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(BUNDLE_AUTH_TYPE_AUTO_CHECK_NEEDED_KEY, authTypeAutoCheck);
        outState.putBoolean(BUNDLE_AUTO_LOGIN_NEEDED_KEY, autoLoginNeeded);
        outState.putString(EXTRAS_PORTAL_KEY, portalUrl);
        // The saved keys match what initFromBundle reads. loginFailed and the presenter's logout
        // message id are not saved.
        outState.putSerializable(EXTRAS_JOIN_CONF_MODEL_KEY, joinInfo);
        super.onSaveInstanceState(outState);
    }

    public final void initFromIntent(@NonNull Intent intent) {
        Logger.verbose("PortalActivity", "initFromIntent");
        portalUrl = intent.getStringExtra(EXTRAS_DEFAULT_PORTAL_KEY);
        // A missing or empty extra falls back to the presenter's last portal.
        if (TextUtils.isEmpty(portalUrl)) {
            portalUrl = portalPresenter.loginInfo.getLastPortal();
        }
        joinInfo = (JoinConfModel) intent.getSerializableExtra(EXTRAS_JOIN_CONF_MODEL_KEY);
        authTypeAutoCheck = intent.getBooleanExtra(EXTRAS_CHECK_PORTAL_AUTH_TYPE, false);
        PortalPresenter presenter = portalPresenter;
        String authToken = presenter.loginInfo.getAuthToken();
        // Auto login is due only when keep-signed-in is set and a token is stored. For example,
        // keep-signed-in true with an empty token gives false.
        boolean isNeeded = presenter.loginInfo.isKeepSignedIn() && !TextUtils.isEmpty(authToken);
        Logger.info("PortalPresenter", "autoLoginIsNeeded, isNeeded[" + isNeeded + "]");
        autoLoginNeeded = isNeeded;
        portalPresenter.joinConfModel = joinInfo;
        // The id defaults to 0 when the intent carries no logout message.
        int messageId = intent.getIntExtra(LOGOUT_MESSAGE_ID, 0);
        portalPresenter.logoutMessageId = messageId;
    }

    private void initFromBundle(@NonNull Bundle bundle) {
        Logger.verbose("PortalActivity", "initFromBundle");
        portalUrl = bundle.getString(EXTRAS_PORTAL_KEY);
        authTypeAutoCheck = bundle.getBoolean(BUNDLE_AUTH_TYPE_AUTO_CHECK_NEEDED_KEY);
        autoLoginNeeded = bundle.getBoolean(BUNDLE_AUTO_LOGIN_NEEDED_KEY);
        joinInfo = (JoinConfModel) bundle.getSerializable(EXTRAS_JOIN_CONF_MODEL_KEY);
    }

    private void proceedAutomatically() {
        Logger.debug("PortalActivity", "proceedAutomatically");
        // At most one automatic action runs per resume, in this order: auto login, a retry after a
        // cancelled login, then the auth-type check. Each flag is cleared after use so the action
        // does not repeat on the next resume.
        if (autoLoginNeeded) {
            Logger.debug("PortalActivity", "proceedAutomatically, auto login is needed");
            doAutoLogin();
            autoLoginNeeded = false;
        } else if (loginFailed) {
            Logger.debug("PortalActivity", "proceedAutomatically, auto login failed, need redirection");
            // After AutoLoginActivity was cancelled, the auth-type request is sent for whatever
            // portal the field now holds.
            onNextClick();
            loginFailed = false;
        } else if (authTypeAutoCheck) {
            Logger.debug("PortalActivity", "proceedAutomatically, auth type auto check is needed");
            onNextClick();
            authTypeAutoCheck = false;
        }
    }

    private void doAutoLogin() {
        Logger.info("PortalActivity", "doAutoLogin");
        if (joinInfo == null) {
            Logger.debug("PortalActivity", "continueAutoLoginFlow");
            // The result is expected back under LOGIN_ACTIVITY_REQUEST_CODE, and a cancellation
            // turns into the loginFailed retry.
            startActivityForResult(AutoLoginActivity.createIntent(this), LOGIN_ACTIVITY_REQUEST_CODE);
        } else {
            Logger.debug("PortalActivity", "continueAutoLoginFlowWithJoiningRoom");
            startActivityForResult(AutoLoginActivity.createJoinIntent(this, joinInfo), LOGIN_ACTIVITY_REQUEST_CODE);
        }
    }

    private void initViews() {
        Logger.debug("PortalActivity", "initViews");

        errorBubble = findViewById(R.id.activity_portal_error_bubble);
        bubbleArrow = findViewById(R.id.activity_portal_bubble_arrow);
        enterPortalPrompt = findViewById(R.id.activity_portal_enter_portal_prompt);
        portalField = findViewById(R.id.activity_portal_enter_portal);
        portalField.addTextChangedListener(this);
        portalField.setOnEditorActionListener(this);
        // Pasting through the context menu marks the text source as UserPaste, which onNextClick
        // reports to analytics.
        portalField.setContextMenuActions(() -> portalPresenter.textSource = InputSource.UserPaste);
        nextButton = findViewById(R.id.activity_portal_btn_next);
        nextButton.setOnClickListener(this);
        connectionBanner = findViewById(R.id.connection_banner_portal);
        connectionBanner.setOnClickListener(this);
        SwitchMaterial keepMeSignedIn = findViewById(R.id.activity_portal_auto_switch);
        // The switch is set before its listener is attached, so restoring the stored value does
        // not fire onCheckedChanged or an analytics event.
        keepMeSignedIn.setChecked(portalPresenter.loginInfo.isKeepSignedIn());
        keepMeSignedIn.setOnCheckedChangeListener(this);
        helpButton = findViewById(R.id.activity_portal_btn_help);
        helpButton.setOnClickListener(this);
        // The button state is computed from the current text, since the watcher has not run for
        // text that is already in the field.
        boolean isPortalEmpty = TextUtils.isEmpty(portalField.getText());
        nextButton.setEnabled(!isPortalEmpty);
        // The presenter is attached last, once every view and listener it may touch is ready.
        portalPresenter.attachView(this);
    }

    private void deInitViews() {
        Logger.verbose("PortalActivity", "deInitViews");
        helpButton.setOnClickListener(null);
        ((SwitchMaterial) findViewById(R.id.activity_portal_auto_switch)).setOnCheckedChangeListener(null);
        nextButton.setOnClickListener(null);
        portalField.setOnEditorActionListener(null);
        portalField.removeTextChangedListener(this);
    }


    //////// ACTIVITY RESULT ////////

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LOGIN_ACTIVITY_REQUEST_CODE) {
            // Only a cancelled result sets the retry flag, and other results leave the flags as
            // they are.
            if (resultCode == RESULT_CANCELED) {
                loginFailed = true;
            }
        }
    }


    //////// CLICK ////////

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.activity_portal_btn_next:
            onNextClick();
            break;

        case R.id.activity_portal_btn_help:
            HelpDialog helpPopup = new HelpDialog(this, v, Gravity.BOTTOM);
            // This shows the help popup anchored to the tapped view.
            helpPopup.popup.show();
            break;

        case R.id.connection_banner_portal:
            // Banner taps go to the presenter's connectivity monitor.
            portalPresenter.connectivityMonitor.onBannerClicked();
            break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The preference is written at once and the choice is reported as a Yes or No value.
        portalPresenter.loginInfo.setKeepSignedIn(isChecked);
        analytics.trackEvent("PortalTenantSelection", "KeepSignedIn", (isChecked ? YesNo.Yes : YesNo.No).value);
    }


    //////// TEXT WATCHER ////////

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only input counts as empty, so "   " gives false.
        boolean enableButton = !TextUtils.isEmpty(s.toString().trim());
        portalPresenter.onPortalTextChanged(enableButton, true);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The raw text is stored untrimmed, and onNextClick trims and lowercases it only for the
        // request.
        portalUrl = s.toString();
    }


    //////// Editor Action Listener ////////

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Done acts like the Next button only while that button is enabled. Returning true
            // consumes the Done action either way.
            if (nextButton.isEnabled()) {
                onNextClick();
            }
            return true;
        }
        return false;
    }


    //////// VIEW ////////

    @Override
    public void showRedErrorBubble(int resId) {
        String resString = getString(resId);
        Logger.info("PortalActivity", "showRedErrorBubble");
        errorBubble.setText(resString);
        // The prompt and the error bubble swap visibility, so only one of them shows at a time.
        enterPortalPrompt.setVisibility(View.GONE);
        errorBubble.setVisibility(View.VISIBLE);
        bubbleArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRedErrorBubble() {
        Logger.debug("PortalActivity", "onPortalFieldChanged");
        Logger.info("PortalActivity", "hideRedErrorBubble");
        enterPortalPrompt.setVisibility(View.VISIBLE);
        errorBubble.setVisibility(View.GONE);
        bubbleArrow.setVisibility(View.GONE);
    }

    @Override
    public void onConnectivityChanged(boolean enable) {
        Logger.verbose("PortalActivity", "onConnectivityChanged, enable[" + enable + "]");
    }

    @Override
    public void showConnectionBanner() {
        connectionBanner.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideConnectionBanner() {
        // INVISIBLE keeps the banner's layout space, so the screen does not shift when it hides.
        connectionBanner.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showConnectionBannerDialog() {
        Logger.debug("PortalActivity", "showConnectionBannerDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.CONTACTDETAIL__status_offline);
        builder.setMessage(R.string.CONNECTION_BANNER__text);
        builder.setPositiveButton(R.string.GENERIC__ok, (dialog, which) -> {
            portalPresenter.connectivityMonitor.onDialogRetry();
        });
        builder.setCancelable(false);
        // The reference is kept so that hideConnectionBannerDialog can dismiss this dialog.
        connectionBannerDialog = builder.show();
        Logger.debug("PortalActivity", "showConnectionBannerDialog");
    }

    @Override
    public void hideConnectionBannerDialog() {
        Logger.debug("PortalActivity", "hideConnectionBannerDialog, mConnectionBannerDialog " + connectionBannerDialog);
        connectionBannerDialog.dismiss();
        connectionBannerDialog = null;
    }

    @Override
    public void showProgress() {
        Logger.info("PortalActivity", "showProgress");

        // The dialog is created once and reused for every later showProgress.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.AppTheme_Transparent_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        Logger.info("PortalActivity", "hideProgress");
        progressDialog.dismiss();
    }

    @Override
    public void enableContinueButton() {
        Logger.debug("PortalActivity", "enableContinueButton");
        nextButton.setEnabled(true);
    }

    @Override
    public void disableContinueButton() {
        Logger.debug("PortalActivity", "disableContinueButton");
        nextButton.setEnabled(false);
    }


    //////// PRESENTER ////////

    @Override
    public void handleAutoLogin() {
        Logger.debug("PortalActivity", "handleAutoLogin");
        // The watcher is removed while the text is set from code so that onTextChanged does not
        // run. The presenter is told once below with false as its second argument, and the watcher
        // is then added back.
        portalField.removeTextChangedListener(this);
        if (autoLoginNeeded) {
            // While auto login is pending the field shows the last portal, and otherwise it shows
            // portalUrl from the intent or bundle.
            portalField.setText(portalPresenter.loginInfo.getLastPortal());
        } else {
            portalField.setText(portalUrl);
            // This places the cursor after the restored text.
            portalField.setSelection(portalField.getText().length());
        }
        portalPresenter.onPortalTextChanged(!TextUtils.isEmpty(portalField.getText()), false);
        portalField.addTextChangedListener(this);
    }

    @Override
    public void continueSamlLoginFlow(String samlLoginLink) {
        if (joinInfo == null) {
            Logger.debug("PortalActivity", "continueSamlLoginFlow");
            Intent intent = new Intent(this, SamlLoginActivity.class);
            intent.putExtra("EXTRAS_SAML_LOGIN_LINK_KEY", samlLoginLink);
            startActivity(intent);
            // Both SAML branches finish this screen, so it is removed from the back stack.
            finish();
        } else {
            Logger.debug("PortalActivity", "continueSamlLoginFlowWithJoiningRoom");
            Intent intent = new Intent(this, SamlLoginActivity.class);
            intent.putExtra("EXTRAS_SAML_LOGIN_LINK_KEY", samlLoginLink);
            intent.putExtra("EXTRAS_JOIN_CONF_MODEL_KEY", joinInfo);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void continueRegularLoginFlow() {
        if (joinInfo == null) {
            Logger.debug("PortalActivity", "continueRegularLoginFlow");
            Intent intent = new Intent(PortalActivity.this, RegularLoginActivity.class);
            // Without a join model this screen stays in the back stack, while the join branch
            // below finishes it.
            startActivity(intent);
        } else {
            Logger.debug("PortalActivity", "continueRegularLoginFlowWithJoiningRoom");
            Intent intent = new Intent(PortalActivity.this, RegularLoginActivity.class);
            intent.putExtra("EXTRAS_JOIN_CONF_MODEL_KEY", joinInfo);
            startActivity(intent);
            finish();
        }
    }


    //////// PRIVATE ////////

    public final void onNextClick() {
        Logger.verbose("PortalActivity", ">> onNextClick");

        // The ContactsList.Hidden state is applied to the whole window before the request starts.
        ViewBindingAdapters.applyState(getWindow().getDecorView(), ContactsList.Hidden.INSTANCE);

        // The input is normalized before validation, so " Portal.TEST " becomes "portal.test".
        final String portal =  portalField.getText().toString().trim().toLowerCase();

        // The address is validated before connectivity is checked, so invalid text gets the
        // invalid-portal error even when offline.
        if (isPortalValid(portal)) {
            if (ServiceLocator.get(CallManager.class).isConnected()) {
                PortalPresenter presenter = portalPresenter;
                Logger.verbose("PortalPresenter", ">> doAuthTypeRequest");
                presenter.analytics.trackEvent("PortalTenantSelection", "Portalurl", presenter.textSource.label());
                presenter.logoutMessageId = 0;
                presenter.portal = portal;
                // The stream delivers results on the main thread and takes only the first one, so
                // each request yields one auth-type result.
                presenter.authTypeObservable = presenter.library.authTypeResults().observeOn(AndroidSchedulers.mainThread()).take(1L).share();
                presenter.view.showProgress();
                // The subscription is made before requestAuthType is sent, so a result that
                // arrives at once still reaches authTypeConsumer.
                presenter.authTypeDisposable = presenter.authTypeObservable.subscribe(presenter.authTypeConsumer);
                // When the library rejects the request, everything set up above is undone: the
                // subscription is disposed, the progress is hidden, the waiting flag is cleared
                // and an error is shown.
                if (!presenter.library.requestAuthType(portal)) {
                    Logger.warn("PortalPresenter", "library rejected getAuthType request");
                    presenter.authTypeDisposable.dispose();
                    presenter.view.hideProgress();
                    presenter.waitingForAuthType = false;
                    presenter.showError(R.string.PORTAL__get_auth_type_error);
                }
                Logger.verbose("PortalPresenter", "<< doAuthTypeRequest");
            } else {
                Logger.verbose("PortalActivity", "onNextClick, no network");
                portalPresenter.showError(R.string.ERRORS__alert_noInternetConnectionMessage);
            }
        } else {
            portalPresenter.showError(R.string.LOGIN__invalid_portal_alt);
        }

        Logger.verbose("PortalActivity", "<< onNextClick");
    }

    private boolean isPortalValid(String portal) {
        // Empty text fails first, and anything else must match the platform's Patterns.WEB_URL
        // expression in full.
        return  !TextUtils.isEmpty(portal) && Patterns.WEB_URL.matcher(portal).matches();
    }
}
