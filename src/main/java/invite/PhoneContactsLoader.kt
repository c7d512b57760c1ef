/*
 * Queries the device contacts provider for phone-number rows and builds a PhoneContact for each
 * row. Each column is read defensively: a missing column or null value falls back to 0, an empty
 * string, or a null thumbnail. The query runs synchronously on the calling thread through the
 * manager's context, and use closes the cursor after iteration.
 */
package invite

import android.net.Uri
import android.provider.ContactsContract

class PhoneContactsLoader(private val manager: InviteManager) {

    fun load(): List<PhoneContact> {
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_URI
        )

        // Rows must be flagged as having a number and must also hold a non-empty number string, so
        // blank numbers never reach the list.
        val selection = "${ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER}>0" +
                " AND LENGTH(${ContactsContract.CommonDataKinds.Phone.NUMBER})>0"

        val contacts = mutableListOf<PhoneContact>()

        // A null cursor from query leaves the list empty rather than failing.
        manager.context.contentResolver
            .query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                selection,
                null,
                null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // A contact with several numbers yields one row per number, so the same id can
                    // appear more than once.
                    val contact = PhoneContact(
                        id = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)
                            .takeIf { it >= 0 && !cursor.isNull(it) }
                            ?.let { index -> cursor.getInt(index) }
                            ?: 0,

                        name = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                            .takeIf { it >= 0 }
                            ?.let { index -> (if (cursor.isNull(index)) null else cursor.getString(index)) ?: "" }
                            ?: "",

                        number = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                            .takeIf { it >= 0 }
                            ?.let { index -> (if (cursor.isNull(index)) null else cursor.getString(index)) ?: "" }
                            ?: "",

                        thumbnailUri = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI)
                            .takeIf { it >= 0 }
                            ?.let { index -> (if (cursor.isNull(index)) null else cursor.getString(index)) ?: "" }
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { stringUrl -> Uri.parse(stringUrl) }
                    )

                    contacts.add(contact)
                }
            }

        // toList hands back a copy, so callers never see the mutable builder.
        return contacts.toList()
    }
}
