/*
 * Shows a guest the option to rejoin a room, or to sign in to the portal first, for the
 * GuestUriModel carried in the intent. A single ClickHandler dispatches every button by view id.
 * State lives in a GuestEnterAgainPresenter kept in PresenterStorage under TAG, so it is reused
 * across recreation and dropped only when the activity finishes. The presenter is attached in
 * onStart and detached in onStop, and drives this activity through the GuestEnterAgainView methods
 * for the terms dialog, the connection banner and button enabling. Rejoining restarts the guest
 * flow through GuestEnterActivity.startCleanGuestFlow. putGuestExtras builds the intent extras
 * that onCreate and setupRejoinText read.
 */
package com.mibevo.neomobile.login.guest;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.login.portal.PortalActivity;

import com.mibevo.neomobile.infrastructure.PresenterStorage;
import app.client.base.features.tos.TosDialog;
import app.client.base.features.tos.data.TosContent;
import app.client.core.login.HelpDialog;
import app.client.core.login.guest.GuestEnterAgainPresenter;
import app.client.core.login.guest.GuestEnterAgainView;
import client.app.core.guest.GuestSessionOptions;
import app.client.core.model.GuestUriModel;
import com.mibevo.neomobile.analytics.tracking.AnalyticsTracker;
import com.mibevo.neomobile.analytics.tracking.ScreenName;
import app.mobile.common.ui.ClickHandler;
import app.ui.base.BaseActivity;
import com.mibevo.neomobile.logging.Logger;
import com.mibevo.neomobile.core.services.ServiceLocator;
import app.scope.MibevoCentral;
import org.koin.java.KoinJavaComponent;

import java.util.Objects;

import androidx.appcompat.app.AlertDialog;

public class GuestEnterAgainActivity extends BaseActivity implements GuestEnterAgainView {

    /**
     * Also the key under which the presenter is stored in PresenterStorage, so changing it changes
     * which stored presenter is found.
     */
    private static final String TAG = "GuestEnterAgainActivity";
    /**
     * Non-null only between showConnectionBannerDialog and hideConnectionBannerDialog.
     * hideConnectionBannerDialog dereferences it, so a hide must follow a show.
     */
    public AlertDialog connectionBannerDialog;
    public View connectionBanner;
    public Button joinButton;
    public Button signInBeforeJoinButton;
    /**
     * Re-read from EXTRAS_REJOIN_RECONNECT each time setupRejoinText runs, including after
     * onNewIntent.
     */
    public boolean isRejoinReconnect;
    public TextView termsOfServiceButton;
    public TextView rejoinText;
    public View helpButton;

    /**
     * Assigned in onCreate by initPresenter before onStart attaches it; the click handler,
     * onNewIntent and the dialog callbacks all dereference it.
     */
    public GuestEnterAgainPresenter presenter;
    /**
     * Non-null only between showTosDialog and hideTosDialog.
     */
    public TosDialog tosDialog;

    public AnalyticsTracker analytics = ServiceLocator.get(AnalyticsTracker.class);

    /**
     * Dispatches on the clicked view's id; ids that are not listed below do nothing.
     */
    public View.OnClickListener clickListener = new ClickHandler() {
        @Override
        public void onRestorableSingleClick(View view) {
            Logger.debug(TAG, "onRestorableSingleClick, buttonId[" + view.getId() + "]");
            switch (view.getId()) {
                case R.id.activity_guest_enter_again_btn_sign_in_before_join:
                    // Opens the portal for the guest link's portal and closes this screen, so back
                    // does not return to the rejoin offer.
                    startActivity(PortalActivity.getIntentForPortal(GuestEnterAgainActivity.this, presenter.guestUriModel.portal));
                    finish();
                    break;
                case R.id.activity_guest_enter_again_btn_help:
                    // A new help popup is created on each click, anchored to the clicked view at
                    // the bottom.
                    new HelpDialog(GuestEnterAgainActivity.this, view, Gravity.BOTTOM).popup.show();
                    break;
                case R.id.activity_guest_enter_again_btn_join:
                    onReJoinClick();
                    break;
                case R.id.connection_banner_enter_again:
                    presenter.bannerController.onBannerClicked();
                    break;
                case R.id.show_terms_of_service_button:
                    presenter.onTosClicked();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, ">> onCreate");
        KoinJavaComponent.get(MibevoCentral.class);
        setContentView(R.layout.activity_guest_enter_again);

        // init views
        helpButton = findViewById(R.id.activity_guest_enter_again_btn_help);
        helpButton.setOnClickListener(clickListener);

        signInBeforeJoinButton = findViewById(R.id.activity_guest_enter_again_btn_sign_in_before_join);
        signInBeforeJoinButton.setOnClickListener(clickListener);

        joinButton = findViewById(R.id.activity_guest_enter_again_btn_join);
        joinButton.setOnClickListener(clickListener);

        connectionBanner = findViewById(R.id.connection_banner_enter_again);
        connectionBanner.setOnClickListener(clickListener);

        termsOfServiceButton = findViewById(R.id.show_terms_of_service_button);
        // OR-ing in the underline flag keeps the paint flags already set on the text view.
        termsOfServiceButton.setPaintFlags(termsOfServiceButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        termsOfServiceButton.setOnClickListener(clickListener);

        // requireNonNull throws only when the intent has no extras bundle at all. A bundle without
        // this key still yields a null model.
        GuestUriModel guestUriModel = (GuestUriModel) Objects.requireNonNull(getIntent().getExtras()).getSerializable("EXTRAS_GUEST_URI_MODEL_KEY");
        // A fresh launch always builds a new presenter. A recreation, such as a rotation, reuses
        // the stored one, keeping checkbox states and loaded terms content.
        boolean shouldCreatePresenter = savedInstanceState == null;
        initPresenter(guestUriModel, shouldCreatePresenter);

        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, ">> onDestroy");

        // If the activity is really being destroyed ...
        if (isFinishing()) {
            // The presenter is removed only when the activity is finishing. When it is destroyed
            // for a configuration change, the entry stays so the recreated activity finds it in
            // initPresenter.
            PresenterStorage.forActivity(this).remove(TAG);
        }

        Logger.info(TAG, "<< onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept as the activity's intent, so the reads below and in initView see the new extras.
        setIntent(intent);
        Logger.info(TAG, "onNewIntent");
        GuestUriModel guestUriModel = (GuestUriModel) Objects.requireNonNull(getIntent().getExtras()).getSerializable("EXTRAS_GUEST_URI_MODEL_KEY");
        // Only a model that differs from the presenter's own resets the terms state: both
        // checkboxes are set to checked, the dialog-shown flag is cleared and the view is
        // initialised again. An equal model, including a repeated delivery of the same link,
        // leaves everything unchanged.
        if (!Objects.equals(presenter.guestUriModel, guestUriModel)) {
            Logger.info("GuestEnterAgainPresenter", "newGuestInfoArrived, old: " + presenter.guestUriModel + ", new: " + guestUriModel);
            presenter.termsChecked = true;
            presenter.privacyChecked = true;
            presenter.tosDialogShown = false;
            presenter.view.initView();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Tracked on every resume, so returning from another screen counts as a new view of this
        // one.
        analytics.track(ScreenName.RendaFen);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(TAG, ">> onStart");
        // Pairing attach with onStart and detach with onStop ties the presenter to the time the
        // activity is visible.
        presenter.attach(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(TAG, ">> onStop");
        presenter.detach();
    }

    @Override
    public void onBackPressed() {
        Logger.info(TAG, ">> onBackPressed");
        // Back always leaves for the portal, and finishAffinity also finishes the activities below
        // this one that share its affinity.
        startActivity(PortalActivity.getRegularIntent(this));
        finishAffinity();
    }

    @Override
    public void initView() {
        Logger.info(TAG, ">> initView");
        setupRejoinText();
        Logger.info(TAG, "<< initView");
    }

    @Override
    public void showTosDialog(final TosContent tosContent, boolean termsChecked, boolean privacyChecked) {
        // The listener writes checkbox changes straight into the presenter. Because the presenter
        // is kept in storage, the choices survive recreation. Only onQuit also hides the dialog;
        // onContinue clears just the shown flag.
        tosDialog = new TosDialog(this, tosContent, termsChecked, privacyChecked, new TosDialog.TosDialogListener() {
            @Override
            public void onContinue() {
                Logger.info("GuestEnterAgainPresenter", ">> onTosContinue");
                presenter.tosDialogShown = false;
            }

            @Override
            public void onQuit() {
                Logger.info("GuestEnterAgainPresenter", ">> onTosQuit");
                presenter.tosDialogShown = false;
                presenter.view.hideTosDialog();
            }

            @Override
            public void onPrivacyCheckChanged(boolean state) {
                Logger.info("GuestEnterAgainPresenter", ">> onPrivacyCheckChanged, state: " + state);
                presenter.privacyChecked = state;
            }

            @Override
            public void onTermsCheckChanged(boolean state) {
                Logger.info("GuestEnterAgainPresenter", ">> onTermsCheckChanged, state: " + state);
                presenter.termsChecked = state;
            }
        });
        // Not cancelable: the back key and outside touches do not close it, so it closes only
        // through its own buttons or hideTosDialog.
        tosDialog.setCancelable(false);
        tosDialog.show();
    }

    @Override
    public void hideTosDialog() {
        // Dereferences tosDialog, so this is only valid after showTosDialog. Clearing the field
        // keeps a later show from reusing a stale dialog.
        tosDialog.hide();
        tosDialog = null;
    }

    @Override
    public void setTosButtonVisible(boolean visible) {
        Logger.info(TAG, "updateTosBtnVisibility, visible: " + visible);
        // GONE removes the button from the layout, so the surrounding views close the gap.
        termsOfServiceButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRejoinButtonsEnabled(boolean enable) {
        Logger.info(TAG, ">> updateReJoinBtnState, isInternetEnabled[" + enable + "]");
        // The join and sign-in buttons always share the same enabled state; the help and terms
        // buttons are not affected.
        joinButton.setEnabled(enable);
        signInBeforeJoinButton.setEnabled(enable);
    }

    /**
     * The stored presenter is reused unless none exists or forceNewPresenter is true. For example,
     * a recreation with a stored presenter keeps it, while a fresh launch replaces it even if one
     * was stored.
     */
    private void initPresenter(GuestUriModel guestUriModel, boolean forceNewPresenter) {
        Logger.info(TAG, "initPresenter");
        presenter = (GuestEnterAgainPresenter) PresenterStorage.forActivity(this).get(TAG);

        if (presenter == null || forceNewPresenter) {
            Logger.info(TAG, "initPresenter, creating GuestEnterAgainPresenter presenter");
            presenter = new GuestEnterAgainPresenter(guestUriModel);

            // Terms of service are only loaded when they are not disabled for this guest link
            Logger.info("GuestEnterAgainPresenter", "initToS, isDisabledTC " + presenter.guestUriModel.isDisabledTC);
            GuestUriModel presenterModel = presenter.guestUriModel;
            if (!presenterModel.isDisabledTC) {
                // The portal host is derived from the model's portal and then used to load the
                // terms content. When terms are disabled, tosContent keeps whatever the presenter
                // constructor gave it.
                String portalHost = presenter.tosRepository.getPortalHost(presenterModel.portal);
                presenter.tosContent = presenter.tosRepository.loadTosContent(portalHost);
            }

            // Stored under the same TAG key that onDestroy removes when the activity finishes.
            PresenterStorage.forActivity(this).put(TAG, presenter);
        }
    }

    private void setupRejoinText() {
        // getBoolean defaults to false when the key is missing, which gives the visible header and
        // the ROOMLINK text.
        isRejoinReconnect = Objects.requireNonNull(getIntent().getExtras()).getBoolean("EXTRAS_REJOIN_RECONNECT");
        Logger.info(TAG, "setupRejoinText, isRejoinReconnect: " + isRejoinReconnect);
        ((TextView) findViewById(R.id.activity_guest_enter_again_rejoin_header_text)).setVisibility(isRejoinReconnect ? View.GONE : View.VISIBLE);
        rejoinText = findViewById(R.id.activity_guest_enter_again_rejoin_text);
        rejoinText.setText(isRejoinReconnect ? R.string.REJOINGUEST__after_reconnect : R.string.ROOMLINK__you_can_rejoin_call);
    }

    /**
     * Writes the extras this activity reads: the model under EXTRAS_GUEST_URI_MODEL_KEY and the
     * reconnect flag under EXTRAS_REJOIN_RECONNECT. The token goes under EXTRAS_GUEST_NAME_KEY.
     * Note the mapping below: roomName is stored as ownerName and id as ownerEmail.
     */
    public static void putGuestExtras(Intent intent,
                                      String token,
                                      String roomId,
                                      String portal,
                                      boolean isRejoinReconnect,
                                      String roomKey,
                                      String pin,
                                      String inviteURL,
                                      boolean isDisabledTC,
                                      GuestSessionOptions sessionOptions,
                                      String roomName,
                                      String id,
                                      boolean isRegularToken,
                                      boolean isAudioOnly,
                                      boolean isRecordingAllowed,
                                      boolean isSnapshotAllowed) {
        intent.putExtra("EXTRAS_GUEST_NAME_KEY", token);
        // Starts from an empty built model and assigns fields one by one; any field not assigned
        // here keeps the builder's default.
        GuestUriModel guestUriModel = GuestUriModel.create().build();
        guestUriModel.portal = portal;
        guestUriModel.roomId = roomId;
        guestUriModel.roomKey = roomKey;
        guestUriModel.password = pin;
        guestUriModel.inviteUrl = inviteURL;
        guestUriModel.isDisabledTC = isDisabledTC;
        guestUriModel.sessionOptions = sessionOptions;
        guestUriModel.isRegularToken = isRegularToken;
        guestUriModel.isAudioOnly = isAudioOnly;
        guestUriModel.isRecordingAllowed = isRecordingAllowed;
        guestUriModel.isSnapshotAllowed = isSnapshotAllowed;
        guestUriModel.ownerName = roomName;
        guestUriModel.ownerEmail = id;
        intent.putExtra("EXTRAS_GUEST_URI_MODEL_KEY", guestUriModel);

        // Always true for intents built here; it is not read anywhere in this class.
        intent.putExtra("EXTRAS_IS_GUEST_SESSION", true);
        intent.putExtra("EXTRAS_REJOIN_RECONNECT", isRejoinReconnect);
    }

    @Override
    public void showConnectionBannerDialog() {
        Logger.debug(TAG, "showConnectionBannerDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(GuestEnterAgainActivity.this);
        builder.setTitle(R.string.CONTACTDETAIL__status_offline);
        builder.setMessage(R.string.CONNECTION_BANNER__text);
        // OK forwards to the banner controller. Since the dialog is not cancelable, OK or
        // hideConnectionBannerDialog are the only ways it closes.
        builder.setPositiveButton(R.string.GENERIC__ok, (dialogInterface, i) -> presenter.bannerController.onBannerOkClicked());
        builder.setCancelable(false);
        connectionBannerDialog = builder.show();
        Logger.debug(TAG, "showConnectionBannerDialog");
    }

    @Override
    public void showConnectionBanner() {
        connectionBanner.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideConnectionBanner() {
        // INVISIBLE keeps the banner's layout space, so the content below does not shift when it
        // hides.
        connectionBanner.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideConnectionBannerDialog() {
        Logger.debug(TAG, "hideConnectionBannerDialog, mConnectionBannerDialog " + connectionBannerDialog);
        // Requires a prior showConnectionBannerDialog, because the field is null otherwise.
        connectionBannerDialog.dismiss();
        connectionBannerDialog = null;
    }

    private void onReJoinClick() {
        Logger.debug(TAG, ">> onReJoinClick");
        // Restarts the guest flow in a cleared task with the presenter's model and isRejoin set to
        // true. finish then drops this screen.
        GuestEnterActivity.startCleanGuestFlow(this, presenter.guestUriModel, true);
        finish();
    }
}
