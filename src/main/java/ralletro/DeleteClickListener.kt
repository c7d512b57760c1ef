package ralletro

import android.view.View
import androidx.lifecycle.viewModelScope
import app.moderation2.RoomDeleteDialogFragment
import app.moderation2.deleteRoom
import kotlinx.coroutines.launch

/**
 * Click listener of the delete dialog's buttons; kind 2 is the Delete button, which deletes the
 * room while the dialog's progress tracks the request.
 */
class DeleteClickListener(private val fragment: RoomDeleteDialogFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            2 -> {
                val viewModel = fragment.viewModel
                val job = viewModel.viewModelScope.launch { viewModel.deleteRoom() }
                viewModel.loadingTracker.bindToJob(job, 0)
            }
        }
    }
}
