/*
 * Starts KeepAliveService from itself whenever a list arrives on a flow; the list's contents are
 * ignored. startSelfServiceCollector collects with a ServiceStartEmitter bound to the receiver
 * scope. After a successful start that scope is cancelled, which stops collection when the flow
 * runs inside it. A failed start is only logged, so collection continues and the next emission
 * retries.
 */
package app.keepalive

import android.content.Intent
import android.util.Log
import app.logging.log
import app.utils.LogLevel2
import com.mibevo.neomobile.bl.keep_alive.KeepAliveService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ServiceStartEmitter(
        private val scope: CoroutineScope,
        private val service: KeepAliveService
) : FlowCollector<List<Any>> {
    override suspend fun emit(value: List<Any>) {
        try {
            service.startService(Intent(service, KeepAliveService::class.java))
            log(KeepAliveService, LogLevel2.Info, "startSelfService: service was started")
            scope.cancel()
        } catch (t: Exception) {
            log(KeepAliveService, LogLevel2.Warning, "startSelfService: failed to start service\n${t.message}\n${Log.getStackTraceString(t)}")
        }
    }

}

suspend fun CoroutineScope.startSelfServiceCollector(
        flow: Flow<List<Any>>,
        service: KeepAliveService
) =
        flow.collect(ServiceStartEmitter(this, service))
