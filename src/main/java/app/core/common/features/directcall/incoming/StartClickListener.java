/*
 * Forwards a click on the start button to the incoming call fragment's view model, which answers
 * the call.
 */
package app.core.common.features.directcall.incoming;

import android.view.View;

import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallFragment;

/**
 * The incoming call screen's start button: answers the ringing call.
 */
public class StartClickListener implements View.OnClickListener {
    private final IncomingCallFragment fragment;

    public StartClickListener(IncomingCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The view model is read on each click, so whichever one the fragment holds at that moment
        // answers.
        fragment.callViewModel.answer();
    }
}
