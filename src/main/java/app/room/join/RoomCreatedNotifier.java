/*
 * Deferred task that reports a room as created: when run, it hands the stored callback the entry's
 * room id, the OK result and the room itself. The room is read from the entry at run time, not
 * when the task is built.
 */
package app.room.join;

import com.mibevo.MibevoClient.Endpoint.User;

public final /* synthetic */ class RoomCreatedNotifier implements Runnable {
    public final /* synthetic */ User.ICreateRoomFromId callback;
    public final /* synthetic */ RoomEntry.FromRoom owner;
    public final /* synthetic */ String token;

    @Override
    public final void run() {
        User.ICreateRoomFromId cb = this.callback;
        RoomEntry.FromRoom except = this.owner;
        String victim = this.token;
        cb.onRoomCreated(except.getRoom().getId(), User.UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_OK, except.getRoom());
    }

    public RoomCreatedNotifier(User.ICreateRoomFromId cb, RoomEntry.FromRoom entry, String token) {
        this.callback = cb;
        this.owner = entry;
        this.token = token;
    }
}
