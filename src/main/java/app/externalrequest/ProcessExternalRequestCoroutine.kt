/*
 * Turns an incoming intent into a Destination and acts on it. A dynamic link resolved from the
 * intent is tried first. Any failure other than cancellation falls back to choosing a parser from
 * the intent's action or scheme. The intent is then tagged as handled. A join destination starts a
 * guest session, while a SAML login is handed to navigation state.
 */
package app.externalrequest

import android.content.Intent
import kotlin.coroutines.cancellation.CancellationException
import events.LaunchSource
import app.deeplink.DeepLinkParams
import app.logging.log
import app.navigation.NavigationManager
import app.mibevo.MibevoPortal
import app.utils.toAccessToken
import app.utils.LogLevel2

internal suspend fun ExternalRequestManager.processExternalRequest(intent: Intent) {
    val destination = try {
        // No dynamic link in the intent: the non-null assertion throws into the fallback below.
        val uri = resolveDynamicLink(intent)!!
        DeepLinkParams.PathParams(uri, 5).toJoinConfig()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        log(ExternalRequestManager, LogLevel2.Debug, "handleExternalRequest: fallback to legacy")

        // Action checks come before scheme checks, so an intent with action join and an https
        // scheme uses the intent extras parser.
        when {
            intent.action == "loginSaml" -> {
                val activationKey = intent.getStringExtra("key")
                val portal = intent.getStringExtra("portal") ?: ""
                Destination.SamlLogin(activationKey.toAccessToken(), MibevoPortal(portal))
            }

            intent.action == "join" -> {
                DeepLinkParams.IntentExtrasParams(intent).toJoinConfig()
            }

            intent.scheme == "https" || intent.scheme == "http" -> {
                DeepLinkParams.PathParams(intent).toJoinConfig()
            }

            intent.scheme == "mibevo" -> {
                DeepLinkParams.UriParams(intent).toJoinConfig()
            }

            intent.scheme == "vidyomobile" -> {
                DeepLinkParams.UrlParams(intent).toJoinConfig()
            }

            else -> Destination.Idle
        }
    }

    // Mark the intent as handled by ExternalRequestManager
    intent.putExtra("ExternalRequestManager", true)

    when (destination) {
        is Destination.Idle -> {
            // noop
        }

        is Destination.JoinRoom -> {
            log(ExternalRequestManager, LogLevel2.Debug, "processRequest: joinRequest = $destination")
            analytics.trackAppLaunch(
                LaunchSource.RoomLink,
                destination,
                destination.portal
            )

            // A destination equal to DEFAULT is still tracked in analytics, but no session is
            // started.
            if (destination != Destination.JoinRoom.DEFAULT) {
                guestManager.startSession(destination, true)
            } else {
                log(ExternalRequestManager, LogLevel2.Debug, "processRequest: joinRequest not valid, skipping")
            }
        }

        is Destination.SamlLogin -> {
            log(ExternalRequestManager, LogLevel2.Debug, "processRequest: samlRequest = $destination")
            log(NavigationManager, LogLevel2.Debug, "updateExternalRequest: request = $destination")
            analytics.trackAppLaunch(
                LaunchSource.Saml,
                Destination.JoinRoom.DEFAULT,
                destination.portal
            )
            // The value is written before the signal is emitted, so a listener woken by the signal
            // reads the new request.
            navigationManager.externalRequest.value = destination
            navigationManager.externalRequestUpdates.tryEmit(Unit)
        }
    }
}
