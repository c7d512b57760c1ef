/*
 * Packs available resources, portal parameters and a flag into one Triple without changing them,
 * so the three values travel together as a single item.
 */
package app.incall

import app.mibevo.AvailableResourcesModel
import app.net.response.PortalParameters

internal object StateTripleFactory {
    fun combine(
        resources: AvailableResourcesModel,
        parameters: PortalParameters,
        flag: Boolean,
    ): Triple<AvailableResourcesModel, PortalParameters, Boolean> {
        return Triple(resources, parameters, flag)
    }
}
