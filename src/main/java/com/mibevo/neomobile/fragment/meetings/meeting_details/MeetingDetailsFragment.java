/*
 * Shows one calendar meeting and lets the user join it, set the camera and microphone switches,
 * open the calendar event or share its invite. The MeetingEvent passed in the arguments bundle is
 * copied into MeetingDetailsViewModel's live data in onActivityCreated, and the observers
 * registered in setupViewModelListeners render those values into the views bound by initViews.
 * Menu clicks do not act directly: they write to view-model live data such as meetingInfoUri,
 * shareEvent and progressVisible, and the matching observers start the activity or show the
 * dialog. Order matters: views must be bound before listeners are wired, and the view model must
 * exist before either, because every listener reads both. Guest join models are handed to the host
 * activity through GuestUriListener, which is held only between onAttach and onDetach.
 */
package com.mibevo.neomobile.fragment.meetings.meeting_details;

import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.fragment.DetailsFragment;

import com.mibevo.neomobile.conference_service.ConferenceStatus;
import app.client.base.features.meetings.MeetingEvent;
import shared.app.core.model.JoinConfModel;
import app.mobile.core.screens.meetings.details.JoinClickListener;
import app.mobile.core.screens.meetings.details.MeetingDetailsViewModel;
import app.client.base.widgets.ConferenceStateListener;
import app.mobile.core.ui.bubble.InfoBubble;
import app.mobile.common.util.AvatarUtils;
import com.mibevo.neomobile.analytics.tracking.AnalyticsTracker;
import com.mibevo.neomobile.analytics.tracking.ScreenName;
import androidx.lifecycle.ViewModelProvider;
import app.extensions.ContextExtensions;
import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.logging.Logger;

import java.util.Objects;

/**
 * Implements ConferenceStateListener so that onConferenceStarted can copy the live conference
 * microphone and camera state onto the switches.
 */
public class MeetingDetailsFragment extends DetailsFragment implements ConferenceStateListener {

    // =============================================================================================
    //                          MEMBER VARIABLES
    // =============================================================================================

    public AnalyticsTracker analyticsTracker;

    /**
     * Null until onActivityCreated. Every view listener and observer in this class reads it, so
     * none of them may be wired before it is assigned.
     */
    public MeetingDetailsViewModel viewModel;

    // =============================================================================================
    //                          View Elements fields
    // =============================================================================================

    public TextView titleText;
    public TextView ownerText;
    public TextView timeText;
    public Button joinButton;
    public SwitchMaterial cameraToggle;
    public SwitchMaterial micToggle;
    public ViewGroup cardViewContainer;
    public View audioOnlyPlaceholder;
    /**
     * Non-null only while a dialog is showing. hideProgress dismisses it and resets it to null.
     */
    public ProgressDialog progressDialog;
    /**
     * Assigned in onPrepareOptionsMenu. The connected observer registered there reads them, so
     * they must be set before that observer fires.
     */
    public MenuItem infoMenuItem;
    public MenuItem shareMenuItem;
    /**
     * Built lazily on the first non-null info bubble event and reused after that. initViews resets
     * it to null on each new view, so a bubble anchored to an old view is never reused.
     */
    public InfoBubble infoBubble;

    /**
     * The host activity, cast in onAttach and cleared in onDetach. The guestUriModel observer
     * forwards to it.
     */
    public GuestUriListener guestUriListener;

    /**
     * Builds the only arguments that onActivityCreated can read. The meeting must be stored under
     * "MEETING_EXTRA", or the startup code fails with a NullPointerException. onPrepareOptionsMenu
     * accepts only ENTRANCE_REASON_MEETING and throws for any other reason.
     */
    public static Bundle createArguments(MeetingEvent extra, EntranceReason entranceReason) {
        Bundle args = new Bundle();
        args.putSerializable("MEETING_EXTRA", extra);
        args.putSerializable("EXTRA_ENTRANCE_REASON", entranceReason);
        return args;
    }

    /**
     * The tracker is fetched here from ServiceLocator, so it is ready before any lifecycle
     * callback runs. Android recreates fragments through this no-argument constructor.
     */
    public MeetingDetailsFragment() {
        analyticsTracker = ServiceLocator.get(AnalyticsTracker.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Logger.debug("MeetingDetailsFragment", "onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.meeting_details_fragment, container, false);
        // Binds the view fields before the view is returned, so setupListeners in
        // onActivityCreated finds them non-null.
        initViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.debug("MeetingDetailsFragment", "onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        // Scoped to this fragment, so the same view model, including the cameraChecked and
        // micChecked flags, survives a configuration change.
        viewModel = new ViewModelProvider(this).get(MeetingDetailsViewModel.class);

        // Must run after viewModel is assigned and before the live data values are set below.
        // Observers that are registered first receive each value as it is set.
        setupListeners();

        Logger.debug("MeetingDetailsFragment", "setupStartupData");
        // Throws a NullPointerException if the fragment was created without arguments or without a
        // meeting under this key.
        MeetingEvent meetingEvent = (MeetingEvent) getArguments().getSerializable("MEETING_EXTRA");
        Logger.debug("MeetingDetailsViewModel", "onInitialDataReceived, event[" + meetingEvent + "]");
        viewModel.meetingEvent = meetingEvent;
        viewModel.meetingTitle.setValue(meetingEvent.title);
        viewModel.meetingOwner.setValue(meetingEvent.owner);
        viewModel.meetingTime.setValue(meetingEvent.time);
        // Seeds the switches from cameraChecked and micChecked. The switch listeners keep these
        // flags up to date, so the user's choices are restored when the view is rebuilt.
        viewModel.cameraToggleState.setValue(Boolean.valueOf(viewModel.cameraChecked));
        viewModel.micToggleState.setValue(Boolean.valueOf(viewModel.micChecked));
        // Seeds connectivity from the monitor's current state, so the join button and the menu
        // items start enabled or disabled correctly.
        viewModel.connected.setValue(Boolean.valueOf(viewModel.connectionMonitor.isConnected()));
    }

    @Override
    public void onAttach(Context context) {
        Logger.debug("MeetingDetailsFragment", "onAttach");
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement GuestUriListener.
        guestUriListener = (GuestUriListener) context;
    }

    @Override
    public void onDetach() {
        Logger.debug("MeetingDetailsFragment", "onDetach");
        super.onDetach();
        guestUriListener = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Fails fast with a NullPointerException if getActivity() returns null.
        Objects.requireNonNull(getActivity()).getMenuInflater().inflate(R.menu.meeting_details_menu, menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reports it again.
        analyticsTracker.trackScreen(ScreenName.MeetingDetails);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Logger.debug("MeetingDetailsFragment", ">> onPrepareOptionsMenu");

        // Looked up each time the menu is prepared, because menu items can be recreated between
        // calls.
        infoMenuItem = menu.findItem(R.id.action_info_meeting_btn);
        shareMenuItem = menu.findItem(R.id.action_share_meeting_link);

        Logger.debug("MeetingDetailsFragment", ">> updateMenuItemsVisibility, menu size = " + menu.size());
        // Only the meeting entrance reason is supported. In that case the create-meeting item
        // stays visible only when ContextExtensions.isScreen720 is true for the context.
        if (entranceReason == DetailsFragment.EntranceReason.ENTRANCE_REASON_MEETING) {
            if (!ContextExtensions.isScreen720(getContext())) {
                menu.findItem(R.id.action_create_meeting).setVisible(false);
            }
        } else {
            throw new IllegalArgumentException("Developer's error. Incorrect entrance reason.");
        }
        // Alpha runs from 0 to 255. When offline, 126 shows the icons at about 49 percent opacity
        // while the items are also disabled.
        viewModel.connected.observe(
                getViewLifecycleOwner(), isConnected -> {
                    Logger.debug("MeetingDetailsFragment", "isConnected[" + isConnected + "]");
                    Logger.debug("MeetingDetailsFragment", "handleMenuConnectionChanged, connected[" + isConnected + "]");
                    shareMenuItem.setEnabled(isConnected);
                    shareMenuItem.getIcon().setAlpha(isConnected ? 255 : 126);
                    infoMenuItem.setEnabled(isConnected);
                    infoMenuItem.getIcon().setAlpha(isConnected ? 255 : 126);
                }
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.action_info_meeting_btn) {
            Logger.debug("MeetingDetailsViewModel", "onInfoMeetingClicked");
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, viewModel.meetingEvent.eventId);
            viewModel.meetingInfoUri.setValue(uri);
        } else if (i == R.id.action_share_meeting_link) {
            Logger.debug("MeetingDetailsViewModel", "onShareMeetingClicked");
            Logger.debug("MeetingDetailsViewModel", "showProgress");
            // setValue delivers to active observers straight away on the main thread. So in one
            // pass a dialog is shown, the share chooser is started from shareEvent, and the dialog
            // is dismissed again.
            viewModel.progressVisible.setValue(Boolean.valueOf(true));
            Logger.debug("MeetingDetailsViewModel", "prepareInvite");
            MeetingEvent meetingEvent = viewModel.meetingEvent;
            // The first value becomes the share subject and the second the share body in the
            // shareEvent observer.
            Pair<String, String> invite = new Pair<>(meetingEvent.title, meetingEvent.inviteText);
            viewModel.shareEvent.setValue(invite);
            Logger.debug("MeetingDetailsViewModel", "hideProgress");
            viewModel.progressVisible.setValue(Boolean.valueOf(false));
        }
        super.onOptionsItemSelected(item);
        return false;
    }

    @Override
    public void onStop() {
        Logger.debug("MeetingDetailsFragment", "onStop");
        super.onStop();
        // Dismisses any open progress dialog so it does not outlive the visible fragment.
        hideProgress();
    }

    @Override
    public void onConferenceStarted() {
        Logger.debug("MeetingDetailsFragment", "onConferenceStarted");

        Logger.debug("MeetingDetailsViewModel", "onConferenceStarted");
        // Both values are read from conferenceController at the moment the conference starts. The
        // switches then show the real conference state instead of the user's earlier choices.
        viewModel.micToggleState.setValue(Boolean.valueOf(
                viewModel.conferenceController.getStatus().isMicrophoneOn()));
        viewModel.cameraToggleState.setValue(Boolean.valueOf(
                viewModel.conferenceController.getStatus().isCameraOn()));
    }

    // =============================================================================================
    //                          INITIALISATION
    // =============================================================================================

    private void initViews(View root) {
        Logger.debug("MeetingDetailsFragment", "initViews");

        // Each findViewById result depends on these ids being present in meeting_details_fragment.
        // A missing id leaves a null field, and the listener setup fails on it.
        cardViewContainer = root.findViewById(R.id.card_view_content_container);
        titleText = root.findViewById(R.id.meeting_details_title);
        ownerText = root.findViewById(R.id.meeting_details_owner);
        timeText = root.findViewById(R.id.meeting_details_time);
        joinButton = root.findViewById(R.id.meeting_details_join);
        cameraToggle = root.findViewById(R.id.meeting_details_camera_toggle);
        micToggle = root.findViewById(R.id.meeting_details_mic_toggle);
        audioOnlyPlaceholder = root.findViewById(R.id.audio_only_popup_placeholder);
        // Cleared so that a bubble built for a previous view is not shown against detached
        // anchors.
        infoBubble = null;
    }

    private void setupListeners() {
        Logger.debug("MeetingDetailsFragment", "setupListeners");

        setupViewListeners();
        setupViewModelListeners();
    }

    private void setupViewListeners() {
        Logger.debug("MeetingDetailsFragment", "setupViewListeners");
        joinButton.setOnClickListener(new JoinClickListener(this));
        // The switch listeners write only the plain cameraChecked and micChecked fields, not the
        // toggle live data. A setChecked call from an observer therefore never causes the observer
        // to fire again.
        cameraToggle.setOnCheckedChangeListener(
                (B, checked) -> {
                    Logger.debug("MeetingDetailsFragment", "onTurnOffCameraClicked");
                    viewModel.cameraChecked = checked;
                }
        );
        micToggle.setOnCheckedChangeListener(
                (B, checked) -> {
                    Logger.debug("MeetingDetailsFragment", "onTurnOffMicClicked");
                    viewModel.micChecked = checked;
                }
        );
        // The placeholder becomes visible only after audioOnlyEvent. Tapping it asks
        // infoBubbleState to show, and the infoBubbleEvent observer then displays the bubble.
        audioOnlyPlaceholder.setOnClickListener(r -> {
            Logger.debug("MeetingDetailsViewModel", "onDisabledCameraClicked");
            viewModel.infoBubbleState.show();
        });
    }

    private void setupViewModelListeners() {
        // Controls only the join button. The menu items follow connectivity through the separate
        // observer registered in onPrepareOptionsMenu.
        viewModel.connected.observe(
                getViewLifecycleOwner(), isConnected -> {
                    Logger.debug("MeetingDetailsFragment", "isConnected[" + isConnected + "]");
                    Logger.debug("MeetingDetailsFragment", "handleConnectionChanged, connected[" + isConnected + "]");
                    joinButton.setEnabled(isConnected);
                }
        );
        viewModel.meetingTitle.observe(
                getViewLifecycleOwner(), (title) -> {
                    Logger.debug("MeetingDetailsFragment", "meetingTitleReceived[" + title + "]");
                    titleText.setText(title);
                }
        );
        viewModel.meetingOwner.observe(
                getViewLifecycleOwner(), (meetingOwner) -> {
                    Logger.debug("MeetingDetailsFragment", "meetingOwnerReceived[" + meetingOwner + "]");
                    ownerText.setText(meetingOwner);
                }
        );
        viewModel.meetingTime.observe(
                getViewLifecycleOwner(), (String time) -> {
                    Logger.debug("MeetingDetailsFragment", "meetingTimeReceived[" + time + "]");
                    Logger.debug("MeetingDetailsFragment", new StringBuilder().append("setupTimeView, time[").append(time).append("]").toString());
                    // ordinals: 0 - timed meeting, 1 - all day, 2 - happening now
                    switch (viewModel.meetingEvent.timeType.ordinal()) {
                        // Only this case shows the actual time string. Cases 1 and 2 ignore it and
                        // use fixed string resources.
                        case 0:
                            timeText.setText(time);
                            break;
                        case 1:
                            timeText.setText(R.string.MEETINGS__all_day);
                            break;
                        // The caps, green colour and bold style set here are not reset by the
                        // other cases.
                        case 2:
                            timeText.setText(R.string.MEETINGS__meeting_time_now);
                            timeText.setAllCaps(true);
                            timeText.setTextColor(getResources().getColor(R.color.colorGreen));
                            timeText.setTypeface(null, Typeface.BOLD);
                            break;
                        default:
                            break;
                    }
                }
        );
        viewModel.cameraToggleState.observe(
                getViewLifecycleOwner(), (isChecked) -> {
                    Logger.debug("MeetingDetailsFragment", "cameraToggleStateReceived, checked[" + isChecked + "]");
                    // setChecked also calls the change listener, which writes the same value back
                    // into cameraChecked.
                    cameraToggle.setChecked(isChecked);
                }
        );
        viewModel.micToggleState.observe(
                getViewLifecycleOwner(), (isChecked) -> {
                    Logger.debug("MeetingDetailsFragment", "micToggleStateReceived, checked[" + isChecked + "]");
                    micToggle.setChecked(isChecked);
                }
        );
        viewModel.guestUriModel.observe(
                getViewLifecycleOwner(), (guestUri) -> {
                    Logger.debug("MeetingDetailsFragment", "guestURIModel received");
                    // Forwards the join model to the host activity. The observer is tied to the
                    // view lifecycle, so it runs only while the fragment is attached.
                    guestUriListener.onGuestUriReceived(guestUri);
                }
        );
        viewModel.progressVisible.observe(
                getViewLifecycleOwner(), (show) -> {
                    Logger.debug("MeetingDetailsFragment", "showProgress[" + show + "]");
                    if (show) {
                        Logger.debug("MeetingDetailsFragment", "showProgress");
                        // Dismisses any existing dialog first, so a repeated true replaces the
                        // dialog instead of stacking a second one.
                        hideProgress();
                        progressDialog = new ProgressDialog(
                                requireContext(), R.style.AppTheme_Transparent_Dialog);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage(null);
                        // The dialog cannot be cancelled by the user. Only a false value on
                        // progressVisible, or hideProgress from onStop, dismisses it.
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    } else {
                        hideProgress();
                    }
                }
        );
        viewModel.meetingInfoUri.observe(
                getViewLifecycleOwner(), (Uri detailsUri) -> {
                    Logger.debug("MeetingDetailsFragment", "MeetingInfoUriReceived");
                    Logger.debug("MeetingDetailsFragment", "openMeetingInfoScreen");
                    // Opens the calendar event with whichever app handles ACTION_VIEW for that
                    // URI.
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(detailsUri));
                }
        );
        viewModel.shareEvent.observe(
                getViewLifecycleOwner(), inviteDetails -> {
                    Logger.debug("MeetingDetailsFragment", "onShareEventReceived");
                    Logger.debug("MeetingDetailsFragment", "sendShareEvent");
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, inviteDetails.first);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, inviteDetails.second);
                    // Wrapping the intent in createChooser shows the chooser every time, instead
                    // of reusing a default share target.
                    startActivity(Intent.createChooser(shareIntent, ""));
                }
        );
        // The emitted value is ignored: any emission shows the placeholder and disables the camera
        // switch, and nothing in this class reverses that.
        viewModel.audioOnlyEvent.observe(
                getViewLifecycleOwner(), (B) -> {
                    Logger.debug("MeetingDetailsFragment", "Disable camera for audio only");
                    Logger.debug("MeetingDetailsFragment", "onAudioOnlyEnabled");
                    audioOnlyPlaceholder.setVisibility(View.VISIBLE);
                    cameraToggle.setEnabled(false);
                }
        );
        viewModel.infoBubbleEvent.observe(
                getViewLifecycleOwner(), showTooltip -> {
                    Logger.debug("MeetingDetailsFragment", "onShowInfoBubbleEvent");
                    // A null value means hide. A non-null value carries the messageId of the text
                    // to show.
                    if (showTooltip != null) {
                        Logger.debug("MeetingDetailsFragment", "showInfoBubble");
                        // The bubble is built only once, so later show events reuse the message of
                        // the first event that built it.
                        if (infoBubble == null) {
                            String infoMessage = AvatarUtils.getString(getContext(), showTooltip.messageId);
                            InfoBubble.Builder builder = InfoBubble.create(
                                    getActivity(), cardViewContainer, cameraToggle, infoMessage);
                            // A click on the bubble does not hide it directly. It goes back
                            // through infoBubbleState, so the view model remains the source of the
                            // bubble's state.
                            View.OnClickListener hideListener = v -> {
                                Logger.debug("MeetingDetailsViewModel", "hideInfoBubble");
                                viewModel.infoBubbleState.hide();
                            };
                            InfoBubble bubble = builder.bubble;
                            bubble.onClickListener = hideListener;
                            infoBubble = bubble;
                        }
                        infoBubble.show();
                    } else {
                        Logger.debug("MeetingDetailsFragment", "hideInfoBubble");
                        // A hide that arrives before any bubble was built is ignored.
                        if (infoBubble != null) {
                            infoBubble.hide();
                        }
                    }
                }
        );
    }

    /**
     * Does nothing when no dialog is showing, so it can be called from onStop and from the progress
     * observer in any order.
     */
    public final void hideProgress() {
        Logger.debug("MeetingDetailsFragment", "hideProgress");
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Reset so a later call does nothing, and the next show creates a new dialog instead
            // of reusing a dismissed one.
            progressDialog = null;
        }
    }

    // =============================================================================================
    //                          INTERFACES
    // =============================================================================================

    public interface GuestUriListener {
        /**
         * Called once for each guestUriModel value while the fragment's view is active.
         */
        void onGuestUriReceived(JoinConfModel guestLoginModel);
    }
}
