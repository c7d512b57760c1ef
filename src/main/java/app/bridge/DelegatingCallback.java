/*
 * Adapts one object to many callback interfaces: each instance holds a target and an int kind, and
 * every callback method casts the target to the single type it expects before storing its argument
 * in the target's fields or forwarding it to the target. Only f and invoke read kind to choose
 * among several target types. A callback must therefore be invoked only on an instance built with
 * the matching target, or the cast throws ClassCastException.
 */
package app.bridge;

import android.util.Log;

import com.google.firebase.abt.AbtException;
import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.neomobile.bl.api.exceptions.RoomSearchException;

import app.logging.Logger2;
import app.screenshare.ScreenShareResultLambda;
import app.screenshare.ScreenShareSessionFragment;
import app.utils.LogLevel2;
import app.mibevo.sdk.SdkUserApi;
import app.bridge.h0_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Each instance delegates a single callback method to the target object;
 * {@code kind} selects the behaviour where one method serves several callers.
 */
public final class DelegatingCallback
        implements
        s0.b_2.c_2,
        d4.a_2.a_3,
        z5.m_2.a_2,
        com.google.android.exoplayer2.source.l_2.a_2,
        j4.f_2.a_2,
        o1.d_2,
        a7.a_2,
        User.IAdvancedSearchUsers,
        androidx.activity.result.b_2
        {

    /**
     * In f, 0 selects the h0_2.e_2 target, 2 the d0.y_2 target and any other value the
     * androidx.camera.core.m_2 target; in invoke, 5 selects the g4.h0_2 target and any other value
     * the h4.a0_2.a_2 target.
     */
    public final int kind;
    public final Object target;

    public DelegatingCallback(Object target, int kind) {
        this.kind      = kind;
        this.target    = target;
    }

    @Override
    public void a(j4.f_2 taskCompletionSource) {
        n5.c_2 controlsManager = (n5.c_2) this.target;
        // The argument must be the nested c_3 type of the target's class; any other completion
        // source fails this cast.
        final n5.c_2.c_3 container = (n5.c_2.c_3) taskCompletionSource;
        // Reset the buffer and return it to the available pool
        container.s = 0;
        container.u = null;
        // Fields are cleared before the container joins b, so a reused entry starts with s at zero
        // and u null.
        controlsManager.b.add(container);
    }

    @Override
    public Object f(s0.b_2.a_2 completer) {
        // Each case keeps the completer in its target and returns a fixed string naming that case.
        switch (this.kind) {
            case 0:
                final h0_2.e_2 state =
                        (h0_2.e_2) this.target;
                state.a = completer;
                return "waitFor3AResult";
            case 2:
                final d0.y_2 pipeline =
                        (d0.y_2) this.target;
                // The completer is stored while holding the lock on h, so code synchronizing on
                // the same object sees the assignment in order.
                synchronized (pipeline.h) {
                    pipeline.k = completer;
                    return "CaptureProcessorPipeline-close";
                }
            default:
                final androidx.camera.core.m_2 reader =
                        (androidx.camera.core.m_2) this.target;
                synchronized (reader.a) {
                    reader.k = completer;
                    return "ProcessingImageReader-close";
                }
        }
    }

    @Override
    public void invoke(Object data) {
        switch (this.kind){
            case 5:
                final g4.h0_2 synchronizer = (g4.h0_2)this.target;
                ((g4.r0_2.c_2)data).r(synchronizer);
                return;
            default:
                final h4.a0_2.a_2 wrapper = (h4.a0_2.a_2)this.target;
                ((h4.a0_2)data).l(wrapper);
        }
    }

    @Override
    public void onUserSearchResults(String prefix, User.UserSearchResult result, ArrayList roomList, long totalCount) {
        rf.d_2 continuation = (rf.d_2) this.target;

        // roomList must be non-null, because its size is read for this message before either
        // branch runs.
        Logger2.log(SdkUserApi.Companion, LogLevel2.Debug, "searchContacts: finished, result = " + result + ", contacts = " + roomList.size());
        // A null result resumes the continuation with the value ca.a_2.h builds around a
        // RoomSearchException; otherwise it resumes with the room list itself.
        if (result == null) {
            Object failureResult = ca.a_2.h(new RoomSearchException(result));
            continuation.resumeWith(failureResult);
        } else continuation.resumeWith(roomList);
    }

    @Override
    public Object d(a7.g_2 task) {
        final aa.b_2 manager = (aa.b_2) this.target;
        boolean success;
        // When m() is false nothing is cleared or deleted and false is returned.
        if (task.m()) {
            ba.d_2 config = manager.c;
            synchronized (config) {
                config.c = a7.j_2.e(null);
            }
            ba.i_2 appFiles = config.b;
            synchronized (appFiles) {
                appFiles.a.deleteFile(appFiles.b);
            }
            // Config and file are already reset at this point, so a null payload is only logged
            // and the call still reports true.
            if (task.j() != null) {
                final JSONArray configs = ((ba.e_2) task.j()).d;
                if (manager.a != null) {
                    // Parse and ABT update failures are logged and swallowed; they never change
                    // the returned true.
                    try {
                        List<Map<String, String>> experiments = aa.b_2.b(configs);
                        manager.a.c(experiments);
                    } catch (JSONException exception) {
                        Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", exception);
                    } catch (AbtException exception2) {
                        Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", exception2);
                    }
                }
            } else {
                Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.");
            }
            success = true;
        } else {
            success = false;
        }
        return success;
    }

    @Override
    public void b(Object result) {
        final ScreenShareSessionFragment screenShareSession = (ScreenShareSessionFragment)this.target;
        final androidx.activity.result.a_2 activityResult = (androidx.activity.result.a_2)result;
        final ScreenShareSessionFragment.Companion companion = ScreenShareSessionFragment.Companion;
        final pi.b1_2 unconfinedDispatcher = pi.b1_2.s;
        final pi.z_2 dispatcherToUse = Dispatchers.a;
        // The callback returns at once; handling of the fragment and the activity result happens
        // in the launched ScreenShareResultLambda.
        BuildersKt.launch(unconfinedDispatcher, ui.r_2.a.r0(), 4, new ScreenShareResultLambda(null, screenShareSession, activityResult));
    }

    @Override
    public Object g() {
        final b4.m_2 surfaceOutputManager = (b4.m_2)this.target;
        // Each output from b.w() is passed to c.a with the value 1, in iteration order; the method
        // always returns null.
        for (final u3.p_2 surfaceOutput : surfaceOutputManager.b.w()) {
            surfaceOutputManager.c.a(surfaceOutput, 1);
        }
        return null;
    }

}
