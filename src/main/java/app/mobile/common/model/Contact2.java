package app.mobile.common.model;

import com.mibevo.MibevoClient.Endpoint.Contact;
import com.mibevo.MibevoClient.Endpoint.ContactInfo;
import com.mibevo.MibevoClient.Endpoint.Participant;

import app.views.LoadPhotoCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * A person as the first version's screens show them: id, name, photo address and presence, taken
 * from an SDK contact, search result or conference participant. The presence is the ordinal of
 * the SDK's presence state (0 available, 2 do not disturb, 5 unavailable ...).
 */
public class Contact2 implements Serializable {

    public String id;
    public String name;
    public String photo;
    public int presence;

    /** The details the old contact details screen shows; null or empty unless filled in. */
    public String title;
    public String department;
    public ArrayList<PhoneNumber> phoneNumbers = new ArrayList<>();

    /** One of the contact's telephone numbers. */
    public static class PhoneNumber implements Serializable {
        public final String number;

        public PhoneNumber(String number) {
            this.number = number;
        }
    }

    public Contact2(Contact contact) {
        this(contact.id, contact.name, contact.photo, contact.presenceState.ordinal());
    }

    public Contact2(ContactInfo contact) {
        this(contact.id, contact.name, contact.photo, contact.presenceState.ordinal());
    }

    /** A participant is in the conference, so it shows as available; participants carry no photo. */
    public Contact2(Participant participant) {
        this(participant.userId, participant.name, "", Contact.ContactPresenceState.MIBEVO_CONTACTPRESENCESTATE_Available.ordinal());
    }

    public Contact2(String id, String name, String photo, int presence) {
        this.id = id;
        this.name = name;
        this.photo = photo;
        this.presence = presence;
    }

    /** Hands the photo address that this contact holds to the callback. */
    public void fetchPhoto(LoadPhotoCallback callback) {
        callback.onPhotoLoaded(photo);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Contact2)) return false;
        Contact2 other = (Contact2) o;
        return presence == other.presence && Objects.equals(id, other.id) && Objects.equals(name, other.name)
                && Objects.equals(photo, other.photo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, photo, presence);
    }

    @Override
    public String toString() {
        return "Contact2{id=" + id + ", name=" + name + ", presence=" + presence + "}";
    }
}
