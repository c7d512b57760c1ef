/*
 * Backs the terms screen. It copies each request from the manager's flow into requestState and
 * sets both checkbox states to that request's accepted flag. canAccept is derived from those two
 * states. Accepting passes the current request to the manager and then resets the state to EMPTY.
 */
package tos

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import app.ui.base.BaseViewModel
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.logging.Logger2
import app.utils.LogLevel2

class TosViewModel(val tosManager: TosManager) : BaseViewModel("TosViewModel") {

    /**
     * True only while privacyAccepted and termsAccepted are both true; updateCanAccept recomputes
     * it.
     */
    val canAccept: MutableLiveData<Boolean> = MutableLiveData(false)



    val privacyAccepted: MutableLiveData<Boolean> = MutableLiveData(false)



    val termsAccepted: MutableLiveData<Boolean> = MutableLiveData(false)



    val requestState: MutableLiveData<TosRequest?> = MutableLiveData(TosRequest.EMPTY)

    init {
        // Any change to either checkbox state recomputes canAccept.
        val privacyObserver: Observer<Boolean> = Observer {
            updateCanAccept()
        }

        privacyAccepted.observeForever(privacyObserver)

        val termsObserver: Observer<Boolean> = Observer {
            updateCanAccept()
        }
        termsAccepted.observeForever(termsObserver)
        val tosState: Flow<TosRequest> = tosManager.tosState
        // Collection stops when viewModelScope is cancelled.
        viewModelScope.launch(EmptyCoroutineContext) {
            tosState.collect(object : FlowCollector<TosRequest> {
                override suspend fun emit(request: TosRequest) {
                    Logger2.log(
                        this@TosViewModel,
                        LogLevel2.Debug,
                        "onTosRequestChanged: request = $request"
                    )
                    requestState.setValue(request)
                    val accepted = request.accepted
                    // An already accepted request arrives with both boxes checked, so canAccept
                    // turns true. A required one unchecks both.
                    privacyAccepted.setValue(accepted)
                    termsAccepted.setValue(accepted)
                }
            })
        }
    }

    fun acceptTos() {
        Logger2.log(this, LogLevel2.Debug, "acceptTos")
        // If the state was set to null, there is nothing to accept.
        val request: TosRequest = requestState.getValue() ?: return
        viewModelScope.launch(EmptyCoroutineContext) {
            tosManager.acceptTos(request)
            // This runs only after acceptTos has returned.
            requestState.setValue(TosRequest.EMPTY)
        }
    }

    fun updateCanAccept() {
        val accepted: Boolean = privacyAccepted.getValue() == true && termsAccepted.getValue() == true
        canAccept.setValue(accepted)
    }
}
