/*
 * Exposes the portal's custom parameters and services as LiveData and keeps hasSearchText in step
 * with the current room. On creation it follows the connection mode, keeps only non-empty api
 * names, and switches to the matching room flow whenever the name changes. Each room emission sets
 * hasSearchText from whether its web link is non-empty. All of this runs in viewModelScope, so it
 * stops when the view model is cleared.
 */
package app.invite

import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.flows.toLiveData
import app.network.ConnectionRepository
import app.network.ContactsRepository
import app.ui.base.BaseViewModel
import app.mibevo.MibevoRoom
import app.mibevo.rooms.MibevoPortalParametersManager
import com.mibevo.neomobile.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch

class InviteViewModel(
	conferenceManager: ConnectionRepository,
	parametersManager: MibevoPortalParametersManager,
	roomsManager: ContactsRepository
) : BaseViewModel(TAG) {
	
	enum class InviteAction(@StringRes val text: Int) {
		Search(R.string.SEARCH__title),
		Devices(R.string.INVITE__devices),
		Call(R.string.CALLINITIATION__call),
		Sms(R.string.INVITE__sms),
		Share(R.string.INVITE__share)
	}
	
	val parameters =
		parametersManager.trackPortalCustomParameters().toLiveData(viewModelScope)
	val options =
		parametersManager.trackPortalServices().toLiveData(viewModelScope)
	
	/**
	 * Stays false until the first room arrives, then turns true or false with each room's webLink.
	 */
	val hasSearchText = MutableLiveData(false)
	
	init {
		val rooms: Flow<MibevoRoom> =
			conferenceManager.observeMode()
				.filter { it.apiNameOrEmpty.isNotEmpty() }
				.map { it.apiNameOrEmpty }
				.distinctUntilChanged()
				.flatMapLatest { call -> roomsManager.getRoomFlow(call) }
		
		viewModelScope.launch {
			rooms
				.mapLatest { hasSearchText.value = it.properties.webLink.isNotEmpty() }
				.collect()
		}
	}
	
	companion object {
		
		private const val TAG = "InviteViewModel"
	}
}
