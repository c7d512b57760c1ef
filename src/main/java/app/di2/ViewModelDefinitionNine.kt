/*
 * Builds a ContactsViewModel from the ContactsManager and ContactsRepository that the scope
 * provides.
 */
package app.di2

import kotlin.jvm.internal.Lambda
import app.contacts.ContactsViewModel
import app.network.ContactsManager
import app.network.ContactsRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class ViewModelDefinitionNine : Lambda<ContactsViewModel>(2), (Scope, ParametersHolder) -> ContactsViewModel {

	companion object {

		val Instance: (Scope, ParametersHolder) -> ContactsViewModel = ViewModelDefinitionNine()
	}

	override fun invoke(factory: Scope, parameters: ParametersHolder): ContactsViewModel {
		// ContactsManager is resolved first, then ContactsRepository. Parameters are ignored, and
		// a missing definition for either type makes the call throw.
		return ContactsViewModel(
			factory.get<ContactsManager>(ContactsManager::class, null, null),
			factory.get<ContactsRepository>(ContactsRepository::class, null, null)
        )
	}
}
