/*
 * Koin definition that builds a ParticipantsViewModel from six conference-related managers, each
 * resolved by type from the calling scope; any unregistered one makes creation fail.
 */
package app.di2

import app.conference.moderator.ParticipantsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ParticipantsViewModelDefinition:
  Scope.(ParametersHolder) -> ParticipantsViewModel = {
    ParticipantsViewModel(
      conferenceManager = get(),
      participantsManager = get(),
      roomsManager = get(),
      snapshotManager = get(),
      conferenceMediaManager = get(),
      moderationManager = get(),
    )
}
