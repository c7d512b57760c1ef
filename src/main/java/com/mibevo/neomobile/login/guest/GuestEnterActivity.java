/*
 * Hosts the guest entry screens in a single fragment container and routes their callbacks to the
 * next screen. onCreate reads a GuestUriModel from the intent and adds either the regular or the
 * disabled entry fragment, depending on its isRegularToken flag. That same model later supplies
 * the room, portal and owner values when startConferenceActivity combines them with the fragment's
 * ConferenceJoinParams. startTorbevikFlow swaps in the Torbevik container under a named back stack
 * entry, and popToTorbevikRoot unwinds to it. Back presses go to the current fragment when it
 * implements BackPressHandlerFragment; otherwise the user is sent to the portal.
 */
package com.mibevo.neomobile.login.guest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.features.torbevik.ui.TorbevikContainerFragment;
import com.mibevo.neomobile.login.guest.enter_disabled.GuestEnterDisabledFragment;
import com.mibevo.neomobile.login.guest.enter_regular.GuestEnterRegularFragment;
import com.mibevo.neomobile.login.portal.PortalActivity;

import app.mobile.core.login.guest.ConferenceJoinParams;
import app.mobile.core.login.guest.regular.GuestEnterRegularViewModel;
import app.client.core.features.search.ConnectivityListener;
import app.client.core.model.GuestUriModel;
import app.ui.base.BaseActivity;
import app.client.base.ui.main.BackPressHandlerFragment;
import com.mibevo.neomobile.logging.Logger;
import app.client.core.permission.callback.PermissionsCallback;
import app.scope.MibevoCentral;
import org.koin.java.KoinJavaComponent;

/**
 * Hosts the guest entry screens in one fragment container and handles the callbacks they raise to
 * move on to a conference, the portal or the Torbevik flow.
 */
public class GuestEnterActivity extends BaseActivity
        implements GuestEnterBaseFragment.GuestEnterListener,
        ConnectivityListener,
        TorbevikContainerFragment.TorbevikContainerListener, PermissionsCallback {

    private static final String TAG = GuestEnterActivity.class.getSimpleName();
    /**
     * Extra key under which startCleanGuestFlow stores the rejoin flag.
     */
    private static final String EXTRAS_IS_REJOIN = "EXTRAS_IS_REJOIN";

    /**
     * Set from the launching intent in onCreate and dereferenced there and in
     * startConferenceActivity without a null check, so the intent must carry a model under
     * EXTRAS_GUEST_URI_MODEL_KEY.
     */
    public GuestUriModel guestUriModel;

    /**
     * NEW_TASK together with CLEAR_TASK starts this activity as the root of a freshly emptied
     * task, so no earlier screen is left behind it. guestUriModel must be non-null because its
     * toString is called while logging. GuestEnterAgainActivity calls this with isRejoin true.
     */
    public static void startCleanGuestFlow(Activity activity, GuestUriModel guestUriModel, boolean isRejoin) {
        Logger.debug(TAG, "startCleanGuestFlow, guestURIModel = "
                + guestUriModel.toString()
                + ", isRejoin = "
                + isRejoin);
        Intent intent = new Intent(activity, GuestEnterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("EXTRAS_GUEST_URI_MODEL_KEY", guestUriModel);
        intent.putExtra(EXTRAS_IS_REJOIN, isRejoin);
        activity.startActivity(intent);
    }

    /**
     * REORDER_TO_FRONT brings an existing instance to the top of its task instead of stacking a
     * second one. No extras are added, so the resumed instance keeps the guestUriModel it already
     * read.
     */
    public static void resumeGuestFlow(Activity activity) {
        Logger.debug(TAG, "resumeGuestFlow");
        Intent intent = new Intent(activity, GuestEnterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    @Override
    public void onPermissionsGranted() {
        Logger.debug(TAG, "onPermissionsGranted");
        // The grant is forwarded only to a regular entry fragment that is attached; a disabled
        // fragment or the Torbevik container ignores it.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof GuestEnterRegularFragment && fragment.isAdded()) {
            GuestEnterRegularFragment regularFragment = (GuestEnterRegularFragment) fragment;
            Logger.debug("GuestEnterRegularFragment", "onPermissionsGranted");
            GuestEnterRegularViewModel viewModel = regularFragment.viewModel;
            Logger.debug("GuestEnterRegularViewModel", "onPermissionsGranted");
            // Posts the negation of permissionsFlag, so each grant flips the value seen by
            // observers. For example, a flag of false posts true.
            viewModel.permissionsEvents.setValue(Boolean.valueOf(!viewModel.permissionsFlag));
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate, hashcode = " + hashCode());
        setContentView(R.layout.activity_login_guest);
        // The resolved MibevoCentral instance is discarded; the call only resolves it before the
        // fragments are created.
        KoinJavaComponent.get(MibevoCentral.class);
        guestUriModel = (GuestUriModel) getIntent().getSerializableExtra("EXTRAS_GUEST_URI_MODEL_KEY");

        // After recreation the FragmentManager restores the previous fragment itself, so adding
        // only on a fresh start keeps a second fragment from stacking in the container.
        if (savedInstanceState == null) {
            // A regular token gets the normal entry screen; any other token gets the disabled
            // screen, built from the same model.
            GuestEnterBaseFragment fragment = guestUriModel.isRegularToken
                    ? GuestEnterRegularFragment.newInstance(guestUriModel)
                    : GuestEnterDisabledFragment.newInstance(guestUriModel);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.guest_enter_fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");
    }

    @Override
    public void onNetworkAvailable() {
        // Currently do nothing
    }

    @Override
    public void onNetworkLost() {
        // Currently do nothing
    }

    @Override
    public void startConferenceActivity(ConferenceJoinParams joinParams) {
        Logger.debug(TAG, "startConferenceActivity, params = " + joinParams);
        // Arguments are positional: meeting URL, dial-in, participant token, session and
        // conference type come from joinParams, and everything else comes from guestUriModel. The
        // order must match getIntentForConference exactly.
        startActivity(ConferenceActivity.getIntentForConference(this,
                guestUriModel.roomId,
                joinParams.meetingUrl,
                joinParams.dialInNumber,
                joinParams.dialInPin,
                joinParams.participantToken,
                joinParams.sessionId,
                true,
                guestUriModel.portal,
                guestUriModel.roomKey,
                guestUriModel.password,
                joinParams.conferenceType,
                guestUriModel.isDisabledTC,
                guestUriModel.sessionOptions,
                guestUriModel.ownerName,
                guestUriModel.ownerEmail,
                guestUriModel.isRegularToken,
                guestUriModel.isAudioOnly,
                guestUriModel.isRecordingAllowed));
        // Finishing removes the entry screen, so leaving the conference does not return here.
        finish();
    }

    @Override
    public void onTorbevikCompleted() {
        // Currently do nothing
    }

    @Override
    public void onTorbevikCancelled() {
        // Currently do nothing
    }

    @Override
    public void startTorbevikFlow() {
        // The named back stack entry is what popToTorbevikRoot unwinds to, bringing back the
        // fragment that was replaced.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.guest_enter_fragment_container, new TorbevikContainerFragment())
                .addToBackStack("TYTO_ROOT_TRANSACTION")
                .commit();
    }

    @Override
    public void startPortalActivity() {
        Logger.debug(TAG, "startPortalActivity");
        startActivity(PortalActivity.getRegularIntent(this));
        // Finishing hands the task over to the portal screen.
        finish();
    }

    @Override
    public void popToTorbevikRoot() {
        // 1 pops the named transaction itself as well
        getSupportFragmentManager().popBackStack("TYTO_ROOT_TRANSACTION", 1);
    }

    /**
     * Returns whichever fragment currently fills the container: the regular or disabled entry
     * fragment, the Torbevik container, or null if none is attached.
     */
    private Fragment getCurrentFragment() {
        Logger.debug(TAG, "getCurrentFragment");
        return getSupportFragmentManager().findFragmentById(R.id.guest_enter_fragment_container);
    }

    @Override
    public void onBackPressed() {
        Logger.debug(TAG, "onBackPressed");
        Fragment currentFragment = getCurrentFragment();
        // Fragments implementing BackPressHandlerFragment decide for themselves what back does.
        // Any other fragment, or an empty container, falls through to the portal.
        if (currentFragment instanceof BackPressHandlerFragment) {
            ((BackPressHandlerFragment) currentFragment).onBackPressed();
        } else {
            startActivity(PortalActivity.getRegularIntent(this));
            // finishAffinity also finishes the activities below this one in the task that share
            // its affinity, so back does not return to earlier guest screens.
            finishAffinity();
        }
    }
}
