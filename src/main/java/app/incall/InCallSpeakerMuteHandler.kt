package app.incall

import app.popup.JumpBarItem
import app.logging.Logger2
import app.utils.LogLevel2

fun InCallViewModel.onSpeakerMuteChanged(checkbox: JumpBarItem) {
    // Logs the negated checkbox value, so a null value is logged as muted = true.
    Logger2.log(this, LogLevel2.Debug, "onSpeakerMuteChanged: muted = ${checkbox.writableLiveData.value != true}")
    conferenceMediaManager.applySpeakerMute()
}
