/*
 * Runs the automatic-login screen: onCreate reads an optional JoinConfModel from the launching
 * intent and takes the AutoLoginPresenter kept in the process-wide PresenterStorage under TAG,
 * creating and storing one if none is there, so a re-created activity reuses it. The presenter is
 * attached in onStart, detached in onStop and dropped from the store once the activity is
 * finishing. Login success opens MainActivity, forwarding the join model when present; a toast
 * message instead ends the screen with RESULT_CANCELED.
 */
package com.mibevo.neomobile.login.auto_login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.koin.java.KoinJavaComponent;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.activity.main_activity.MainActivity;

import com.mibevo.neomobile.infrastructure.PresenterStorage;
import app.ui.base.BaseActivity;
import shared.app.core.login.autologin.AutoLoginPresenter;
import shared.app.core.login.autologin.AutoLoginView;
import app.client.core.features.search.ConnectivityListener;
import app.scope.MibevoCentral;
import shared.app.core.model.JoinConfModel;
import app.client.base.util.SplashToaster;
import com.mibevo.neomobile.logging.Logger;

public class AutoLoginActivity extends BaseActivity implements AutoLoginView, ConnectivityListener {

    private static final String TAG = "AutoLoginActivity";
    /**
     * The same key reads the join model here and forwards it to MainActivity in onLoginCompleted.
     */
    private static final String EXTRAS_JOIN_CONF_MODEL_KEY = "EXTRAS_JOIN_CONF_MODEL_KEY";

    public JoinConfModel joinConfModel;

    public AutoLoginPresenter presenter;

    public SplashToaster toaster;

    public static Intent createIntent(final Activity activity) {
        final Intent intent = new Intent(activity, AutoLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    public static Intent createJoinIntent(final Activity activity, final JoinConfModel joinConfModel) {
        final Intent intent = new Intent(activity, AutoLoginActivity.class);
        intent.putExtra(EXTRAS_JOIN_CONF_MODEL_KEY, joinConfModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.info(TAG, "onCreate");

        toaster = new SplashToaster(this);

        final Bundle extras = getIntent().getExtras();
        // An intent from createIntent carries no extras, so joinConfModel stays null and
        // onLoginCompleted takes the regular path.
        if (extras != null) {
            joinConfModel = (JoinConfModel) extras.getSerializable(EXTRAS_JOIN_CONF_MODEL_KEY);
        }

        setContentView(R.layout.activity_auto_login);

        // Use retained presenter
        presenter = (AutoLoginPresenter) PresenterStorage.from(this).get(TAG);
        // Only the first creation builds a presenter; after re-creation the lookup finds the
        // stored one unless onStop has removed it.
        if (presenter == null) {
            presenter = new AutoLoginPresenter();
            PresenterStorage.from(this).put(TAG, presenter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(TAG, "onStart");
        presenter.attach(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(TAG, "onStop");

        presenter.detach();

        // Removing only when finishing keeps the presenter across re-creation, where onStop runs
        // without finishing and the next onCreate finds it again.
        if (this.isFinishing()) {
            // Remove the presenter from the store when the activity is finishing
            PresenterStorage.from(this).remove(TAG);
        }
    }

    @Override
    public void onBackPressed() {
        Logger.debug(TAG, "onBackPressed");
        // NOP
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPermissionsGranted() {
        Logger.debug(TAG, "onPermissionsGranted");
        // The resolved instance is discarded; only the Koin lookup is performed.
        KoinJavaComponent.get(MibevoCentral.class);
    }

    @Override
    public void onLoginCompleted() {
        Logger.info(TAG, "onLoginCompleted");

        if (joinConfModel == null) {
            Logger.debug(TAG, "regularMainActivityStart");
            startActivity(new Intent(this, MainActivity.class));
        } else {
            Logger.debug(TAG, "joinMainActivityStart");
            final Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(EXTRAS_JOIN_CONF_MODEL_KEY, joinConfModel);
            startActivity(intent);
        }

        // finishAffinity closes this activity and those below it in the task that share its
        // affinity, so Back from MainActivity does not return here.
        finishAffinity();
    }

    @Override
    public void showToast(final int messageResourceID) {
        Logger.debug(TAG, "showToast, message[" + getString(messageResourceID) + "]");

        toaster.show(messageResourceID);

        // The canceled result is set before finish so a caller waiting for a result sees the
        // failure.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
