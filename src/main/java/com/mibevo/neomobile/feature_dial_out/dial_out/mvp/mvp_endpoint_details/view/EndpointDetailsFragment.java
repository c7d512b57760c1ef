/*
 * Shows the details of one legacy dial-out endpoint: its name, extension, camera and mic switches,
 * call button and favourite menu item. Every decision is left to an EndpointDetailsPresenter,
 * which calls back through the EndpointDetailsView methods. onAttach fetches the presenter from
 * PresenterStorage under TAG, or builds it from the arguments written by createArguments.
 * onCreateView caches the views, onStart attaches the view and the listeners, and onStop removes
 * them; onDestroy frees the presenter only when the fragment is removing or the host is closing.
 * startConference opens ConferenceActivity for a result, and a matching result tells the presenter
 * that the conference was left.
 */
package com.mibevo.neomobile.feature_dial_out.dial_out.mvp.mvp_endpoint_details.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.fragment.DetailsFragment;

import com.mibevo.neomobile.infrastructure.PresenterStorage;
import app.client.core.dialout.legacy.details.mvp.presenter.EndpointDetailsPresenter;
import app.client.core.dialout.legacy.details.mvp.presenter.EndpointDetailsPresenterImpl;
import app.client.core.dialout.legacy.details.mvp.view.EndpointDetailsView;
import app.client.base.endpoints.legacy.model.ContactDetailHost;
import app.client.base.endpoints.legacy.model.LegacyEndpoint;
import app.client.core.session.Conference;
import app.mobile.common.util.AvatarUtils;
import com.mibevo.neomobile.analytics.tracking.AnalyticsTracker;
import com.mibevo.neomobile.analytics.tracking.ScreenName;
import app.mobile.core.ui.bubble.InfoBubble;
import app.client.core.widget.bubble.InfoBubbleRequest;
import app.extensions.ContextExtensions;
import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.logging.Logger;

public class EndpointDetailsFragment extends DetailsFragment implements CompoundButton.OnCheckedChangeListener, EndpointDetailsView {

    private static final String TAG = "EndpointDetailsFragment";
    private static final String BUNDLE_ENDPOINT_ENTITY = "BUNDLE_ENDPOINT_ENTITY";
    private static final String EXTRAS_LEGACY_ENDPOINT_ID = "EXTRAS_LEGACY_ENDPOINT_ID";
    private static final String EXTRAS_CONFERENCE_TYPE = "EXTRAS_CONFERENCE_TYPE";
    /**
     * Request code for the conference activity; onActivityResult checks it, so results from other
     * requests are ignored.
     */
    private static final int ACTIVITY_REQUEST_CODE_JOIN_ROOM = 1;

    public EndpointDetailsPresenter presenter;

    public TextView nameView;
    public TextView extensionView;
    public Button callButton;
    public SwitchMaterial cameraSwitch;
    public SwitchMaterial micSwitch;
    public View connectionInProgressView;
    public View connectionFailedView;
    public MenuItem favoriteMenuItem;
    public ViewGroup connectionWrapper;
    /**
     * Built lazily by showInfoBubble and then kept for reuse; it stays null until the first bubble
     * is requested.
     */
    @Nullable
    public InfoBubble infoBubble;
    public View audioOnlyPopupPlaceholder;

    /**
     * The host activity, cast in onAttach. It is used to close the details, to report loading, and
     * to check whether the host is closing.
     */
    public ContactDetailHost activityCallback;

    public AnalyticsTracker analytics = ServiceLocator.get(AnalyticsTracker.class);

    /**
     * The endpoint is stored as a Serializable. initPresenter reads it back only when no presenter
     * is stored yet, so a reused presenter ignores new arguments.
     */
    public static Bundle createArguments(@NonNull LegacyEndpoint legacyEndpoint) {
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_ENDPOINT_ENTITY, legacyEndpoint);
        return args;
    }

    public EndpointDetailsFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Logger.debug(TAG, "onAttach");
        // initPresenter runs after super.onAttach, so getContext returns the host for the
        // PresenterStorage lookup.
        initPresenter();
        activityCallback = (ContactDetailHost) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView, bundle[" + savedInstanceState + "]");
        View rootView = inflater.inflate(R.layout.fragment_endpoint_details, container, false);
        initializeViews(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TAG, "onStart");
        presenter.attachView(this);
        // The switch listeners are attached only after the presenter has a view. onStop
        // removes them before detachView.
        cameraSwitch.setOnCheckedChangeListener(this);
        micSwitch.setOnCheckedChangeListener(this);
        // initializeViews also sets this listener, but onStop clears it. Setting it again here
        // restores it after a stop and restart that does not create a new view.
        audioOnlyPopupPlaceholder.setOnClickListener(v -> presenter.onAudioOnlyPopupClicked());
    }

    @Override
    public void onPause() {
        Logger.debug(TAG, "onPause, isRemoving ? " + isRemoving());
        Logger.debug(TAG, "onPause, isClosing ? " + activityCallback.isClosing());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        analytics.trackScreen(ScreenName.EndpointDetails);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "onStop");
        // Once the listeners are removed, switch changes made while stopped, including setChecked
        // calls, no longer reach the presenter.
        cameraSwitch.setOnCheckedChangeListener(null);
        micSwitch.setOnCheckedChangeListener(null);
        audioOnlyPopupPlaceholder.setOnClickListener(null);
        presenter.detachView();
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        super.onDestroy();
        // The presenter outlives a destroy unless the fragment is removing or the host is closing.
        // Otherwise it stays in PresenterStorage for initPresenter to reuse.
        if (isRemoving() || activityCallback.isClosing()) {
            presenter.destroy();
            PresenterStorage.from(getContext()).remove(TAG);
        }
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        Logger.debug(TAG, "onCreateOptionsMenu");
        // Inflate the menu; this adds items to the action bar if it is present.
        getActivity().getMenuInflater().inflate(R.menu.legacy_endpoint_detail_menu, menu);
        updateMenuItemsVisibility(menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Logger.debug(TAG, "onPrepareOptionsMenu");
        // The item is cached before the presenter refreshes the favourite state, because
        // setFavoriteChecked uses it without a null check.
        favoriteMenuItem = menu.findItem(R.id.action_favorite_legacy_endpoint_btn);

        // update state of menu elements
        presenter.updateFavoriteState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.debug(TAG, "onOptionsItemSelected");
        if (item.getItemId() == R.id.action_favorite_legacy_endpoint_btn) {
            presenter.onFavoriteClicked();
        }

        super.onOptionsItemSelected(item);

        // Returns false whether or not the favourite item was handled, after the superclass has
        // seen the item.
        return false;
    }

    @Override
    public void startConference(@NonNull String conferenceId, @NonNull String legacyEndpointId) {
        Logger.debug(TAG, "startConference, roomId[" + conferenceId + "]");
        // The conference starts with the current mic and camera switch states and the inherited
        // entranceReason. The endpoint id and the LEGACY_CALL type are added as extras.
        Intent intent = ConferenceActivity.createIntent(getActivity(), micSwitch.isChecked(), cameraSwitch.isChecked(), conferenceId, entranceReason);
        intent.putExtra(EXTRAS_LEGACY_ENDPOINT_ID, legacyEndpointId);
        intent.putExtra(EXTRAS_CONFERENCE_TYPE, Conference.Type.LEGACY_CALL);

        startActivityForResult(intent, ACTIVITY_REQUEST_CODE_JOIN_ROOM);
    }

    @Override
    public void setCameraMuted(boolean isMuted) {
        Logger.debug(TAG, "setCameraMuted[" + isMuted + "]");

        // A checked switch means muted. While onStart's listener is attached, a state change made
        // here also fires onCheckedChanged and so reaches the presenter again.
        cameraSwitch.setChecked(isMuted);
    }

    @Override
    public void setMicMuted(boolean isMuted) {
        Logger.debug(TAG, "setMicMuted[" + isMuted + "]");

        micSwitch.setChecked(isMuted);
    }

    @Override
    public void navigateBack() {
        activityCallback.closeDetails();
    }

    @Override
    public void setExtensionText(@NonNull String extension) {
        extensionView.setText(extension);
    }

    @Override
    public void setNameText(@NonNull String name) {
        nameView.setText(name);
    }

    @Override
    public void onEndpointLoaded() {
        activityCallback.onDetailsLoaded();
    }

    @Override
    public void setFavoriteChecked(boolean checked) {
        // The icon and the title change together. Unlike the enable and disable methods, this
        // needs favoriteMenuItem to have been set by onPrepareOptionsMenu.
        if (checked) {
            favoriteMenuItem.setIcon(R.drawable.ic_star_filled_white);
            favoriteMenuItem.setTitle("Checked");
        } else {
            favoriteMenuItem.setIcon(R.drawable.ic_star_hollow_white);
            favoriteMenuItem.setTitle("Unchecked");
        }
    }

    @Override
    public void setFavoriteMenuItemDisabled() {
        Logger.debug(TAG, "setFavoriteMenuItemDisabled");
        if (favoriteMenuItem == null) {
            return;
        }
        favoriteMenuItem.setEnabled(false);
    }

    @Override
    public void setFavoriteMenuItemEnabled() {
        Logger.debug(TAG, "setFavoriteMenuItemEnabled");
        if (favoriteMenuItem == null) {
            return;
        }
        favoriteMenuItem.setEnabled(true);
    }

    @Override
    public void showAudioOnlyPopup() {
        // Showing the placeholder also makes it tappable, and a tap goes to
        // presenter.onAudioOnlyPopupClicked.
        audioOnlyPopupPlaceholder.setVisibility(View.VISIBLE);
        cameraSwitch.setEnabled(false);
    }

    @Override
    public void disableCallButton() {
        Logger.debug(TAG, "disableCallButton");
        // The disabled and enabled states share the same background and label; they differ only in
        // whether taps are accepted.
        callButton.setBackgroundResource(R.drawable.btn_round_join_loggedin);
        callButton.setText(R.string.CALLINITIATION__call);
        callButton.setEnabled(false);
    }

    @Override
    public void enableCallButton() {
        Logger.debug(TAG, "enableCallButton");
        callButton.setBackgroundResource(R.drawable.btn_round_join_loggedin);
        callButton.setText(R.string.CALLINITIATION__call);
        callButton.setEnabled(true);
    }

    @Override
    public void setCallButtonPending() {
        Logger.debug(TAG, "setCallButtonPending");
        callButton.setBackgroundResource(R.drawable.dial_out_call_button_background_pending);
        callButton.setText(R.string.GENERIC__cancel);
        // The pending state stays enabled, so a tap on the Cancel label still reaches
        // presenter.onCallClicked.
        callButton.setEnabled(true);
    }

    @Override
    public void showInfoBubble(InfoBubbleRequest eventData) {
        Logger.debug(TAG, "showInfoBubble");
        // The bubble is built once, anchored to the camera switch inside connectionWrapper, with
        // its text looked up from eventData.name. Later calls reuse it as built, so eventData is
        // read only on the first call.
        if (infoBubble == null) {
            String errorMessage = AvatarUtils.getText(getContext(), eventData.name);
            InfoBubble.Builder builder = InfoBubble.builder(getActivity(), connectionWrapper, cameraSwitch, errorMessage);
            View.OnClickListener listener = v -> presenter.onInfoBubbleClicked();
            InfoBubble bubble = builder.build();
            bubble.onClickListener = listener;
            infoBubble = bubble;
        }
        infoBubble.show();
    }

    @Override
    public void hideInfoBubble() {
        Logger.debug(TAG, "hideInfoBubble");
        if (infoBubble != null) {
            // The instance is kept after hiding, so the next showInfoBubble shows the same bubble
            // again.
            infoBubble.hide();
        }
    }

    @Override
    public void showConnectionErrorView() {
        Logger.debug(TAG, "showConnectionErrorView");
        connectionFailedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideConnectionErrorView() {
        Logger.debug(TAG, "hideConnectionErrorView");
        // When hidden, the failed view keeps its space (INVISIBLE), while the in-progress view
        // below collapses (GONE).
        connectionFailedView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showConnectionInProgressView() {
        Logger.debug(TAG, "showConnectionInProgressView");
        connectionInProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideConnectionInProgressView() {
        Logger.debug(TAG, "hideConnectionInProgressView");
        connectionInProgressView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onActivityResult, requestCode[" + requestCode + "], resultCode[" + resultCode + "]");

        // Only a result code of exactly 4 from the conference request is acted on; any other
        // result leaves the presenter untouched.
        if (requestCode == ACTIVITY_REQUEST_CODE_JOIN_ROOM && resultCode == 4) {
            presenter.onConferenceLeft();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch is identified by its view id, and a change from any other compound button is
        // ignored.
        int viewId = buttonView.getId();
        switch (viewId) {
            case R.id.dial_out_endpoint_details_camera:
                presenter.onCameraCheckedChanged(isChecked);
                break;
            case R.id.dial_out_endpoint_details_mic:
                presenter.onMicCheckedChanged(isChecked);
                break;
        }
    }

    private void updateMenuItemsVisibility(Menu menu) {
        Logger.debug(TAG, ">> updateMenuItemsVisibility, menu size = " + menu.size());

        // Nothing is hidden on a tablet (a 720dp screen) or when the activity is finishing.
        if (ContextExtensions.isScreen720(requireActivity()) || getActivity().isFinishing()) {
            Logger.debug(TAG, "<< updateMenuItemsVisibility, no need to update items");
            return;
        }

        Logger.debug(TAG, "updateMenuItemsVisibility, getEntranceReason() " + entranceReason);
        // Ordinal 0 hides both search items, while ordinal 1 and any other ordinal leave the menu
        // as inflated. The branches therefore depend on the declaration order of the
        // entrance-reason enum.
        switch (entranceReason.ordinal()){
            case 0:
                Logger.debug(TAG, "updateMenuItemsVisibility, hide search menu items");
                menu.findItem(R.id.action_search).setVisible(false);
                menu.findItem(R.id.action_search_filter).setVisible(false);
                break;

            case 1:
                Logger.debug(TAG, "updateMenuItemsVisibility, no need to update items");
                break;
        }
    }

    private void initPresenter() {
        Logger.debug(TAG, "initPresenter");
        PresenterStorage store = PresenterStorage.from(getContext());

        // A stored presenter is reused with its state. Only when none is stored is a presenter
        // built from entranceReason and the endpoint in the arguments, then stored under TAG for
        // later reuse.
        presenter = (EndpointDetailsPresenter) store.get(TAG);
        if (presenter == null) {
            final Bundle bundle = getArguments();
            LegacyEndpoint legacyEndpointEntity = (LegacyEndpoint) bundle.getSerializable(BUNDLE_ENDPOINT_ENTITY);

            presenter = new EndpointDetailsPresenterImpl(entranceReason, legacyEndpointEntity);

            store.put(TAG, presenter);
        }
    }

    private void initializeViews(View rootView) {
        Logger.debug(TAG, "initializeViews, view = " + rootView);
        connectionWrapper = rootView.findViewById(R.id.connection_wrapper);

        callButton = rootView.findViewById(R.id.dial_out_endpoint_details_call);
        nameView = rootView.findViewById(R.id.dial_out_endpoint_details_name);
        extensionView = rootView.findViewById(R.id.tv_extension_value);
        connectionInProgressView = rootView.findViewById(R.id.dial_out_endpoint_details_connection_in_progress);
        connectionFailedView = rootView.findViewById(R.id.dial_out_endpoint_details_connection_failed);
        cameraSwitch = rootView.findViewById(R.id.dial_out_endpoint_details_camera);
        micSwitch = rootView.findViewById(R.id.dial_out_endpoint_details_mic);
        audioOnlyPopupPlaceholder = rootView.findViewById(R.id.audio_only_popup_placeholder);

        // The call button listener is set once per view and, unlike the switch and placeholder
        // listeners, is not removed in onStop.
        callButton.setOnClickListener(v -> presenter.onCallClicked());

        audioOnlyPopupPlaceholder.setOnClickListener(v -> presenter.onAudioOnlyPopupClicked());
    }
}
