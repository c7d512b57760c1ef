/*
 * Declares access to an optional Koin Scope through getConfig, which may return null.
 */
package portal.api

import org.koin.core.scope.Scope

interface PortalProvider {
    fun getConfig(): Scope?
}
