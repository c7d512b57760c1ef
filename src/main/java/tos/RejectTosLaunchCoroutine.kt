/*
 * Rejects a terms request: within the manager's scope it removes the domain's entry from the
 * accepted preferences, resumes each observer waiting on that domain with a Rejected result, and
 * refreshes the manager state. After that it resets the view model's request to EMPTY.
 */
package tos

import android.content.SharedPreferences
import kotlinx.coroutines.withContext

class RejectTosLaunchCoroutine(val viewModel: TosViewModel, val request: TosRequest) {

    suspend fun run() {
        val tosManager: TosManager = viewModel.tosManager
            withContext(tosManager.scope) {

                val acceptedPreferences: SharedPreferences = tosManager.acceptedPreferences
                val edit = acceptedPreferences.edit()
                edit.remove(request.domain)
                // apply writes to disk asynchronously, but later reads of these preferences
                // already see the removal.
                edit.apply()
                // Everyone still waiting on this domain is told the request was rejected.
                val tosObserverList: List<TosManager.Observer> =
                    tosManager.observers.remove(request.domain) ?: emptyList()
                val iterator = tosObserverList.iterator()
                while (iterator.hasNext()) {
                    val entryObserve : TosManager.Observer = iterator.next()
                    entryObserve.continuation.resumeWith(Result.success(TosResult.Rejected(request)))

                }
                tosManager.refreshState()
            }
        // Runs only after the withContext block has finished, back on the caller's context.
        viewModel.requestState.setValue(TosRequest.EMPTY)
    }
}
