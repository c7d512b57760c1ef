/*
 * Copies the current room's web link to the clipboard and confirms with a message. As a suspend
 * (CoroutineScope) -> Unit, an instance can itself be passed as a coroutine block.
 */
package invite.share

import kotlinx.coroutines.CoroutineScope
import android.content.ClipData
import android.content.ClipboardManager
import app.utils.MessageHelper
import com.mibevo.neomobile.R
import kotlinx.coroutines.flow.first

class CopyToClipboardCoroutine(
   private val viewModel: ShareInviteViewModel,
   private val clipboard: ClipboardManager
) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(scope: CoroutineScope) = copyToClipboard()

   suspend fun copyToClipboard() {
      // first() reads a single mode value and then stops collecting.
      val conference = viewModel.conferenceManager.observeMode().first()
      val roomKey = conference.api?.roomId ?: ""

      val properties = viewModel.roomsManager.getRoomProperties(roomKey)
      clipboard.setPrimaryClip(ClipData.newPlainText("", properties.webLink))
      MessageHelper.showMessage(R.string.INVITE__link_copied)
   }
}
