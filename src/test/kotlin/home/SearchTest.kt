/*
 * Each test loads StandIn, adds the records it needs, signs in as anna and opens the search tab;
 * search() then expands the toolbar field, submits a query and returns the SearchFragment from the
 * master container. Rows are found among the list's direct children by their visible text through
 * row() and texts(), and open() presses one and returns the view of the fragment that then fills
 * R.id.details. Records a test adds are removed after it, along with stopping Koin, and the
 * people-limit test removes its own in a finally block.
 */
package home

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.binding.ContactViewBinding2
import app.binding.ContentBinding
import app.binding.ImageTextItemBinding
import app.binding.ScrollListBaseBinding
import com.mibevo.MibevoClient.StandIn
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.home.rooms.details.RoomDetailsFragment
import com.mibevo.neomobile.ui.home.search.SearchFragment
import contactdetails.ContactDetailsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.AppHarness

/**
 * The Dashboard's search shows the people and rooms that match a query, each opening its
 * details; a query with no match says so instead.
 */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * A person added only by the first test and removed again in stop.
     */
    private val ivy = StandIn.UserRecord().apply {
        id = "ivy.chen"; userName = "ivy"; password = "ivy-pass-4"; displayName = "Ivy Chen"; email = "ivy.chen@example.com"; camera = ""
    }
    private val review = StandIn.RoomRecord().apply {
        id = "room-review"; name = "Design review"; extension = "5005"; owner = "ivy.chen"; type = "Topic"; pin = ""; moderatorPin = ""
    }
    /**
     * A room owned by a user other than anna, added by the favourite test.
     */
    private val codec = StandIn.RoomRecord().apply {
        id = "codec-lab"; name = "Lab codec"; extension = "6006"; owner = "lena.ortiz"; type = "Legacy"; pin = ""; moderatorPin = ""
    }

    @After
    fun stop() {
        stopKoin()
        // Removing a record that a test never added leaves the list unchanged, so stop serves
        // every test.
        StandIn.users.remove(ivy)
        StandIn.rooms.remove(review)
        StandIn.rooms.remove(codec)
    }

    /** Opens the toolbar's search field, as its search icon does, and searches [query]. */
    private fun search(activity: Activity, query: String): SearchFragment {
        AppHarness.find(activity.window.decorView, Toolbar::class.java)!!.menu.findItem(R.id.action_search).expandActionView()
        // The query is set and submitted with the keyboard's search action; a second of idle time
        // follows before the results are read.
        activity.findViewById<EditText>(R.id.et_search)!!.apply { setText(query) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppHarness.idle(millis = 1_000)
        return AppHarness.shownScreen(activity)!!.childFragmentManager.findFragmentById(R.id.master) as SearchFragment
    }

    /** Presses the shown row that reads [text] and returns the details it opens. */
    private fun open(activity: Activity, search: SearchFragment, text: String): View {
        val list = (AppHarness.bindingOf(search.requireView()) as ScrollListBaseBinding).listView
        // A shown result list is required before looking for the row; with no match the list is
        // GONE.
        assertEquals(View.VISIBLE, list.visibility)
        val row = row(list, text)
        AppHarness.assertShown(row, text)
        row.performClick()
        AppHarness.idle(millis = 1_000)
        // Returns the details view whatever fragment fills R.id.details; callers check its type
        // themselves.
        return AppHarness.shownScreen(activity)!!.childFragmentManager.findFragmentById(R.id.details)!!.requireView()
    }

    /** Back from the details to the results. */
    private fun back(activity: Activity) {
        // Pops the details off the shown screen's back stack at once, so the results show again.
        AppHarness.shownScreen(activity)!!.childFragmentManager.popBackStackImmediate()
        AppHarness.idle()
    }

    /** The one row of [list] that reads [text]. */
    private fun row(list: ViewGroup, text: String): View = (0 until list.childCount).map { list.getChildAt(it) }.single { text in texts(it) }

    /**
     * Collects the text of every visible TextView in the tree; a view that is INVISIBLE or GONE
     * hides its whole subtree, so hidden labels never match a row.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun queryShowsMatchingPeopleAndRoomsThatOpenTheirDetails() {
        // The standard records are loaded first, then this test's person and room are appended.
        StandIn.load()
        StandIn.users.add(ivy)
        StandIn.rooms.add(review)
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1")
        AppHarness.networkUp(activity)
        activity.findViewById<View>(R.id.search_tab)!!.performClick()
        AppHarness.idle(millis = 1_000)

        val contact = open(activity, search(activity, "Ivy"), "Ivy Chen")
        assertTrue(AppHarness.shownScreen(activity)!!.childFragmentManager.findFragmentById(R.id.details) is ContactDetailsFragment)
        assertTrue("Ivy Chen" in texts(contact))
        back(activity)

        // The lower-case query must still find Design review.
        val room = open(activity, search(activity, "design"), "Design review")
        assertTrue(AppHarness.shownScreen(activity)!!.childFragmentManager.findFragmentById(R.id.details) is RoomDetailsFragment)
        assertTrue("Design review" in texts(room))
        back(activity)

        // zzzz matches nothing: the list is GONE and the header shows No results in its place.
        val none = AppHarness.bindingOf(search(activity, "zzzz").requireView()) as ScrollListBaseBinding
        assertEquals(View.GONE, none.listView.visibility)
        assertEquals(View.VISIBLE, none.headerView.visibility)
        assertEquals("No results", none.headerView.text.toString())
    }

    /**
     * A room, a room system or a person found by search shows its favourite toggle, selected while a favourite, and a press
     * flips it; the user's own row and own personal room show none (as the room details hide it).
     */
    @Test
    fun favouriteTogglesFlipAFavouriteButNotOnTheUsersOwn() {
        StandIn.load()
        StandIn.rooms.add(codec)
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1")
        AppHarness.networkUp(activity)
        activity.findViewById<View>(R.id.search_tab)!!.performClick()
        AppHarness.idle(millis = 1_000)
        fun results(query: String) = (AppHarness.bindingOf(search(activity, query).requireView()) as ScrollListBaseBinding).listView
        // The favourite toggle is a different view per row type: the avatar of a contact row, the
        // icon of an image-and-text row, else the preview image of a content row; the last cast
        // throws if the row has none of these bindings.
        fun toggle(list: ViewGroup, text: String): View =
            AppHarness.bindingOf(row(list, text))
                .let { (it as? ContactViewBinding2)?.avatarView ?: (it as? ImageTextItemBinding)?.iconView ?: (it as ContentBinding).previewImage }
        val own = results("Anna")
        // Neither anna's own person row nor her own room row may show a toggle.
        assertFalse(toggle(own, "Anna Berg").isShown || toggle(own, "Anna Berg's room").isShown)
        val weekly = StandIn.rooms.single { it.id == "room-weekly" }
        // Each query is paired with a lambda that reads its live favourite state: the record's
        // flag for the two rooms, and for a person whether david.kim is among anna.berg's
        // contacts.
        for ((query, favourite) in listOf<Pair<String, () -> Boolean>>(
            "Weekly planning" to { weekly.favorite }, "Lab codec" to { codec.favorite }, "David Kim" to { "david.kim" in StandIn.userById("anna.berg").contacts })) {
            val list = results(query)
            val was = favourite()
            // Before the press the toggle's selection must mirror the stored state.
            assertEquals(query, was, toggle(list, query).isSelected)
            AppHarness.assertShown(toggle(list, query), "Favorite")
            // The toggle is looked up again for every step, from the row as it is shown at that
            // moment.
            toggle(list, query).performClick()
            AppHarness.idle(millis = 1_000)
            // Both the stored state and the toggle's selection must have flipped from the value
            // read before the press.
            assertTrue(query, favourite() != was && toggle(list, query).isSelected != was)
        }
    }

    /** A query cut to one letter while its search still runs leaves search no longer busy. */
    @Test
    fun shorteningAQueryWhileItsSearchRunsEndsTheBusyState() {
        StandIn.load()
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1")
        activity.findViewById<View>(R.id.search_tab)!!.performClick()
        AppHarness.idle(millis = 1_000)
        val viewModel = search(activity, "Anna").viewModel
        // The query and the search are driven through the view model directly, without the text
        // field.
        viewModel.query.value = "Weekly"
        viewModel.search()
        // Checked at once, before any idle time, while the search for Weekly is still running.
        assertEquals(true, viewModel.isBusy.value)
        viewModel.query.value = "W"
        AppHarness.idle(millis = 2_000)
        assertEquals(false, viewModel.isBusy.value)
    }

    /**
     * Past five matching people the list shows five and a footer; More shows them all, Fewer five again
     * (on a phone's height, where all six rows with their favourite toggles fit).
     */
    @Test
    @Config(qualifiers = "h820dp")
    fun moreThanFivePeopleShowAFooterThatShowsThemAll() {
        StandIn.load()
        // Six people named Team 1 to Team 6, one more than the list shows before More is pressed.
        val team = (1..6).map { n ->
            StandIn.UserRecord().apply { id = "team$n"; userName = "team$n"; password = "p"; displayName = "Team $n"; email = ""; camera = "" }
        }
        StandIn.users.addAll(team)
        // The finally block removes the six even when an assertion fails, so later tests never see
        // them.
        try {
            val activity = AppHarness.startSignedIn("anna", "anna-pass-1")
            activity.findViewById<View>(R.id.search_tab)!!.performClick()
            AppHarness.idle(millis = 1_000)
            val list = (AppHarness.bindingOf(search(activity, "Team").requireView()) as ScrollListBaseBinding).listView
            fun rows() = (0 until list.childCount).map { texts(list.getChildAt(it)) }
            // Counts only rows with a visible text starting "Team " with its space, so the footer
            // row is not counted.
            assertEquals(5, rows().count { it.any { t -> t.startsWith("Team ") } })
            fun press(word: String) {
                // The footer is found like any other row, by its visible word, More or Fewer.
                val footer = row(list, word)
                AppHarness.assertShown(footer, word)
                footer.performClick()
                AppHarness.idle(millis = 500)
            }
            press("More")
            assertEquals(6, rows().count { it.any { t -> t.startsWith("Team ") } })
            press("Fewer")
            assertEquals(5, rows().count { it.any { t -> t.startsWith("Team ") } })
        } finally {
            StandIn.users.removeAll(team)
        }
    }
}
