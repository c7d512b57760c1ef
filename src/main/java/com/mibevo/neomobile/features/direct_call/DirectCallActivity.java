/*
 * Hosts the direct-call screen. The static factory methods build intents whose action decides
 * which fragment onCreate adds to a single container: IncomingCallFragment or
 * OutgoingCallFragment. Before that, onCreate switches the container to a fullscreen layout in
 * landscape and, if any permission is denied, hands off to MainActivity and stops there. The
 * activity acts as the DirectCallScreenListener that its fragments call to close it, and an
 * activity-scoped view model's logged-out event closes it the same way. Back presses are
 * swallowed, so these two routes are the only exits in this activity.
 */
package com.mibevo.neomobile.features.direct_call;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallFragment;
import com.mibevo.neomobile.features.direct_call.outgoing_call.OutgoingCallFragment;
import com.mibevo.neomobile.MainActivity;

import app.ui.base.BaseActivity;
import app.core.common.features.directcall.DirectCallScreenListener;
import app.core.common.permissions.check.PermissionsChecker;
import com.mibevo.neomobile.logging.Logger;

public class DirectCallActivity extends BaseActivity implements DirectCallScreenListener {
    private static final String TAG = "DirectCallActivity";

    public DirectCallViewModel directCallViewModel;

    /**
     * Builds the intent for an incoming call; its action makes onCreate add an
     * IncomingCallFragment with no arguments.
     */
    public static Intent createIncomingCallIntent(Activity activity) {
        Intent intent = new Intent(activity, DirectCallActivity.class);
        intent.setAction("ACTION_INCOMING_CALL");

        return intent;
    }

    /**
     * Builds the intent for an outgoing call; onCreate passes all extras of this intent as the
     * arguments of OutgoingCallFragment, so extras put on the returned intent reach that fragment.
     */
    public static Intent createOutgoingCallIntent(Activity activity) {
        Intent intent = new Intent(activity, DirectCallActivity.class);
        intent.setAction("ACTION_OUTGOING_CONTACT_CALL");

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_call);

        // In landscape the container is laid out behind the status bar; in portrait the flags are
        // reset to plain visible.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.fragment_incoming_call_container).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        else {
            findViewById(R.id.fragment_incoming_call_container).setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        Logger.debug(TAG, "arePermissionsGranted");
        PermissionsChecker permissionChecker = new PermissionsChecker(this);
        Logger.debug(TAG, "onCreate, hasDeniedPermissions " + permissionChecker.hasDeniedPermissions());
        boolean startNeeded = true;
        // With any permission denied, the user goes back to the app's start (MainActivity, the
        // current version of the old SplashActivity) and finishAffinity
        // closes this task's activities. The return below skips adding fragments and observers.
        if (permissionChecker.hasDeniedPermissions()) {
            Intent loginActivityIntent = new Intent(this, MainActivity.class);
            startActivity(loginActivityIntent);
            finishAffinity();
            startNeeded = false;
        }

        if (!startNeeded) {
            return;
        }

        final String ACTIVE_FRAGMENT_TAG = "ACTIVE_FRAGMENT_TAG";
        // The fragment is only added when it was not restored with the activity
        if (getSupportFragmentManager().findFragmentByTag(ACTIVE_FRAGMENT_TAG) == null) {
            Logger.debug(TAG, "initFragment");

            final String standByAction = getIntent().getAction();
            Fragment newFragment;
            // Only the two actions set by the factory methods are accepted; an intent with any
            // other action makes onCreate throw.
            switch (standByAction) {
                case "ACTION_INCOMING_CALL": {
                    newFragment = new IncomingCallFragment();
                    break;
                }
                case "ACTION_OUTGOING_CONTACT_CALL": {
                    Bundle arguments = getIntent().getExtras();
                    newFragment = new OutgoingCallFragment();
                    newFragment.setArguments(arguments);
                    break;
                }
                default: {
                    throw new RuntimeException("Unsupported type = " + standByAction);
                }
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_incoming_call_container, newFragment, ACTIVE_FRAGMENT_TAG);
            transaction.commit();
        }

        // Scoped to the activity, so it survives rotation. The observer is registered on every
        // onCreate, whether the fragment was restored or not, and any value on loggedOutEvent
        // finishes the screen, whatever isLoggedOut holds.
        directCallViewModel = new ViewModelProvider(this).get(DirectCallViewModel.class);
        Logger.debug(TAG, "setupListeners");
        directCallViewModel.loggedOutEvent.observe(this, isLoggedOut -> {
            Logger.debug(TAG, "onLoggedOut");
            onStopDirectCallScreen();
        });
    }

    /**
     * Does not call super, so the back key never closes this screen.
     */
    @Override
    public void onBackPressed() {
        Logger.debug(TAG, "onBackPressed. " + "You can't close this activity using it.");
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");
    }

    /**
     * Called by IncomingCallFragment through the listener it casts from its host in onAttach, and
     * by the logged-out observer above; finish ends only this activity.
     */
    @Override
    public void onStopDirectCallScreen() {
        Logger.debug(TAG, "onStopDirectCallScreen");
        finish();
    }
}
