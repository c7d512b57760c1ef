package app.di2

import app.device.LocalDevicesManager
import app.network.ViewProvider
import dtmf.DtmfViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a DtmfViewModel on the local devices manager, which MibevoCentral hands on as its
 * ViewProvider. The parameters are not read.
 */
object SingleDependencyViewModelFactory : (Scope, ParametersHolder) -> DtmfViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): DtmfViewModel = DtmfViewModel(
        scope.get<ViewProvider>(ViewProvider::class, null, null) as LocalDevicesManager,
    )
}
