package app.client.core.conference.state;

import android.view.View;

import com.mibevo.neomobile.conference_ui.in_call.ConferenceFragment;

/** A click on the in-call screen's no-network banner opens its dialog. */
public class ConnectionBannerClickListener implements View.OnClickListener {
    private final ConferenceFragment fragment;

    public ConnectionBannerClickListener(ConferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.viewModel.connectionController.bannerClicked();
    }
}
