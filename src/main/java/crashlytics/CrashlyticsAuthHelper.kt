package crashlytics

import app.network.NetworkProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Mirrors the auth state into Crashlytics custom keys, so crash reports carry the portal and the
 * login state.
 */
open class CrashlyticsAuthHelper() {

   constructor(authManager: NetworkProvider) : this() {
      val authState = authManager.statusFlow
      // Mirrors every auth state change into Crashlytics custom keys.
      GlobalScope.launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
         // The UNDISPATCHED start runs collection on the constructing thread up to its first
         // suspension, before the constructor returns. The job is in GlobalScope, so it outlives
         // this object.
         authState.collect { state ->
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setCustomKey("portal_key", state.portal.url)
            crashlytics.setCustomKey("login_type_key", state.type.toString())
            crashlytics.setCustomKey("login_state_key", state.state.toString())
         }
      }
   }
}
