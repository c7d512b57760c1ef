/*
 * Displays one contact's details and lets the user place a direct call, mark the contact as a
 * favorite, and preset camera and mic mute before calling. The fragment is a passive view: the
 * presenter pushes data and state through the ContactDetailView setters, while switch toggles, the
 * audio-only placeholder, the favorite menu item and the call button send user actions back to it.
 * onStart attaches the view before it registers listeners, and onStop removes the listeners before
 * it detaches, so user input only reaches the presenter while it has a view. The favorite menu
 * item is captured in onPrepareOptionsMenu and stays null until the menu is first prepared.
 */
package com.mibevo.neomobile.fragment.contact_detail_fragment.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.features.direct_call.DirectCallActivity;
import com.mibevo.neomobile.fragment.DetailsFragment;
import com.mibevo.neomobile.view.ContactView;

import com.mibevo.neomobile.infrastructure.PresenterStorage;
import app.client.base.endpoints.legacy.model.ContactDetailHost;
import app.mobile.common.feature.contacts.presenter.ContactDetailPresenter;
import app.mobile.common.feature.contacts.presenter.ContactDetailsPresenterImpl;
import app.mobile.common.feature.contacts.view.ContactDetailView;
import com.mibevo.neomobile.config.search.ContactSearchTracker;
import app.mobile.common.model.Contact2;
import app.mobile.common.util.AvatarUtils;
import com.mibevo.neomobile.analytics.tracking.AnalyticsAction;
import com.mibevo.neomobile.analytics.tracking.AnalyticsTracker;
import com.mibevo.neomobile.analytics.tracking.ScreenName;
import app.mobile.common.ui.RestorableMenuItemClickListener;
import app.mobile.core.ui.bubble.InfoBubble;
import app.client.core.widget.bubble.InfoBubbleRequest;
import app.extensions.ContextExtensions;
import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.logging.Logger;

/**
 * Shows one contact's details with direct-call controls. The presenter is kept in a PresenterStorage
 * under TAG, so it outlives view recreation. It is released only when the fragment is removed or
 * the host is closing.
 */
public class ContactDetailFragment extends DetailsFragment implements ContactDetailView,
        CompoundButton.OnCheckedChangeListener {

    private final static String TAG = "ContactDetailFragment";
    private final static String EXTRA_PRESENTER_PREFIX = "EXTRA_PRESENTER_PREFIX";
    private final static String EXTRA_CONTACT_DETAILS = "EXTRA_CONTACT_DETAILS";
    private final static String EXTRA_ENTRANCE_REASON = "EXTRA_ENTRANCE_REASON";
    private final static String EXTRA_SEARCH_TYPE = "EXTRA_SEARCH_TYPE";

    /**
     * Search type reported to ContactSearchTracker when the screen closes for good. It stays 0 on
     * a first launch and is restored from the saved bundle on recreation, where a missing key
     * yields 1.
     */
    public int searchType;

    /**
     * Resolved from the ServiceLocator once per instance, at construction time, before onAttach
     * runs.
     */
    public AnalyticsTracker analytics = ServiceLocator.get(AnalyticsTracker.class);

    public View rootView;

    public ViewGroup connectionWrapper;
    public TextView personName;
    public ContactView personIcon;
    public TextView contactTitle;
    public TextView contactDepartment;
    public TextView contactEmail;
    public TableRow personalEmailRow;
    public TextView personalEmail;
    public TableRow phoneRow;
    public TextView phone;
    public TableRow personalPhoneRow;
    public TextView personalPhone;
    public TableRow workPhoneRow;
    public TextView workPhone;
    public SwitchMaterial dialOutCameraSwitch;
    public SwitchMaterial dialOutMicSwitch;
    public View audioOnlyPopupPlaceholder;

    public MenuItem favoriteMenuItem;

    public Button callButton;
    public InfoBubble infoBubble;

    public ContactDetailPresenter presenter;
    /**
     * The attached Activity, cast in onAttach; onStop asks it whether it is closing to decide
     * whether the presenter must be released.
     */
    public ContactDetailHost host;

    /**
     * Builds the argument bundle for a new instance. initPresenter reads the contact back under
     * EXTRA_CONTACT_DETAILS, and only when no stored presenter exists.
     */
    public static Bundle createArguments(Contact2 contactRaw, EntranceReason entranceReason) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(EXTRA_CONTACT_DETAILS, contactRaw);
        arguments.putSerializable(EXTRA_ENTRANCE_REASON, entranceReason);
        return arguments;
    }

    @Override
    public void onAttach(Context context) {
        Logger.debug(TAG, "onAttach");
        super.onAttach(context);
        // The hosting context must implement ContactDetailHost, otherwise this cast throws
        // ClassCastException during attach.
        host = (ContactDetailHost) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle bundle) {
        Logger.debug(TAG, "onCreateView");
        final Bundle arguments = getArguments();

        rootView = inflater.inflate(R.layout.fragment_detail_contact, container, false);

        // All view fields are bound here, before the presenter is attached in onStart.
        initViews(rootView);
        initDirectCallViews(rootView);

        initPresenter(arguments, bundle);

        return rootView;

    }

    private void initViews(final View rootView) {
        Logger.debug(TAG, "initViews");

        connectionWrapper = rootView.findViewById(R.id.connection_wrapper);

        personName = rootView.findViewById(R.id.person_name);
        personIcon = rootView.findViewById(R.id.person_icon);
        contactTitle = rootView.findViewById(R.id.contact_title);
        contactDepartment = rootView.findViewById(R.id.contact_department);
        contactEmail = rootView.findViewById(R.id.contact_email);
        personalEmailRow = rootView.findViewById(R.id.personal_email_row);
        personalEmail = rootView.findViewById(R.id.personal_email);
        phoneRow = rootView.findViewById(R.id.phone_row);
        phone = rootView.findViewById(R.id.phone);
        personalPhoneRow = rootView.findViewById(R.id.personal_phone_row);
        personalPhone = rootView.findViewById(R.id.personal_phone);
        workPhoneRow = rootView.findViewById(R.id.work_phone_row);
        workPhone = rootView.findViewById(R.id.work_phone);

        dialOutCameraSwitch = rootView.findViewById(R.id.dial_out_camera_switch);
        dialOutMicSwitch = rootView.findViewById(R.id.dial_out_mic_switch);
        audioOnlyPopupPlaceholder = rootView.findViewById(R.id.audio_only_popup_placeholder);

    }

    private void initDirectCallViews(View rootView) {
        Logger.debug(TAG, "initDirectCallViews");

        // The direct-call button container is forced visible whatever its layout default is.
        LinearLayout directCallButtonsContainer = rootView.findViewById(R.id.direct_call_buttons_container);
        directCallButtonsContainer.setVisibility(View.VISIBLE);

        callButton = rootView.findViewById(R.id.contact_direct_call);

    }

    private void initPresenter(Bundle arguments, Bundle bundle) {
        Logger.debug(TAG, new StringBuilder("initPresenter, mPresenter[").append(presenter).append("]").toString());

        // Reuse the presenter kept in the store, if any
        presenter = (ContactDetailPresenter)
                PresenterStorage.from(getContext()).get(TAG);
        if (presenter == null) {
            presenter = new ContactDetailsPresenterImpl(
                    (Contact2) arguments.getSerializable(EXTRA_CONTACT_DETAILS), entranceReason);

            presenter.init();

            PresenterStorage.from(getContext()).put(TAG, presenter);
        }

        // Saved state is applied even to a reused presenter; on a first launch the bundle is null
        // and the presenter keeps the state set up by init.
        if (bundle != null) {
            presenter.restoreState(EXTRA_PRESENTER_PREFIX, bundle);

            searchType = bundle.getInt(EXTRA_SEARCH_TYPE, 1);
        }

        // Without this the framework does not call onCreateOptionsMenu or onPrepareOptionsMenu for
        // this fragment, so the favorite item would never be wired.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.debug(TAG, ">> onSaveInstanceState");
        // Presenter state goes under EXTRA_PRESENTER_PREFIX so that initPresenter can restore it
        // from the same bundle after recreation.
        presenter.saveState(EXTRA_PRESENTER_PREFIX, outState);

        outState.putInt(EXTRA_SEARCH_TYPE, searchType);
    }

    @Override
    public void setFavoriteState(boolean isFavorite) {
        Logger.debug(TAG, "onUserFavoriteStateChanged, isFavorite " + (isFavorite ? "true" : "false"));
        // Precondition: the menu has been prepared, since favoriteMenuItem is assigned only in
        // onPrepareOptionsMenu. The title toggles between "Checked" and "Unchecked" together with
        // the star icon.
        final MenuItem menuItem = favoriteMenuItem;
        Logger.debug(TAG, ">> updateFavoriteMenuItemIcon, isFavorite " + (isFavorite ? "true" : "false"));
        if (isFavorite) {
            menuItem.setIcon(R.drawable.ic_star_filled_white);
            menuItem.setTitle("Checked");
        } else {
            menuItem.setIcon(R.drawable.ic_star_hollow_white);
            menuItem.setTitle("Unchecked");
        }

    }

    @Override
    public void setPersonalPhone(String personalPhone) {
        // The row setters in this class only ever reveal their rows; nothing here hides a phone or
        // email row again once shown.
        personalPhoneRow.setVisibility(View.VISIBLE);
        this.personalPhone.setText(personalPhone);
    }

    @Override
    public void setPersonName(String personName) {
        this.personName.setText(personName);
    }

    @Override
    public void setPersonalEmail(String personalEmail) {
        personalEmailRow.setVisibility(View.VISIBLE);
        this.personalEmail.setText(personalEmail);
    }


    @Override
    public void setPhone(String phone) {
        phoneRow.setVisibility(View.VISIBLE);
        this.phone.setText(phone);
    }

    @Override
    public void setContactEmail(String contactEmail) {
        this.contactEmail.setVisibility(View.VISIBLE);
        this.contactEmail.setText(contactEmail);
    }

    @Override
    public void setWorkPhone(String workPhone) {
        workPhoneRow.setVisibility(View.VISIBLE);
        this.workPhone.setText(workPhone);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Dispatches on view id because one listener instance serves both switches. A checked
        // switch means muted, and the value goes straight to the presenter.
        switch (compoundButton.getId()) {
            case R.id.dial_out_camera_switch:
                presenter.setCameraMuted(checked);
                break;
            case R.id.dial_out_mic_switch:
                presenter.setMicMuted(checked);
                break;
            default:
                break;
        }
    }

    @Override
    public void setContactTitle(String contactTitle) {
        // A title that is empty or only whitespace hides the view instead of showing a blank line.
        // The argument must not be null, and updateContactDetails checks for null before calling.
        if (contactTitle.trim().isEmpty()) {
            this.contactTitle.setVisibility(View.GONE);
        } else {
            this.contactTitle.setVisibility(View.VISIBLE);
            this.contactTitle.setText(contactTitle);
        }
    }

    @Override
    public void onInitialViewState() {
        Logger.debug(TAG, "onInitialViewState");
        // Resets the call button label and re-enables the favorite item; the second step does
        // nothing while the menu has not been prepared yet.
        callButton.setText(R.string.CALLINITIATION__call);
        enableFavoriteButton();
    }

    @Override
    public void showAudioOnlyMode() {
        // In audio-only mode the camera switch is locked and the placeholder is shown. Clicks on
        // the placeholder reach onAudioOnlyPopupClicked through the listener set in onStart.
        audioOnlyPopupPlaceholder.setVisibility(View.VISIBLE);
        dialOutCameraSwitch.setEnabled(false);
    }

    @Override
    public void updateContactDetails(Contact2 contact) {

        personIcon.setContact(contact);

        Logger.debug(TAG, ">> updateContactDetails");

        // Phone numbers map to rows by position: index 0 fills the personal phone row, 1 the work
        // phone row and 2 the generic phone row, and any further numbers are ignored. For example,
        // with two numbers the personal and work rows show, and the phone row keeps whatever
        // visibility it already had. Title and department are applied only when non-null.
        int phoneStringIndex = 0;

        if (contact.phoneNumbers.size() >= 1) {
            String _phone = contact.phoneNumbers.get(phoneStringIndex).number;
            personalPhoneRow.setVisibility(View.VISIBLE);
            personalPhone.setText(_phone);
        }

        phoneStringIndex++;
        if (contact.phoneNumbers.size() >= 2) {
            String _phone = contact.phoneNumbers.get(phoneStringIndex).number;
            workPhoneRow.setVisibility(View.VISIBLE);
            workPhone.setText(_phone);
        }

        phoneStringIndex++;
        if (contact.phoneNumbers.size() >= 3) {
            String _phone = contact.phoneNumbers.get(phoneStringIndex).number;
            phoneRow.setVisibility(View.VISIBLE);
            phone.setText(_phone);
        }

        if (contact.title != null) {
            setContactTitle(contact.title);
        }

        if (contact.department != null) {
            setDepartment(contact.department);
        }

        Logger.debug(TAG, "<< updateContactDetails");
    }

    @Override
    public void setDepartment(String department) {
        // Follows the same rule as setContactTitle: blank text hides the view, and the department
        // must not be null.
        if (department.trim().isEmpty()) {
            contactDepartment.setVisibility(View.GONE);
        } else {
            contactDepartment.setVisibility(View.VISIBLE);
            contactDepartment.setText(department);
        }
    }

    @Override
    public void startDirectCall() {
        Logger.debug(TAG, "startDirectCall");

        // Only the activity is passed to build the intent; no contact data is added at this point.
        Intent intent = DirectCallActivity.createOutgoingCallIntent(getActivity());
        startActivity(intent);
    }

    @Override
    public void setMicSoftMuted(boolean mute) {
        Logger.debug(TAG, "setMicSoftMuted, micMute " + mute);
        // setChecked fires onCheckedChanged only while the listener registered in onStart is in
        // place, so a value pushed at any other time is not sent back to the presenter as a mute
        // request.
        dialOutMicSwitch.setChecked(mute);
    }

    @Override
    public void setCameraSoftMuted(boolean mute) {
        Logger.debug(TAG, "setCameraSoftMuted, cameraMute " + mute);
        dialOutCameraSwitch.setChecked(mute);
    }

    @Override
    public void onStart() {
        Logger.debug(TAG, "onStart");

        super.onStart();
        // The presenter is attached and started before the switch listeners exist, so any switch
        // state it sets during start is not reported back as a user change.
        presenter.attachView(this);
        presenter.start();

        dialOutCameraSwitch.setOnCheckedChangeListener(this);
        dialOutMicSwitch.setOnCheckedChangeListener(this);
        audioOnlyPopupPlaceholder.setOnClickListener(view -> presenter.onAudioOnlyPopupClicked());
    }

    @Override
    public void onStop() {
        Logger.debug(TAG, new StringBuilder("onStop, isRemoving[").append(isRemoving())
                .append("], activity is isClosing[").append(host.isClosing()).append("]").toString());

        // Listeners are dropped before detachView so that no click or toggle reaches the presenter
        // once it no longer has a view.
        dialOutCameraSwitch.setOnCheckedChangeListener(null);
        dialOutMicSwitch.setOnCheckedChangeListener(null);
        audioOnlyPopupPlaceholder.setOnClickListener(null);

        presenter.detachView();

        // On a plain stop the presenter stays in storage for the next instance. Final removal or a
        // closing host releases it, removes the stored entry, and reports the search as closed
        // with the current searchType.
        if (isRemoving() || host.isClosing()) {
            presenter.release();

            PresenterStorage.from(getContext()).remove(TAG);

            ContactSearchTracker tracker = ServiceLocator.get(ContactSearchTracker.class);
            tracker.onSearchClosed(searchType);
        }

        super.onStop();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Logger.debug(TAG, ">> onPrepareOptionsMenu");

        // Captured so that setFavoriteState and the enable and disable helpers can reach the item.
        // It is re-read on every prepare because the menu can be rebuilt.
        favoriteMenuItem = menu.findItem(R.id.action_favorite_contact_btn);

        updateMenuItemsVisibility(menu, entranceReason);

        presenter.onMenuPrepared(favoriteMenuItem);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Logger.debug(TAG, ">> onCreateOptionsMenu");
        // Inflates with the activity's inflater rather than the one passed in, then attaches a
        // click listener to the favorite item only; other items keep their default handling.
        getActivity().getMenuInflater().inflate(R.menu.contact_detail_menu, menu);
        for (int i = 0; i < menu.size(); ++i) {
            MenuItem item = menu.getItem(i);
            switch (item.getItemId()) {
                case R.id.action_favorite_contact_btn:
                    Logger.debug(TAG, "onCreateOptionsMenu, action_favorite_contact_btn");
                    item.setOnMenuItemClickListener(new RestorableMenuItemClickListener() {
                        @Override
                        public boolean onRestorableSingleClick(MenuItem item) {
                            Logger.debug(TAG, "onRestorableSingleClick, onCreateOptionsMenu, action_favorite_contact_btn");
                            presenter.onFavoriteClicked();
                            // Returning true marks the click as handled.
                            return true;
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    private void updateMenuItemsVisibility(Menu menu, EntranceReason entranceReason) {

        Logger.debug(TAG, new StringBuilder(">> updateMenuItemsVisibility, menu size = ").append(menu.size()).toString());

        // On screens matched by isScreen720, or while the activity is finishing, the menu is left
        // untouched.
        if (ContextExtensions.isScreen720(getActivity()) || getActivity().isFinishing()) {
            Logger.debug(TAG, "<< updateMenuItemsVisibility, no need to update items");
            return;
        }


        Logger.debug(TAG, new StringBuilder("<< updateMenuItemsVisibility, getEntranceReason() ").append(entranceReason).append("").toString());
        // Switches on the enum's position. The first EntranceReason constant hides search and the
        // search filter, and the second or any later constant leaves the menu as is. Reordering
        // the enum constants therefore changes this behaviour.
        switch (entranceReason.ordinal()) {
            case 0:
                menu.findItem(R.id.action_search).setVisible(false);
                menu.findItem(R.id.action_search_filter).setVisible(false);
                break;
            case 1:
                Logger.debug(TAG, "updateMenuItemsVisibility, no need to update items");
                break;
            default:
                break;
        }
    }

    @Override
    public void onInternetConnectionDisappeared() {
        Logger.debug(TAG, "onInternetConnectionDisappeared");
        // Going offline disables both the favorite item and the call button.
        disableFavoriteButton();
    }

    private void disableFavoriteButton() {
        Logger.debug(TAG, new StringBuilder("disableFavoriteButton, mFavoriteMenuButton [").append(favoriteMenuItem).append("]").toString());
        if (favoriteMenuItem != null) {
            favoriteMenuItem.setEnabled(false);
        }
        disableCallButton();
    }

    public final void enableFavoriteButton() {
        Logger.debug(TAG, new StringBuilder("enableFavoriteButton, mFavoriteMenuButton [").append(favoriteMenuItem).append("]").toString());
        // Returns quietly when the menu has not been prepared yet. Unlike the disable path, it
        // does not touch the call button, which is re-enabled only through enableCallButton.
        if (favoriteMenuItem == null) {
            return;
        }
        favoriteMenuItem.setEnabled(true);
    }

    @Override
    public void disableCallButton() {
        Logger.debug(TAG, "onCallButtonDisable");
        // The click listener is replaced with one that only logs, so a tap cannot start a call.
        // The label is reset to the default call text.
        callButton.setEnabled(false);
        callButton.setText(getActivity().getText(R.string.CALLINITIATION__call));
        callButton.setOnClickListener(v -> Logger.debug(TAG, "onCallButtonDisable, user is no available"));
    }

    @Override
    public void enableCallButton() {
        Logger.debug(TAG, "onCallButtonEnable");
        callButton.setEnabled(true);
        callButton.setOnClickListener(v -> {
            // Each tap is recorded as an analytics event before the presenter handles the call
            // request.
            analytics.track(AnalyticsAction.ContactDirectCall);
            presenter.onDirectCallClicked();
        });

    }


    @Override
    public void showInfoBubble(InfoBubbleRequest request) {
        Logger.debug(TAG, "showInfoBubble");

        // The bubble is built once, lazily, with initials from the first request's contact name.
        // Later requests reuse it, so a different contactName in a later request does not change
        // the initials.
        if (infoBubble == null) {
            String initials = AvatarUtils.getInitials(getContext(), request.contactName);
            InfoBubble.InfoBubbleBuilder builder = InfoBubble.builder(getActivity(), connectionWrapper, dialOutCameraSwitch, initials);
            infoBubble = builder
                    .setOnClickListener(view -> presenter.onInfoBubbleClicked())
                    .build();
        }

        infoBubble.show();
    }

    @Override
    public void hideInfoBubble() {
        Logger.debug(TAG, "hideInfoBubble");

        // Nothing to hide before the first showInfoBubble call.
        if (infoBubble != null) {
            infoBubble.hide();
        }
    }

    @Override
    public void onInternetConnectionAppeared() {
        Logger.debug(TAG, "onInternetConnectionAppeared");
        enableFavoriteButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked on every resume, so each return to the screen counts again.
        analytics.track(ScreenName.ContactDetails);
    }

}
