/*
 * Models a feature as enabled, or as disabled with a reason.
 */
package app.mibevo

sealed class FeatureState {

  object Enabled : FeatureState()
  data class Disabled(val reason: MediaDisableReason) : FeatureState()

  companion object {
    val defaultState = Disabled(MediaDisableReason.Disabled)
  }
}
