/*
 * Shows the licence agreement in a WebView and hands the decision to an EULAPresenter kept in the
 * process-wide PresenterStorage under TAG, so re-created instances share it. The agree button
 * marks the presenter, saves the shown EULA version, shows a progress dialog and continues at once
 * only if the certificate is downloaded. onStop removes this view from the presenter's eulaViews,
 * unsubscribes the model once that list is empty and clears presenter.view; when finishing it also
 * drops the presenter from the store. The go-to methods start the next screen and finish this one.
 */
package com.mibevo.neomobile.login.eula;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.login.guest.GuestEnterAgainActivity;
import com.mibevo.neomobile.login.regular_login.RegularLoginActivity;
import com.mibevo.neomobile.login.saml.SamlLoginActivity;
import com.mibevo.neomobile.login.splash.JoinSplashActivity;
import com.mibevo.neomobile.login.splash.SplashActivity;

import shared.app.core.EULAExecutor;
import com.mibevo.neomobile.infrastructure.PresenterStorage;
import com.mibevo.neomobile.config.LogSettings;
import shared.app.core.base.LoginInfoImpl;
import shared.app.core.login.eula.EULAPresenter;
import shared.app.core.login.eula.EULAView;
import shared.app.core.model.JoinConfModel;
import shared.app.core.ui.ProgressDialogHolder;
import shared.app.core.ui.SingleClickListener;
import com.mibevo.neomobile.logging.Logger;

import java.util.Objects;

public class EULAActivity extends AppCompatActivity implements EULAView {
    /**
     * Log tag, also used as the key of the presenter in the presenter store.
     */
    private static final String TAG = "EULAActivity";

    /**
     * Set by initPresenter at the end of onCreate; after re-creation it points to the same
     * presenter as before.
     */
    public EULAPresenter presenter;
    public LogSettings helper;

    /**
     * Web view showing the EULA.
     */
    @SuppressWarnings("all")
    public WebView webView;

    /**
     * Progress dialog related members. Used by presenter to update its state and state of activity by methods from this
     * interface
     * {@link #showLoading()}
     * and
     * {@link #dismissProgressDialog()}
     */
    public final ProgressDialogHolder progressDialog = new ProgressDialogHolder();

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.info(TAG, "onCreate, this[" + this + "]");
        Logger.info(TAG, "onCreate, isActivityIsDuplicate[" + isActivityDuplicate() + "]");

        setContentView(R.layout.activity_eula);

        webView = (WebView) findViewById(R.id.eula_webview);
        // JavaScript is enabled so the page can call the OpenLinkHelper bridge registered below.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.addJavascriptInterface(new OpenLinkInterface(this), "OpenLinkHelper");
        // On each finished load the progress bar is hidden and the WebView made visible.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                Logger.debug(TAG, ">> onPageFinished");
                super.onPageFinished(view, url);
                findViewById(R.id.eula_webview_progressBar).setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
            }
        });
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        final Button agreeButton = (Button) findViewById(R.id.eula_agree_button);
        agreeButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(final View view) {
                // The handler works through eulaPresenter.view rather than this activity, so that
                // field must be non-null at click time; onStop sets it to null.
                final EULAPresenter eulaPresenter = EULAActivity.this.presenter;
                Logger.info("EULAActivityPresenter", ">> onAgreeButtonClicked");
                // This flag tells onStop to dismiss the progress dialog shown below.
                eulaPresenter.agreeButtonClicked = true;
                eulaPresenter.view.getLogSettings().saveEulaVersion(eulaPresenter.view.getEULAVersion());
                Logger.debug("EULAActivityPresenter",
                        "onAgreeButtonClicked, mCertificateDownloaded = " + eulaPresenter.certificateDownloaded);
                eulaPresenter.view.showLoading();
                // Without the certificate only the flag, the saved version and the dialog are set;
                // this handler then does not call continueAfterAgreement.
                if (eulaPresenter.certificateDownloaded) {
                    eulaPresenter.continueAfterAgreement();
                }
            }
        });

        // Runs last in onCreate, after the views exist and before onStart uses the presenter.
        initPresenter();
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.info(TAG, "onStart, this[" + this + "]");

        presenter.attach(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.info(TAG, "onPause, this[" + this + "]");
        Logger.info(TAG, "onPause, isActivityIsDuplicate[" + isActivityDuplicate() + "]");
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.info(TAG, "onResume, this[" + this + "]");
        Logger.info(TAG, "onResume, isActivityIsDuplicate[" + isActivityDuplicate() + "]");
    }

    @Override
    public void onStop() {
        super.onStop();

        Logger.info(TAG, ">> onStop, this[" + this + "]");
        Logger.info(TAG, "onStop, isActivityIsDuplicate[" + isActivityDuplicate() + "]");

        // Detach this view from the presenter
        final EULAPresenter eulaPresenter = this.presenter;
        Logger.debug("EULAActivityPresenter", ">> detach, mAgreeButtonClicked = " + eulaPresenter.agreeButtonClicked);
        // dismissProgressDialog needs holder.dialog to be set, which the agree click's showLoading
        // does, so dismissal is tied to that flag.
        if (eulaPresenter.agreeButtonClicked) {
            dismissProgressDialog();
        }
        Logger.info("EULAActivityPresenter", "detach, > mEulaViews " + eulaPresenter.eulaViews);
        // This activity is removed before the emptiness check, so with one view attached the list
        // becomes empty and the model is unsubscribed, while with two one remains and nothing
        // happens.
        eulaPresenter.eulaViews.remove(this);
        Logger.info("EULAActivityPresenter", "detach, < mEulaViews " + eulaPresenter.eulaViews);
        Logger.debug("EULAActivityPresenter", "detach, isActivityIsDuplicate " + isActivityDuplicate());
        Logger.debug("EULAActivityPresenter", "detach, mModel " + eulaPresenter.model);
        Logger.debug("EULAActivityPresenter", "detach, mEulaViews.isEmpty " + eulaPresenter.eulaViews.isEmpty());
        if (eulaPresenter.eulaViews.isEmpty()) {
            Logger.debug("EULAActivityPresenter", "detach, no views are attached anymore, unsubscribe the model");
            eulaPresenter.model.unsubscribe();
        } else {
            Logger.debug("EULAActivityPresenter", "detach, views are still attached, do nothing");
        }
        // Cleared so the presenter keeps no reference to a stopped activity; the agree handler
        // reads this field.
        eulaPresenter.view = null;

        // Only a finishing screen releases the presenter; a stop for re-creation or backgrounding
        // keeps it in the store for the next onCreate.
        if (isFinishing()) {
            final EULAPresenter destroyedPresenter = this.presenter;
            final boolean activityDuplicate = isActivityDuplicate();
            Logger.info("EULAActivityPresenter", ">> viewDestroyed");
            // A duplicate, one that is not the task root, skips the check; otherwise the model is
            // unsubscribed again if no views remain.
            if (activityDuplicate) {
                Logger.info("EULAActivityPresenter", "viewDestroyed, no need to unsubscribe");
            } else {
                Logger.debug("EULAActivityPresenter", "viewDestroyed, mModel " + destroyedPresenter.model);
                Logger.debug("EULAActivityPresenter",
                        "viewDestroyed, mEulaViews.isEmpty " + destroyedPresenter.eulaViews.isEmpty());
                if (destroyedPresenter.eulaViews.isEmpty()) {
                    Logger.debug("EULAActivityPresenter",
                            "viewDestroyed, no views are attached anymore, unsubscribe the model");
                    destroyedPresenter.model.unsubscribe();
                } else {
                    Logger.debug("EULAActivityPresenter", "viewDestroyed, views are still attached, do nothing");
                }
            }

            PresenterStorage.from(this).remove(TAG);
        }

        // Reset the thread's context class loader to the application's one
        Thread.currentThread().setContextClassLoader(getApplicationContext().getClassLoader());

        Logger.info(TAG, "<< onStop");
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        Logger.debug(TAG, ">> onNewIntent");
        // Replacing the intent makes later getIntent calls, as in createIntentTo and
        // goToGuestEnterAgain, see the newest extras.
        setIntent(intent);
    }

    /**
     * Looks the presenter up by TAG and creates and stores a new one only when none is kept.
     */
    private void initPresenter() {
        Logger.info(TAG, "initPresenter, this[" + this + "]");
        Logger.info(TAG, "initPresenter, mPresenter " + presenter);
        presenter = (EULAPresenter) PresenterStorage.from(this).get(TAG);
        if (presenter == null) {
            presenter = new EULAPresenter();
            Logger.info(TAG, "initPresenter, storePresenter mPresenter " + presenter);
            PresenterStorage.from(this).put(TAG, presenter);
        }
    }

    @Override
    public void loadEulaFile() {
        Logger.debug(TAG, ">> getPathAssetEULAFile");
        // The URL comes from a string resource; load progress is handled by the WebViewClient set
        // in onCreate.
        webView.loadUrl(getString(R.string.EULA_file_path));
    }

    @Override
    public void goToSamlLogin() {
        Logger.info(TAG, ">> goToSamlLogin");
        startActivity(createIntentTo(SamlLoginActivity.class));
        finish();
    }

    @Override
    public boolean isActivityDuplicate() {
        Logger.info(TAG, ">> isActivityIsDuplicate, task is root = " + isTaskRoot());
        // True when this activity is not the root of its task, that is, another activity lies
        // below it.
        return !isTaskRoot();
    }

    @Override
    public void goToJoin() {
        Logger.info(TAG, ">> goToJoin");
        startActivity(createIntentTo(JoinSplashActivity.class));
        finish();
    }

    @Override
    public void goToLoginWithJoiningConf(final JoinConfModel joinConfModel) {
        // joinConfModel must not be null, since toString is called on it for the log.
        Logger.debug(TAG, "goToLoginWithJoiningConf, joinConfModel = " + joinConfModel.toString());

        final Intent intent = new Intent(new Intent(this, RegularLoginActivity.class));
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing RegularLoginActivity in this task to
        // the front instead of creating another; the extra key matches the one AutoLoginActivity
        // uses.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("EXTRAS_JOIN_CONF_MODEL_KEY", joinConfModel);

        startActivity(intent);
        finish();
    }

    @Override
    public void goToGuestEnterAgain() {
        final Intent intent = new Intent(this, GuestEnterAgainActivity.class);
        // requireNonNull throws NullPointerException when the current intent has no extras;
        // otherwise all of them are copied to the guest screen.
        intent.putExtras(Objects.requireNonNull(getIntent().getExtras()));
        startActivity(intent);
        finish();
    }

    @Override
    public void closeEulaActivity() {
        Logger.info(TAG, ">> closeEulaActivity");
        finish();
    }

    @Override
    public void goToSplash() {
        Logger.info(TAG, ">> goToSplash");
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    @Override
    public String getEULAVersion() {
        Logger.debug(TAG, ">> getEULAVersion");
        final String eulaVersion = getString(R.string.EULA_version);
        Logger.debug(TAG, "getEULAVersion, getEULAVersion = " + eulaVersion);
        return eulaVersion;
    }

    @Override
    public void showRootDetectedDialog() {
        Logger.debug(TAG, "showRootDetectedDialog");

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final String title = getString(R.string.ERRORS__root_detected_title);
        builder.setTitle(title);
        final String message = getString(R.string.ERRORS__root_detected_msg);
        builder.setMessage(message);

        builder.setPositiveButton(R.string.TOS__quit_button_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                finish();
            }
        });
        // With cancel disabled the quit button is the only way to close the dialog, and it
        // finishes the activity.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Progress dialog related callbacks.
     * {@inheritDoc}
     */
    @Override
    public void showLoading() {
        Logger.info(TAG, ">> showLoading");
        final ProgressDialogHolder holder = this.progressDialog;
        Logger.debug("MibevoProgressDialog", ">> showProgressDialog");
        // Each call builds a new dialog and replaces the holder's reference, so
        // dismissProgressDialog acts on the most recent one.
        holder.dialog = new ProgressDialog(this, R.style.AppTheme_Transparent_Dialog);
        holder.dialog.setIndeterminate(true);
        holder.dialog.setCancelable(false);
        holder.dialog.show();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dismissProgressDialog() {
        final ProgressDialogHolder holder = this.progressDialog;
        Logger.debug("MibevoProgressDialog", ">> dismissProgressDialog");
        // holder.dialog must have been set by showLoading before this runs; it is cleared
        // afterwards.
        holder.dialog.dismiss();
        holder.dialog = null;
    }

    @Override
    public EULAExecutor getEulaExecutor() {
        Logger.info("EULAJobExecutor", ">> from");
        final MibevoApplication mibevoApplication = (MibevoApplication) getApplicationContext();
        Logger.info("MibevoApplication", ">> getEULAExecutor");
        // The executor is created lazily once and kept on the Application object, so every
        // instance of this activity gets the same one.
        if (mibevoApplication.eulaExecutor == null) {
            Logger.info("MibevoApplication", "getEULAExecutor: create executor");
            mibevoApplication.eulaExecutor = new EULAExecutor(mibevoApplication);
        }
        return mibevoApplication.eulaExecutor;
    }

    @Override
    public LogSettings getLogSettings() {
        // One LoginInfoImpl is created lazily per activity instance and reused, as by the agree
        // handler's saveEulaVersion.
        if (helper == null) {
            helper = new LoginInfoImpl(this);
        }
        return helper;
    }

    public final Intent createIntentTo(final Class targetClass) {
        // Copies the current intent, extras and flags included, and only retargets its component,
        // so the next screen, such as SamlLoginActivity or JoinSplashActivity, receives whatever
        // this one was started with.
        final Intent intent = new Intent(getIntent());
        intent.setAction(getIntent().getAction());
        intent.setClass(this, targetClass);
        return intent;
    }

    /**
     * Bridge exposed to the page's JavaScript under the name OpenLinkHelper.
     */
    public static class OpenLinkInterface {
        public final Activity activity;

        public OpenLinkInterface(final Activity activity) {
            this.activity = activity;
        }

        /**
         * The annotation makes this method callable from the page's script; the string is parsed
         * as a URI and opened with ACTION_VIEW in whatever app handles it.
         */
        @JavascriptInterface
        @SuppressWarnings("unused")
        public void openLink(final String uri) {
            Logger.debug("OpenLinkWebInterface", ">> openLink, uri = " + uri);
            final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            activity.startActivity(i);
        }
    }
}
