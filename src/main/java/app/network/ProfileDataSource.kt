/*
 * Declares access to participant profiles through suspend fetch and load calls, and through
 * nullable flows for one profile by id, all profiles, and the selected, default and current
 * profile.
 */
package app.network

import app.mibevo.MibevoParticipant
import kotlinx.coroutines.flow.Flow

interface ProfileDataSource {
    suspend fun fetchProfile(profileId: String?): MibevoParticipant?

    suspend fun loadCurrentProfile(): MibevoParticipant?

    fun getProfileFlow(): Flow<MibevoParticipant?>

    fun getProfileFlowById(profileId: String?): Flow<MibevoParticipant?>

    fun getProfilesFlow(): Flow<List<MibevoParticipant?>?>

    fun getSelectedProfileFlow(): Flow<MibevoParticipant?>

    fun getDefaultProfileFlow(): Flow<MibevoParticipant?>

    fun getCurrentProfileFlow(): Flow<MibevoParticipant?>
}
