package app.search

import android.util.Log
import app.logging.Logger2
import app.utils.LogLevel2
import app.mibevo.MibevoContact
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine object for toggling a contact's favorite status; launched by the search contact row's
 * favourite button.
 *
 * @param viewModel The view model instance.
 * @param contact The contact to toggle favorite status for.
 */
class ToggleContactFavoriteCoroutine(
    completion: Continuation<Any?>?,
    private val viewModel: SearchViewModel,
    contact: MibevoContact,
) : suspend (CoroutineScope) -> Unit {

    private val contact: MibevoContact = contact

    override suspend fun invoke(scope: CoroutineScope) = toggleContactFavorite(scope, viewModel)

    /**
     * Toggles the contact's favorite status and clears the view model's busy flag afterwards.
     *
     * @param coroutineScope The scope the coroutine runs in.
     * @param viewModel The view model instance.
     */
    public suspend fun toggleContactFavorite(coroutineScope: CoroutineScope, viewModel: SearchViewModel) {

        // The finally block clears isBusy on both success and failure, so the busy flag cannot
        // stay set.
        try {
            // Toggles the contact's favorite status in the contacts repository
            viewModel.contactsManager.setEnabled(contact.id, !contact.favorite)

            Logger2.log(
                viewModel,
                LogLevel2.Debug,
                "toggleContactFavorite: success"
            )

        } catch (exception: Exception) {

            // Failures are logged with their message and stack trace and are not rethrown.
            Logger2.log(
                viewModel,
                LogLevel2.Error,
                "toggleContactFavorite: failed\n${exception.message}\n${Log.getStackTraceString(exception)}"
            )

        } finally {

            // Sends a busy update to the view model indicating that the toggle has finished
            viewModel.isBusy.value = false
        }
    }
}
