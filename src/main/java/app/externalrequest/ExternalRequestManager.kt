package app.externalrequest

import android.content.Intent
import android.net.Uri
import app.guest.GuestManager
import app.navigation.NavigationManager
import app.utils.LogTagged
import analytics.Analytics
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Manager responsible for handling requests from the outside world
 *
 * For example, it handles requests coming from deeplinks
 */
class ExternalRequestManager(
  internal val analytics: Analytics,
  internal val guestManager: GuestManager,
  internal val navigationManager: NavigationManager
) {
  /**
   * SupervisorJob keeps one failing child from cancelling the others. Main.immediate runs work at
   * once when already on the main thread.
   */
  val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
  /**
   * Attempt to resolve the dynamic link from the intent
   *
   * @param intent to use to extract the dynamic link from
   * @return the dynamic link or null if there is an error
   */
  suspend fun resolveDynamicLink(intent: Intent): Uri? = suspendCancellableCoroutine<Uri?> { cont ->
    val executor = Dispatchers.Main.asExecutor()
    // Both listeners run on the main dispatcher. The coroutine stays suspended until one of them
    // fires.
    Firebase.dynamicLinks
      .getDynamicLink(intent)
      .addOnSuccessListener(executor) { pendingDynamicLinkData ->
        cont.resume(pendingDynamicLinkData?.link)
      }.addOnFailureListener(executor) {
        // A failure resumes with null rather than throwing, so callers treat an error like an
        // absent link.
        cont.resume(null)
      }
  }
  companion object Provider: LogTagged {
    override val logTag = "ExternalRequestManager"
  }
}
