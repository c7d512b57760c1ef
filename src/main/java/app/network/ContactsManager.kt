/*
 * Declares contact access as flows for all contacts, one contact and a name, plus suspend calls
 * that page through contacts, load one and toggle it.
 */
package app.network

import app.mibevo.MibevoContact
import kotlinx.coroutines.flow.Flow

interface ContactsManager {
  fun getContactsFlow(): Flow<List<MibevoContact>>
  fun getContactFlow(): Flow<MibevoContact>
  fun getNameFlow(): Flow<String>

  fun getContactById(id: String): Flow<MibevoContact?>
  suspend fun fetchContacts(query: String, offset: Int, limit: Int): List<MibevoContact>

  suspend fun loadContact(id: String, force: Boolean): MibevoContact
  suspend fun setEnabled(id: String, enabled: Boolean)
}
