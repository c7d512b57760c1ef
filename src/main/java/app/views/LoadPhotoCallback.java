package app.views;

import com.mibevo.neomobile.view.ContactView;

/**
 * Receives a contact's photo address for a ContactView: stores it on the view's contact and loads
 * it (ContactView.loadPhoto goes to the main thread itself).
 */
public class LoadPhotoCallback {

    private final ContactView contactView;

    public LoadPhotoCallback(ContactView contactView) {
        this.contactView = contactView;
    }

    public void onPhotoLoaded(String photo) {
        contactView.contact.photo = photo;
        contactView.loadPhoto();
    }
}
