package app.mobile.core.login.guest.regular;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.client.core.widget.bubble.InfoBubbleRequest;

/**
 * A tooltip that shows its text while a mode is on and is hidden when the mode goes off or the
 * user taps it (null: hidden).
 */
public class TooltipLiveData extends MediatorLiveData<InfoBubbleRequest> {

    public TooltipLiveData(LiveData<Boolean> mode, int text) {
        addSource(mode, on -> setValue(on ? new InfoBubbleRequest(text) : null));
    }

    public void hide() {
        setValue(null);
    }
}
