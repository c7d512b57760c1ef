/*
 * Lists call participants in a RecyclerView and opens a popup menu per participant. Loading, menu
 * contents, item handling and update pausing are delegated to the host activity, which must
 * implement ParticipantsListHost. The participants list is owned here, handed to
 * ParticipantsAdapter, and read by index by MenuPopupController through ParticipantProvider. The
 * fragment drives the controller's selection directly: displayMenu records it, onStop may clear
 * it, and onConfigurationChanged dismisses a showing popup and registers a PopupPreDrawListener.
 * Host updates are paused in onPause and resumed in onResume.
 */
package com.mibevo.neomobile.features.in_call.participants;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.analytics.tracking.AnalyticsTracker;
import com.mibevo.neomobile.analytics.tracking.ScreenName;
import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.logging.Logger;

import internal.client.app.common.ListState;
import internal.client.app.features.incall.participants.MenuPopupController;
import internal.client.app.features.incall.participants.ParticipantsAdapter;
import internal.client.app.features.incall.participants.PopupPreDrawListener;
import internal.client.app.features.incall.participants.menu.MenuItemModel;
import app.client.core.widget.PopupMenuWithIcon;
import app.mibevo.MibevoParticipant;

import java.util.ArrayList;
import java.util.List;

public class CallParticipantsListFragment extends Fragment implements ParticipantsAdapter.Listener {
    public ParticipantsListHost host;

    public RecyclerView participantsList;
    public TextView screenTitle;

    public final ListState listState = new ListState();
    /**
     * This same instance backs the adapter and ParticipantProvider, so an index from the adapter
     * is a position in this list.
     */
    public final ArrayList<MibevoParticipant> participants = new ArrayList<>();
    public LinearLayoutManager layoutManager;

    public AnalyticsTracker screenTracker;
    public ParticipantsAdapter adapter;
    public MenuPopupController menuPopupController;

    /**
     * Runs before onAttach, so only the tracker and the controller are set up here; host is still
     * null.
     */
    public CallParticipantsListFragment() {
        screenTracker = ServiceLocator.get(AnalyticsTracker.class);
        menuPopupController = new MenuPopupController(new ParticipantProvider());
    }

    public interface ParticipantsListHost {
        void navigateBack();

        void loadParticipants();

        List<MenuItemModel> getMenuItems(MibevoParticipant participant);

        void onMenuItemSelected(MenuItemModel menuItemModel);

        void pauseParticipantUpdates();

        void resumeParticipantUpdates();

        String getToolbarTitle();
    }

    /**
     * Reads the fragment's current list on each call. A stale index past the end makes
     * ArrayList.get throw IndexOutOfBoundsException.
     */
    public class ParticipantProvider implements MenuPopupController.ParticipantSource {
        @Override
        public MibevoParticipant getParticipant(int selectedIndex) {
            return participants.get(selectedIndex);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.debug("CallParticipantsListFragment", "onAttach");
        // The cast throws ClassCastException if the activity does not implement
        // ParticipantsListHost.
        host = (ParticipantsListHost) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info("CallParticipantsListFragment", ">> onCreateView");

        View view = inflater.inflate(R.layout.partisipants_list_fragment, container, false);
        participantsList = view.findViewById(R.id.list_participants);
        screenTitle = view.findViewById(R.id.screen_title);

        TextView actionBarTitle = view.findViewById(R.id.action_bar_title);
        // host is already set here because onAttach always runs before onCreateView.
        actionBarTitle.setText(host.getToolbarTitle());

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.info("CallParticipantsListFragment", "onClick");
                host.navigateBack();
            }
        });

        setupParticipantsListView();

        // Participants are requested only on a first creation; when the view is rebuilt from saved
        // state the host is not asked to load again.
        if (savedInstanceState == null) {
            host.loadParticipants();
        }

        Logger.info("CallParticipantsListFragment", "<< onCreateView");
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.debug("CallParticipantsListFragment", ">> onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        MenuPopupController controller = menuPopupController;
        Logger.debug("MenuPopupController", ">> onConfigurationChanged");
        // A selectedIndex of -1 means no participant is selected, so there is no popup to handle.
        if (controller.selectedIndex != -1) {
            PopupMenuWithIcon activePopup = controller.activePopup;
            if (activePopup != null && activePopup.menuHelper.isShowing()) {
                Logger.debug("MenuPopupController", "onConfigurationChanged, attempt to recover menu popup");
                controller.activePopup.menuHelper.dismiss();
                // The listener is added before the next draw, so the controller gets the list only
                // after it has been laid out in the new configuration.
                participantsList.getViewTreeObserver().addOnPreDrawListener(
                        new PopupPreDrawListener(controller, participantsList));
            }
        }
        Logger.debug("MenuPopupController", "<< onConfigurationChanged");
        Logger.debug("CallParticipantsListFragment", "<< onConfigurationChanged");
    }


    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug("CallParticipantsListFragment", "onDetach");
        menuPopupController.dismiss();
        // Cleared here because onPause and onResume, which use host, always run before onDetach.
        host = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("CallParticipantsListFragment", "onPause");
        host.pauseParticipantUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("CallParticipantsListFragment", "onResume");
        screenTracker.trackScreen(ScreenName.ParticipantList);
        host.resumeParticipantUpdates();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("CallParticipantsListFragment", "onStop");
        MenuPopupController controller = menuPopupController;
        Logger.info("MenuPopupController", "hideMenu, mActivePopup = " + controller.activePopup);
        // When hideActivePopup returns false, the selected index and participant id are reset.
        // When it returns true, the selection is kept.
        if (!controller.hideActivePopup()) {
            controller.selectedIndex = -1;
            controller.selectedParticipantId = null;
        }
    }

    @Override
    public List<MenuItemModel> getMenuItems(MibevoParticipant participant) {
        return host.getMenuItems(participant);
    }

    /**
     * Reached through ParticipantsAdapter.Listener. The participant is resolved by index through
     * the controller's source, and its index and id are recorded before the popup is shown.
     */
    @Override
    public void displayMenu(int participantIndex, View anchor) {
        MenuPopupController controller = menuPopupController;
        Logger.debug("MenuPopupController",
                "displayMenu, participantIndex = " + participantIndex + ", anchor = " + anchor);
        MibevoParticipant participant = controller.participantSource.getParticipant(participantIndex);
        Logger.debug("MenuPopupController", "displayMenu, participant = " + participant);
        controller.selectedIndex = participantIndex;
        controller.selectedParticipantId = participant.getId();
        controller.showPopup(participant, anchor);
    }

    private void setupParticipantsListView() {
        Logger.debug("CallParticipantsListFragment", "setupParticipantsListView");
        // A LinearLayoutManager built with only a context lays the rows out vertically.
        layoutManager = new LinearLayoutManager(requireContext());
        participantsList.setLayoutManager(layoutManager);

        adapter = new ParticipantsAdapter(participants, this);
        participantsList.setAdapter(adapter);
    }
}
