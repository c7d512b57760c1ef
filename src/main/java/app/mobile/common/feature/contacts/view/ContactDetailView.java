/*
 * Declares what the contact details presenter does to its screen. It sets the person's fields and
 * favourite state, and switches the connection, call button, soft-mute and audio-only displays. It
 * also shows or hides an info bubble and starts a direct call.
 */
package app.mobile.common.feature.contacts.view;

import app.client.core.widget.bubble.InfoBubbleRequest;
import app.mobile.common.model.Contact2;

/**
 * The contact details screen, as its presenter drives it.
 */
public interface ContactDetailView {

    void setFavoriteState(boolean isFavorite);

    void setPersonalPhone(String personalPhone);

    void setPersonName(String personName);

    void setPersonalEmail(String personalEmail);

    void setPhone(String phone);

    void setContactEmail(String contactEmail);

    void setWorkPhone(String workPhone);

    void setContactTitle(String contactTitle);

    void onInitialViewState();

    void showAudioOnlyMode();

    void updateContactDetails(Contact2 contact);

    void setDepartment(String department);

    void startDirectCall();

    /**
     * The presenter calls this from render with the view model's mute state each time any observed
     * value changes.
     */
    void setMicSoftMuted(boolean mute);

    void setCameraSoftMuted(boolean mute);

    void onInternetConnectionDisappeared();

    void onInternetConnectionAppeared();

    void disableCallButton();

    void enableCallButton();

    void showInfoBubble(InfoBubbleRequest request);

    void hideInfoBubble();
}
