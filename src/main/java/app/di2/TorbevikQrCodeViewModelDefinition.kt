package app.di2

import android.os.Bundle
import analytics.Analytics
import org.koin.core.parameter.ParametersHolder
import app.torbevik.TorbevikManager
import org.koin.core.scope.Scope
import torbevik.TorbevikQrCodeViewModel

/**
 * The caller must pass a Bundle as parameter 0. TorbevikManager and Analytics come from the scope.
 */
object TorbevikQrCodeViewModelDefinition : (Scope, ParametersHolder) -> TorbevikQrCodeViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): TorbevikQrCodeViewModel = TorbevikQrCodeViewModel(
        params.get<Bundle>(0),
        scope.get(TorbevikManager::class, null, null),
        scope.get(Analytics::class, null, null),
    )
}
