/*
 * Base class for the guest entry fragments; the host activity implements GuestEnterListener to
 * leave the entry screen.
 */
package com.mibevo.neomobile.login.guest;

import androidx.fragment.app.Fragment;

import app.mobile.core.login.guest.ConferenceJoinParams;

public class GuestEnterBaseFragment extends Fragment {

    public interface GuestEnterListener {
        void startConferenceActivity(ConferenceJoinParams params);

        void startPortalActivity();

        void startTorbevikFlow();
    }
}
