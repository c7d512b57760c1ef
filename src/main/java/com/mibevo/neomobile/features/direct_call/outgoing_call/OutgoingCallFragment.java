package com.mibevo.neomobile.features.direct_call.outgoing_call;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.features.direct_call.DirectCallBaseFragment;

import internal.client.app.features.directcall.DirectCallView;
import internal.client.app.features.directcall.outgoing.ConferenceOptions;
import internal.client.app.features.directcall.outgoing.OutgoingCallViewModel;
import internal.client.app.features.directcall.outgoing.model.OutgoingCallModel;
import internal.client.app.utils.AvatarUtils;
import internal.client.app.widgets.bubble.InfoBubble;
import internal.shared.android.app.common.util.Logger;

/**
 * Outgoing direct-call screen. It copies view-model live data into the two-button layout and
 * passes the mic and camera choices and the button clicks back to the model.
 */
public class OutgoingCallFragment extends DirectCallBaseFragment {
    public Button cancelButton;
    public Button startButton;
    public TextView callHeader;
    public ViewGroup contentContainer;
    public View audioOnlyPlaceholder;
    public DirectCallView callListener;
    public InfoBubble infoBubble;
    public OutgoingCallViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("OutgoingCallFragment", "onCreateView");
        return inflater.inflate(R.layout.direct_call_two_btn_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelButton = view.findViewById(R.id.decline_conference);
        cancelButton.setText(R.string.GENERIC__cancel);

        startButton = view.findViewById(R.id.start_conference);
        // The start button shows the retry label. Whether it is visible or enabled is set later by
        // view-model observers.
        startButton.setText(R.string.ROOMDETAIL__reconnect_failed_try_again);

        callHeader = view.findViewById(R.id.call_header);

        contentContainer = view.findViewById(R.id.content_container);
        audioOnlyPlaceholder = view.findViewById(R.id.audio_only_popup_placeholder);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.debug("OutgoingCallFragment", "onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        // This must come before all the setup below, since every checkbox and observer reads
        // viewModel.
        viewModel = Logger.getActivityViewModel(A2(), OutgoingCallViewModel.class);

        // The checkboxes are seeded before their listeners are attached, so these initial
        // setChecked calls do not write back into the model.
        micCheckbox.setChecked(viewModel.model.micEnabled);
        cameraCheckbox.setChecked(viewModel.model.cameraEnabled);

        micCheckbox.setOnCheckedChangeListener((compoundButton, checked) ->
                viewModel.model.micEnabled = checked);
        cameraCheckbox.setOnCheckedChangeListener((compoundButton, checked) ->
                viewModel.model.cameraEnabled = checked);

        // The call timeout is cancelled before the state goes to 0 and the model is reset and
        // finished.
        cancelButton.setOnClickListener(view -> {
            OutgoingCallModel model = viewModel.model;
            Logger.debug("OutgoingCallModel", "cancelCall");
            model.callTimeout.cancel();
            model.setState(0);
            model.reset();
            model.finish();
        });
        startButton.setOnClickListener(view -> viewModel.model.startCall());
        audioOnlyPlaceholder.setOnClickListener(view -> viewModel.audioOnlyController.onPlaceholderClicked());

        // Every observer uses the view's lifecycle owner, so a recreated view registers against
        // its own new widgets.
        viewModel.iconRes.a(getViewLifecycleOwner(), iconRes -> callHeader.setCompoundDrawablesWithIntrinsicBounds(
                iconRes, 0, 0, 0));

        viewModel.callHeaderText.a(getViewLifecycleOwner(), textRes -> callHeader.setText(textRes));

        viewModel.avatarColor.a(getViewLifecycleOwner(), colorRes -> {
            // Changing the paint colour alone does not redraw the drawable. invalidateSelf
            // requests the redraw.
            avatarDrawable.foregroundPaint.setColor(p.h.d.a.a(C2(), colorRes));
            avatarDrawable.invalidateSelf();
        });

        viewModel.avatarBackgroundColor.a(getViewLifecycleOwner(), colorRes -> {
            avatarDrawable.backgroundPaint.setColor(p.h.d.a.a(C2(), colorRes));
            avatarDrawable.invalidateSelf();
        });

        viewModel.callerInfo.a(getViewLifecycleOwner(), roomContactInfo -> {
            contactNameView.setText(roomContactInfo.name);

            setCallerInfo(roomContactInfo.name, roomContactInfo.avatar);
        });

        viewModel.startVisible.a(getViewLifecycleOwner(), show -> {
            // GONE also frees the button's space. The error text and loading dots below use
            // INVISIBLE, which keeps their slot so the layout does not shift.
            startButton.setVisibility(show ? View.VISIBLE : View.GONE);
        });

        viewModel.cancelBackgroundRes.a(getViewLifecycleOwner(), bgRes ->
                cancelButton.setBackgroundResource(bgRes));

        viewModel.headerTextRes.a(getViewLifecycleOwner(), headerText ->
                errorMessageView.setText(headerText));

        viewModel.contactIconVisible.a(getViewLifecycleOwner(), show ->
                errorMessageView.setVisibility(show ? View.VISIBLE : View.INVISIBLE));

        viewModel.loadingDotsVisible.a(getViewLifecycleOwner(), show ->
                loadingDotsView.setVisibility(show ? View.VISIBLE : View.INVISIBLE));

        // Ordinal 0 only dismisses the call UI. Ordinal 1 also opens the conference activity and
        // finishes the model. Any other state is ignored.
        viewModel.callState.a(getViewLifecycleOwner(), callState -> {
            int ordinal = callState.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    return;
                }
                callListener.dismissCallUi();
                OutgoingCallModel model = viewModel.model;
                ConferenceOptions options = model.options;
                // Mic and camera are read from the model at this moment, so the user's last
                // checkbox change is the one used.
                b(ConferenceActivity.createIntent(b2(), model.cameraEnabled, model.micEnabled,
                        model.contact.id, options.roomId, options.joinInfo));

                OutgoingCallModel startedModel = viewModel.model;
                Logger.debug("OutgoingCallModel", "callStarted");
                startedModel.finish();
            }
            callListener.dismissCallUi();
        });

        viewModel.startEnabled.a(getViewLifecycleOwner(), enable -> startButton.setEnabled(enable));
        viewModel.audioOnlyEvent.a(getViewLifecycleOwner(), this::onAudioOnlyEnabled);
        viewModel.infoBubbleEvent.a(getViewLifecycleOwner(), event -> {
            Logger.debug("OutgoingCallFragment", "onShowInfoBubbleEvent");
            // A null event hides the bubble and a non-null one shows it.
            if (event != null) {
                Logger.debug("OutgoingCallFragment", "showInfoBubble");
                // The bubble is built only on the first show, anchored to the camera checkbox
                // inside contentContainer. Later events just show it again, and their text is not
                // used.
                if (infoBubble == null) {
                    String coloredText = AvatarUtils.highlight(e2(), event.text);
                    InfoBubble.Builder builder = InfoBubble.create(b2(), contentContainer,
                            cameraCheckbox, coloredText);
                    // the builder stores the listener on its bubble and returns that bubble
                    infoBubble = builder.setClickListener(
                            view -> viewModel.audioOnlyController.onInfoBubbleClicked());
                }
                infoBubble.show();
            } else {
                Logger.debug("OutgoingCallFragment", "hideInfoBubble");
                // A hide before any show does nothing.
                if (infoBubble != null) {
                    infoBubble.hide();
                }
            }
        });
    }

    /**
     * The value is ignored because the event only signals. Audio-only shows the placeholder and
     * disables the camera checkbox, and nothing here re-enables either.
     */
    private void onAudioOnlyEnabled(Object value) {
        Logger.debug("OutgoingCallFragment", "Disable camera for audio only");
        Logger.debug("OutgoingCallFragment", "onAudioOnlyEnabled");
        audioOnlyPlaceholder.setVisibility(View.VISIBLE);
        cameraCheckbox.setEnabled(false);
    }

    @Override
    public void onAttach(Context context) {
        Logger.debug("OutgoingCallFragment", "onAttach");
        super.onAttach(context);
        // The host activity must implement DirectCallView, or this cast throws ClassCastException
        // on attach.
        callListener = (DirectCallView) context;
    }
}
