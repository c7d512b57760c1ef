package com.mibevo.neomobile.features.torbevik.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.home.settings.integrations.torbevik.TorbevikDetailsFragment;

import app.client.base.ui.main.BackPressHandlerFragment;

/**
 * Hosts the Torbevik (Tyto device) screens, starting with the device details, in a container of
 * its own, so that its host can pop the whole flow at once (the "TYTO_ROOT_TRANSACTION" entry).
 * Back pops the flow's own screens first; at its root the host leaves the flow.
 */
public class TorbevikContainerFragment extends Fragment implements BackPressHandlerFragment {

    /** The main screen's side of the flow: the title of each Torbevik screen, and leaving it. */
    public interface NavigationListener {
        void showTorbevik();

        void showTorbevikPairDevice();

        void showTorbevikIntegrations();

        void showTorbevikNetworkDetails();

        void showSettings();
    }

    /** The guest screens' side of the flow. */
    public interface TorbevikContainerListener {
        void onTorbevikCompleted();

        void onTorbevikCancelled();

        void popToTorbevikRoot();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(inflater.getContext());
        content.setId(R.id.torbevik_container_content);
        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.torbevik_container_content, new TorbevikDetailsFragment())
                    .commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Context host = getActivity();
        if (host instanceof NavigationListener && getChildFragmentManager().getBackStackEntryCount() == 0) {
            ((NavigationListener) host).showTorbevik();
        }
    }

    @Override
    public void onBackPressed() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return;
        }
        Context host = getActivity();
        if (host instanceof NavigationListener) {
            ((NavigationListener) host).showSettings();
        } else if (host instanceof TorbevikContainerListener) {
            ((TorbevikContainerListener) host).onTorbevikCancelled();
            ((TorbevikContainerListener) host).popToTorbevikRoot();
        }
    }
}
