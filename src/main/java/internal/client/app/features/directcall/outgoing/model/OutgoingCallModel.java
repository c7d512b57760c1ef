package internal.client.app.features.directcall.outgoing.model;

import org.koin.java.KoinJavaComponent;

import app.mibevo.Conference;
import app.mibevo.ExitReason;
import app.mibevo.MibevoContact;
import app.network.ConnectionRepository;
import app.prefs.PrefsStore;
import app.prefs.UserSettings;
import internal.client.app.features.directcall.outgoing.ConferenceOptions;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

/**
 * The outgoing direct call to a contact that the conference manager places: the user's mic and
 * camera choices for the conference, the retry and the cancel.
 */
public class OutgoingCallModel {
    public static final int STATE_NONE = 0;
    public static final int STATE_CALLING = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_CONNECTED = 3;

    private final ConnectionRepository conferenceManager = KoinJavaComponent.get(ConnectionRepository.class);
    private final CoroutineScope scope = CoroutineScopeKt.MainScope();

    public boolean micEnabled;
    public boolean cameraEnabled;
    /**
     * The call that startCall placed: its coroutine lasts until the call ends (the conference
     * manager ends it once the contact's ring time is over); cancelling it ends the call.
     */
    public Job callTimeout = JobKt.Job(null);
    public MibevoContact contact = MibevoContact.Companion.getEMPTY();
    public ConferenceOptions options = new ConferenceOptions("", "");
    private int state = STATE_NONE;
    private boolean finished;

    public OutgoingCallModel() {
        UserSettings settings = KoinJavaComponent.<PrefsStore>get(PrefsStore.class).getPortalKeySync();
        micEnabled = !settings.getMicrophoneMuteDefault().getValue();
        cameraEnabled = !settings.getCameraMuteDefault().getValue();
    }

    /**
     * Takes the callee and the conference from the call's conference, until finish.
     */
    public void update(Conference conference) {
        if (finished) {
            return;
        }
        contact = conference.getSource().getContact();
        options = new ConferenceOptions(conference.getId(), conference.getApiNameOrEmpty());
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Ends the call to the contact, if it still goes on, and forgets the callee.
     */
    public void reset() {
        Job finishing = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (coroutineScope, continuation) -> conferenceManager.configure(ExitReason.Finished, continuation));
        // As the ringing screen's reject: the finished conference is then cleared.
        finishing.invokeOnCompletion(cause -> {
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (coroutineScope, continuation) -> conferenceManager.start(continuation));
            return Unit.INSTANCE;
        });
        contact = MibevoContact.Companion.getEMPTY();
        options = new ConferenceOptions("", "");
    }

    /**
     * The screen is done with this call: later conferences no longer update the model.
     */
    public void finish() {
        finished = true;
    }

    /**
     * Calls the contact again.
     */
    public void startCall() {
        MibevoContact callee = contact;
        state = STATE_CALLING;
        callTimeout = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (coroutineScope, continuation) -> conferenceManager.disconnect(callee, continuation));
    }
}
