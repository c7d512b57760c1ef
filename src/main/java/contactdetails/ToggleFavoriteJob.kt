/*
 * A Task that flips a contact's favorite state through contactsManager.setEnabled. It logs success
 * at Debug level and any Exception at Error level.
 */
package contactdetails

import android.util.Log
import app.logging.log
import app.utils.LogLevel2
import app.mibevo.MibevoContact
import kotlinx.coroutines.CoroutineScope

class ToggleFavoriteJob(val viewModel: ContactDetailsViewModel, val contact: MibevoContact) :

    Task<CoroutineScope, Unit> {

        override suspend operator fun invoke(scope: CoroutineScope) {
            try {
                // The new value is the negation of the contact's favorite flag as captured in this
                // job: favorite=true sends false.
                viewModel.contactsManager.setEnabled(contact.id, !contact.favorite)
                log(viewModel, LogLevel2.Debug, "toggleFavorite: success")
            } catch (e: Exception) {
                // The exception is logged, not rethrown. The message joins the text, the exception
                // message and the stack trace with newlines.
                log(viewModel, LogLevel2.Error, "toggleFavorite: failed" + '\n' + e.message + '\n' + Log.getStackTraceString(e))
            }
        }

}
