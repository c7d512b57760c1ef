/*
 * A Task that, when invoked, calls fetchAll on the view model's conferenceMediaManager and does
 * not use the scope.
 */
package contactdetails

import kotlinx.coroutines.CoroutineScope

class ToggleCameraMutedStateJob(val viewModel: ContactDetailsViewModel) :

    Task<CoroutineScope, Unit> {

        override suspend operator fun invoke(scope: CoroutineScope) {
            viewModel.conferenceMediaManager.fetchAll()
        }

}
