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

import app.mobile.core.conference.state.ConferenceStatus;
import app.mobile.core.data.meetings.MeetingEvent;
import app.mobile.core.join.JoinConfModel;
import app.mobile.core.screens.meetings.details.JoinClickListener;
import app.mobile.core.screens.meetings.details.MeetingDetailsViewModel;
import app.mobile.core.ui.ConferenceStateListener;
import app.mobile.core.ui.bubble.InfoBubble;
import app.mobile.core.utils.AvatarUtils;
import app.mobile.core.utils.analytics.AnalyticsTracker;
import app.mobile.core.utils.analytics.ScreenName;
import i.d.a.a.c.k.p_2;

import java.util.Objects;

/**
 * Shows a single meeting's title, owner, time and join options. All displayed state is pushed
 * through observers on MeetingDetailsViewModel, and the host must implement GuestUriListener.
 */
public class MeetingDetailsFragment extends DetailsFragment implements ConferenceStateListener {

    // =============================================================================================
    //                          MEMBER VARIABLES
    // =============================================================================================

    public AnalyticsTracker analyticsTracker;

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
    public ProgressDialog progressDialog;
    public MenuItem infoMenuItem;
    public MenuItem shareMenuItem;
    public InfoBubble infoBubble;

    public GuestUriListener guestUriListener;

    /**
     * The event stored under MEETING_EXTRA must be non-null, because it is read back and
     * dereferenced when the view model is seeded.
     */
    public static Bundle createArguments(MeetingEvent extra, EntranceReason entranceReason) {
        Bundle args = new Bundle();
        args.putSerializable("MEETING_EXTRA", extra);
        args.putSerializable("EXTRA_ENTRANCE_REASON", entranceReason);
        return args;
    }

    public MeetingDetailsFragment() {
        analyticsTracker = u.a.e.b.a(AnalyticsTracker.class);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        p_2.c("MeetingDetailsFragment", "onCreateView");
        View root = inflater.inflate(R.layout.meeting_details_fragment, container, false);
        initViews(root);
        return root;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        p_2.c("MeetingDetailsFragment", "onActivityCreated");
        // marks the lifecycle callback as completed
        K = true;

        j(true);

        // The view model has to exist before setupListeners, since every observer registered there
        // dereferences viewModel.
        viewModel = p_2.a(this, MeetingDetailsViewModel.class);

        // View listeners need the views found by initViews, and view model listeners need
        // viewModel, so both must already be set here.
        setupListeners();

        p_2.c("MeetingDetailsFragment", "setupStartupData");
        // Expects the MEETING_EXTRA value written by createArguments. A missing event throws a
        // NullPointerException at the title line below.
        MeetingEvent meetingEvent = (MeetingEvent) l_3.getSerializable("MEETING_EXTRA");
        p_2.c("MeetingDetailsViewModel", "onInitialDataReceived, event[" + meetingEvent + "]");
        // Must be set before the time value is pushed below, because the time observer reads
        // meetingEvent.timeType to choose what to show.
        viewModel.meetingEvent = meetingEvent;
        viewModel.meetingTitle.b(meetingEvent.title);
        viewModel.meetingOwner.b(meetingEvent.owner);
        viewModel.meetingTime.b(meetingEvent.time);
        // Seeds the switches from the stored flags. The switch listeners then write the same
        // values back, so the flags are unchanged.
        viewModel.cameraToggleState.b(Boolean.valueOf(viewModel.cameraChecked));
        viewModel.micToggleState.b(Boolean.valueOf(viewModel.micChecked));
        viewModel.connected.b(Boolean.valueOf(viewModel.connectionMonitor.isConnected()));
    }

    @Override
    public void a(Context context) {
        p_2.c("MeetingDetailsFragment", "onAttach");
        super.a(context);
        // The host context must implement GuestUriListener, otherwise this cast throws a
        // ClassCastException.
        guestUriListener = (GuestUriListener) context;
    }

    @Override
    public void v2() {
        p_2.c("MeetingDetailsFragment", "onDetach");
        super.v2();
        // Dropped on detach so the fragment no longer refers to the host context.
        guestUriListener = null;
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        // Fails fast with a NullPointerException if b2() returns null.
        Objects.requireNonNull(b2()).getMenuInflater().inflate(R.menu.meeting_details_menu, menu);
    }

    @Override
    public void x2() {
        K = true;
        analyticsTracker.trackScreen(ScreenName.MeetingDetails);
    }

    @Override
    public void a(Menu menu) {
        p_2.c("MeetingDetailsFragment", ">> onPrepareOptionsMenu");

        infoMenuItem = menu.findItem(R.id.action_info_meeting_btn);
        shareMenuItem = menu.findItem(R.id.action_share_meeting_link);

        p_2.c("MeetingDetailsFragment", ">> updateMenuItemsVisibility, menu size = " + menu.size());
        if (entranceReason == DetailsFragment.EntranceReason.ENTRANCE_REASON_MEETING) {
            if (!p_2.c(e2())) {
                menu.findItem(R.id.action_create_meeting_btn).setVisible(false);
            }
        } else {
            // Only the meeting entrance reason is supported, and any other value fails when the
            // menu is prepared.
            throw new IllegalArgumentException("Developer's error. Incorrect entrance reason.");
        }
        viewModel.connected.a(
                n2(), isConnected -> {
                    p_2.c("MeetingDetailsFragment", "isConnected[" + isConnected + "]");
                    i.b.a.a.a.a("handleMenuConnectionChanged, connected[", isConnected, "]", "MeetingDetailsFragment");
                    shareMenuItem.setEnabled(isConnected);
                    // 255 draws the icon fully opaque, and 126 draws it at about half opacity to
                    // show that it is disabled.
                    shareMenuItem.getIcon().setAlpha(isConnected ? 255 : 126);
                    infoMenuItem.setEnabled(isConnected);
                    infoMenuItem.getIcon().setAlpha(isConnected ? 255 : 126);
                }
        );
    }

    @Override
    public boolean a(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.action_info_meeting_btn) {
            p_2.c("MeetingDetailsViewModel", "onInfoMeetingClicked");
            // Builds the calendar event URI with eventId as the last path segment.
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, viewModel.meetingEvent.eventId);
            viewModel.meetingInfoUri.b(uri);
        } else if (i == R.id.action_share_meeting_link) {
            p_2.c("MeetingDetailsViewModel", "onShareMeetingClicked");
            p_2.c("MeetingDetailsViewModel", "showProgress");
            viewModel.progressVisible.b(Boolean.valueOf(true));
            p_2.c("MeetingDetailsViewModel", "prepareInvite");
            MeetingEvent meetingEvent = viewModel.meetingEvent;
            // The pair is read as first = share subject (title) and second = share body (invite
            // text) by the shareEvent observer.
            Pair<String, String> invite = new Pair<>(meetingEvent.title, meetingEvent.inviteText);
            viewModel.shareEvent.b(invite);
            p_2.c("MeetingDetailsViewModel", "hideProgress");
            viewModel.progressVisible.b(Boolean.valueOf(false));
        }
        super.a(item);
        return false;
    }

    @Override
    public void z2() {
        p_2.c("MeetingDetailsFragment", "onStop");
        super.z2();
        // The progress dialog is non-cancellable, so it is dismissed here rather than left on
        // screen.
        hideProgress();
    }

    @Override
    public void onConferenceStarted() {
        p_2.c("MeetingDetailsFragment", "onConferenceStarted");

        p_2.c("MeetingDetailsViewModel", "onConferenceStarted");
        viewModel.micToggleState.b(Boolean.valueOf(
                ((ConferenceStatus) viewModel.conferenceController.getStatus()).isMicrophoneOn()));
        viewModel.cameraToggleState.b(Boolean.valueOf(
                ((ConferenceStatus) viewModel.conferenceController.getStatus()).isCameraOn()));
    }

    // =============================================================================================
    //                          INITIALISATION
    // =============================================================================================

    private void initViews(View root) {
        p_2.c("MeetingDetailsFragment", "initViews");

        cardViewContainer = root.findViewById(R.id.card_view_content_container);
        titleText = root.findViewById(R.id.meeting_details_title);
        ownerText = root.findViewById(R.id.meeting_details_owner);
        timeText = root.findViewById(R.id.meeting_details_time);
        joinButton = root.findViewById(R.id.meeting_details_join);
        cameraToggle = root.findViewById(R.id.meeting_details_camera_toggle);
        micToggle = root.findViewById(R.id.meeting_details_mic_toggle);
        audioOnlyPlaceholder = root.findViewById(R.id.audio_only_popup_placeholder);
    }

    private void setupListeners() {
        p_2.c("MeetingDetailsFragment", "setupListeners");

        setupViewListeners();
        setupViewModelListeners();
    }

    private void setupViewListeners() {
        p_2.c("MeetingDetailsFragment", "setupViewListeners");
        joinButton.setOnClickListener(new JoinClickListener(this));
        cameraToggle.setOnCheckedChangeListener(
                (B, checked) -> {
                    p_2.c("MeetingDetailsFragment", "onTurnOffCameraClicked");
                    // Only records the choice in the view model. The switches themselves are moved
                    // by the toggle-state streams.
                    viewModel.cameraChecked = checked;
                }
        );
        micToggle.setOnCheckedChangeListener(
                (B, checked) -> {
                    p_2.c("MeetingDetailsFragment", "onTurnOffMicClicked");
                    viewModel.micChecked = checked;
                }
        );
        audioOnlyPlaceholder.setOnClickListener(r -> {
            p_2.c("MeetingDetailsViewModel", "onDisabledCameraClicked");
            // Only signals the view model. The bubble itself is created and shown by the
            // infoBubbleEvent observer.
            viewModel.infoBubbleState.show();
        });
    }

    private void setupViewModelListeners() {
        viewModel.connected.a(
                n2(), isConnected -> {
                    p_2.c("MeetingDetailsFragment", "isConnected[" + isConnected + "]");
                    i.b.a.a.a.a("handleConnectionChanged, connected[", isConnected, "]", "MeetingDetailsFragment");
                    joinButton.setEnabled(isConnected);
                }
        );
        viewModel.meetingTitle.a(
                n2(), (title) -> {
                    i.b.a.a.a.a("meetingTitleReceived[", title, "]", "MeetingDetailsFragment");
                    titleText.setText(title);
                }
        );
        viewModel.meetingOwner.a(
                n2(), (meetingOwner) -> {
                    i.b.a.a.a.a("meetingOwnerReceived[", meetingOwner, "]", "MeetingDetailsFragment");
                    ownerText.setText(meetingOwner);
                }
        );
        viewModel.meetingTime.a(
                n2(), (String time) -> {
                    p_2.c("MeetingDetailsFragment", "meetingTimeReceived[" + time + "]");
                    i.b.a.a.a.b(new StringBuilder().append("setupTimeView, time[").append(time), "]", "MeetingDetailsFragment");
                    // ordinals: 0 - timed meeting, 1 - all day, 2 - happening now
                    switch (viewModel.meetingEvent.timeType.ordinal()) {
                        case 0:
                            timeText.setText(time);
                            break;
                        case 1:
                            timeText.setText(R.string.MEETINGS__all_day);
                            break;
                        case 2:
                            timeText.setText(R.string.MEETINGS__meeting_time_now);
                            timeText.setAllCaps(true);
                            timeText.setTextColor(k2().getColor(R.color.colorGreen));
                            timeText.setTypeface(null, Typeface.BOLD);
                            break;
                        default:
                            break;
                    }
                }
        );
        viewModel.cameraToggleState.a(
                n2(), (isChecked) -> {
                    p_2.c("MeetingDetailsFragment", "cameraToggleStateReceived, checked[" + isChecked + "]");
                    cameraToggle.setChecked(isChecked);
                }
        );
        viewModel.micToggleState.a(
                n2(), (isChecked) -> {
                    p_2.c("MeetingDetailsFragment", "micToggleStateReceived, checked[" + isChecked + "]");
                    micToggle.setChecked(isChecked);
                }
        );
        viewModel.guestUriModel.a(
                n2(), (guestUri) -> {
                    p_2.c("MeetingDetailsFragment", "guestURIModel received");
                    guestUriListener.onGuestUriReceived(guestUri);
                }
        );
        viewModel.progressVisible.a(
                n2(), (show) -> {
                    p_2.c("MeetingDetailsFragment", "showProgress[" + show + "]");
                    if (show) {
                        p_2.c("MeetingDetailsFragment", "showProgress");
                        // Dismisses any dialog already showing before a new one is created, so
                        // only one dialog is ever referenced by progressDialog.
                        hideProgress();
                        progressDialog = new ProgressDialog(
                                C2(), R.style.AppTheme_Transparent_Dialog);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage(null);
                        // The dialog cannot be cancelled by the user. Only a false value on
                        // progressVisible, or hideProgress from z2, dismisses it.
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    } else {
                        hideProgress();
                    }
                }
        );
        viewModel.meetingInfoUri.a(
                n2(), (Uri detailsUri) -> {
                    p_2.c("MeetingDetailsFragment", "MeetingInfoUriReceived");
                    p_2.c("MeetingDetailsFragment", "openMeetingInfoScreen");
                    b(new Intent(Intent.ACTION_VIEW).setData(detailsUri));
                }
        );
        viewModel.shareEvent.a(
                n2(), inviteDetails -> {
                    p_2.c("MeetingDetailsFragment", "onShareEventReceived");
                    p_2.c("MeetingDetailsFragment", "sendShareEvent");
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, (String) inviteDetails.first);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, (String) inviteDetails.second);
                    // The chooser is given an empty title.
                    b(Intent.createChooser(shareIntent, ""));
                }
        );
        viewModel.audioOnlyEvent.a(
                n2(), (B) -> {
                    p_2.c("MeetingDetailsFragment", "Disable camera for audio only");
                    p_2.c("MeetingDetailsFragment", "onAudioOnlyEnabled");
                    audioOnlyPlaceholder.setVisibility(View.VISIBLE);
                    // Once audio-only is signalled, the camera switch stays disabled. Nothing in
                    // this fragment turns it back on. The placeholder becomes visible so that its
                    // click listener can show the info bubble.
                    cameraToggle.setEnabled(false);
                }
        );
        viewModel.infoBubbleEvent.a(
                n2(), showTooltip -> {
                    p_2.c("MeetingDetailsFragment", "onShowInfoBubbleEvent");
                    // A null value on this stream means the bubble should be hidden, not shown.
                    if (showTooltip != null) {
                        p_2.c("MeetingDetailsFragment", "showInfoBubble");
                        // The bubble is built once and then reused. Its message comes from the
                        // first messageId seen, and later events with a different messageId still
                        // show that first text.
                        if (infoBubble == null) {
                            String infoMessage = AvatarUtils.getString(e2(), showTooltip.messageId);
                            InfoBubble.Builder builder = InfoBubble.create(
                                    b2(), cardViewContainer, cameraToggle, infoMessage);
                            // Tapping the bubble asks the view model to hide it rather than hiding
                            // the view directly, so the bubble's state stays in the view model.
                            View.OnClickListener hideListener = v -> {
                                p_2.c("MeetingDetailsViewModel", "hideInfoBubble");
                                viewModel.infoBubbleState.hide();
                            };
                            InfoBubble bubble = builder.bubble;
                            bubble.onClickListener = hideListener;
                            infoBubble = bubble;
                        }
                        infoBubble.show();
                    } else {
                        p_2.c("MeetingDetailsFragment", "hideInfoBubble");
                        if (infoBubble != null) {
                            infoBubble.hide();
                        }
                    }
                }
        );
    }

    /**
     * Does nothing when no dialog is showing, so it can be called from z2 and from the progress
     * observer in any order.
     */
    public final void hideProgress() {
        p_2.c("MeetingDetailsFragment", "hideProgress");
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    // =============================================================================================
    //                          INTERFACES
    // =============================================================================================

    public interface GuestUriListener {
        void onGuestUriReceived(JoinConfModel guestLoginModel);
    }
}
