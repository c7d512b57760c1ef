/*
 * Pushes each received Boolean straight into the endpoint's camera privacy setting; the stored
 * scope is not used in emit.
 */
package app.mibevo.media

import app.mibevo.sdk.SdkEndpointApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class CameraPrivacyEmitter(
    private val scope: CoroutineScope,
    private val endpoint: SdkEndpointApi
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        endpoint.endpoint.setCameraPrivacy(value)
    }

}
