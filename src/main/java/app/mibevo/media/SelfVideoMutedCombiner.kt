/*
 * Reports self video as visible unless muted and neither pinned nor shared.
 */
package app.mibevo.media

internal class SelfVideoMutedCombiner {

  operator fun invoke(
    selfVideoMuted: Boolean,
    pinnedSelfTrack: Boolean,
    selfShared: Boolean
  ): Boolean {
    return !selfVideoMuted || pinnedSelfTrack || selfShared
  }
}
