/*
 * Forwards a click on the decline button to the incoming call fragment's view model, which carries
 * out the decline.
 */
package app.core.common.features.directcall.incoming;

import android.view.View;

import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallFragment;

/**
 * The incoming call screen's decline button: rejects the ringing call.
 */
public class DeclineClickListener implements View.OnClickListener {
    private final IncomingCallFragment fragment;

    public DeclineClickListener(IncomingCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The view model is read on each click, so whichever one the fragment holds at that moment
        // does the declining.
        fragment.callViewModel.decline();
    }
}
