/*
 * Lists what a legacy endpoint's details screen lets its presenter do: set its text and favourite
 * state, switch the call button, show popups and bubbles, and show or hide the connection views.
 */
package app.client.core.dialout.legacy.details.mvp.view;

import app.client.core.widget.bubble.InfoBubbleRequest;

/**
 * The details screen of a legacy (room system) endpoint as its presenter drives it.
 */
public interface EndpointDetailsView {
    void startConference(String conferenceId, String legacyEndpointId);

    void setCameraMuted(boolean isMuted);

    void setMicMuted(boolean isMuted);

    void navigateBack();

    void setExtensionText(String extension);

    void setNameText(String name);

    void onEndpointLoaded();

    void setFavoriteChecked(boolean checked);

    void setFavoriteMenuItemDisabled();

    void setFavoriteMenuItemEnabled();

    void showAudioOnlyPopup();

    void disableCallButton();

    void enableCallButton();

    /**
     * A third call-button state besides enabled and disabled; the presenter sets it while a call
     * is connecting.
     */
    void setCallButtonPending();

    void showInfoBubble(InfoBubbleRequest eventData);

    void hideInfoBubble();

    void showConnectionErrorView();

    void hideConnectionErrorView();

    void showConnectionInProgressView();

    void hideConnectionInProgressView();
}
