/*
 * Forwards each camera privacy flag from the flow to the SDK endpoint through a
 * CameraPrivacyEmitter; the scope is only passed along.
 */
package app.mibevo.media

import app.mibevo.sdk.SdkEndpointApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class CameraPrivacyCollector(
    private val flow: Flow<Boolean>,
    private val endpoint: SdkEndpointApi
) {
    suspend fun collect(scope: CoroutineScope) {
        flow.collect(CameraPrivacyEmitter(scope, endpoint))
    }

}
