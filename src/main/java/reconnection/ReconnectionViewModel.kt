/*
 * Collects the connection repository's mode flow and republishes participants as LiveData for the
 * bound layout. It also holds the progress state that the fragment observes.
 */
package reconnection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.ConnectionRepository
import app.ui.base.BaseViewModel
import app.utils.LogLevel2
import app.utils.ProgressLiveData
import app.mibevo.ConferenceState
import app.mibevo.MibevoParticipant
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import app.logging.Logger2

class ReconnectionViewModel(
        internal val conferenceManager: ConnectionRepository
) : BaseViewModel("ReconnectionViewModel") {

    @JvmField internal val conferenceState = ProgressLiveData()

    /**
     * Starts as an empty list, so the layout never sees null before the first mode arrives.
     */
    @JvmField val participants = MutableLiveData<List<MibevoParticipant>>(emptyList())

    init {
        // viewModelScope runs on the main dispatcher, as setting LiveData.value requires. It is
        // cancelled when the view model is cleared, which ends the collection.
        viewModelScope.launch {
            conferenceManager.observeMode().collect { conference ->
                Logger2.log(this@ReconnectionViewModel, LogLevel2.Debug, "onConferenceStateChanged: state = ${conference.state}")
                // Participants are only listed while the conference is reconnecting
                participants.value = if (conference.state is ConferenceState.Reconnecting) conference.state.participants else emptyList()
            }
        }
    }

}
