package app.di2

import kotlin.jvm.internal.Lambda
import app.device.DeviceManager
import org.koin.core.scope.Scope
import device.DeviceDetailsViewModel
import org.koin.core.parameter.ParametersHolder

/**
 * Builds a DeviceDetailsViewModel from DeviceManager alone.
 */
internal class ViewModelDefinitionEight : Lambda<DeviceDetailsViewModel>(2), (Scope, ParametersHolder) -> DeviceDetailsViewModel {

	companion object {

		val Instance: (Scope, ParametersHolder) -> DeviceDetailsViewModel =
			ViewModelDefinitionEight()
	}

	override fun invoke(factory: Scope, parameters: ParametersHolder): DeviceDetailsViewModel {
		// Parameters are not read. A missing DeviceManager definition makes this fail.
		return DeviceDetailsViewModel(
			factory.get<DeviceManager>(DeviceManager::class, null, null)
        )
	}
}
