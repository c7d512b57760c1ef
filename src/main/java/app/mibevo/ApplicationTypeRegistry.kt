/*
 * Holds one shared enum-keyed map from Mibevo participant application types to ApplicationType
 * values.
 */
package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Participant
import java.util.EnumMap

internal object ApplicationTypeRegistry {
    internal val typeMap = EnumMap<Participant.ParticipantApplicationType, ApplicationType>(
        Participant.ParticipantApplicationType::class.java)
}
