/*
 * Each inject overload looks up one service in ServiceLocator when called and sets it on the model
 * passed in.
 */
package com.mibevo.neomobile;

import com.mibevo.neomobile.config.search.ContactSearchTracker;
import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.fragment.contacts.ContactsModel;
import com.mibevo.neomobile.fragment.meetings.MeetingEventSource;
import com.mibevo.neomobile.fragment.meetings.MeetingsModel;

/** Gives the old screens' models the services they use (MibevoApplication.getComponent()). */
public class AppComponent {

    /**
     * Nothing is cached, so every call hands over whatever the locator returns then.
     */
    public void inject(ContactsModel model) {
        model.setRepository(ServiceLocator.get(ContactSearchTracker.class));
    }

    public void inject(MeetingsModel model) {
        model.setMeetingEventSource(ServiceLocator.get(MeetingEventSource.class));
    }
}
