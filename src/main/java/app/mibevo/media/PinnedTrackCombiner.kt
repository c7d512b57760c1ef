package app.mibevo.media

/**
 * Combines pinned tracks from two different sources.
 */
internal class PinnedTrackCombiner {

  /**
   * Prefers the second pinned track and falls back to the first one.
   *
   * @param first The pinned track used when [second] is null.
   * @param second The preferred pinned track.
   * @return [second] if it is not null, otherwise [first].
   */
  operator fun invoke(
    first: MibevoConferenceMediaManager.PinInfo?,
    second: MibevoConferenceMediaManager.PinInfo?
  ): MibevoConferenceMediaManager.PinInfo? {
    // When both are null the result is null; a non-null first is ignored whenever second is set.
    return second ?: first
  }
}
