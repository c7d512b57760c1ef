/*
 * One object serves four callback interfaces, and target and argument mean something different in
 * each method. Each method casts them to the types it needs, so an instance only works for the
 * callbacks its constructor arguments match, and a mismatch fails with ClassCastException. The
 * results are delivered to a ResultCallback, an event-store query, the camera initialization
 * hand-off, analytics decoder events, and the completion of a room-properties coroutine.
 */
package app.camera;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import analytics.AnalyticsListener;
import app.startup.FutureAdapter;
import app.utils.LogLevel2;
import app.mibevo.sdk.SdkRoomApi;
import core.Unit;
import coroutines.Continuation;
import cursors.CursorReaders;
import decoder.DecoderCounters;
import encoding.Encoding;
import eventstore.EventStore;
import listeners.ListenerSet;
import app.logging.Logger2;
import outcome.ResultKt;
import results.TaskResult;
import tasks.ResultCallback;
import transport.TransportContext;
import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.neomobile.bl.api.exceptions.RoomSetPropertiesException;

import java.util.concurrent.Executor;

public final class MultiTaskCallback implements FutureAdapter.Resolver, EventStore.Function, ListenerSet.Event, Room.ISetRoomProperties {
    /**
     * Only invoke reads this value: 2 selects onDecoderDisabled, and any other value selects
     * onDecoderReleased.
     */
    public final int mode;
    public final Object target;
    public final Object argument;

    /**
     * The argument order differs from the field order: the int comes last and becomes mode.
     */
    public MultiTaskCallback(Object acceptCallback, Object callback, int origin) {
        this.mode = origin;
        this.target = acceptCallback;
        this.argument = callback;
    }

    /**
     * A non-null exception goes to onError and the stored result is not delivered; a null one
     * sends the result to onSuccess.
     */
    public void notifyResult(Exception e) {
        ResultCallback callback = (ResultCallback) this.target;
        TaskResult result = (TaskResult) this.argument;
        if (e != null) {
            callback.onError(e);
        } else {
            callback.onSuccess(result);
        }
    }
    @Override
    public Object apply(Object messagingManager) {
        EventStore eventStore = (EventStore) this.target;
        TransportContext newEvent = (TransportContext) this.argument;
        SQLiteDatabase database = (SQLiteDatabase) messagingManager;
        Encoding defaultEncoding = EventStore.DEFAULT_ENCODING;
        Long contextId = eventStore.getContextId(database, newEvent);
        Boolean bool;
        if (contextId == null) {
            bool = Boolean.FALSE;
        } else {
            // The id is bound as a string query parameter, and the cursor is turned into the
            // Boolean by CursorReaders.HAS_ROW.
            bool = (Boolean) EventStore.readCursor(eventStore.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()}), CursorReaders.HAS_ROW);
        }
        return bool;
    }
    @Override
    public Object attachCompleter(FutureAdapter.Completer initCallback) {
        CameraInitializer mainActivity = (CameraInitializer) this.target;
        Context context = (Context) this.argument;
        Executor executor = mainActivity.executor;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        executor.execute(new ContactsManager(mainActivity, context, executor, initCallback, elapsedRealtime));
        return "CameraX initInternal";
    }
    @Override
    public void invoke(Object messagingManager) {
        // Only mode 2 reports decoder counters; every other mode, including 0 and 1, reports the
        // decoder as released by name.
        switch (this.mode) {
            default: {
                final AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.target;
                final String decoderName = (String) this.argument;
                ((AnalyticsListener) messagingManager).onDecoderReleased(eventTime, decoderName);
                break;
            }
            case 2: {
                final AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.target;
                final DecoderCounters counters = (DecoderCounters) this.argument;
                ((AnalyticsListener) messagingManager).onDecoderDisabled(eventTime, counters);
                break;
            }
        }
    }
    @Override
    public void onSetRoomPropertiesResult(Room.RoomSetPropertiesResult roomSetPropertiesResult) {
        Continuation continuation = (Continuation) this.target;
        SdkRoomApi sdkRoomApi = (SdkRoomApi) this.argument;
        SdkRoomApi.Companion companion = SdkRoomApi.Companion;
        LogLevel2 logLevel2 = LogLevel2.Debug;

        Logger2.log(companion, logLevel2,
                "setProperties: id = " + sdkRoomApi.roomId + ", result = " + roomSetPropertiesResult);
        // Only the OK result resumes with Unit; any other result, for example a failure code,
        // resumes with a failure that wraps a RoomSetPropertiesException holding that result.
        if (roomSetPropertiesResult == Room.RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_OK) {
            continuation.resumeWith(Unit.INSTANCE);
        } else {
            continuation.resumeWith(ResultKt.createFailure(new RoomSetPropertiesException(roomSetPropertiesResult)));
        }
    }
}
