/*
 * Forwards each conference's apiNameOrEmpty downstream, one String per Conference, in arrival
 * order.
 */
package app.incall

import app.mibevo.Conference
import kotlinx.coroutines.flow.FlowCollector

internal class StringMappingCollector(
    private val downstream: FlowCollector<String>,
) : FlowCollector<Conference> {
    override suspend fun emit(value: Conference) {
        downstream.emit(value.apiNameOrEmpty)
    }
}
