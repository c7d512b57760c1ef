package com.mibevo.neomobile;

import com.mibevo.neomobile.config.search.ContactSearchTracker;
import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.fragment.contacts.ContactsModel;

/** Gives the old screens' models the services they use (MibevoApplication.getComponent()). */
public class AppComponent {

    public void inject(ContactsModel model) {
        model.setRepository(ServiceLocator.get(ContactSearchTracker.class));
    }
}
