/*
 * Provides a coroutine scope whose coroutines run on one dispatcher, the main thread's immediate
 * dispatcher by default, and exposes that dispatcher as an Executor too.
 */
package app.scope

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asExecutor
import java.util.concurrent.Executor

class ClientConfig(val dispatcher: CoroutineDispatcher) : CoroutineScope {
    constructor() : this(Dispatchers.Main.immediate)

    val job = SupervisorJob()
    /**
     * A supervisor job lets one child coroutine fail without cancelling its siblings or the scope.
     */
    override val coroutineContext: CoroutineContext = job + dispatcher
    val executor: Executor = dispatcher.asExecutor()
}
