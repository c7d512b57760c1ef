package com.mibevo.neomobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mibevo.neomobile.R;

import app.contacts.ParticipantItem;
import com.mibevo.neomobile.config.search.ContactSearchTracker;
import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.logging.Logger;

import java.util.List;

public class ParticipantsView extends FrameLayout {

        public ContactView firstContact;
        public ContactView secondContact;
        public TextView additionalCountView;
        public View additionalCountHolder;

        public ParticipantsView(Context context) {
                super(context);
                initViews();
        }

        public ParticipantsView(Context context, AttributeSet attrs) {
                super(context, attrs);
                initViews();
        }

        public ParticipantsView(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
                initViews();
        }

        public ParticipantsView(Context context, AttributeSet attrs, int defStyle, int defStyleAttr) {
                super(context, attrs, defStyle, defStyleAttr);
                initViews();
        }

        public final void initViews() {
                View rootView = inflate(getContext(), R.layout.participants_view, this);

                additionalCountView = rootView.findViewById(R.id.participants_additional_count_view);
                additionalCountHolder = rootView.findViewById(R.id.participants_additional_count_view_holder);
        }

        /**
         * One item or an empty or null list hides the whole view. Two items show one avatar, three
         * show two, and more than three show two plus a count: 5 items give "+2", since count is
         * size minus 3.
         */
        public void setParticipants(List<ParticipantItem> contactList) {
                if (contactList != null && !contactList.isEmpty()) {
                        int contactsCount = contactList.size();
                        // On this path additionalCountHolder visibility is left as it was.
                        if (contactsCount > 3) {

                                fillContacts(contactList);

                                int additionalCount = contactList.size() - 3;

                                additionalCountView.setText(getContext().getString(
                                        R.string.CONFERENCE__participants_view_additional_count_of_participants,
                                        Integer.toString(additionalCount)));

                        } else if (contactsCount > 1) {

                                fillContacts(contactList);

                                additionalCountHolder.setVisibility(GONE);
                        } else {

                                setVisibility(GONE);
                        }

                } else {
                        setVisibility(GONE);
                }
        }

        public final void fillContacts(List<ParticipantItem> contactList) {
                firstContact = (ContactView) findViewById(R.id.participants_view_first_contact);
                secondContact = (ContactView) findViewById(R.id.participants_view_second_contact);

                int contactsCount = contactList.size();
                int currentIndex = getNextParticipantIndex(contactList, 0);

                firstContact.setContact(contactList.get(currentIndex));

                // With two items the second avatar is hidden, so only the first non-self entry
                // shows.
                if (contactsCount == 2) {
                        Logger.debug("ParticipantsView", "fillParticipantsViewsWithoutAdditional, count of participants[" + contactsCount + "], AMOUNT_OF_CONTACTS_TO_SHOW[" + 2 + "]");
                        secondContact.setVisibility(GONE);
                        return;
                }

                // The search restarts after the first shown entry so the same participant is not
                // shown twice.
                currentIndex = getNextParticipantIndex(contactList, ++currentIndex);

                secondContact.setContact(contactList.get(currentIndex));
        }

        /**
         * Skips at most one entry, and only when it matches the self id, so the result is
         * startIndex or startIndex + 1.
         */
        public final int getNextParticipantIndex(List<ParticipantItem> contactList, int startIndex) {
                int index = startIndex;

                Logger.debug("ParticipantsView", ">> getNextParticipantIndex, current index [" + index + "]");

                // Looked up on each call, so the self id is read fresh every time.
                ContactSearchTracker contactSearchTracker = ServiceLocator.get(ContactSearchTracker.class);

                if (contactList.get(index).id.equals(contactSearchTracker.getSelfId())) {
                        ++index;
                }

                Logger.debug("ParticipantsView", "getNextParticipantIndex, new index [" + index + "]");

                return index;
        }
}
