package com.mibevo.neomobile.fragment.contacts.items;

import app.client.base.endpoints.legacy.model.LegacyEndpoint;
import app.mobile.common.model.Contact2;

/**
 * A row of the old contacts list: a favourite contact, or a favourite legacy endpoint (then
 * contact is null). The id keeps a row's identity across reloads.
 */
public class ContactListItem {

    public final long id;
    public final Contact2 contact;
    public final LegacyEndpoint endpoint;

    public ContactListItem(long id, Contact2 contact, LegacyEndpoint endpoint) {
        this.id = id;
        this.contact = contact;
        this.endpoint = endpoint;
    }

    @Override
    public String toString() {
        return contact != null ? contact.name : endpoint.name;
    }
}
