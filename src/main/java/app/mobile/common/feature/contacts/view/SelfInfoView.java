/*
 * Declares what the profile presenter calls on its screen: the user's contact fields, connectivity
 * changes, and the progress dialog and navigation around a logout.
 */
package app.mobile.common.feature.contacts.view;

import app.mobile.common.model.Contact2;

/**
 * The signed-in user's profile screen as its presenter drives it.
 */
public interface SelfInfoView {
    void updateContactDetails(Contact2 contact);

    void setPersonName(String personName);

    void setPersonTitle(String personTitle);

    void setPersonDepartment(String personDepartment);

    void setContactEmail(String contactEmail);

    void setPersonalEmail(String personalEmail);

    void setPhone(String phone);

    void setWorkPhone(String workPhone);

    void setPersonalPhone(String personalPhone);

    void onConnectivityChanged(boolean enable);

    void showProgressDialog();

    void dismissProgressDialog();

    void navigateToSplashAfterLogout();
}
