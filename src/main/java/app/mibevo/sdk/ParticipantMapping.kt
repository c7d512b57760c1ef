package app.mibevo.sdk

import app.mibevo.ApplicationType
import app.mibevo.ApplicationTypeRegistry
import app.mibevo.MibevoParticipant
import app.mibevo.TrustLevel
import app.mibevo.trustMap
import com.mibevo.MibevoClient.Endpoint.Participant

/**
 * The app's participant for an SDK participant; null gives MibevoParticipant.EMPTY. Its id is the
 * participant's user id, the key under which the SDK layer keeps each participant's devices.
 */
fun Participant?.toMibevoParticipant(): MibevoParticipant {
    if (this == null) return MibevoParticipant.EMPTY
    // The enums fill the lookup maps as they initialise, so their defaults are read first.
    val defaultTrust = TrustLevel.Default
    val defaultType = ApplicationType.getDefault()
    return MibevoParticipant(
        id = userId,
        name = name,
        local = isLocal,
        signalingUri = userId,
        trust = trustMap[trust] ?: defaultTrust,
        type = ApplicationTypeRegistry.typeMap[applicationType] ?: defaultType,
        sdkObject = this
    )
}
