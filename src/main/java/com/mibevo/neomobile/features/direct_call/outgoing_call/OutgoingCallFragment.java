/*
 * Runs the outgoing direct-call screen and binds its views to an OutgoingCallViewModel scoped to
 * the hosting activity. Views are looked up in onViewCreated and wired in onActivityCreated, so
 * the wiring relies on that order. User input writes straight into viewModel.model: the mic and
 * camera flags, cancel and start. LiveData observers push header, avatar, visibility, info-bubble
 * and command changes back into the views. A command with ordinal 1 opens ConferenceActivity from
 * the model's flags and options. Ordinals 0 and 1 both tell the host activity, taken in onAttach,
 * to stop the direct-call screen.
 */
package com.mibevo.neomobile.features.direct_call.outgoing_call;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.activity.ConferenceActivity;
import com.mibevo.neomobile.features.direct_call.DirectCallBaseFragment;

import app.core.common.features.directcall.DirectCallScreenListener;
import internal.client.app.features.directcall.outgoing.ConferenceOptions;
import internal.client.app.features.directcall.outgoing.model.OutgoingCallModel;
import app.mobile.common.util.AvatarUtils;
import app.mobile.core.ui.bubble.InfoBubble;
import com.mibevo.neomobile.logging.Logger;

public class OutgoingCallFragment extends DirectCallBaseFragment {
    public Button cancelButton;
    public Button startButton;
    public TextView callHeader;
    public ViewGroup contentContainer;
    public View audioOnlyPlaceholder;
    public DirectCallScreenListener callListener;
    /**
     * Built lazily on the first non-null info-bubble event, then reused for every later show and
     * hide.
     */
    public InfoBubble infoBubble;
    /**
     * Looked up in onActivityCreated from the activity's ViewModelProvider, so it outlives this
     * fragment's view.
     */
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
        startButton.setText(R.string.ROOMDETAIL__reconnect_failed_try_again);

        callHeader = view.findViewById(R.id.call_header);

        contentContainer = view.findViewById(R.id.content_container);
        audioOnlyPlaceholder = view.findViewById(R.id.audio_only_popup_placeholder);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.debug("OutgoingCallFragment", "onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        // Scoping to requireActivity() returns the same instance for every fragment of this
        // activity that asks for this class.
        viewModel = new ViewModelProvider(requireActivity()).get(OutgoingCallViewModel.class);

        // The checkboxes are seeded before their listeners are attached, so this initial
        // setChecked does not write back into the model.
        micCheckbox.setChecked(viewModel.model.micEnabled);
        cameraCheckbox.setChecked(viewModel.model.cameraEnabled);

        micCheckbox.setOnCheckedChangeListener((compoundButton, checked) ->
                viewModel.model.micEnabled = checked);
        cameraCheckbox.setOnCheckedChangeListener((compoundButton, checked) ->
                viewModel.model.cameraEnabled = checked);

        // Cancel runs in a fixed order: it cancels the call timeout, sets state 0, resets the
        // model, then finishes it.
        cancelButton.setOnClickListener(view -> {
            OutgoingCallModel model = viewModel.model;
            Logger.debug("OutgoingCallModel", "cancelCall");
            model.callTimeout.cancel(null);
            model.setState(0);
            model.reset();
            model.finish();
        });
        startButton.setOnClickListener(view -> viewModel.model.startCall());
        audioOnlyPlaceholder.setOnClickListener(view -> viewModel.audioOnlyController.onPlaceholderClicked());

        // The icon resource goes on the left compound drawable; the zeros leave the other three
        // sides empty.
        viewModel.iconRes.observe(getViewLifecycleOwner(), iconRes -> callHeader.setCompoundDrawablesWithIntrinsicBounds(
                iconRes, 0, 0, 0));

        viewModel.callHeaderText.observe(getViewLifecycleOwner(), textRes -> callHeader.setText(textRes));

        // The values are color resource ids resolved through ContextCompat. invalidateSelf makes
        // the avatar drawable redraw with the changed paint.
        viewModel.avatarColor.observe(getViewLifecycleOwner(), colorRes -> {
            avatarDrawable.foregroundPaint.setColor(ContextCompat.getColor(requireContext(), colorRes));
            avatarDrawable.invalidateSelf();
        });

        viewModel.avatarBackgroundColor.observe(getViewLifecycleOwner(), colorRes -> {
            avatarDrawable.backgroundPaint.setColor(ContextCompat.getColor(requireContext(), colorRes));
            avatarDrawable.invalidateSelf();
        });

        // The name is shown in contactNameView and also passed, with the photo, to setCallerInfo
        // from the base fragment.
        viewModel.callerInfo.observe(getViewLifecycleOwner(), roomContactInfo -> {
            contactNameView.setText(roomContactInfo.getName());

            setCallerInfo(roomContactInfo.getName(), roomContactInfo.getPhoto());
        });

        viewModel.startVisible.observe(getViewLifecycleOwner(), show -> {
            startButton.setVisibility(show ? View.VISIBLE : View.GONE);
        });

        viewModel.cancelBackgroundRes.observe(getViewLifecycleOwner(), bgRes ->
                cancelButton.setBackgroundResource(bgRes));

        // Both headerTextRes and contactIconVisible drive errorMessageView. INVISIBLE rather than
        // GONE keeps its layout space when hidden.
        viewModel.headerTextRes.observe(getViewLifecycleOwner(), headerText ->
                errorMessageView.setText(headerText));

        viewModel.contactIconVisible.observe(getViewLifecycleOwner(), show ->
                errorMessageView.setVisibility(show ? View.VISIBLE : View.INVISIBLE));

        viewModel.isConnecting.observe(getViewLifecycleOwner(), show ->
                loadingDotsView.setVisibility(show ? View.VISIBLE : View.INVISIBLE));

        // Ordinal 1 stops the screen, starts ConferenceActivity with the camera and mic flags,
        // contact id, room id and join info, then finishes the model. Ordinal 0 only stops the
        // screen. Any other ordinal is ignored.
        viewModel.commands.observe(getViewLifecycleOwner(), callState -> {
            int ordinal = callState.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    return;
                }
                callListener.onStopDirectCallScreen();
                OutgoingCallModel model = viewModel.model;
                ConferenceOptions options = model.options;
                startActivity(ConferenceActivity.createIntent(requireContext(), model.cameraEnabled, model.micEnabled,
                        model.contact.getId(), options.roomId, options.joinInfo));

                OutgoingCallModel startedModel = viewModel.model;
                Logger.debug("OutgoingCallModel", "callStarted");
                startedModel.finish();
                return;
            }
            callListener.onStopDirectCallScreen();
        });

        viewModel.startEnabled.observe(getViewLifecycleOwner(), enable -> startButton.setEnabled(enable));
        viewModel.audioOnlyEvent.observe(getViewLifecycleOwner(), this::onAudioOnlyEnabled);
        // A non-null event shows the bubble and null hides it. The bubble is anchored to
        // cameraCheckbox inside contentContainer, and its text is highlighted once at creation.
        // Later events therefore re-show the same bubble with the first event's text.
        viewModel.infoBubbleEvent.observe(getViewLifecycleOwner(), event -> {
            Logger.debug("OutgoingCallFragment", "onShowInfoBubbleEvent");
            if (event != null) {
                Logger.debug("OutgoingCallFragment", "showInfoBubble");
                if (infoBubble == null) {
                    String coloredText = AvatarUtils.highlight(requireContext(), event.text);
                    InfoBubble.Builder builder = InfoBubble.create(requireContext(), contentContainer,
                            cameraCheckbox, coloredText);
                    // the builder stores the listener on its bubble and returns that bubble
                    infoBubble = builder.setClickListener(
                            view -> viewModel.audioOnlyController.onInfoBubbleClicked());
                }
                infoBubble.show();
            } else {
                Logger.debug("OutgoingCallFragment", "hideInfoBubble");
                if (infoBubble != null) {
                    infoBubble.hide();
                }
            }
        });
    }

    /**
     * The emitted value is ignored. Each event shows the placeholder, whose clicks go to
     * audioOnlyController, and disables the camera toggle; nothing in this class re-enables it.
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
        // The cast throws ClassCastException if the host context does not implement
        // DirectCallScreenListener.
        callListener = (DirectCallScreenListener) context;
    }
}
