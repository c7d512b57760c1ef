/*
 * Declares the calls a contact details screen makes on its presenter: lifecycle steps (init,
 * attach, start, detach, release), saving and restoring state under a key prefix, and the user's
 * actions on media, the info bubble, the favourite menu item and the direct call.
 */
package app.mobile.common.feature.contacts.presenter;

import android.os.Bundle;
import android.view.MenuItem;

import app.mobile.common.feature.contacts.view.ContactDetailView;

/**
 * Drives the contact details screen; kept across view recreation.
 */
public interface ContactDetailPresenter {

    void init();

    void attachView(ContactDetailView view);

    void start();

    void detachView();

    void release();

    void saveState(String prefix, Bundle outState);

    void restoreState(String prefix, Bundle bundle);

    void setCameraMuted(boolean muted);

    void setMicMuted(boolean muted);

    void onAudioOnlyPopupClicked();

    void onInfoBubbleClicked();

    void onMenuPrepared(MenuItem favoriteMenuItem);

    void onFavoriteClicked();

    void onDirectCallClicked();
}
