package app.client.core.conference.reconnect;

import android.view.View;

import com.mibevo.neomobile.conference_ui.reconnect.ReconnectionFragment;

/** A click on the reconnection screen's no-network banner opens its dialog. */
public class BannerClickListener implements View.OnClickListener {
    private final ReconnectionFragment fragment;

    public BannerClickListener(ReconnectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.presenter.connectivity.bannerClicked();
    }
}
