package app.di2

import kotlin.jvm.internal.Lambda
import app.device.DeviceManager
import org.koin.core.scope.Scope
import device.DeviceDetailsViewModel

/**
 * Builds a DeviceDetailsViewModel from DeviceManager alone.
 */
internal class ViewModelDefinitionEight : Lambda<DeviceDetailsViewModel>(2), (Scope, yj.a_2) -> DeviceDetailsViewModel {

	companion object {

		val Instance: (Scope, yj.a_2) -> DeviceDetailsViewModel =
			ViewModelDefinitionEight()
	}

	override fun invoke(factory: Scope, parameters: yj.a_2): DeviceDetailsViewModel {
		// Parameters are not read. A missing DeviceManager definition makes this fail.
		return DeviceDetailsViewModel(
			factory.get<DeviceManager>(DeviceManager::class, null, null)
        )
	}
}
