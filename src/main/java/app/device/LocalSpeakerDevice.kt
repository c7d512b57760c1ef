/*
 * Pairs an SDK local speaker with its device event and an enabled flag, copying the speaker's id
 * and type and replacing a null in either with an empty string.
 */
package app.device

import app.mibevo.DeviceEvent
import com.mibevo.MibevoClient.Device.LocalSpeaker

class LocalSpeakerDevice(
    override val state: DeviceEvent,
    val speaker: LocalSpeaker,
    val enabled: Boolean
) : MibevoDevice {
    override val id: String = speaker.id ?: ""
    val type: String = speaker.type ?: ""

    /**
     * Appends speaker.type directly rather than the type field, so a missing type prints as null
     * here while the type field holds an empty string.
     */
    override fun toString(): String {
        return StringBuilder("MibevoLocalSpeaker(id='")
            .append(id)
            .append("', state=")
            .append(state)
            .append(", type=")
            .append(speaker.type)
            .append(')')
            .toString()
    }

    /**
     * type is not compared because it comes from speaker, which is checked along with state and
     * enabled.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalSpeakerDevice) return false
        if (state != other.state) return false
        if (speaker != other.speaker) return false
        return enabled == other.enabled
    }

    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + speaker.hashCode()
        result = 31 * result + if (enabled) 1 else 0
        return result
    }
}
