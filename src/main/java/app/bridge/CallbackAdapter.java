/*
 * Routes several unrelated callback interfaces through one class by casting the stored target to
 * whatever type each method expects and then acting on it. Only f reads kind, where it picks how
 * the completer is attached; the other methods ignore kind, so whoever builds an instance must
 * pair the target's type with the method that will be called. Beyond plain forwarding, apply
 * clears dropped-event rows and stamps an upload time, and e logs a rating-dialog result and
 * records an analytics event.
 */
package app.bridge;

import android.database.sqlite.SQLiteDatabase;

import analytics.Analytics;
import com.mibevo.neomobile.MainActivity;
import app.utils.LogLevel2;
import util.Logging;
import app.bridge.g_2;
import app.bridge.o_2;

public final class CallbackAdapter implements s0.b_2.c_2, androidx.camera.core.e_2.a_2, d4.a_2.a_3, c4.q_2.b_2, z5.m_2.b_2, a7.f_2, a7.c_2 {
    /**
     * Cast anew in every method to the type that method needs, so a target of the wrong type fails
     * with ClassCastException only when that method runs.
     */
    public final Object target;
    // Selects which of the merged callbacks this instance stands for.
    public final int kind;

    public CallbackAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void a(androidx.camera.core.j_2 image) {
        androidx.camera.core.e_2.a_2 analyzer = (androidx.camera.core.e_2.a_2) this.target;
        androidx.camera.core.e_2.d_2 defaults = androidx.camera.core.e_2.p;
        analyzer.a(image);
    }

    @Override
    public Object g() {
        return ((c4.c_2) this.target).g();
    }

    /**
     * Runs two statements on the open database in order: it empties log_event_dropped, then writes
     * the store's current t.a() value into last_metrics_upload_ms, always returning null.
     */
    @Override
    public Object apply(Object obj) {
        c4.q_2 store = (c4.q_2) this.target;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        r3.a_2 encoding = c4.q_2.x_3;
        database.compileStatement("DELETE FROM log_event_dropped").execute();
        database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.t.a()).execute();
        return null;
    }

    @Override
    public Object f(s0.b_2.a_2 completer) {
        // Kinds 0 and 1 hand the completer to a g_2 task (selector 0 or 2) run on the target's
        // executor. Any other kind stores the completer in field b. Each branch returns a fixed
        // name for the operation.
        switch (this.kind) {
            case 0:
                o_2 control = (o_2) this.target;
                control.c.execute(new g_2(control, completer, 0));
                return "updateSessionConfigAsync";
            case 1:
                c0.c_2 options = (c0.c_2) this.target;
                options.d.execute(new g_2(options, completer, 2));
                return "addCaptureRequestOptions";
            default:
                ((e0.h_2) this.target).b = completer;
                return "CaptureCompleteFuture";
        }
    }

    @Override
    public a7.g_2 c(Object obj) {
        aa.b_2 config = (aa.b_2) this.target;
        a7.g_2<ba.e_2> firstTask = config.c.b();
        a7.g_2<ba.e_2> secondTask = config.d.b();
        return a7.j_2.g(firstTask, secondTask).h(config.b, new c4.o_2(config, firstTask, secondTask));
    }

    @Override
    public void j(Object listener, z5.i_2 flags) {
        g4.r0_2 player = (g4.r0_2) this.target;
        ((g4.r0_2.c_2) listener).e(player, new g4.r0_2.d_2(flags));
    }

    @Override
    public void e(a7.g_2 result) {
        MainActivity activity = (MainActivity) this.target;
        MainActivity.Companion companion = MainActivity.Companion;
        Logging.log(MainActivity.Companion, LogLevel2.Debug, "showNativeRateDialog[complete]: " + result);
        // 24 is the mask of the arguments left at their defaults.
        Analytics.trackEvent$default(activity.getViewModel().analytics, "App", "AttemptSubmitRequestToAppStore", "Yes", null, null, 24);
    }
}
