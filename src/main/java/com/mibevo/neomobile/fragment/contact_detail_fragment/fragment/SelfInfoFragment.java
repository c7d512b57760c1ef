/*
 * Shows a profile screen with a name, phones, emails, title, department, a photo or name-based
 * avatar text, the stored portal value and a logout button. A new presenter is created on each
 * attach and dropped on detach. It pushes data through the SelfInfoView setters while attached
 * between onStart and onStop, and its own state travels through the saved-instance bundle. Logout
 * is handed to the presenter, which can show and dismiss a blocking progress dialog, and
 * navigateToSplashAfterLogout restarts the app at the splash screen.
 */
package com.mibevo.neomobile.fragment.contact_detail_fragment.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.fragment.DetailsFragment;
import com.mibevo.neomobile.login.splash.SplashActivity;

import app.mobile.common.feature.contacts.presenter.SelfDetailsPresenterImpl;
import app.mobile.common.feature.contacts.presenter.SelfInfoPresenter;
import app.mobile.common.feature.contacts.view.SelfInfoView;
import app.mobile.common.model.Contact2;
import app.mobile.common.util.AvatarUtils;
import com.mibevo.neomobile.analytics.tracking.AnalyticsTracker;
import com.mibevo.neomobile.analytics.tracking.ScreenName;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mibevo.neomobile.logging.Logger;
import app.extensions.ContextExtensions;
import com.mibevo.neomobile.core.services.ServiceLocator;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.util.Objects;

public class SelfInfoFragment extends DetailsFragment implements SelfInfoView {

    private final static String TAG = "SelfInfoFragment";

    public TextView personNameView;
    public TextView personalPhoneView;
    public TableRow personalPhoneRow;
    public TextView workPhoneView;
    public TableRow workPhoneRow;
    public TextView personalEmailView;
    public TableRow personalEmailRow;
    public TableRow phoneRow;
    public TextView phoneView;
    public TextView contactEmailView;
    public TextView personTitleView;
    public TextView personDepartmentView;
    public TextView portalText;
    public Button logoutButton;
    public ImageView contactIcon;
    public TextView contactViewName;

    public ProgressDialog progressDialog;

    public SelfInfoPresenter presenter;

    public AnalyticsTracker analytics = ServiceLocator.get(AnalyticsTracker.class);

    @Override
    public void onAttach(Context context) {
        Logger.debug(TAG, ">> onAttach");
        super.onAttach(context);
        // This presenter is not kept in any storage. A new one is created on each attach, and its
        // state is carried only by onSaveInstanceState and onRestoreInstanceState.
        presenter = new SelfDetailsPresenterImpl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.debug(TAG, ">> onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_detail_self_contact, container, false);

        // This is a private preferences file of the app; the activity must be non-null here, or
        // requireNonNull throws.
        SharedPreferences prefs = Objects.requireNonNull(getActivity()).getSharedPreferences(
                "VideoNeoMobile", Context.MODE_PRIVATE);

        personNameView = rootView.findViewById(R.id.person_name);
        contactIcon = rootView.findViewById(R.id.contact_icon);
        contactViewName = rootView.findViewById(R.id.contact_view_name);
        contactEmailView = rootView.findViewById(R.id.contact_email);
        personalEmailRow = rootView.findViewById(R.id.personal_email_row);
        personalEmailView = rootView.findViewById(R.id.personal_email);
        personalPhoneRow = rootView.findViewById(R.id.personal_phone_row);
        personalPhoneView = rootView.findViewById(R.id.personal_phone);
        workPhoneRow = rootView.findViewById(R.id.work_phone_row);
        workPhoneView = rootView.findViewById(R.id.work_phone);
        phoneRow = rootView.findViewById(R.id.phone_row);
        phoneView = rootView.findViewById(R.id.phone);
        personTitleView = rootView.findViewById(R.id.person_title);
        personDepartmentView = rootView.findViewById(R.id.person_department);
        logoutButton = rootView.findViewById(R.id.btn_log_out);
        portalText = rootView.findViewById(R.id.contact_detail_portal_txt);
        // Logout clicks go to the presenter, which this listener reads from the field at click
        // time.
        logoutButton.setOnClickListener((View view) -> presenter.logoutButtonPressed());

        // If no portal value is stored, getString returns the null default and the text view shows
        // nothing.
        portalText.setText(prefs.getString("PORTAL_KEY", null));

        // Restores only on recreation; the presenter was already created in onAttach before this
        // runs.
        if (savedInstanceState != null) {
            presenter.onRestoreInstanceState(savedInstanceState);
        }

        setHasOptionsMenu(false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the dialog from outliving the view it was shown over.
        dismissProgressDialog();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Logger.debug(TAG, ">> onDetach");
        super.onDetach();
        // Clearing the reference means the next attach gets a fresh presenter; any presenter call
        // after detach would hit null.
        presenter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.track(ScreenName.ProfileDetails);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Logger.debug(TAG, new StringBuilder("onPrepareOptionsMenu, getEntranceReason() [").append(entranceReason).append("]").toString());
        // Uses the same skip rule as the contact screen: screens matched by isScreen720 or a
        // finishing activity leave the menu alone. Otherwise, only the search entrance hides the
        // search item.
        if (ContextExtensions.isScreen720(Objects.requireNonNull(getActivity())) || getActivity().isFinishing()) {
            Logger.debug(TAG, "<< updateMenuItemsVisibility, no need to update items");
            return;
        }

        if (entranceReason == EntranceReason.ENTRANCE_REASON_SEARCH) {
            menu.findItem(R.id.action_search).setVisible(false);
        }

    }

    @Override
    public void updateContactDetails(Contact2 contact) {

        // A photo counts as present only when it is non-null and non-empty. In that case the image
        // is shown and the name text hidden; otherwise the reverse happens, with the formatted
        // name.
        boolean isContactPhoto = contact.photo != null && !contact.photo.isEmpty();
        contactViewName.setVisibility(isContactPhoto ? View.GONE : View.VISIBLE);
        contactIcon.setVisibility(isContactPhoto ? View.VISIBLE : View.GONE);

        if (isContactPhoto) {
            // The cache signature is the photo string itself, so a new photo value forces a fresh
            // load, while the same value can be served from the memory or disk cache.
            RequestOptions options = new RequestOptions()
                    .signature(new ObjectKey(contact.photo))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(new ObjectKey(contact.photo));
            RequestBuilder<Drawable> request = Glide.with(this).load(contact.photo).apply(options);
            // Adds a fade-in animation when the image arrives.
            request.transition(GenericTransitionOptions.with(android.R.anim.fade_in));
            request.into(contactIcon);
        } else {
            contactViewName.setText(AvatarUtils.formatName(contact.name));
        }
    }

    @Override
    public void onStart() {
        Logger.debug(TAG, ">> onStart");
        super.onStart();
        // Attaching in onStart and detaching in onStop bracket the time during which the presenter
        // may update the views.
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        Logger.debug(TAG, ">> onStop");
        super.onStop();
        presenter.detachView();
    }

    @Override
    public void navigateToSplashAfterLogout() {
        Logger.info(TAG, "startActivityAfterLogout");
        Intent mainActivityIntent = new Intent(getActivity(), SplashActivity.class);
        startActivity(mainActivityIntent);
        // Finishing the current activity after starting the splash screen means Back does not
        // return here after logout.
        Objects.requireNonNull(getActivity()).finish();
    }

    @Override
    public void onConnectivityChanged(boolean enable) {
        // Connectivity changes are only logged; nothing on this screen reacts to them.
        Logger.debug(TAG, "onConnectivityChanged, enable[" + enable + "]");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only presenter state is written; the fragment keeps no saved fields of its own.
        presenter.onSaveInstanceState(outState);
    }

    @Override
    public void setPersonalPhone(String personalPhone) {
        personalPhoneRow.setVisibility(View.VISIBLE);
        personalPhoneView.setText(personalPhone);
    }

    @Override
    public void setPersonName(String personName) {
        personNameView.setText(personName);
    }

    @Override
    public void setPersonalEmail(String personalEmail) {
        personalEmailRow.setVisibility(View.VISIBLE);
        personalEmailView.setText(personalEmail);
    }

    @Override
    public void setPhone(String phone) {
        phoneRow.setVisibility(View.VISIBLE);
        phoneView.setText(phone);
    }

    @Override
    public void setContactEmail(String contactEmail) {
        contactEmailView.setVisibility(View.VISIBLE);
        contactEmailView.setText(contactEmail);
    }

    @Override
    public void setWorkPhone(String workPhone) {
        workPhoneRow.setVisibility(View.VISIBLE);
        workPhoneView.setText(workPhone);
    }

    @Override
    public void setPersonTitle(String personTitle) {
        if (personTitle.trim().isEmpty()) {
            personTitleView.setVisibility(View.GONE);
        } else {
            // Text containing a space may wrap to two lines, while a single word stays on one:
            // "Senior Engineer" gets 2, "Engineer" gets 1. Empty or whitespace-only text hides the
            // view.
            personTitleView.setMaxLines(personTitle.contains(" ") ? 2 : 1);
            personTitleView.setVisibility(View.VISIBLE);
            personTitleView.setText(personTitle);
        }
    }

    @Override
    public void setPersonDepartment(String personDepartment) {
        if (personDepartment.trim().isEmpty()) {
            personDepartmentView.setVisibility(View.GONE);
        } else {
            // Uses the same line rule as the title: "Human Resources" allows 2 lines, "Finance" 1.
            personDepartmentView.setMaxLines(personDepartment.contains(" ") ? 2 : 1);
            personDepartmentView.setVisibility(View.VISIBLE);
            personDepartmentView.setText(personDepartment);
        }
    }

    @Override
    public void showProgressDialog() {
        Logger.debug(TAG, "onStartProgressDialog");
        // A second call while a dialog exists does nothing, so repeated requests never stack
        // dialogs. The user cannot cancel the dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(requireContext(), R.style.AppTheme_Transparent_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(null);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        Logger.debug(TAG, "onDismissProgressDialog");
        // Clearing the field lets the next showProgressDialog build a new dialog; calling this
        // with no dialog does nothing.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

}
