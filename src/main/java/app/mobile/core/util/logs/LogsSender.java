/*
 * Launches a coroutine that asks the DiagnosticsManager to send its report, passing the activity
 * held since construction.
 */
package app.mobile.core.util.logs;

import android.app.Activity;

import org.koin.java.KoinJavaComponent;

import app.diagnostics.DiagnosticsManager;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Sends the app's diagnostics report (its logs) from a screen, through DiagnosticsManager.
 */
public class LogsSender {
    private final Activity activity;

    public LogsSender(Activity activity) {
        this.activity = activity;
    }

    public void send() {
        DiagnosticsManager diagnosticsManager = KoinJavaComponent.get(DiagnosticsManager.class);
        // Each call creates a new MainScope that is not kept, so nothing here can cancel the send;
        // launch returns at once and sendReport runs on the main dispatcher.
        BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> diagnosticsManager.sendReport(activity, continuation));
    }
}
