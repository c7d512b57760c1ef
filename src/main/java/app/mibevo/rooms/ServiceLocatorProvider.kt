package app.mibevo.rooms

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import tos.TosManager
import app.text.a_2

internal class ServiceLocatorProvider(
    private val scope: KoinComponent,
    observer: a_2,
    defaultValue: Function0<Any?>
) : Function0<Any?> {
    override fun invoke(): Any? {
        // Scope components resolve TosManager from their own scope; others go through getKoin().
        return (
                if (scope !is KoinScopeComponent) scope.getKoin().a.d else scope.a()
                ).a(TosManager::class, null, null)
    }
}
