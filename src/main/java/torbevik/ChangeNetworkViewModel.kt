/*
 * Backs a network-selection screen by merging three inputs into one ConnectionState: the
 * fine-location permission, location-provider broadcasts and the set of available network types.
 * Location permission is requested once at start, and its observer then sets the denial states or
 * triggers a recompute. Provider or network changes recompute the state only while permission is
 * granted. A separate rule derives submitEnabled from the dismissal flag, SSID, password and
 * selection. All results go out through LiveData fields.
 */
package torbevik

import android.content.Context
import android.location.LocationManager
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.ui.base.BaseViewModel
import app.utils.ContactListData
import app.utils.UiText
import app.network.NetworkState
import app.extensions.trackBroadcasts
import app.flows.toLiveData
import kotlinx.coroutines.launch
import app.permission.dialogs.PermissionState
import app.permission.dialogs.PermissionsManager
import app.device.model.QrCodeInfo
import com.mibevo.neomobile.R

/**
 * context is a plain constructor parameter, not a property, so it is used only during construction
 * (location service, broadcast stream) and is not kept by the view model.
 */
class ChangeNetworkViewModel(
    private val permissionsManager: PermissionsManager,
    context: Context,
    connectionManager: NetworkState,
    val analytics: Analytics,
) :
    BaseViewModel("TorbevikChangeNetworkViewModel") {

    /**
     * One-shot messages sent through events; EmptyEvent carries no data and is what
     * ShowWifiListJob emits after asking for permission again.
     */
    sealed class UiEvent {
        object EmptyEvent : UiEvent()

        data class ShowQrCodeEvent(val qrCodeInfo: QrCodeInfo) : UiEvent()
    }

    /**
     * updateConnectionState yields only the location and Wi-Fi values; the two denial values come
     * from the permission observer, and NoResults is set by neither.
     */
    enum class ConnectionState {
        PermissionAccepted,
        PermissionDenied,
        PermissionDeniedPermanently,
        NoWiFi,
        NoLocation,
        NoResults,
        WiFiSelected,
        WiFiSelectedNoLocation,
        WiFiSelectedNoWiFi,
    }

    val events = ContactListData<UiEvent>()
    val state = MutableLiveData<UiText>(UiText.fromResource(R.string.TORBEVIK__choose_network))
    val showLoading = MutableLiveData(true)
    val showConnected = MutableLiveData(true)
    val showSpinner = MutableLiveData(true)
    val submitEnabled = MutableLiveData(true)
    val dismissed = MutableLiveData(false)
    val ssid = MutableLiveData("")
    val password = MutableLiveData("")
    /**
     * NoWiFi is outside the WiFiSelected family, so the first recompute starts unselected.
     */
    val connectionState = MutableLiveData(ConnectionState.NoWiFi)

    /**
     * Written by the network collector just before each recompute and read only in
     * updateConnectionState.
     */
    private var wifiConnected = false
    /**
     * Tracks fine location only; its value is null until the first emission, and the init guards
     * treat null as not granted.
     */
    private val locationPermissionState: LiveData<PermissionState> = permissionsManager
        .trackPermissions(PermissionsManager.fineLocationPermission)
        .toLiveData(viewModelScope)
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    var selectedNetwork = ""

    init {
        val locationServiceState = context.trackBroadcasts(LocationManager.PROVIDERS_CHANGED_ACTION)
        viewModelScope.launch {
            locationServiceState.collect {
                // Without this guard a provider broadcast would overwrite PermissionDenied or
                // PermissionDeniedPermanently set by the permission observer.
                if (locationPermissionState.value == PermissionState.Granted) {
                    updateConnectionState()
                }
            }
        }
        val networkState = connectionManager.observeAvailableTypes()
        viewModelScope.launch {
            networkState.collect { types ->
                wifiConnected = types.any {
                    it == NetworkState.NetworkType.WiFi
                }
                if (locationPermissionState.value == PermissionState.Granted) {
                    updateConnectionState()
                }
            }
        }
        // observeForever delivers current values at once, so submitEnabled is computed at
        // construction and again after every change to these four inputs.
        dismissed.observeForever { updateSubmitEnabled() }
        connectionState.observeForever { updateSubmitEnabled() }
        ssid.observeForever { updateSubmitEnabled() }
        password.observeForever { updateSubmitEnabled() }
        viewModelScope.launch {
            trackPermissionState()
        }
    }

    private suspend fun trackPermissionState() {
        // The request finishes suspending before the observer is attached, and the observer then
        // receives the current permission value at once.
        requestLocationPermission()
        locationPermissionState.observeForever { permissionState ->
            when (permissionState) {
                PermissionState.NotRequested -> Unit
                PermissionState.Granted -> updateConnectionState()
                PermissionState.Denied -> connectionState.value = ConnectionState.PermissionDenied
                PermissionState.DeniedPermanently ->
                    connectionState.value = ConnectionState.PermissionDeniedPermanently
                null -> Unit
            }
        }
    }

    /**
     * The selected family is kept across recomputes: from WiFiSelected, turning GPS off gives
     * WiFiSelectedNoLocation, and turning it back on with Wi-Fi present returns WiFiSelected,
     * while from NoWiFi the same steps give NoLocation and then PermissionAccepted.
     */
    fun updateConnectionState() {
        val wifiSelected = connectionState.value.isWifiSelected()
        connectionState.value =
            when {
                !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> {
                    if (wifiSelected) {
                        ConnectionState.WiFiSelectedNoLocation
                    } else {
                        ConnectionState.NoLocation
                    }
                }
                !wifiConnected && !wifiSelected -> ConnectionState.NoWiFi
                !wifiConnected && wifiSelected -> ConnectionState.WiFiSelectedNoWiFi
                wifiSelected -> ConnectionState.WiFiSelected
                else -> ConnectionState.PermissionAccepted
            }
    }

    /**
     * Null falls to false; PermissionAccepted, both denial values and NoResults are also error
     * states below, so the two checks can both be true.
     */
    fun ConnectionState?.isContentState(): Boolean = when (this) {
        ConnectionState.WiFiSelected,
        ConnectionState.PermissionAccepted,
        ConnectionState.PermissionDenied,
        ConnectionState.PermissionDeniedPermanently,
        ConnectionState.NoResults,
        -> true
        else -> false
    }

    fun ConnectionState?.isErrorState(): Boolean = when (this) {
        ConnectionState.PermissionAccepted,
        ConnectionState.PermissionDenied,
        ConnectionState.PermissionDeniedPermanently,
        ConnectionState.NoResults,
        ConnectionState.NoLocation,
        ConnectionState.NoWiFi,
        -> true
        else -> false
    }

    /**
     * A null receiver gives false, which keeps the password rule in updateSubmitEnabled strict.
     */
    fun ConnectionState?.isWifiSelected(): Boolean = when (this) {
        ConnectionState.WiFiSelected,
        ConnectionState.WiFiSelectedNoLocation,
        ConnectionState.WiFiSelectedNoWiFi,
        -> true
        else -> false
    }

    suspend fun requestLocationPermission() {
        // Newer platform versions request a different location permission
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            permissionsManager.requestPermissions(PermissionsManager.locationPermissions)
        } else {
            permissionsManager.requestPermissions(PermissionsManager.fineLocationPermission)
        }
    }

    /**
     * Example: ssid "home", empty password, state PermissionAccepted gives false; the same with
     * WiFiSelected gives true; with dismissed true it is true even with an empty ssid.
     */
    fun updateSubmitEnabled() {
        if (dismissed.value ?: false) {
            submitEnabled.value = true
        } else {
            // A selected network does not need the password field filled in
            val passwordValid = !password.value.isNullOrEmpty() || connectionState.value.isWifiSelected()
            val ssidValid = !ssid.value.isNullOrEmpty()
            submitEnabled.value = passwordValid && ssidValid
        }
    }
}
