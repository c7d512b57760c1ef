/*
 * Shows the reconnection screen: a participants list taken from the fragment arguments, an
 * end-call button, and a connection banner with an optional blocking dialog. In onAttach a
 * ReconnectionPresenter is fetched from PresenterStorage under TAG, or created and stored there,
 * so the same presenter serves a recreated fragment. onStart gives the presenter this view and
 * attaches its connectivity part, and onStop undoes both in reverse order. The host activity must
 * implement both listener interfaces, because onAttach casts the context to each one.
 */
package com.mibevo.neomobile.conference_ui.reconnect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.analytics.tracking.AnalyticsTracker;
import com.mibevo.neomobile.analytics.tracking.ScreenName;
import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.infrastructure.PresenterStorage;
import com.mibevo.neomobile.view.ParticipantsView;

import app.client.core.conference.reconnect.BannerClickListener;
import app.client.core.conference.reconnect.EndCallClickListener;
import app.client.core.conference.reconnect.ReconnectionPresenter;
import app.client.core.conference.reconnect.ReconnectionView;
import com.mibevo.neomobile.logging.Logger;

import java.util.List;

import androidx.appcompat.app.AlertDialog;

public class ReconnectionFragment extends Fragment implements ReconnectionView {

    private final String TAG = "ReconnectionFragment";

    private static final String BUNDLE_PARTICIPANTS = "BUNDLE_PARTICIPANTS";
    /**
     * Bundle.getBoolean returns false when this key is absent, so isParticipantsListShown reports
     * false for a bundle that never stored it.
     */
    private static final String BUNDLE_IS_PARTICIPANTS_LIST_SHOWN = "BUNDLE_IS_PARTICIPANTS_LIST_SHOWN";

    public ReconnectionPresenter presenter;

    public AnalyticsTracker analytics = ServiceLocator.get(AnalyticsTracker.class);

    /**
     * Holds the banner dialog currently on screen, or null. showConnectionBannerDialog replaces
     * it, while hideConnectionBannerDialog and onDetach dismiss it and clear it.
     */
    public AlertDialog connectionBannerDialog;

    public static boolean isParticipantsListShown(@NonNull Bundle bundle) {
        return bundle.getBoolean(BUNDLE_IS_PARTICIPANTS_LIST_SHOWN);
    }

    public ReconnectionFragment() {
    }

    public ParticipantsListener participantsListener;
    public EndCallListener endCallListener;

    public View connectionBanner;

    /**
     * Interface to call activity, so it can know when fragment is ready.
     */
    public interface ParticipantsListener {
        void onParticipantsReady();
    }

    /**
     * Interface to call activity when user requests to "end call+".
     */
    public interface EndCallListener {
        void onEndCall();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, ">> onCreateView");
        View root = inflater.inflate(R.layout.fragment_reconnection, container, false);

        Logger.debug(TAG, ">> initializeParticipants");
        ParticipantsView participantsView = root.findViewById(R.id.reconnection_participants_view);

        Bundle arguments = getArguments();
        // The arguments must carry the participants list under BUNDLE_PARTICIPANTS. It is passed
        // on as a raw List, and its element types are never checked.
        List participants = (List) arguments.getSerializable(BUNDLE_PARTICIPANTS);
        participantsView.setParticipants(participants);
        Logger.debug(TAG, "<< initializeParticipants");

        Logger.debug(TAG, ">> initializeEndCall");
        final Button endCallButton = root.findViewById(R.id.reconnection_end_call);
        endCallButton.setOnClickListener(new EndCallClickListener(this));
        Logger.debug(TAG, "<< initializeEndCall");

        connectionBanner = root.findViewById(R.id.connection_banner);
        connectionBanner.setOnClickListener(new BannerClickListener(this));

        // participantsListener is set in onAttach and cleared in onDetach. This call fires before the
        // inflated root is returned to the framework.
        participantsListener.onParticipantsReady();

        return root;
    }

    @Override
    public void onConnectivityChanged(final boolean isConnected) {
        Logger.debug(TAG, "onConnectivityChanged, isConnected[" + isConnected + "]");
    }

    @Override
    public void hideConnectionBannerDialog() {
        Logger.debug(TAG, "hideConnectionBannerDialog, mConnectionBannerDialog " + connectionBannerDialog);
        // Needs a dialog stored by showConnectionBannerDialog. Clearing the field afterwards keeps
        // onDetach and the next show from dismissing the same dialog a second time.
        connectionBannerDialog.dismiss();
        connectionBannerDialog = null;
    }

    @Override
    public void showConnectionBannerDialog() {
        Logger.debug(TAG, "showConnectionBannerDialog");
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.CONTACTDETAIL__status_offline);
        builder.setMessage(R.string.CONNECTION_BANNER__text);
        // The dialog is not cancelable, so pressing OK is the user's only way to close it. That
        // press also reports the confirmation to the presenter's connectivity object.
        builder.setPositiveButton(R.string.GENERIC__ok, (dialog, which) -> {
            presenter.connectivity.confirmBannerDialog();
        });
        builder.setCancelable(false);

        // Any earlier dialog is dismissed first, so only the newest one is tracked and none is
        // left on screen without a reference.
        if (connectionBannerDialog != null) {
            connectionBannerDialog.dismiss();
        }
        connectionBannerDialog = builder.show();
    }

    @Override
    public void showConnectionBanner() {
        Logger.debug(TAG, "showConnectionBanner");
        connectionBanner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetach() {
        Logger.debug(TAG, "onDetach");
        super.onDetach();
        // Clearing the listeners drops the references to the host activity taken in onAttach. Any
        // open banner dialog is dismissed because it belongs to the activity being left.
        endCallListener = null;
        participantsListener = null;
        if (connectionBannerDialog != null) {
            connectionBannerDialog.dismiss();
            connectionBannerDialog = null;
        }
    }

    @Override
    public void hideConnectionBanner() {
        Logger.debug(TAG, "hideConnectionBanner");
        // INVISIBLE keeps the banner's layout space, so the rest of the screen does not shift when
        // the banner toggles.
        connectionBanner.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.trackScreen(ScreenName.Reconnect);
    }

    @Override
    public void onStart() {
        Logger.debug(TAG, "onStart");
        super.onStart();
        // Pairs with the connectivity detach in onStop. The presenter's view field is cleared again
        // in onStop.
        presenter.view = this;
        presenter.connectivity.attach(this);
    }

    @Override
    public void onStop() {
        Logger.debug(TAG, "onStop");
        super.onStop();
        // Undoes onStart in reverse order: connectivity is detached first, then the presenter's
        // view is cleared.
        presenter.connectivity.detach();
        presenter.view = null;
    }

    @Override
    public void onAttach(Context context) {
        Logger.debug(TAG, "onAttach");
        super.onAttach(context);

        // Reusing the stored presenter keeps its state when the fragment is recreated.
        // PresenterStorage is reached through the host context.
        presenter = (ReconnectionPresenter) PresenterStorage.from(context).get(TAG);
        if (presenter == null) {
            presenter = new ReconnectionPresenter();
            PresenterStorage.from(context).put(TAG, presenter);
        }

        // Both casts throw ClassCastException if the host activity does not implement
        // EndCallListener and ParticipantsListener.
        endCallListener = (EndCallListener) context;
        participantsListener = (ParticipantsListener) context;
    }
}
