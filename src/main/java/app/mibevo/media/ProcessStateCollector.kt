/*
 * Collects a flow of any element type into a ShareCollector built from the given scope and
 * manager.
 */
package app.mibevo.media

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class ProcessStateCollector(private val flow: Flow<*>, private val outer: MibevoConferenceMediaManager) {
    suspend fun collect(scope: CoroutineScope) {
        flow.collect(ShareCollector(scope, outer))
    }

}
