/*
 * Logs a PChatEnabled event on every session emission, with the private chat capability turned
 * into a label by the analytics formatter. Repeated equal values are logged again.
 */
package com.mibevo.neomobile.bl.analytics

import analytics.Analytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.mibevo.MibevoSession

internal class PChatReporter(
    private val scope: CoroutineScope,
    private val analytics: Analytics,
) : FlowCollector<MibevoSession> {

    override suspend fun emit(value: MibevoSession) {
        analytics.logEvent(
            category = "Conf",
            action = "PChatEnabled",
            label = analytics.formatBoolean(value.capabilities.privateChatEnabled),
        )
    }
}
