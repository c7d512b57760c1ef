/*
 * Looks up the current room's web link the same way the clipboard copy does. It then offers the
 * link as plain text through the system share chooser. An instance is itself the suspend block
 * that a coroutine runs.
 */
package invite.share

import kotlinx.coroutines.CoroutineScope
import android.content.Context
import android.content.Intent
import android.util.Log
import app.utils.LogLevel2
import com.mibevo.neomobile.R
import kotlinx.coroutines.flow.first
import app.logging.Logger2

class ShareViaLinkCoroutine(
   private val viewModel: ShareInviteViewModel,
   private val context: Context
) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(scope: CoroutineScope) = shareViaLink()

   suspend fun shareViaLink() {
      val conference = viewModel.conferenceManager.observeMode().first()
      val roomKey = conference.api?.roomId ?: ""

      val properties = viewModel.roomsManager.getRoomProperties(roomKey)
      val title = context.getString(R.string.INVITE__share_via_link_message)
      val intent = Intent(Intent.ACTION_SEND)
         .setType("text/plain")
         .putExtra(Intent.EXTRA_TEXT, properties.webLink)
      // Failures from startActivity are caught and logged with their message and stack trace, so
      // they do not end the coroutine.
      try {
         context.startActivity(Intent.createChooser(intent, title))
      } catch (e: Exception) {
         Logger2.log(viewModel, LogLevel2.Error, "shareViaLink: failed\n${e.message}\n${Log.getStackTraceString(e)}")
      }
   }
}
