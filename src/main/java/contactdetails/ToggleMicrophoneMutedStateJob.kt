/*
 * A Task that, when invoked, calls sync on the view model's conferenceMediaManager and does not
 * use the scope.
 */
package contactdetails

import kotlinx.coroutines.CoroutineScope

class ToggleMicrophoneMutedStateJob(val viewModel: ContactDetailsViewModel) :

    Task<CoroutineScope, Unit> {

        override suspend operator fun invoke(scope: CoroutineScope) {
            viewModel.conferenceMediaManager.sync()
        }

}
