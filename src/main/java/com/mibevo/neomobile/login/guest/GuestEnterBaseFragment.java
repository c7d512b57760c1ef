package com.mibevo.neomobile.login.guest;

import androidx.fragment.app.Fragment;

import i.a.a.l1.d.ConferenceJoinParams;

/**
 * Base for guest entry fragments. Their host implements GuestEnterListener.
 */
public class GuestEnterBaseFragment extends Fragment {

    public interface GuestEnterListener {
        void startConferenceActivity(ConferenceJoinParams params);

        void startPortalActivity();

        void startTorbevikFlow();
    }
}
