package client.app.core.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import com.mibevo.neomobile.conference_service.ConferenceService;
import com.mibevo.neomobile.logging.Logger;

/**
 * Hands a phone call's state on to the conference service, which mutes the microphone for it.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        Logger.debug("PhoneStateReceiver", "onReceive, state = " + state);
        // A phone call that rings or is answered mutes the conference's microphone.
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state) || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            Intent intentToService = ConferenceService.getCallStateIntent(context, state);
            intentToService.setAction("ACTION_END_REGULAR_CALL");
            context.startService(intentToService);
        }
    }
}
