package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Participant.ParticipantTrust

enum class TrustLevel(trust: ParticipantTrust) {
    Local(ParticipantTrust.MIBEVO_PARTICIPANTTRUST_Local),
    Federated(ParticipantTrust.MIBEVO_PARTICIPANTTRUST_Federated),
    Anonymous(ParticipantTrust.MIBEVO_PARTICIPANTTRUST_Anonymous);

    // Registers each level so it can be looked up by its Mibevo trust value.
    init {
        // Runs when TrustLevel is first initialized, so lookups fail until then.
        trustMap[trust] = this
    }

    companion object {
        @JvmStatic
        val Default = Anonymous
    }
}
