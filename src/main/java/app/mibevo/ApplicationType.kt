/*
 * Wraps the SDK's participant application types in an app enum whose entries register themselves
 * in ApplicationTypeRegistry; None is the default.
 */
package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Participant.ParticipantApplicationType

enum class ApplicationType(type: ParticipantApplicationType) {
    None(ParticipantApplicationType.MIBEVO_PARTICIPANT_APPLICATIONTYPE_None),
    Recorder(ParticipantApplicationType.MIBEVO_PARTICIPANT_APPLICATIONTYPE_Recorder),
    Gateway(ParticipantApplicationType.MIBEVO_PARTICIPANT_APPLICATIONTYPE_Gateway)
    ;

    /**
     * Runs once for each entry as the enum loads, keying the registry map by the SDK value.
     */
    init {
        ApplicationTypeRegistry.typeMap[type] = this
    }

    companion object {
        private val Default = None
        fun getDefault() = Default
    }
}
