package app.client.core.conference.reconnect;

import android.view.View;

import com.mibevo.neomobile.conference_ui.reconnect.ReconnectionFragment;

/** The reconnection screen's end-call button hands the request to the host. */
public class EndCallClickListener implements View.OnClickListener {
    private final ReconnectionFragment fragment;

    public EndCallClickListener(ReconnectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.endCallListener.onEndCall();
    }
}
