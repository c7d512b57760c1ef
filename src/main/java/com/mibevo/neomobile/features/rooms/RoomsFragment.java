/*
 * Shows the user's rooms in a ListView and reports a tapped room to the host activity, which must
 * implement RoomSelectionListener. A RoomsViewModel supplies the data. roomInfos replaces the
 * contents of the fragment-owned list that RoomsAdapter wraps, booleanEvent opens the create-room
 * dialog, and isConnected enables the create-room menu item. The view model is also a lifecycle
 * observer of this fragment from onCreateView until onDestroyView. Choosing the create-room item
 * raises booleanEvent only while the endpoint reports a connection.
 */
package com.mibevo.neomobile.features.rooms;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;

import com.mibevo.MibevoClient.Endpoint.RoomInfo;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.features.rooms.jetpack.RoomsViewModel;
import com.mibevo.neomobile.fragment.create_room.CreateRoomDialogFragment;

import internal.client.app.adapters.RoomsAdapter;
import com.mibevo.neomobile.config.search.ContactSearchTracker;
import internal.client.app.model.RoomSelectedEvent;
import app.mobile.common.util.AvatarUtils;
import com.mibevo.neomobile.analytics.tracking.AnalyticsTracker;
import com.mibevo.neomobile.analytics.tracking.ScreenName;
import com.mibevo.neomobile.logging.Logger;
import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.util.ViewModels;
import app.extensions.ContextExtensions;

import java.util.ArrayList;

public class RoomsFragment extends ListFragment {
    public RoomSelectionListener listener;
    public ContactSearchTracker roomsRepository;
    /**
     * The adapter keeps this reference, so updates change its contents in place and never replace
     * the list.
     */
    public ArrayList<RoomInfo> roomInfos = new ArrayList<RoomInfo>();
    public RoomsAdapter roomsAdapter;
    public View rootView;
    public MenuItem createRoomItem;
    public AnalyticsTracker screenTracker;
    public RoomsViewModel viewModel;

    public interface RoomSelectionListener {
        void onRoomSelected(RoomSelectedEvent event);
    }

    public RoomsFragment() {
        screenTracker = ServiceLocator.get(AnalyticsTracker.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.debug("RoomsFragment", ">> onCreateView");

        // get live data
        viewModel = ViewModels.get(this, RoomsViewModel.class);
        // Any emitted value opens the dialog, false included; the value is only logged. The dialog
        // title string doubles as the fragment tag.
        viewModel.booleanEvent.observe(getViewLifecycleOwner(), aBoolean -> {
            Logger.debug("RoomsFragment", "onChanged, showCreateRoom " + aBoolean);

            Logger.info("RoomsFragment", "showCreateRoomDialog");
            FragmentManager fragMan = requireActivity().getSupportFragmentManager();
            CreateRoomDialogFragment createRoomDialog = new CreateRoomDialogFragment();
            createRoomDialog.show(fragMan, getString(R.string.CREATEROOM__dialog_title));
        });

        // LiveData delivers only once the view lifecycle is started, which is after onCreateView
        // returns, so roomsAdapter already exists here. The list is cleared and refilled rather
        // than reassigned because the adapter holds it.
        viewModel.roomInfos.observe(getViewLifecycleOwner(), roomInfos -> {
            Logger.debug("RoomsFragment", "onChanged, roomInfos " + roomInfos);
            RoomsFragment.this.roomInfos.clear();
            RoomsFragment.this.roomInfos.addAll(roomInfos);
            roomsAdapter.notifyDataSetChanged();
        });

        // Added on every onCreateView and removed in onDestroyView, so each view creation adds
        // exactly one registration.
        getLifecycle().addObserver(viewModel);

        // Rooms list specific
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fragment_pager_rooms_list, container, false);

        TextView emptyView = rootView.findViewById(R.id.text_for_rooms_empty);
        // The color resource is turned into a hex string and passed as a format argument into the
        // HTML empty-state text.
        String colorString = ContextExtensions.toHexColor(requireContext(), R.color.colorStar);
        Logger.debug("RoomsFragment", "onCreateView, color " + colorString);

        emptyView.setText(AvatarUtils.fromHtml(getString(R.string.ROOMS__no_items, colorString)));

        // init
        roomsRepository = ServiceLocator.get(ContactSearchTracker.class);

        Logger.debug("RoomsFragment", "onCreateView, rooms = " + roomInfos);
        // The adapter gets the theme color from the ContactSearchTracker looked up just above.
        roomsAdapter = new RoomsAdapter(roomInfos, roomsRepository.getThemeColor(), requireContext());

        ListView roomsListView = rootView.findViewById(android.R.id.list);

        if (ContextExtensions.isScreen720(requireActivity())) {
            // Set selector for list items
            roomsListView.setSelector(R.drawable.states_selector_list);

            // Make sure there's always nothing selected
            roomsListView.setItemChecked(-1, true);
        }

        // Bind to our adapter
        roomsListView.setAdapter(roomsAdapter);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("RoomsFragment", "onDestroyView");

        getLifecycle().removeObserver(viewModel);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info("RoomsFragment", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("RoomsFragment", "onResume");
        screenTracker.trackScreen(ScreenName.RoomList);
        // Redraws the rows from the current list each time the screen comes back.
        roomsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Logger.verbose("RoomsFragment", "onListItemClick, position " + position);

        // The tapped row is marked checked before the host is notified.
        l.setItemChecked(position, true);

        // Get the currently highlighted room
        RoomInfo roomInfo = (RoomInfo)l.getItemAtPosition(position);
        // Only the row's id is used; the full room is looked up from roomsRepository and wrapped
        // in the event.
        RoomSelectedEvent roomSelectedEvent = new RoomSelectedEvent(
                roomsRepository.getRoom(roomInfo.id));

        // Notify the host
        listener.onRoomSelected(roomSelectedEvent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the activity does not implement
        // RoomSelectionListener.
        listener = (RoomSelectionListener)context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Logger.debug("RoomsFragment", ">> onCreateOptionsMenu");
        // The activity's menu inflater is used; the inflater argument is ignored.
        requireActivity().getMenuInflater().inflate(R.menu.rooms_menu, menu);
        createRoomItem = menu.findItem(R.id.action_create_room_btn);
        Logger.debug("RoomsFragment", "onCreateOptionsMenu, mCreateRoomMenuItem " + createRoomItem);

        // This observer is tied to the fragment's own lifecycle, not the view's. Clearing this
        // owner's observers first keeps a re-created menu from stacking duplicates that would
        // update a stale item.
        viewModel.isConnected.removeObservers(this);
        viewModel.isConnected.observe(this, connected -> {
            Logger.debug("RoomsFragment", "onChanged, isConnected " + connected);
            createRoomItem.setEnabled(connected);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_create_room_btn) {
            RoomsViewModel viewModel = this.viewModel;
            // Connectivity is read from the endpoint at click time, not from the isConnected
            // LiveData.
            boolean connected = viewModel.endpoint.isConnected();
            Logger.debug("RoomsViewModel", "createRoomClicked, isConnected " + connected);
            if (connected) {
                viewModel.booleanEvent.setValue(Boolean.valueOf(true));
            }
        }

        // Returning false for every item, including create-room, lets default menu processing
        // continue.
        return false;
    }


}
