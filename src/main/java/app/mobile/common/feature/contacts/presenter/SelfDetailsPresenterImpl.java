/*
 * Feeds the profile screen from three streams that attachView subscribes to: the signed-in user's
 * contact, the call connection state and the login status. detachView disposes all three together.
 * A logout sets a loggingOut flag before asking the session to log out. The status stream reacts
 * only while that flag is set and the state is no longer logged in; it then closes the progress
 * dialog and navigates to the splash screen. The flag is saved and restored with the instance
 * state, so a recreated screen still finishes the logout.
 */
package app.mobile.common.feature.contacts.presenter;

import android.os.Bundle;

import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.util.LiveDataObservable;

import org.koin.java.KoinJavaComponent;

import java.util.List;

import app.client.base.managers.session.NetworkStatus;
import app.client.common.services.connectivity.CallManager;
import app.mibevo.MibevoContact;
import app.mobile.common.feature.contacts.view.SelfInfoView;
import app.mobile.common.model.Contact2;
import app.network.ContactsManager;
import app.network.NetworkProvider;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Drives the profile screen from the current app: the signed-in user's own contact (ContactsManager)
 * and connection, and the logout of the session, after which the screen goes to the start. A
 * logout under way is kept across the screen's recreation.
 */
public class SelfDetailsPresenterImpl implements SelfInfoPresenter {

    private static final String KEY_LOGGING_OUT = "SelfDetailsPresenter_logging_out";

    private final NetworkStatus session = ServiceLocator.get(NetworkStatus.class);
    /**
     * Holds every subscription made in attachView. clear disposes them but leaves the container
     * usable for the next attach.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private SelfInfoView view;
    private boolean loggingOut;

    @Override
    public void attachView(SelfInfoView view) {
        this.view = view;
        ContactsManager contacts = KoinJavaComponent.get(ContactsManager.class);
        subscriptions.add(LiveDataObservable.onMainThread(contacts.getContactFlow()).subscribe(this::showContact));
        subscriptions.add(new CallManager().observeConnected().subscribe(connected -> {
            if (this.view != null) {
                this.view.onConnectivityChanged(connected);
            }
        }));
        NetworkProvider authManager = KoinJavaComponent.get(NetworkProvider.class);
        // The filter runs on every status, so a logged-out status that arrives when no logout was
        // requested from this screen is ignored.
        subscriptions.add(LiveDataObservable.onMainThread(authManager.getStatusFlow())
                .filter(status -> loggingOut && !status.getState().isLoggedIn())
                .subscribe(status -> onLoggedOut()));
        // After recreation, restoreState has already set the flag, so the progress dialog comes
        // back.
        if (loggingOut) {
            view.showProgressDialog();
        }
    }

    @Override
    public void detachView() {
        subscriptions.clear();
        view = null;
    }

    @Override
    public void logoutButtonPressed() {
        loggingOut = true;
        if (view != null) {
            view.showProgressDialog();
        }
        // The flag and the dialog are set before the call, so a status that arrives during the
        // logout already passes the filter.
        session.logout(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_LOGGING_OUT, loggingOut);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        loggingOut = savedInstanceState.getBoolean(KEY_LOGGING_OUT, false);
    }

    private void onLoggedOut() {
        // Clearing the flag first stops any later logged-out status from passing the filter, so
        // navigation happens once per logout.
        loggingOut = false;
        if (view != null) {
            view.dismissProgressDialog();
            view.navigateToSplashAfterLogout();
        }
    }

    private void showContact(MibevoContact self) {
        if (view == null) {
            return;
        }
        // The presence is the ordinal of the user's presence state, the number that Contact2
        // keeps.
        Contact2 contact = new Contact2(self.getId(), self.getName(), self.getPhoto(), self.getPresenceState().ordinal());
        contact.title = self.getTitle();
        contact.department = self.getDepartment();
        view.updateContactDetails(contact);
        view.setPersonName(self.getName());
        view.setPersonTitle(self.getTitle());
        view.setPersonDepartment(self.getDepartment());
        List<String> emails = self.getEmails();
        if (!emails.isEmpty()) {
            view.setContactEmail(emails.get(0));
        }
        if (emails.size() > 1) {
            view.setPersonalEmail(emails.get(1));
        }
        // Phones map by position: the first is the phone, the second the work phone and the third
        // the personal phone. For example, two numbers fill the phone and the work phone; numbers
        // beyond the third are not shown.
        List<String> phones = self.getTelephones();
        if (!phones.isEmpty()) {
            view.setPhone(phones.get(0));
        }
        if (phones.size() > 1) {
            view.setWorkPhone(phones.get(1));
        }
        if (phones.size() > 2) {
            view.setPersonalPhone(phones.get(2));
        }
    }
}
