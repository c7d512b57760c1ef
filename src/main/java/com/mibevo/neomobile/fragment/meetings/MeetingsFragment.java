/*
 * Shows the user's calendar meetings in a swipe-to-refresh list, gates that list on the
 * READ_CALENDAR permission, and starts meeting-invite creation from the options menu. Most state
 * lives in a fragment-scoped MeetingsViewModel: the fragment writes its LiveData fields and
 * observes them to drive views, dialogs, navigation and permission requests. Order matters:
 * onAttach takes the host as the details navigator, onCreateView builds the views and adapter,
 * onActivityCreated obtains the view model and registers observers, and onResume then re-checks
 * the permission. The create action subscribes to room API observables whose results and errors
 * are routed back through MeetingsModel handlers.
 */
package com.mibevo.neomobile.fragment.meetings;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.MibevoClient.Endpoint.RoomInfo;
import com.mibevo.neomobile.R;

import com.mibevo.neomobile.logging.Logger;
import com.mibevo.neomobile.analytics.tracking.AnalyticsTracker;
import com.mibevo.neomobile.analytics.tracking.ScreenName;
import app.main.core.api.PortalApi;
import app.client.base.features.meetings.MeetingEvent;
import app.main.core.portal.rooms.RoomPolicy;
import app.main.core.portal.session.info.PortalInfo;
import app.main.core.ui.meetings.InviteCallback;
import app.main.core.ui.meetings.MeetingsAdapter;
import com.mibevo.neomobile.core.services.ServiceLocator;
import app.extensions.ContextExtensions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MeetingsFragment extends Fragment {

	/**
	 * Request code for the READ_CALENDAR request; onRequestPermissionsResult acts only on results
	 * that carry this value.
	 */
	private static final int REQUEST_CODE_ACCESS_CALENDAR = 1;
	private static final int REQUEST_CODE_OPEN_APPLICATION_SETTINGS = 2;

	public SwipeRefreshLayout swipeRefreshLayout;
	public RecyclerView meetingsList;
	public MeetingsAdapter adapter;
	public TextView permissionButton;
	public TextView emptyLabel;
	public View emptyView;

	public MeetingsViewModel viewModel;
	public MeetingDetailsNavigator navigator;
	public MenuItem createMenuItem;
	public ProgressDialog progressDialog;
	/**
	 * Resolved from the ServiceLocator when the fragment is constructed; onResume uses it to
	 * record the screen view.
	 */
	public AnalyticsTracker analytics = ServiceLocator.get(AnalyticsTracker.class);
	/**
	 * Both listeners are kept as fields so setupEmptyScreen can swap the one permission button
	 * between re-requesting the permission and opening the app settings.
	 */
	public View.OnClickListener requestPermissionClickListener = v -> requestCalendarPermission();
	public View.OnClickListener goToSettingsClickListener = v -> goToAppSettings();

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		Logger.log("MeetingsFragment", "onCreateView");
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View rootView = inflater.inflate(R.layout.fragment_pager_meetings_list, container, false);
		swipeRefreshLayout = rootView.findViewById(R.id.meetings_fragment_layout);
		permissionButton = rootView.findViewById(R.id.permission_button);
		emptyLabel = rootView.findViewById(R.id.contacts_empty_label);
		emptyView = rootView.findViewById(R.id.meetings_empty_view);

		adapter = new MeetingsAdapter();
		// The click handler reads viewModel.events by adapter position, so those events must line
		// up with the adapter rows, and viewModel must be assigned (in onActivityCreated) before
		// any click. Setting meetingClicked triggers the details screen through its observer, and
		// setting selectedPosition triggers setItemSelected.
		adapter.itemClickListener = position -> {
			Logger.log("MeetingsViewModel", "onMeetingClicked, position[" + position + "]");
			MeetingEvent event = viewModel.events.get(position);
			Logger.log("MeetingsViewModel", "startMeetingsDetailsScreen, event[" + event + "]");
			viewModel.meetingClicked.setValue(event);
			viewModel.selectedPosition.setValue(position);
		};
		meetingsList = rootView.findViewById(R.id.meetings_list);
		meetingsList.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
		meetingsList.setAdapter(adapter);
		// Without this call onCreateOptionsMenu is not invoked and the create-meeting item never
		// appears.
		setHasOptionsMenu(true);
		return rootView;
	}

	@Override
	public void onResume() {
		Logger.log("MeetingsFragment", "onResume");
		super.onResume();
		analytics.trackScreen(ScreenName.MeetingList);
		// The check runs on every resume, so granting the permission in system settings and coming
		// back fetches meetings without any further request.
		handleCalendarPermission();
	}

	private void requestCalendarPermission() {
		Logger.log("MeetingsFragment", "requestCalendarPermission");
		requestPermissions(
				new String[]{Manifest.permission.READ_CALENDAR},
				REQUEST_CODE_ACCESS_CALENDAR);
	}

	private void goToAppSettings() {
		Logger.log("MeetingsFragment", "goToAppSettings");
		Uri packageUri = Uri.fromParts("package", requireActivity().getPackageName(), null);
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
		startActivityForResult(intent, REQUEST_CODE_OPEN_APPLICATION_SETTINGS);
	}

	/**
	 * Three cases: asked before and still not granted clears the list and shows a denied state;
	 * granted fetches meetings; never asked and not granted emits permissionRequested, whose
	 * observer calls requestCalendarPermission. For example, after a permanent denial the
	 * rationale flag is false, so the state becomes PERMISSION_DENIED_DO_NOT_ASK and the button
	 * leads to settings.
	 */
	private void handleCalendarPermission() {
		Logger.log("MeetingsFragment", "handleCalendarPermission");
		boolean permissionGranted =
				ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_CALENDAR)
						== PackageManager.PERMISSION_GRANTED;
		// The rationale flag is false both before the first request and after a permanent denial,
		// so the stored wasCalendarPermissionRequested flag is what tells those two cases apart.
		boolean shouldShowRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR);
		Logger.log("MeetingsViewModel", "onHandlePermission");
		if (viewModel.preferences.wasCalendarPermissionRequested() && !permissionGranted) {
			viewModel.clearMeetings();
			if (shouldShowRationale) {
				viewModel.emptyScreenState.setValue(MeetingsViewModel.EmptyScreenState.PERMISSION_DENIED);
			} else {
				viewModel.emptyScreenState.setValue(MeetingsViewModel.EmptyScreenState.PERMISSION_DENIED_DO_NOT_ASK);
			}
			viewModel.addMeetingEnabled.setValue(false);
		} else if (permissionGranted) {
			viewModel.fetchMeetings();
		} else {
			// The value carries no meaning; the observer ignores it and only reacts to the
			// emission.
			viewModel.permissionRequested.setValue(null);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		Logger.log("MeetingsFragment", "onRequestPermissionsResult");
		if (requestCode == REQUEST_CODE_ACCESS_CALENDAR) {
			boolean shouldShowRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR);
			// Only the first result is checked because exactly one permission is requested. An
			// empty grantResults (an interrupted request) matches neither branch and leaves the
			// state untouched.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				viewModel.fetchMeetings();
			}
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
				// The rationale flag is read after the denial: true means the user can still be
				// asked (state shows a re-request button), false means the denial is permanent and
				// only the settings screen can change it. Both branches record that the permission
				// was requested, so the next onResume takes the denied branch instead of asking
				// again.
				if (shouldShowRationale) {
					Logger.log("MeetingsViewModel", "onPermissionDenied");
					viewModel.calendarAccessGranted = false;
					viewModel.clearMeetings();
					viewModel.emptyScreenState.setValue(MeetingsViewModel.EmptyScreenState.PERMISSION_DENIED);
					viewModel.addMeetingEnabled.setValue(false);
					viewModel.preferences.setCalendarPermissionRequested(true);
				} else {
					Logger.log("MeetingsViewModel", "onPermissionDeniedHard");
					viewModel.calendarAccessGranted = false;
					viewModel.clearMeetings();
					viewModel.emptyScreenState.setValue(MeetingsViewModel.EmptyScreenState.PERMISSION_DENIED_DO_NOT_ASK);
					viewModel.addMeetingEnabled.setValue(false);
					viewModel.preferences.setCalendarPermissionRequested(true);
				}
			}
		}
	}

	/**
	 * Every observer is bound to the view lifecycle owner, so it is removed when the view is
	 * destroyed. This must run after onCreateView has assigned the views that the observers touch.
	 */
	private void setupListeners() {
		Logger.log("MeetingsFragment", "setupListeners");
		viewModel.progressVisible.observe(getViewLifecycleOwner(), visible -> {
			updateProgressSpinnerVisibility(visible);
		});
		viewModel.roomCreationError.observe(getViewLifecycleOwner(), type -> {
			updateCouldNotCreateRoomDialogVisibility(type);
		});
		viewModel.intents.observe(getViewLifecycleOwner(), intent -> {
			Logger.log("MeetingsFragment", "sendCalendarInvite");
			sendCalendarInvite(intent);
		});
		viewModel.emptyScreenState.observe(getViewLifecycleOwner(), state -> {
			Logger.log("MeetingsFragment", "emptyScreenState[" + state + "]");
			setupEmptyScreen(state);
		});
		viewModel.meetings.observe(getViewLifecycleOwner(), this::onMeetingsListFetched);
		viewModel.isEmpty.observe(getViewLifecycleOwner(),
				visible -> emptyView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE));
		viewModel.meetingClicked.observe(getViewLifecycleOwner(),
				this::startMeetingsDetailsScreen);
		// The emitted value is ignored; any emission just stops the pull-to-refresh spinner if it
		// is showing.
		viewModel.isRefreshing.observe(getViewLifecycleOwner(),
				finished -> {
					if (swipeRefreshLayout.isRefreshing()) {
						swipeRefreshLayout.setRefreshing(false);
					}
				});
		viewModel.permissionRequested.observe(getViewLifecycleOwner(),
				requested -> requestPermission());
		viewModel.selectedPosition.observe(getViewLifecycleOwner(),
				position -> setItemSelected(position));
		swipeRefreshLayout.setOnRefreshListener(
				() -> {
					Logger.log("MeetingsViewModel", "onSwipeDown");
					// Without calendar access nothing is fetched, so isRefreshing is set to false
					// to make its observer stop the spinner started by the swipe.
					if (viewModel.calendarAccessGranted) {
						viewModel.refreshMeetings();
					} else {
						viewModel.isRefreshing.setValue(false);
					}
				}
		);
	}

	private void sendCalendarInvite(Intent intent) {
		Logger.log("MeetingsFragment", "sendCalendarInvite");
		startActivity(intent);
	}

	/**
	 * A null type means there is no pending error. The OK button writes null back, so a LiveData
	 * observer registered later (for example after the view is recreated) does not receive the
	 * same error and show the dialog again.
	 */
	private void updateCouldNotCreateRoomDialogVisibility(MeetingsModel.InviteType type) {
		Logger.log("MeetingsFragment", "updateCouldNotCreateRoomDialogVisibility");
		if (type != null) {
			Logger.log("MeetingsFragment", "updateCouldNotCreateRoomDialogVisibility, visible[" + type + "]");
			int title;
			int message;

			// SCHEDULED selects the room-creation failure texts, and any other type (PERSONAL on
			// the create path) selects the generic create-meeting failure texts.
			if (type == MeetingsModel.InviteType.SCHEDULED) {
				title = R.string.ERRORS__room_heading_roomCreationFailed;
				message = R.string.ERRORS__room_couldnotCreateRoToScheduleMeeting;
			} else {
				title = R.string.MEETINGS__create_meeting_error_title;
				message = R.string.MEETINGS__create_meeting_error_message;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
			builder.setTitle(title);
			builder.setMessage(message);
			builder.setPositiveButton(R.string.GENERIC__ok, (dialog, which) -> {
				dialog.dismiss();
				Logger.log("MeetingsViewModel", "onRoomCreateDialogCancelClicked");
				viewModel.roomCreationError.setValue(null);
			});
			builder.setCancelable(false);
			builder.show();
		}
	}

	private void updateProgressSpinnerVisibility(boolean visible) {
		Logger.log("MeetingsFragment", "updateProgressSpinnerVisibility");
		Logger.log("MeetingsFragment", "updateProgressSpinnerVisibility, visible[" + visible + "]");
		if (visible) {
			Logger.log("MeetingsFragment", "showProgressSpinner");
			// Any existing dialog is dismissed first, so repeated true values replace the spinner
			// instead of stacking several dialogs.
			dismissProgressDialog();
			progressDialog = new ProgressDialog(requireContext(), R.style.AppTheme_Transparent_Dialog);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage(null);
			progressDialog.setCancelable(false);
			progressDialog.show();
		} else {
			dismissProgressDialog();
		}
	}

	/**
	 * Can be called repeatedly and with no dialog. onDestroyView calls it so the dialog does not
	 * outlive the fragment's view.
	 */
	public final void dismissProgressDialog() {
		Logger.log("MeetingsFragment", "dismissProgressDialog, mProgressDialog " + progressDialog);
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	private void setupEmptyScreen(MeetingsViewModel.EmptyScreenState state) {
		Logger.log("MeetingsFragment", "setupEmptyScreen, state[" + state + "]");
		// By ordinal: 0 shows the empty list, 1 asks for the permission again, 2 points to the app settings
		switch (state.ordinal()) {
			case 2:
				permissionButton.setVisibility(View.VISIBLE);
				permissionButton.setText(R.string.MEETINGS__go_to_setting_button);
				permissionButton.setOnClickListener(goToSettingsClickListener);
				emptyLabel.setText(R.string.MEETINGS__permission_settings_message);
				break;
			case 1:
				permissionButton.setVisibility(View.VISIBLE);
				permissionButton.setText(R.string.MEETINGS__permission_button);
				permissionButton.setOnClickListener(requestPermissionClickListener);
				emptyLabel.setText(R.string.MEETINGS__permission_hint);
				break;
			case 0:
				permissionButton.setVisibility(View.INVISIBLE);
				emptyLabel.setText(R.string.MEETINGS__no_items);
				break;
			default:
				break;
		}
	}

	private void onMeetingsListFetched(List<MeetingEvent> events) {
		Logger.log("MeetingsFragment", "onMeetingsListFetched");
		meetingsList.setVisibility(View.VISIBLE);
		// A null list clears the adapter rather than leaving the old rows on screen.
		if (events == null) {
			Logger.log("MeetingsAdapter", "clear");
			adapter.items.clear();
			adapter.notifyDataSetChanged();
		} else {
			Logger.log("MeetingsAdapter", "setItems, events: " + events.size());
			adapter.items.clear();
			adapter.items.addAll(events);
			adapter.notifyDataSetChanged();
			// Keep the previously selected meeting highlighted in the new list
			MeetingEvent selectedEvent = adapter.selectedEvent;
			if (selectedEvent != null) {
				// The selection is found again with indexOf, so it follows equals on MeetingEvent.
				// Example: if the selected event moves from row 3 to row 1, selectedPosition
				// becomes 1 and row 1 is highlighted; if it is gone, selectedPosition becomes -1
				// and nothing is highlighted.
				int index = adapter.items.indexOf(selectedEvent);
				adapter.selectedPosition = index;
				if (index != -1) {
					adapter.highlightItem(index);
				}
			}
		}
	}

	private void startMeetingsDetailsScreen(MeetingEvent event) {
		Logger.log("MeetingsFragment", "startMeetingsDetailsScreen");
		navigator.openMeetingDetails(event);
	}

	private void requestPermission() {
		Logger.log("MeetingsFragment", "requestPermission");
		requestCalendarPermission();
	}

	private void setItemSelected(int position) {
		Logger.log("MeetingsFragment", "setItemSelected");
		Logger.log("MeetingsFragment", "highlightSelectedItem");
		// Highlighting happens only when ContextExtensions.isScreen720 returns true for this
		// context; otherwise the selection is recorded in the view model but not drawn.
		if (ContextExtensions.isScreen720(getContext())) {
			adapter.highlightItem(position);

		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		Logger.log("MeetingsFragment", "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		// The provider is scoped to this fragment, so the same view model instance survives
		// configuration changes. It must be assigned before setupListeners, which observes its
		// fields.
		viewModel = new ViewModelProvider(this).get(MeetingsViewModel.class);
		setupListeners();
	}

	@Override
	public void onStart() {
		Logger.log("MeetingsFragment", "onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		Logger.log("MeetingsFragment", "onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		dismissProgressDialog();
		super.onDestroyView();
	}

	@Override
	public void onAttach(Context context) {
		Logger.log("MeetingsFragment", "onAttach");
		super.onAttach(context);
		// The cast throws ClassCastException if the host activity does not implement
		// MeetingDetailsNavigator, which startMeetingsDetailsScreen depends on.
		navigator = (MeetingDetailsNavigator) context;
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		Logger.log("MeetingsFragment", ">> onCreateOptionsMenu");
		// The menu is inflated with the activity's inflater instead of the one passed in.
		Objects.requireNonNull(requireActivity()).getMenuInflater().inflate(R.menu.meetings_menu, menu);
		createMenuItem = menu.findItem(R.id.action_create_meeting);
		viewModel.addMeetingVisible.observe(getViewLifecycleOwner(), visible -> {
			Logger.log("MeetingsFragment", "onAddMeetingBtnVisibility, visible " + visible);
			createMenuItem.setVisible(visible);
		});
		viewModel.addMeetingEnabled.observe(getViewLifecycleOwner(), enabled -> {
			Logger.log("MeetingsFragment", "onAddMeetingBtnEnabled, enabled " + enabled);
			createMenuItem.setEnabled(enabled);
			// mutate gives this item its own drawable state, so the alpha change does not affect
			// other uses of the same icon. A disabled item is drawn at 126 of 255, roughly half
			// opacity.
			createMenuItem.getIcon().mutate().setAlpha(enabled ? 255 : 126);
		});
		Logger.log("MeetingsFragment", "<< onCreateOptionsMenu, mCreateMenuItem " + createMenuItem);
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		if (item.getItemId() == R.id.action_create_meeting) {
			String roomId = null;
			Logger.log("MeetingsViewModel", "onCreateScheduleMeetingClicked");
			// Invite creation starts only when the model reports a connection and no invite is
			// running; otherwise the tap does nothing. Setting progressVisible shows the blocking
			// spinner until the invite finishes.
			if (viewModel.model.isConnected() && !viewModel.model.inviteInProgress) {
				Logger.log("MeetingsViewModel", "Connection is enabled, create scheduled room");
				viewModel.progressVisible.setValue(true);
				MeetingsModel model = viewModel.model;
				// The callback wraps the view model. On the not-connected path, the error type and
				// finishInviteCreation both go through it.
				InviteCallback callback = new InviteCallback(viewModel);
				Logger.log("MeetingsModel", ">> createInvite");
				if (!model.isSchedulingSupported()) {
					throw new RuntimeException("Meeting scheduled not supported");
				}
				if (model.inviteInProgress) {
					throw new RuntimeException("Another invite creation is in progress");
				}
				RoomPolicy roomPolicy = model.configProvider.getRoomPolicy();
				PortalInfo portalInfo = model.client.getPortalInfo();
				// The room policy, applied to the portal info, decides between using the user's
				// personal room and creating a scheduled room.
				boolean usePersonalRoom = roomPolicy.usePersonalRoom(portalInfo);
				if (!model.isConnected()) {
					MeetingsModel.InviteType type = usePersonalRoom
							? MeetingsModel.InviteType.PERSONAL
							: MeetingsModel.InviteType.SCHEDULED;
					callback.viewModel.roomCreationError.setValue(type);
					callback.viewModel.finishInviteCreation();
					Logger.log("MeetingsModel", "<< createInvite, not connected");
				} else {
					// The in-progress flag, callback and a new CompositeDisposable are all set
					// before any subscription, so the model's result and error handlers can reach
					// them when the response arrives.
					model.inviteInProgress = true;
					model.inviteCallback = callback;
					model.disposables = new CompositeDisposable();
					if (usePersonalRoom) {
						Logger.log("MeetingsModel", "<< proceedWithPersonalRoom");
						// Find the personal room owned by the current user
						for (RoomInfo info : model.client.getRooms()) {
							String userId = model.client.getUserId();
							ArrayList<String> ownerList = info.ownerList;
							// A room with a null owner list counts as not owned. The loop stops at
							// the first personal room owned by the current user.
							if ((ownerList != null ? ownerList.contains(userId) : false)
									&& info.type == Room.RoomType.MIBEVO_ROOMTYPE_Personal) {
								roomId = info.id;
								break;
							}
						}
						Logger.log("MeetingsModel", "proceedWithPersonalRoom, roomId = " + roomId);
						if (roomId != null) {
							// take(1) limits handling to the first invite response. Any error,
							// like a missing personal room in the else branch, is reported as a
							// PERSONAL failure.
							Disposable disposable = model.roomApi.requestRoomInvite(roomId).take(1L)
									.subscribe(result -> model.onPersonalRoomInvite(result),
											error -> model.onInviteFailed(MeetingsModel.InviteType.PERSONAL));
							model.disposables.add(disposable);
						} else {
							model.onInviteFailed(MeetingsModel.InviteType.PERSONAL);
						}
						Logger.log("MeetingsModel", "<< proceedWithPersonalRoom");
					} else {
						Logger.log("MeetingsModel", "proceedWithScheduledRoom");
						// take(1) keeps only the first creation result. On timeout, the timeout
						// operator emits a TimeoutException, which reaches onScheduledRoomError
						// like any other failure.
						Observable observable = model.roomApi.createScheduledRoom().take(1L);
						TimeUnit unit = TimeUnit.SECONDS;
						Scheduler scheduler = Schedulers.computation();
						Objects.requireNonNull(unit, "timeUnit is null");
						Objects.requireNonNull(scheduler, "scheduler is null");
						// Give up on the scheduled room after 60 seconds
						Disposable disposable = observable.timeout(60L, unit, scheduler)
								.subscribe(result -> model.onScheduledRoomCreated((PortalApi.InviteResponse) result),
										error -> model.onScheduledRoomError((Throwable) error));
						model.disposables.add(disposable);
					}
					Logger.log("MeetingsModel", "<< createInvite, usePersonalRoom = " + usePersonalRoom);
				}
			}
		}
		// Returns false in every case, including after the create item has been handled.
		return false;
	}

	/**
	 * Implemented by the host activity, which onAttach casts to this type. openMeetingDetails
	 * receives each event emitted on meetingClicked.
	 */
	public interface MeetingDetailsNavigator {
		void openMeetingDetails(MeetingEvent event);
	}
}
