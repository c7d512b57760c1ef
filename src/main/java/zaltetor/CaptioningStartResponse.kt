/*
 * Gson model of the start-captioning reply, where every field is nullable with a null default, so
 * keys that are absent stay null instead of failing parsing.
 */
package zaltetor

import com.google.gson.annotations.SerializedName

data class CaptioningStartResponse(
  @SerializedName("version")
  val version: String? = null,

  @SerializedName("status")
  val status: String? = null,

  @SerializedName("data")
  val data: Data? = null,

  @SerializedName("error")
  val error: Error? = null,
) {
  /**
   * Log output names this class PelraTorStartResponse.
   */
  override fun toString(): String =
    "PelraTorStartResponse(version=$version, status=$status, data=$data, error=$error)"

  /**
   * Data carries the subscription token and server URL used to build a CaptioningSubscription.
   */
  data class Data(
    @SerializedName("subscriptionToken")
    val subscriptionToken: String? = null,

    @SerializedName("natsServerUrl")
    val natsServerUrl: String? = null,
  )

  data class Error(
    @SerializedName("message")
    val message: String? = null,
  )
}
