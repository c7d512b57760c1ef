/*
 * Builds the settings list from the values passed to newInstance and from services in
 * ServiceLocator, and sends each tap to a SettingsTabCallbacks host found on attach. Guests see
 * the name and portal they were given, with no preferences, logout or terms-of-service row. Other
 * users get their name and photo refreshed from getSelfContact while the fragment is resumed. The
 * highlighted row is kept in selectedItem, saved with instance state and reapplied in
 * onActivityCreated.
 */
package com.mibevo.neomobile.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import app.client.base.features.tos.data.PortalSession;
import app.client.core.portal.tos.service.TosService;
import client.app.core.features.devices.tytocare.ActionTracker;
import com.client.app.diagnostics.DiagnosticsClickListener;
import com.mibevo.neomobile.config.LogSettings;
import com.mibevo.neomobile.config.search.ContactSearchTracker;
import app.views.ClickHandler;
import app.mobile.common.util.AvatarUtils;
import com.mibevo.neomobile.analytics.tracking.AnalyticsTracker;
import com.mibevo.neomobile.analytics.tracking.ScreenName;
import com.mibevo.MibevoClient.Endpoint.Contact;
import com.mibevo.neomobile.R;

import app.extensions.ContextExtensions;
import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.logging.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Settings list whose items call back to the host. On a tablet (a 720dp screen) the chosen item
 * also stays highlighted. Guests get fewer options.
 */
public class SettingsTabFragment extends Fragment implements View.OnClickListener {

    /**
     * Fetched in onCreateView rather than the constructor; onResume also uses it, which relies on
     * the view having been created first.
     */
    public ContactSearchTracker contactsService;

    public LogSettings settingsRepository;

    /**
     * Starts as IDLE and changes only through setSelectedItem on 720dp screens.
     */
    public SettingsTabSelection selectedItem;

    /**
     * Set in onAttach; onClick and the terms row call it without a null check, so the activity or
     * parent fragment must implement SettingsTabCallbacks.
     */
    public SettingsTabCallbacks callbacks;

    /**
     * Live only between onResume and onPause, and only for non-guests.
     */
    public Disposable subscription;

    public ImageView iconView;
    public TextView initialsView;
    public TextView nameView;

    private static final String TAG = "SettingsTabFragment";

    private static final String SAVED_SELECTION_KEY = "SAVED_SELECTION_KEY";

    private static final String BUNDLE_KEY_GUEST_PORTAL = "BUNDLE_KEY_GUEST_PORTAL";

    private static final String BUNDLE_KEY_GUEST_TORBEVIK = "BUNDLE_KEY_GUEST_TORBEVIK";

    private static final String BUNDLE_KEY_CONTACT_NAME = "BUNDLE_KEY_CONTACT_NAME";

    public View aboutTab;

    public View preferencesTab;

    public View integrationsTab;

    public View selfTab;

    public View supportView;

    /**
     * Read from the arguments in onCreate; when a bundle exists but a key is missing, this is
     * false and the strings are empty.
     */
    public boolean isGuest;

    public String guestPortal;

    public String contactName;

    public TosService tosService;

    public AnalyticsTracker screenTracker;

    public enum SettingsTabSelection {
        IDLE,
        SELF_INFO,
        PREFERENCES,
        ABOUT,
        INTEGRATIONS
    }

    /**
     * Runs on every creation, including system recreation, so ServiceLocator must already hold
     * these services.
     */
    public SettingsTabFragment() {
        this.settingsRepository = ServiceLocator.get(LogSettings.class);
        this.tosService = ServiceLocator.get(TosService.class);
        this.screenTracker = ServiceLocator.get(AnalyticsTracker.class);
        this.selectedItem = SettingsTabSelection.IDLE;
    }

    /**
     * Arguments survive recreation, unlike fields, which is why the guest flag and names travel in
     * the bundle.
     */
    public static SettingsTabFragment newInstance(boolean guest, String portal, String contactName) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_KEY_GUEST_TORBEVIK, guest);
        bundle.putString(BUNDLE_KEY_GUEST_PORTAL, portal);
        bundle.putString(BUNDLE_KEY_CONTACT_NAME, contactName);
        SettingsTabFragment fragment = new SettingsTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep their Java defaults: not a guest and null strings.
        if (getArguments() != null) {
            isGuest = requireArguments().getBoolean(BUNDLE_KEY_GUEST_TORBEVIK, false);
            guestPortal = requireArguments().getString(BUNDLE_KEY_GUEST_PORTAL, "");
            contactName = requireArguments().getString(BUNDLE_KEY_CONTACT_NAME, "");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stored as a Serializable enum; onActivityCreated reads it back under the same key.
        outState.putSerializable(SAVED_SELECTION_KEY, selectedItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(TAG, "onCreateView");

        this.contactsService = ServiceLocator.get(ContactSearchTracker.class);

        final View fragmentView = inflater.inflate(R.layout.fragment_settings_tab, container, false);

        this.iconView     = fragmentView.findViewById(R.id.contact_icon);
        this.iconView.setOnClickListener(this);
        this.initialsView = fragmentView.findViewById(R.id.contact_view_name);
        this.nameView     = fragmentView.findViewById(R.id.contact_name);

        // Guests get their name and initials from the arguments; other users get them later from
        // applyInfo.
        if(isGuest) {
            initialsView.setText(AvatarUtils.getInitials(contactName));
            initialsView.setVisibility(View.VISIBLE);
            nameView.setText(contactName);
        }
        // The guest limitations notice is visible only for guests.
        fragmentView.findViewById(R.id.tv_guest_limitations).setVisibility(isGuest?View.VISIBLE:View.GONE);

        this.supportView = fragmentView.findViewById(R.id.settings_tab_support);

        this.aboutTab = fragmentView.findViewById(R.id.settings_tab_about);
        this.aboutTab.setOnClickListener(this);

        this.preferencesTab = fragmentView.findViewById(R.id.settings_tab_preferences);
        // Guests lose the preferences row completely.
        if(!isGuest){
            this.preferencesTab.setOnClickListener(this);
        } else  {
            this.preferencesTab.setVisibility(View.GONE);
        }
        this.selfTab = fragmentView.findViewById(R.id.settings_tab_self);
        // For guests the self row stays visible but has no listener; the avatar listener above is
        // set for everyone.
        if(!isGuest) {
            this.selfTab.setOnClickListener(this);
        }
        this.integrationsTab = fragmentView.findViewById(R.id.settings_tab_integrations);
        // Shown and made clickable only when the account reports integrations; otherwise the row
        // keeps the visibility the layout gives it.
        if (contactsService.getAccount().isIntegrationsAvailable()) {
            this.integrationsTab.setOnClickListener(this);
            this.integrationsTab.setVisibility(View.VISIBLE);
        }
        View logoutButton = fragmentView.findViewById(R.id.settings_tab_logout);
        if(!isGuest) {
            logoutButton.setOnClickListener(this);
        } else {
            logoutButton.setVisibility(View.GONE);
        }
        TextView portal = fragmentView.findViewById(R.id.settings_tab_portal);
        boolean isDisabledTC = tosService.isDisabled();
        Logger.info(TAG, "onCreateView, isDisabledTC " + isDisabledTC);
        // Uses the disabled flag logged just above to decide whether the terms row is shown.
        updateTosButtonVisibility(fragmentView, isDisabledTC);
        String domain = settingsRepository.getDomain();
        // Guests see the portal from the arguments; others see the stored domain, which is also
        // passed to ActionTracker.track.
        if(isGuest){
            portal.setText(guestPortal);
        } else if (portal != null) {
            ServiceLocator.get(ActionTracker.class).track(domain);
            portal.setText(domain);
        }
        return fragmentView;
    }

    @Override
    public void onClick(View v) {
        // The self row and the avatar share one branch. Each branch calls the host first and then
        // highlights its row; logout has no highlight, so the selection stays as it was.
        switch (v.getId()) {
            case R.id.settings_tab_self:
            case R.id.contact_icon:
                callbacks.showSelf();
                setSelectedItem(SettingsTabSelection.SELF_INFO);
                break;
            case R.id.settings_tab_about:
                callbacks.showAbout();
                setSelectedItem(SettingsTabSelection.ABOUT);
                break;
            case R.id.settings_tab_preferences:
                callbacks.showPreferences();
                setSelectedItem(SettingsTabSelection.PREFERENCES);
                break;
            case R.id.settings_tab_integrations:
                callbacks.showIntegrations();
                setSelectedItem(SettingsTabSelection.INTEGRATIONS);
                break;
            case R.id.settings_tab_logout:
                callbacks.logout();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Restoring here happens after onCreateView, so the tab views exist when setSelected is
        // called on them.
        if (savedInstanceState != null) { // When screen is recreated
            setSelectedItem((SettingsTabSelection) savedInstanceState.getSerializable(SAVED_SELECTION_KEY));
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");
        // Reported on every resume, so each return to the tab is tracked again.
        this.screenTracker.track(ScreenName.Settings);
        if(!isGuest) {
            // Subscribes again on every resume and disposes in onPause, so contact updates reach
            // the views only while the fragment is resumed.
            subscription = contactsService.getSelfContact()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(contact -> {
                        SettingsTabFragment.this.applyInfo(contact);
                    });
        }
        // The support row gets its diagnostics listener on each resume, not in onCreateView.
        initGenerateDiagnosticsButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG, "onPause");
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    private void applyInfo(Contact contact) {
        Logger.info(TAG, "getSelfContactObservable, new contact[" + contact + "]");
        Logger.info(TAG, "applyInfo, contact name[" + contact.name + "]");
        final String name = contact.name;
        this.nameView.setText(name);
        String photo = contact.photo;
        // A photo counts only when non-null and non-empty; for example an empty photo hides the
        // icon and shows initials instead.
        boolean hasPhoto = photo != null && !photo.isEmpty();

        this.initialsView.setVisibility(hasPhoto ? View.GONE : View.VISIBLE);
        this.iconView.setVisibility(hasPhoto ? View.VISIBLE : View.GONE);
        if (hasPhoto) {
            // The contact id is added to Glide's cache key as a signature; skipMemoryCache(false)
            // keeps memory caching, and ALL caches both source and decoded images on disk.
            RequestOptions requestOptions = RequestOptions.circleCropTransform()
                    .signature(new ObjectKey(contact.id))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(new ObjectKey(contact.id));
            RequestBuilder<Drawable> glideRequest = Glide.with(this)
                    .load(contact.photo)
                    .apply(requestOptions);
            // The loaded photo fades in instead of appearing at once.
            glideRequest.transition(GenericTransitionOptions.with(android.R.anim.fade_in));
            glideRequest.into(this.iconView);
        } else {
            // show initials
            this.initialsView.setText(AvatarUtils.getInitials(name));
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity takes precedence over the parent fragment; if neither implements the
        // interface, callbacks stays null.
        if (context instanceof SettingsTabCallbacks) {
            callbacks = (SettingsTabCallbacks) getActivity();
        } else {
            Fragment parent = getParentFragment();
            if (parent instanceof SettingsTabCallbacks) {
                callbacks = (SettingsTabCallbacks) parent;
            }
        }
    }

    private void initGenerateDiagnosticsButton() {
        Logger.info(TAG, "initGenerateDiagnosticsButton");
        supportView.setOnClickListener(new DiagnosticsClickListener(this));
    }

    /**
     * When not on a tablet (a 720dp screen), nothing changes, not even selectedItem. A later save then
     * keeps the previous value, IDLE at first.
     */
    public final void setSelectedItem(SettingsTabSelection state) {
        // requireContext throws when the fragment is detached, so this must only run while it is
        // attached.
        if (!ContextExtensions.isScreen720(requireContext())) {
            Logger.debug(TAG, "setItemSelected, not a tablet. Do nothing.");
            return;
        }
        Logger.debug(TAG, "setItemSelected, state[" + state + "]");
        // Clears all four rows first so at most one remains selected; for example, choosing ABOUT
        // after PREFERENCES unselects preferences.
        resetSelection();
        selectedItem = state;
        switch (state) {
            case ABOUT:
                aboutTab.setSelected(true);
                break;

            case INTEGRATIONS:
                integrationsTab.setSelected(true);
                break;

            case PREFERENCES:
                preferencesTab.setSelected(true);
                break;

            case SELF_INFO:
                selfTab.setSelected(true);
                break;

            // IDLE leaves every row cleared.
            default:
                break;
        }
    }

    /**
     * All four tab views are touched, so onCreateView must have run before this.
     */
    private void resetSelection() {
        Logger.debug(TAG, "resetSelection");
        preferencesTab.setSelected(false);
        aboutTab.setSelected(false);
        selfTab.setSelected(false);
        integrationsTab.setSelected(false);
    }

    /**
     * Guests never see the row. Others see it only when an accepted version exists for the current
     * domain and the terms are not disabled. For example, accepted terms with isDisabledTC true
     * still hide it, and the click listener is attached only in the visible case.
     */
    public final void updateTosButtonVisibility(View rootView, boolean isDisabledTC) {
        View tosTabContainer = rootView.findViewById(R.id.tos_tab_container);
        if (isGuest) {
            tosTabContainer.setVisibility(View.GONE);
            return;
        }

        String portal = settingsRepository.getDomain();
        PortalSession acceptedVersion = tosService.getAcceptedVersion(portal);
        Logger.info(TAG, "updateTosButtonVisibility, acceptedVersionForDomain[" + acceptedVersion + "]");
        if (acceptedVersion == null || !acceptedVersion.isAccepted() || isDisabledTC) {
            tosTabContainer.setVisibility(View.GONE);
        } else {
            tosTabContainer.setOnClickListener(new ClickHandler() {
                @Override
                public void onClicked(View view) {
                    callbacks.showTermsOfService();
                }
            });
            tosTabContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implemented by the host activity or parent fragment; each method answers one row, the avatar
     * or logout.
     */
    public interface SettingsTabCallbacks {
        void showSelf();
        void showPreferences();
        void showAbout();
        void showIntegrations();
        void logout();
        void showTermsOfService();
    }

}
