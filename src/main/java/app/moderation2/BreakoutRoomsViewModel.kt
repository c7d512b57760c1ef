/*
 * Collects the breakout rooms for the bundle's "id" entry into LiveData that starts as an empty
 * list, beginning when the view model is built and stopping when viewModelScope is cancelled.
 */
package app.moderation2

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import kotlinx.coroutines.launch
import app.meeting.BreakoutRoom
import app.network.ContactsRepository
import kotlin.coroutines.EmptyCoroutineContext

class BreakoutRoomsViewModel(bundle: Bundle, roomsManager: ContactsRepository) : BaseViewModel("BreakoutRoomsViewModel") {

    val rooms = MutableLiveData<List<BreakoutRoom>>(listOf())

    init {
        val id = bundle.getString("id") ?: ""
        val flow = roomsManager.getBreakoutRoomsFlow(id)
        viewModelScope.launch(EmptyCoroutineContext) {
            flow.collect {
                // postValue hands the list to the main thread; if several lists arrive before it
                // runs, only the latest is delivered.
                rooms.postValue(it)
            }
        }
    }
}
