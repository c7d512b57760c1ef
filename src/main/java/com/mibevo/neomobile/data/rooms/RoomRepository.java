/*
 * Creates a topic room through the rooms manager, then enables it, chaining the two coroutines on
 * the main dispatcher through invokeOnCompletion. Each call to createRoom sends one
 * CreateRoomResult on a PublishSubject. If either step fails, the result is a failure. If both
 * succeed, the result carries a Room built from the created room's id and name.
 */
package com.mibevo.neomobile.data.rooms;

import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.neomobile.bl.api.exceptions.RoomCreateException;
import com.mibevo.neomobile.entities.rooms.Room;

import app.mibevo.MibevoRoom;
import app.network.ContactsRepository;
import app.room.join.RoomEntry;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * The first version's room creation over the app's rooms manager: createRoom makes a topic room
 * of that name and adds it to the favourites (as the current create-room dialog does); each
 * attempt's outcome goes to the observers of observeCreateRoomResult.
 */
public class RoomRepository {

    private final ContactsRepository roomsManager;
    /**
     * A PublishSubject keeps no past values, so a result sent before anyone subscribes to
     * observeCreateRoomResult is lost. Subscribe before calling createRoom.
     */
    private final PublishSubject<CreateRoomResult> createRoomResults = PublishSubject.create();

    public RoomRepository(ContactsRepository roomsManager) {
        this.roomsManager = roomsManager;
    }

    public Observable<CreateRoomResult> observeCreateRoomResult() {
        return createRoomResults;
    }

    public void createRoom(String name) {
        // Runs in GlobalScope and the Deferred is never returned, so no caller can cancel the
        // creation or tie it to a lifecycle.
        Deferred<MibevoRoom> creation = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, continuation) -> roomsManager.createRoom(new RoomEntry.Topic(name), continuation));
        creation.invokeOnCompletion(failure -> {
            if (failure != null) {
                createRoomResults.onNext(CreateRoomResult.failed(failure));
                return Unit.INSTANCE;
            }
            // getCompleted returns without suspending, because this handler runs only after
            // completion and a null failure means the creation completed normally.
            MibevoRoom room = creation.getCompleted();
            Deferred<Unit> favorite = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                    (scope, continuation) -> roomsManager.setEnabled(room.getId(), true, continuation));
            favorite.invokeOnCompletion(favoriteFailure -> {
                // A success is sent only after the enable step also succeeds. If enabling fails,
                // the room exists but the result still reports a failure.
                createRoomResults.onNext(favoriteFailure == null
                        ? new CreateRoomResult(new Room(room.getId(), room.getName()), null)
                        : CreateRoomResult.failed(favoriteFailure));
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    /** A created room, or a failure with the SDK's result code when the SDK gave one. */
    public static final class CreateRoomResult {
        public final Room room;
        public final User.UserRoomCreateResult error;

        CreateRoomResult(Room room, User.UserRoomCreateResult error) {
            this.room = room;
            this.error = error;
        }

        /**
         * Only a RoomCreateException carries a result code. Any other throwable, a cancellation
         * included, gives a failed result whose error is null.
         */
        static CreateRoomResult failed(Throwable failure) {
            return new CreateRoomResult(null, failure instanceof RoomCreateException ? ((RoomCreateException) failure).getResult() : null);
        }

        public boolean isSuccess() {
            return room != null;
        }
    }
}
