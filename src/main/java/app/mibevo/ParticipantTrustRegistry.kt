package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Participant
import java.util.EnumMap

/** Looks up the [TrustLevel] for a MibevoClient [Participant.ParticipantTrust]. */
val trustMap = EnumMap<Participant.ParticipantTrust, TrustLevel>(Participant.ParticipantTrust::class.java)
