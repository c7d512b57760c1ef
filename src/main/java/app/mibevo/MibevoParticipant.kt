/*
 * Describes one conference participant as an immutable record that keeps the SDK participant
 * object. It takes a numeric id from a cache shared by all participants and gives read-only views
 * of its private type.
 */
package app.mibevo

import app.utils.RefCountedCache
import com.mibevo.MibevoClient.Endpoint.Participant

data class MibevoParticipant(
    override val id: String = "",
    override val name: String = "",
    val local: Boolean = false,
    private val signalingUri: String = "",
    val trust: TrustLevel = TrustLevel.Default,
    private val type: ApplicationType = ApplicationType.getDefault(),
    val sdkObject: Participant? = null,
) : NamedItem() {
    override val logTag: String = "MibevoParticipant"
    /**
     * The delegate is taken from the shared cache at construction by passing the string id.
     */
    private val uid: Long by uidFactory.acquire(this.id)

    override val numericId: Long
        get() = uid

    /** A real participant, not the EMPTY placeholder. */
    val isActive: Boolean
        get() = hasId()

    val applicationType: ApplicationType
        get() = type

    val trustLevel: TrustLevel
        get() = trust

    val isRemote: Boolean
        get() = !local

    /** Recorders and gateways take no private chat. */
    val canSendPrivateMessages: Boolean
        get() = type == ApplicationType.None

    /**
     * EMPTY is built from every default: no id, not local, and default trust and type.
     */
    companion object {
        private val uidFactory = RefCountedCache()
        val EMPTY = MibevoParticipant()
    }
}
