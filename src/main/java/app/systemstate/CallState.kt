/*
 * Enumerates three call states: Idle, Ringing and Active.
 */
package app.systemstate

enum class CallState {
    Idle, Ringing, Active
}
