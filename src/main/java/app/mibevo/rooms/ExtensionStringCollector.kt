/*
 * Maps each Conference to a string for the downstream collector.
 */
package app.mibevo.rooms

import app.mibevo.Conference
import kotlinx.coroutines.flow.FlowCollector

internal class ExtensionStringCollector(private val collector: FlowCollector<String>) : FlowCollector<Conference> {
    /**
     * A live conference yields its apiNameOrEmpty; any other state yields an empty string.
     */
    override suspend fun emit(value: Conference) = collector.emit(if (value.state.isLive) value.apiNameOrEmpty else "")
}
