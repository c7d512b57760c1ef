package dashboard

import app.ui.base.BaseFragment
import app.contacts.ContactsGroupFragment
import app.search.SearchGroupFragment
import app.settings.SettingsGroupFragment
import com.mibevo.neomobile.R
import dialout.DialOutFragment
import me.MeetingsGroupFragment
import rooms.RoomsGroupFragment

/**
 * The Dashboard's tabs, in panel order. Each one names its tab view and menu id, its label and
 * icon, and the group fragment shown in the Dashboard's content under [fragmentTag].
 */
enum class DashboardItem(
    val tabId: Int,
    val titleRes: Int,
    val iconRes: Int,
    private val factory: () -> BaseFragment
) {
    Meetings(R.id.meetings_tab, R.string.TAB__meetings, R.drawable.ic_meetings, { MeetingsGroupFragment() }),
    Rooms(R.id.rooms_tab, R.string.TAB__rooms, R.drawable.ic_rooms, { RoomsGroupFragment() }),
    Contacts(R.id.contacts_tab, R.string.TAB__contacts, R.drawable.ic_people, { ContactsGroupFragment() }),
    Search(R.id.search_tab, R.string.TAB__search, R.drawable.ic_search, { SearchGroupFragment() }),
    DialOut(R.id.dial_out_tab, R.string.TAB__dial_out, R.drawable.ic_dial_out, { DialOutFragment() }),
    Settings(R.id.settings_tab, R.string.TAB__settings, R.drawable.ic_settings, {
        // SettingsGroupFragment reads its arguments in onViewBound.
        SettingsGroupFragment().apply { arguments = android.os.Bundle() }
    });

    /** The popup menu of the more tab uses the same id as the tab view. */
    val itemId: Int get() = tabId

    val fragmentTag: String get() = "dashboard_$name"

    fun createFragment(): BaseFragment = factory()

    companion object {
        val itemsByTag: Map<String?, DashboardItem> = values().associateBy { it.fragmentTag }

        fun defaultItem(): DashboardItem = Meetings

        /** The item shown while the user's lists are (re)loading after a login. */
        fun loading(): DashboardItem = defaultItem()
    }
}
