package contactdetails

import app.mibevo.MibevoContact
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Starts a direct call to the contact; launched by the contact details call button.
 */
class DirectCallLauncher(
    completion: Continuation<Any?>?,
    private val viewModel: ContactDetailsViewModel,
    private val contact: MibevoContact,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.startDirectCall(contact)
    }
}
