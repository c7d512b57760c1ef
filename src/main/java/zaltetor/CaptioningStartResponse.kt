package zaltetor

/**
 * Every field defaults to null, so an instance can be built from partial data.
 */
data class CaptioningStartResponse(
  @ea.b_2("version")
  val version: String? = null,

  @ea.b_2("status")
  val status: String? = null,

  @ea.b_2("data")
  val data: Data? = null,

  @ea.b_2("error")
  val error: Error? = null,
) {
  /**
   * The printout includes data, so logging this response also logs the subscription token.
   */
  override fun toString(): String =
    "PelraTorStartResponse(version=$version, status=$status, data=$data, error=$error)"

  data class Data(
    @ea.b_2("subscriptionToken")
    val subscriptionToken: String? = null,

    @ea.b_2("natsServerUrl")
    val natsServerUrl: String? = null,
  )

  data class Error(
    @ea.b_2("message")
    val message: String? = null,
  )
}
