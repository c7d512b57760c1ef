package app.di2

import kotlin.jvm.internal.Lambda
import app.contacts.ContactsViewModel
import app.network.ContactsManager
import app.network.ContactsRepository
import org.koin.core.scope.Scope

/**
 * Builds a ContactsViewModel from ContactsManager and ContactsRepository.
 */
internal class ViewModelDefinitionNine : Lambda<ContactsViewModel>(2), (Scope, yj.a_2) -> ContactsViewModel {

	companion object {

		val Instance: (Scope, yj.a_2) -> ContactsViewModel = ViewModelDefinitionNine()
	}

	override fun invoke(factory: Scope, parameters: yj.a_2): ContactsViewModel {
		// Parameters are ignored. Both dependencies are unqualified lookups and must be
		// resolvable.
		return ContactsViewModel(
			factory.get<ContactsManager>(ContactsManager::class, null, null),
			factory.get<ContactsRepository>(ContactsRepository::class, null, null)
        )
	}
}
