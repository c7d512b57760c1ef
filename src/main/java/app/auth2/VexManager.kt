package app.auth2

import app.capture2.CaptureSource
import app.extensions.SerializerHolder
import app.logging.Logger2
import app.mibevo.JoinSource
import app.mibevo.MibevoParticipant
import app.network.ConnectionRepository
import app.utils.LogLevel2
import app.utils.LogTagged
import app.deeplink.VexPayload
import com.mibevo.neomobile.bl.snapshots.vex.VexPermissionPollingResponse
import com.mibevo.neomobile.bl.snapshots.vex.VexPermissionRequest
import java.util.UUID
import java.util.concurrent.TimeoutException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withTimeoutOrNull
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Tag

/**
 * The vex session of a conference joined through a vex link, and the snapshot permission requests
 * sent through it to the vex agent.
 */
class VexManager(private val proxyManager: ConnectionRepository) {

    private val service: VexService = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .client(SerializerHolder.createBuilder().addInterceptor(AuthInterceptor()).build())
        .build()
        .create(VexService::class.java)

    private var current = VexSession.DEFAULT

    /**
     * The current conference's session: DEFAULT unless it was joined through a vex link. One payload
     * keeps one session, so a refreshed key is kept for later requests.
     */
    val session: Flow<VexSession> = proxyManager.observeMode()
        .map { conference -> (conference.source as? JoinSource.JoinRequest)?.request?.vex ?: VexPayload.EMPTY }
        .distinctUntilChanged()
        .map { vex ->
            if (current.vex != vex) current = VexSession(vex)
            current
        }

    /**
     * Asks the vex agent to allow a snapshot of the participant's camera or shared screen and
     * waits for the answer; throws TimeoutException when none comes in time.
     */
    suspend fun requestSnapshotPermission(session: VexSession, participant: MibevoParticipant, type: CaptureSource): Boolean {
        val requestId = UUID.randomUUID().toString()
        Logger2.log(VexManager, LogLevel2.Debug, "requestSnapshotPermission: requestId = $requestId, type = $type")
        service.sendMessage(session, session.vex.interaction, VexPermissionRequest(requestId, type))
        return withTimeoutOrNull(PERMISSION_TIMEOUT) {
            var answer: Boolean? = null
            while (answer == null) {
                answer = service.pollMessages(session, session.vex.interaction).messages.orEmpty()
                    .firstOrNull { it.body?.requestId == requestId }?.body?.isAllow
                if (answer == null) delay(POLL_INTERVAL)
            }
            answer
        } ?: throw TimeoutException("no answer to snapshot permission request $requestId")
    }

    interface VexService {
        @POST("interactions/{interaction}/messages")
        suspend fun sendMessage(@Tag session: VexSession, @Path("interaction") interaction: String, @Body request: VexPermissionRequest)

        @GET("interactions/{interaction}/messages")
        suspend fun pollMessages(@Tag session: VexSession, @Path("interaction") interaction: String): VexPermissionPollingResponse
    }

    companion object : LogTagged {
        override val logTag: String
            get() = "VexManager"

        /** Replaced by the session's server URL in AuthInterceptor. */
        private const val BASE_URL = "http://BASE_URL/"
        private val PERMISSION_TIMEOUT = 60.seconds
        private val POLL_INTERVAL = 2.seconds
    }
}
