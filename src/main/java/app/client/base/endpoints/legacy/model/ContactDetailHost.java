package app.client.base.endpoints.legacy.model;

/**
 * The activity that hosts a contact, endpoint or dial-out details screen.
 */
public interface ContactDetailHost {
    boolean isClosing();

    void onCallResumed();

    void onDialOutRejected();

    void closeDetails();

    void onDetailsLoaded();
}
