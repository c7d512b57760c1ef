/*
 * Runs the username and password sign-in screen. It reuses a presenter kept in PresenterStorage
 * across recreation and fills a portal spinner from saved settings. Clicks, keyboard actions,
 * switch changes and spinner picks are passed on to that presenter and its model. A login starts
 * in performLogin: it checks connectivity, subscribes to the login service's login and logout
 * result streams on the main thread, then calls login. Views are bound and the presenter attached
 * in onStart, and detached in onStop, which also releases the model once the activity is
 * finishing. An intent carrying a join conference model switches on the join flow, which changes
 * back navigation and what a finished login opens.
 */
package com.mibevo.neomobile.login.regular_login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.activity.main_activity.MainActivity;
import com.mibevo.neomobile.login.portal.PortalActivity;
import com.mibevo.neomobile.view.EditTextExtended;

import com.mibevo.neomobile.infrastructure.PresenterStorage;
import app.ui.base.BaseActivity;
import app.client.core.login.HelpDialog;
import app.client.core.features.search.ConnectivityListener;
import com.app.core.login.regular.PasswordWatcher;
import com.app.core.login.regular.PortalAdapter;
import com.app.core.login.regular.RegularLoginModel;
import com.app.core.login.regular.RegularLoginPresenter;
import com.app.core.login.regular.RegularLoginView;
import com.app.core.login.regular.UsernameWatcher;
import shared.app.core.model.JoinConfModel;
import app.main.core.portal.session.info.PortalInfo;
import app.mobile.common.util.AvatarUtils;
import com.mibevo.neomobile.analytics.tracking.AnalyticsTracker;
import app.client.core.util.analytics.AuthType;
import app.main.core.tracking.analytics.YesNo;
import app.client.core.util.analytics.LoginErrorType;
import input.InputSource;
import com.mibevo.neomobile.analytics.tracking.ScreenName;
import com.mibevo.neomobile.logging.Logger;
import com.mibevo.neomobile.core.services.ServiceLocator;
import app.adapters.ViewBindingAdapters;
import app.contacts.ContactsList;
import app.scope.MibevoCentral;
import io.reactivex.android.schedulers.AndroidSchedulers;
import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.appcompat.app.AlertDialog;

/**
 * Is the login view for RegularLoginPresenter, and it also receives its own clicks, editor
 * actions, switch toggles and spinner selections.
 */
public class RegularLoginActivity extends BaseActivity implements View.OnClickListener, RegularLoginView, TextView.OnEditorActionListener,
        CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, ConnectivityListener {

    private static final String TAG = "RegularLoginActivity";
    /**
     * Bundle key for the chosen portal URL, written in onSaveInstanceState and read back in
     * onCreate after recreation.
     */
    private static final String EXTRAS_SELECTED_PORTAL_CONST = "EXTRAS_SELECTED_PORTAL";
    /**
     * Intent extra holding the join conference model; the same key is used when forwarding that
     * model to MainActivity in onLoginCompleted.
     */
    private static final String EXTRAS_JOIN_CONF_MODEL_KEY = "EXTRAS_JOIN_CONF_MODEL_KEY";
    /**
     * Intent extra holding a string resource id for an error to show after logout; createIntent
     * writes it and handleIntent copies it into the model.
     */
    private static final String LOGOUT_MESSAGE_ID = "LOGOUT_MESSAGE_ID";

    /**
     * Bound to the looper of the thread that builds the activity. onResume and onPause drop all
     * its pending callbacks, including the delayed re-adding of the password watcher that
     * showLoginError posts.
     */
    public final Handler handler = new Handler();
    public Spinner portalSpinner;
    public PortalAdapter portalAdapter;
    public RegularLoginPresenter presenter;
    /**
     * URL of the portal currently chosen. It comes from settings on a fresh launch or from saved
     * state after recreation, and onItemSelected updates it. onStart calls equals on it, so it
     * must be non-null by then.
     */
    public String selectedPortal;
    /**
     * True exactly when the last intent with extras carried a join model, so joinModel is non-null
     * whenever this is true.
     */
    public boolean isJoinFlow;
    public JoinConfModel joinModel;

    public View helpButton;
    public EditTextExtended usernameInput;
    public EditTextExtended passwordInput;
    public View connectionBanner;
    public ProgressDialog progressDialog;
    public Button signInButton;
    public TextView errorBubble;
    public TextWatcher usernameWatcher;
    public TextWatcher passwordWatcher;
    public View errorBubbleArrow;
    public AlertDialog connectionBannerDialog;

    /**
     * Kept only so setUserName can tell a fresh launch (null) from a recreation.
     */
    public Bundle savedState;

    public AnalyticsTracker analyticsTracker = ServiceLocator.get(AnalyticsTracker.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "onCreate");

        // initPresenter must run before handleIntent, because handleIntent writes the logout
        // message id into presenter.model.
        initLaunchData(savedInstanceState);
        initPresenter();
        handleIntent(getIntent());

        // On a fresh launch the username comes from settings, with null turned into an empty
        // string. The flag makes setUserName format it. After recreation the stored presenter
        // keeps the userName it already had.
        if (savedInstanceState == null) {
            presenter.userNameFromSettings = true;
            presenter.userName = presenter.model.settings.getUserName();
            if (presenter.userName == null) {
                presenter.userName = "";
            }
            selectedPortal = presenter.model.settings.getSelectedPortal();
        } else {
            selectedPortal = savedInstanceState.getString(EXTRAS_SELECTED_PORTAL_CONST);
        }

        // Only the layout is set here; the view references are looked up again in every onStart.
        setContentView(R.layout.activity_regular_login);

        savedState = savedInstanceState;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger.debug(TAG, "onNewIntent, hashcode = " + hashCode());
        super.onNewIntent(intent);
        handleIntent(intent);
        Logger.debug(TAG, "onNewIntent, mJoinModel = " + joinModel);
    }

    /**
     * Without extras, the join state from an earlier intent is left as it was. With extras but no
     * join model, isJoinFlow becomes false.
     */
    public final void handleIntent(Intent intent) {
        Bundle b = intent.getExtras();
        if (null != b) {

            joinModel = (JoinConfModel) b.getSerializable(EXTRAS_JOIN_CONF_MODEL_KEY);
            isJoinFlow = joinModel != null;

            //Check if there is an error message from logout
            if (b.containsKey(LOGOUT_MESSAGE_ID)) {
                // getInt falls back to 0 if the value under the key is not an int.
                int messageId = b.getInt(LOGOUT_MESSAGE_ID, 0);
                Logger.debug("RegularLoginPresenter", "onErrorMessageReceived");
                RegularLoginModel model = presenter.model;
                Logger.debug("RegularLoginModel", "onErrorMessageReceived");
                model.errorMessageId = messageId;
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.verbose(TAG, "onResume");
        analyticsTracker.trackScreen(ScreenName.RegularLogin);
        // Removing the password watcher before adding it keeps it registered exactly once. This
        // also restores it if onPause cancelled the re-add posted by showLoginError.
        handler.removeCallbacksAndMessages(null);
        passwordInput.removeTextChangedListener(passwordWatcher);
        passwordInput.addTextChangedListener(passwordWatcher);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.verbose(TAG, "onPause");
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();

        // The presenter is detached before the listeners are cleared, so it stops addressing views
        // that are being taken down.
        presenter.detachView();

        deInitViews();

        // Only a finishing activity tears down the model and removes the stored presenter. On a
        // configuration-change stop, the presenter stays in the store for initPresenter to reuse.
        if (isFinishing()) {
            Logger.debug("RegularLoginPresenter", "viewDestroyed");
            RegularLoginModel model = presenter.model;
            Logger.debug("RegularLoginModel", "deInit");
            model.connectionMonitor.stop();
            model.stopObservingLoginResult();
            model.stopObservingLogoutResult();
            presenter.model = null;
            presenter.view = null;

            PresenterStorage.getInstance(this).remove("RegularLoginActivity");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRAS_SELECTED_PORTAL_CONST, selectedPortal);
    }

    // region RegularLoginView

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TAG, ">> initView");

        // INVISIBLE hides the back button outside the join flow but keeps its space in the layout.
        View backBtn = findViewById(R.id.activity_reg_login_back_button);
        backBtn.setOnClickListener(this);
        if (!isJoinFlow) {
            backBtn.setVisibility(View.INVISIBLE);
        }

        helpButton = findViewById(R.id.activity_reg_login_btn_help);
        helpButton.setOnClickListener(this);

        progressDialog = new ProgressDialog(this,  R.style.AppTheme_Transparent_Dialog);
        progressDialog.setIndeterminate(true);
        // Not cancellable, so the dialog stays up until hideProgress is called.
        progressDialog.setCancelable(false);

        signInButton = (Button) findViewById(R.id.activity_reg_login_btn);
        signInButton.setOnClickListener(this);

        errorBubble = (TextView) findViewById(R.id.activity_reg_login_error_bubble);
        errorBubbleArrow = findViewById(R.id.activity_reg_login_bubble_arrow);

        connectionBanner = findViewById(R.id.connection_banner_regular_login);
        connectionBanner.setOnClickListener(this);

        usernameInput = findViewById(R.id.activity_reg_login_enter_username);
        // A paste from the context menu marks the field's source as UserPaste; performLogin
        // reports these sources to analytics.
        usernameInput.setContextMenuActions(() -> presenter.userNameTextSource = InputSource.UserPaste);

        passwordInput = findViewById(R.id.activity_reg_login_enter_password);
        passwordInput.setContextMenuActions(() -> presenter.passwordTextSource = InputSource.UserPaste);
        passwordInput.setOnEditorActionListener(this);

        SwitchMaterial switchMaterial = findViewById(R.id.activity_reg_login_auto_switch);
        switchMaterial.setChecked(presenter.model.settings.isKeepSignedIn());
        switchMaterial.setOnCheckedChangeListener(this);

        portalSpinner = (Spinner) findViewById(R.id.activity_reg_login_spinner);

        // Spinner entries are the portal URLs, in the order settings returns them.
        List<PortalInfo> portalInfoList = presenter.model.settings.getPortals();
        int len = portalInfoList.size();
        List<String> portalNames = new ArrayList<>(len);
        for (PortalInfo portalInfo : portalInfoList) {
            portalNames.add(portalInfo.url);
        }
        portalAdapter = new PortalAdapter(this, portalNames);
        portalSpinner.setAdapter(portalAdapter);
        portalSpinner.setOnItemSelectedListener(this);

        //make sure to position the right spinner selection
        for (int i = 0, portalAdapterCount = portalAdapter.getCount(); i < portalAdapterCount; i++) {
            String portalName = portalAdapter.getItem(i);
            if (selectedPortal.equals(portalName)) {
                portalSpinner.setSelection(i);
            }
        }

        Logger.debug(TAG, "<< initView");

        // Attached only after every view reference is set, so presenter callbacks find non-null
        // views. The watchers are then added after attaching.
        presenter.attachView(this);

        usernameWatcher = new UsernameWatcher(this);
        passwordWatcher = new PasswordWatcher(this);
        usernameInput.addTextChangedListener(usernameWatcher);
        passwordInput.addTextChangedListener(passwordWatcher);

    }

    /**
     * Clears the listeners registered in onStart so no callbacks reach this activity while it is
     * stopped.
     */
    private void deInitViews() {
        Logger.verbose(TAG, "deinitViews");

        portalSpinner = (Spinner) findViewById(R.id.activity_reg_login_spinner);
        // The spinner listener is cleared so selection changes during teardown don't run the
        // portal handling in onItemSelected.
        portalSpinner.setOnItemSelectedListener(null);

        SwitchMaterial switchMaterial = findViewById(R.id.activity_reg_login_auto_switch);
        switchMaterial.removeTextChangedListener(usernameWatcher);
        switchMaterial.removeTextChangedListener(passwordWatcher);

        //Clear listeners
        signInButton.setOnClickListener(null);
        passwordInput.setOnEditorActionListener(null);

        //Clear the text watchers
        passwordInput.removeTextChangedListener(passwordWatcher);
        usernameInput.removeTextChangedListener(usernameWatcher);

        View helpButton = findViewById(R.id.activity_reg_login_btn_help);
        helpButton.setOnClickListener(null);
    }

    /**
     * Handle the Login button click.
     */
    public final void performLogin() {
        // The password is read straight from the field; it is not held in the presenter.
        String text = passwordInput.getText().toString();
        ViewBindingAdapters.applyState(getWindow().getDecorView(), ContactsList.Hidden.INSTANCE);
        String portal = selectedPortal;
        // The password is masked in the log, while the username and portal are written as they
        // are.
        Logger.debug("RegularLoginPresenter", "onLoginButtonClicked, userName [" + presenter.userName
                + "], password [ ], portal [" + portal + "]");
        // Reports whether each field was typed or pasted.
        presenter.analyticsTracker.trackEvent("PortalLoginPage", "username", presenter.userNameTextSource.label());
        presenter.analyticsTracker.trackEvent("PortalLoginPage", "password", presenter.passwordTextSource.label());

        String userName = presenter.userName;
        RegularLoginModel model = presenter.model;
        model.loginTracker.trackAuthType(AuthType.Portal);
        Logger.debug("RegularLoginModel", "login, user [" + userName + "], portal [" + portal + "]");
        // Offline path: the error is recorded, the general failure message is stored on the model
        // and shown, and login is never called.
        if (!model.networkState.isConnected()) {
            model.loginTracker.trackError(LoginErrorType.ConnectionError);
            model.errorMessageId = R.string.ERRORS__User_login_fail_general;
            model.presenter.showLoginError(R.string.ERRORS__User_login_fail_general);
        } else {
            // Stores the portal and username on the model, marks the login as in progress and
            // shows the progress dialog.
            model.portal = portal;
            model.userName = userName;
            model.state = RegularLoginModel.State.LOGIN_IN_PROGRESS;
            RegularLoginPresenter modelPresenter = model.presenter;
            Logger.debug("RegularLoginPresenter", "onLoginStarted");
            modelPresenter.view.showProgress();

            // take(1) passes on only the first login result and then completes. share() lets later
            // subscribers use one upstream subscription.
            model.loginResultObservable = model.loginService.loginResults().observeOn(AndroidSchedulers.mainThread()).take(1L).share();
            // The old subscriptions are stopped before new disposables are stored in these fields.
            // All subscriptions are in place before login is called, so results emitted in
            // response to the call are observed.
            model.stopObservingLoginResult();
            model.stopObservingLogoutResult();
            Logger.debug("RegularLoginModel", "startObservingLoginResult");
            model.loginResultDisposable = model.loginResultObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(model.loginResultConsumer);
            Logger.debug("RegularLoginModel", "startObservingLogoutResult");
            model.logoutResultDisposable = model.loginService.logoutResults().observeOn(AndroidSchedulers.mainThread()).subscribe(model.logoutResultConsumer);

            // Only the username is trimmed, so " alice " is sent as "alice" while the password
            // goes as typed. A false return fails at once; for a true return, the outcome comes
            // through the subscribed consumers.
            boolean success = model.loginService.login(userName.trim(), text, portal);
            Logger.debug("RegularLoginModel", "login, success " + success);
            if (!success) {
                model.loginTracker.trackError(LoginErrorType.UnknownError);
                model.state = RegularLoginModel.State.LOGIN_FAILED;
                model.errorMessageId = R.string.ERRORS__User_login_fail_general;
                RegularLoginPresenter failedPresenter = model.presenter;
                Logger.debug("RegularLoginPresenter", "onLoginFailed");
                failedPresenter.view.hideProgress();
                model.presenter.showLoginError(model.errorMessageId);
            }
        }
    }

    /**
     * In the join flow, finishAffinity closes this activity and the ones below it in the task;
     * otherwise only this screen finishes.
     */
    public final void finishLoginFlow() {
        if (isJoinFlow) {
            finishAffinity();
        } else {
            //finish regular login activity
            finish();
        }
    }

    @Override
    public void showLoginError(int messageResId) {
        // The watcher is removed while the field is cleared, so clearing doesn't count as user
        // input. It is re-added on a later turn of the handler's looper.
        passwordInput.removeTextChangedListener(passwordWatcher);
        passwordInput.setText("");
        handler.post(() -> passwordInput.addTextChangedListener(passwordWatcher));
        showError(getString(messageResId));
    }

    @Override
    public void onLoginCompleted() {
        Logger.info(TAG, "onLoginCompleted, mIsJoinFlow=" + isJoinFlow + ", mSelectedPortal=" + selectedPortal);

        // The join model is forwarded only when both portals are the same after normalisation;
        // otherwise MainActivity opens plainly. In both cases the login screens are then closed
        // with finishAffinity.
        if (isJoinFlow && AvatarUtils.normalizePortal(selectedPortal).equals(AvatarUtils.normalizePortal(joinModel.portal))) {
            Logger.info(TAG, "mJoinModel.getPortal() = " + joinModel.portal);
            Logger.debug(TAG, "continueLoginFlowWithJoiningRoom");
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(EXTRAS_JOIN_CONF_MODEL_KEY, joinModel);
            startActivity(intent);
        } else {
            Logger.debug(TAG, "continueRegularLoginFlow");
            startActivity(new Intent(this, MainActivity.class));
        }
        finishAffinity();
    }

    @Override
    public void showError(String message) {
        Logger.debug(TAG, "showError, message[" + message + "]");
        Thread.dumpStack();

        // A null or empty message hides the bubble and its arrow and leaves the old text in place.
        boolean hasText = !TextUtils.isEmpty(message);

        errorBubble.setVisibility(hasText ? View.VISIBLE : View.INVISIBLE);
        errorBubbleArrow.setVisibility(hasText ? View.VISIBLE : View.INVISIBLE);
        if (hasText) {
            errorBubble.setText(message);
        }
    }

    @Override
    public void setUserName() {
        Logger.debug(TAG, "setUserName");
        // Formatting is applied only to a name that came from settings, not to one the user typed.
        usernameInput.setText(presenter.userNameFromSettings ? AvatarUtils.formatUserName(presenter.userName) : presenter.userName);
        // On a fresh launch the cursor goes to the end of the name; after recreation it is left
        // alone.
        if (savedState == null) {
            usernameInput.setSelection(usernameInput.getText().length());
        }
    }

    @Override
    public void hideConnectionBanner() {
        connectionBanner.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showConnectionBanner() {
        connectionBanner.setVisibility(View.VISIBLE);
    }

    @Override
    public void showConnectionBannerDialog() {
        Logger.debug(TAG, "showConnectionBannerDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.CONTACTDETAIL__status_offline);
        builder.setMessage(R.string.CONNECTION_BANNER__text);
        builder.setPositiveButton(R.string.GENERIC__ok, (dialogInterface, i) -> presenter.connectionBannerHandler.onDialogConfirmed());
        builder.setCancelable(false);
        // The reference is kept for hideConnectionBannerDialog, which expects a dialog shown
        // earlier.
        connectionBannerDialog = builder.show();
        Logger.debug(TAG, "showConnectionBannerDialog");
    }

    @Override
    public void hideConnectionBannerDialog() {
        Logger.debug(TAG, "hideConnectionBannerDialog, mConnectionBannerDialog " + connectionBannerDialog);
        connectionBannerDialog.dismiss();
        connectionBannerDialog = null;
    }

    @Override
    public void onConnectivityChanged(boolean isEnabled) {
        Logger.debug(TAG, "onConnectivityChanged, enable[" + isEnabled + "]");
    }

    @Override
    public void enableSignInButton() {
        Logger.debug(TAG, "enableSignInButton");
        signInButton.setEnabled(true);
    }

    @Override
    public void disableSignInButton() {
        Logger.debug(TAG, "disableSignInButton");
        signInButton.setEnabled(false);
    }

    @Override
    public void showProgress() {
        Logger.debug(TAG, "showProgress");
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        Logger.debug(TAG, "hideProgress");
        progressDialog.dismiss();
    }

    @Override
    public void startSamlLogin() {
        Logger.debug(TAG, "startSamlLogin");
        // SAML portals are handed to PortalActivity, and this flow then finishes.
        startActivity(PortalActivity.getIntentForPortal(this, selectedPortal));
        finishLoginFlow();
    }

    @Override
    public void onPermissionsGranted() {
        Logger.debug(TAG, "onPermissionsGranted");
        // Called only to resolve the object from Koin; the returned instance is not used.
        KoinJavaComponent.get(MibevoCentral.class);
    }

    @Override
    public void addNewPortal() {
        Logger.debug(TAG, "addNewPortal");
        startActivity(PortalActivity.getRegularIntent(this));
        finishLoginFlow();
    }

    // endregion

    // region Callbacks

    @Override
    public void onBackPressed() {
        Logger.debug(TAG, ">> onBackPressed");
        // In the join flow, back is passed to the default dispatcher; otherwise it returns to the
        // portal screen and finishes this flow.
        if (isJoinFlow) {
            getOnBackPressedDispatcher().onBackPressed();
        } else {
            startActivity(PortalActivity.getRegularIntent(this));
            finishLoginFlow();
        }
    }

    @Override
    public void onClick(View view) {
        // Each clickable view is told apart by its id; the back button goes through onBackPressed
        // so both back paths behave the same.
        switch (view.getId()) {
            case R.id.activity_reg_login_back_button: {
                onBackPressed();
            }
            break;

            case R.id.activity_reg_login_btn: {
                performLogin();
            }
            break;

            case R.id.activity_reg_login_btn_help: {
                // Shows the help tooltip anchored to the help button, below it.
                HelpDialog help = new HelpDialog(this, view, Gravity.BOTTOM);
                help.tooltip.show();
            }
            break;

            case R.id.connection_banner_regular_login: {
                presenter.connectionBannerHandler.onBannerClicked();
            }
            break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The keyboard's Done action logs in only while the button is enabled. Done is reported as
        // handled either way, and other actions get default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (signInButton.isEnabled()) {
                performLogin();
            }

            return true;
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The keep-signed-in choice is saved at once and sent to analytics as Yes or No.
        presenter.model.settings.setKeepSignedIn(isChecked);

        YesNo keepSignedInChoice = isChecked ? YesNo.Yes : YesNo.No;
        analyticsTracker.trackEvent("PortalLoginPage", "KeepSignedIn", keepSignedInChoice.value);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        Logger.debug(TAG, "onItemSelected");
        String portalPicked = portalAdapter.getItem(i);

        // The last position is the add-portal entry. For example, with count 3, picking position 2
        // calls addNewPortal, while position 0 saves that portal.
        int count = portalAdapter.getCount();
        boolean isEndOfPickerChosen = i == count - 1;

        boolean hasUserChoseSamePortal = Objects.equals(portalPicked, selectedPortal);
        // Analytics counts only a pick of a different real portal.
        if (!hasUserChoseSamePortal && !isEndOfPickerChosen) {
            analyticsTracker.trackEvent("PortalTenantSelection", "Portalurl", InputSource.LocalStorage.label());
        }

        // selectedPortal is updated even when the add-portal entry is picked.
        selectedPortal = portalPicked;
        if (!isEndOfPickerChosen) {
            RegularLoginModel model = presenter.model;
            model.settings.setSelectedPortal(portalPicked);
            FirebaseCrashlytics.getInstance().setCustomKey("portal_key", portalPicked);
            boolean isSaml = false;
            // The first saved portal with a matching URL decides whether the login is SAML; if
            // none match, it stays false.
            for (PortalInfo portalInfo : presenter.model.settings.getPortals()) {
                if (portalPicked.equals(portalInfo.url)) {
                    isSaml = User.UserAuthType.MIBEVO_USERAUTHTYPE_Saml.equals(portalInfo.authType);
                    break;
                }
            }
            if (isSaml) {
                presenter.view.startSamlLogin();
            }
            return;
        }
        // the last entry of the picker adds a new portal
        presenter.view.addNewPortal();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        //left blank
    }

    @Override
    public void onCredentialsInputChanged(boolean hasCredentialsInput) {
        Logger.debug(TAG, "onCredentialsInputChanged");
        signInButton.setEnabled(hasCredentialsInput);
    }

    /**
     * The presenter is stored under a fixed key, so a recreated activity gets the same presenter
     * and model back. onStop removes it only when the activity finishes.
     */
    private void initPresenter() {
        Logger.debug(TAG, "initPresenter [" + presenter + "]");
        PresenterStorage store = PresenterStorage.getInstance(this);
        presenter = (RegularLoginPresenter) store.get("RegularLoginActivity");
        if (presenter == null) {
            presenter = new RegularLoginPresenter();
            store.put("RegularLoginActivity", presenter);
        }
        Logger.debug(TAG, "initPresenter [" + presenter + "]");
    }

    /**
     * Only logs; the saved bundle is not read here.
     */
    private void initLaunchData(Bundle savedInstanceState) {
        Logger.debug(TAG, "initLaunchData");
    }

    /**
     * Always puts the message id, so handleIntent will find the key. For example, passing 0 stores
     * 0 as the model's errorMessageId.
     */
    public static Intent createIntent(Activity activity, int logoutMessageId) {
        Logger.debug(TAG, "getIntentForRegularLogin");
        Intent intent = new Intent(activity, RegularLoginActivity.class);
        intent.putExtra(LOGOUT_MESSAGE_ID, logoutMessageId);
        return intent;
    }

}
