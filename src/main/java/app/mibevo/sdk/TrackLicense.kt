/*
 * Streams each license string the SDK delivers to the producer, registering on the license event
 * proxy and unregistering once the channel closes; license key callbacks are ignored.
 */
package app.mibevo.sdk

import com.mibevo.MibevoClient.Endpoint.User
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<String>.trackLicense(api: SdkUserApi) {
    val listener = object : User.IRegisterLicenseEventListener {
        override fun onLicenseReceived(license: String) {
            trySend(license)
        }

        override fun onGetLicenseKey(licenseKey: String) {
        }
    }
    api.licenseEventProxy.addListener(listener)
    awaitClose {
        api.licenseEventProxy.removeListener(listener)
    }
}
