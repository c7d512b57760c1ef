package app.client.core.login.guest.disabled;

import androidx.lifecycle.MutableLiveData;

/**
 * The offline banner: a click on it opens the offline dialog, closing that dialog hides it.
 */
public class ConnectionBannerModel {
    private final MutableLiveData<Boolean> dialogLiveData;

    public ConnectionBannerModel(MutableLiveData<Boolean> dialogLiveData) {
        this.dialogLiveData = dialogLiveData;
    }

    public void onBannerClicked() {
        dialogLiveData.setValue(true);
    }

    public void onDialogClosed() {
        dialogLiveData.setValue(false);
    }
}
