package portal.api

import di.DefinitionScope

interface PortalProvider {
    /**
     * Callers must handle a null result.
     */
    fun getConfig(): DefinitionScope?
}
