/*
 * Logs a speaker checkbox change, treating an unselected or null selection as muted, then calls
 * applySpeakerMute.
 */
package app.incall

import app.popup.PopupItem
import app.logging.Logger2
import app.utils.LogLevel2

fun InCallViewModel.onSpeakerMuteChanged(checkbox: PopupItem) {
    Logger2.log(this, LogLevel2.Debug, "onSpeakerMuteChanged: muted = ${checkbox.selectedLiveData.value != true}")
    conferenceMediaManager.applySpeakerMute()
}
