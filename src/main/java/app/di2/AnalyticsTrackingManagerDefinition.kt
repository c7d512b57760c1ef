/*
 * Creates an AnalyticsTrackingManager by resolving its seven dependencies from the Koin scope and
 * passing them to the constructor in order.
 */
package app.di2

import analytics.Analytics
import app.network.ConnectionRepository
import app.network.NetworkProvider
import app.network.ViewProvider
import app.mibevo.rooms.MibevoPortalParametersManager
import app.guest.GuestManager
import pelrator.PelraTorManager
import com.mibevo.neomobile.bl.analytics.AnalyticsTrackingManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Matches Koin's definition shape, Scope plus ParametersHolder to instance, so it can be
 * registered directly.
 */
object AnalyticsTrackingManagerDefinition : Function2<Scope, ParametersHolder, AnalyticsTrackingManager> {
    override fun invoke(p1: Scope, p2: ParametersHolder): AnalyticsTrackingManager {
        // Each get has no qualifier or parameters and fails if its type is unregistered; p2 is
        // ignored.
        return AnalyticsTrackingManager(
            p1.get<Analytics>(Analytics::class, null, null),
            p1.get<NetworkProvider>(NetworkProvider::class, null, null),
            p1.get<ConnectionRepository>(ConnectionRepository::class, null, null),
            p1.get<MibevoPortalParametersManager>(MibevoPortalParametersManager::class, null, null),
            p1.get<GuestManager>(GuestManager::class, null, null),
            p1.get<ViewProvider>(ViewProvider::class, null, null),
            p1.get<PelraTorManager>(PelraTorManager::class, null, null)
        )
    }
}
