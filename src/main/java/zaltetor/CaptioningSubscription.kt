/*
 * Pairs an access token with a server URI, and isValid holds only when the pair differs from EMPTY
 * and neither the token value nor the URI is blank.
 */
package zaltetor

import app.utils.AccessToken

data class CaptioningSubscription(
  val token: AccessToken,
  val serverUri: String,
) {
  val isValid: Boolean = this != EMPTY && !token.value.isBlank() && !serverUri.isBlank()

  override fun toString(): String = "PelraTorSubscriptionData(token=$token, serverUri=$serverUri)"

  companion object {
    val EMPTY = CaptioningSubscription(AccessToken.EMPTY, "")
  }
}
