package app.main.core.api;

import org.koin.java.KoinJavaComponent;

import app.meetings.MeetingsManager;
import app.meetings.RoomPropertiesForScheduledRoom;
import app.mibevo.MibevoRoomProperties;
import app.mibevo.rooms.RoomsManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * The old meetings screen's room requests to the portal: the invite of a room, or a new scheduled
 * room with its invite, through the app's rooms manager. Each runs in the background and answers
 * on the main thread.
 */
public class PortalApi {

    /** A room's calendar invite: the subject and text of the meeting invitation. */
    public static class InviteResponse {
        public final String subject;
        public final String body;

        public InviteResponse(MibevoRoomProperties properties) {
            subject = properties.getCalendarInviteSubject();
            body = properties.getCalendarInviteBody();
        }
    }

    /** The invite of the room with this id. */
    public Observable<InviteResponse> requestRoomInvite(String roomId) {
        RoomsManager rooms = KoinJavaComponent.get(RoomsManager.class);
        return Observable.fromCallable(() -> new InviteResponse((MibevoRoomProperties) BuildersKt.runBlocking(
                        EmptyCoroutineContext.INSTANCE, (scope, continuation) -> rooms.getRoomProperties(roomId, true, continuation))))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** A new scheduled room (with a PIN where the user's meeting settings ask for one) and its invite. */
    public Observable<InviteResponse> createScheduledRoom() {
        MeetingsManager meetings = KoinJavaComponent.get(MeetingsManager.class);
        return Observable.fromCallable(() -> new InviteResponse((MibevoRoomProperties) BuildersKt.runBlocking(
                        EmptyCoroutineContext.INSTANCE, (scope, continuation) -> new RoomPropertiesForScheduledRoom(meetings).invoke(continuation))))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
