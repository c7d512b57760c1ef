/*
 * Three caption states, chosen by CaptionStateResolver from two flags.
 */
package pelrator

enum class CaptionState {
    Idle,
    Active,
    Error
}
