/*
 * Pairs a current value with the value that came before it.
 */
package app.flows

data class WithPrevious<T>(val previous: T, val current: T)
