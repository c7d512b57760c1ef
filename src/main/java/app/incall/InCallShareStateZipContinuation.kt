/*
 * Bundles the sharing flag and share list into one Pair, both unchanged.
 */
package app.incall

internal fun combineShareState(sharing: Boolean, shares: List<Any?>): Pair<Boolean, List<Any?>> {
    return Pair(sharing, shares)
}
