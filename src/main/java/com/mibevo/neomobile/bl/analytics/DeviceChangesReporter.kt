/*
 * Logs a DeviceChanges analytics event for each portal restriction that is switched on. Only the
 * portal parameters half of each emitted pair is used.
 */
package com.mibevo.neomobile.bl.analytics

import analytics.Analytics
import events.MediaUserAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.net.response.PortalParameters

internal class DeviceChangesReporter(
    @Suppress("unused") private val scope: CoroutineScope,
    private val analytics: Analytics,
) : FlowCollector<Pair<*, PortalParameters>> {

    /**
     * The two flags are checked independently, so one emission logs zero, one or two events. When
     * both are set, the snapshot event is logged before the backgrounds event.
     */
    override suspend fun emit(value: Pair<*, PortalParameters>) {
        val portalParameters = value.second
        val disabledSnapshot = portalParameters.snapshotCaptureMobileDisabled
        val disabledBackgrounds = portalParameters.customizedBackgroundDisabled

        if (disabledSnapshot) {
            analytics.logEvent(
                category = "Conf",
                action = "DeviceChanges",
                label = MediaUserAction.SnapshotCaptureMobileDisabled.label
            )
        }

        if (disabledBackgrounds) {
            analytics.logEvent(
                category = "Conf",
                action = "DeviceChanges",
                label = MediaUserAction.CustomizedBackgroundDisabled.label
            )
        }
    }
}
