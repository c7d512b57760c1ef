/*
 * Signs in as anna with the network up before every test, then drives the Dashboard through its
 * tabs and toolbar. search() returns the SearchFragment in the master container, so tests read its
 * adapter directly instead of the screen. findView and views walk the view tree depth-first to
 * find the toolbar and the search results list.
 */
package home

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.binding.SearchFieldBinding2
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.home.search.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import rooms.RoomCreateDialogFragment
import start.AppHarness

/**
 * From the Dashboard's toolbar, a room created in the Rooms tab is listed and found by
 * search, an empty name is refused; a room marked favourite in its details is listed as one.
 */
@RunWith(RobolectricTestRunner::class)
class RoomsTest {

    /**
     * Set in signInOnline before each test and used by every helper below.
     */
    private lateinit var activity: Activity

    @Before
    fun signInOnline() {
        activity = AppHarness.startSignedIn("anna", "anna-pass-1")
        AppHarness.networkUp(activity)
        AppHarness.idle(millis = 500)
    }

    /** Each test starts the app, and with it Koin, again. */
    @After
    fun stopApp() = stopKoin()

    @Test
    fun createdRoomIsListedAndFoundAndAnEmptyNameIsRefused() {
        openTab(R.id.rooms_tab)
        toolbar().menu.performIdentifierAction(R.id.action_create_room_btn, 0)
        AppHarness.idle(millis = 500)
        // The Rooms list is found by its container, R.id.master, among the shown screen's child
        // fragments.
        val rooms = AppHarness.shownScreen(activity)!!.childFragmentManager.findFragmentById(R.id.master)!!
        val dialog = rooms.childFragmentManager.fragments.single() as RoomCreateDialogFragment
        val create = dialog.dialog!!.getButton(DialogInterface.BUTTON_POSITIVE)
        val name = (AppHarness.bindingOf(dialog.requireView()) as SearchFieldBinding2).inputView
        assertFalse("an empty name is refused", create.isEnabled)
        // Three spaces must still be refused, so the name is checked for blank content, not only
        // for zero length.
        name.setText("   ")
        AppHarness.idle()
        assertFalse("a blank name is refused", create.isEnabled)
        name.setText("Design review")
        AppHarness.idle()
        AppHarness.assertShown(create, "Create")
        create.performClick()
        AppHarness.idle(millis = 1_000)
        // A successful create closes the dialog, so its fragment is no longer added.
        assertFalse("the dialog closes", dialog.isAdded)
        assertTrue("Design review" in AppHarness.visibleTexts(activity))

        // The search for Design must return exactly this one room, so no other room's name may
        // match it.
        assertEquals(listOf("Design review"), search("Design").adapter.rooms.map { it.model.name })
    }

    @Test
    fun roomMarkedFavouriteInItsDetailsIsListedAsOne() {
        val found = search("Weekly")
        val weekly = found.adapter.rooms.single()
        assertFalse(weekly.model.favorite)
        // findViewHolderForItemId finds a row only when the adapter has stable ids and only among
        // rows already laid out; otherwise the !! fails.
        val row = findView<RecyclerView>(found.requireView())!!.findViewHolderForItemId(weekly.id)!!.itemView
        AppHarness.assertShown(row, "Weekly planning")
        row.performClick()
        AppHarness.idle(millis = 1_000)
        toolbar().menu.performIdentifierAction(R.id.action_favorite, 0)
        AppHarness.idle(millis = 1_000)
        // After the press the favourite item's title reads Checked.
        assertEquals("Checked", toolbar().menu.findItem(R.id.action_favorite).title)

        openTab(R.id.rooms_tab)
        assertTrue("Weekly planning" in AppHarness.visibleTexts(activity))
    }

    private fun openTab(tabId: Int) {
        activity.findViewById<View>(tabId)!!.performClick()
        AppHarness.idle(millis = 1_000)
    }

    /** Opens the search tab, expands the toolbar's search and submits [text]. */
    private fun search(text: String): SearchFragment {
        openTab(R.id.search_tab)
        toolbar().menu.findItem(R.id.action_search).expandActionView()
        val input = activity.findViewById<EditText>(R.id.et_search)!!
        input.setText(text)
        // Sends the keyboard's search action to the field, as pressing search on the keyboard
        // would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppHarness.idle(millis = 1_000)
        return AppHarness.shownScreen(activity)!!.childFragmentManager.findFragmentById(R.id.master) as SearchFragment
    }

    private fun toolbar(): Toolbar = findView(activity.window.decorView)!!

    /**
     * Returns the first match in pre-order, so the outermost view of type T under root wins; null
     * when there is none.
     */
    private inline fun <reified T : View> findView(root: View): T? = views(root).filterIsInstance<T>().firstOrNull()

    /**
     * Lazily yields the view itself, then each child's subtree in child order; a view that is not
     * a ViewGroup yields only itself.
     */
    private fun views(view: View): Sequence<View> = sequenceOf(view) +
        if (view is ViewGroup) (0 until view.childCount).asSequence().flatMap { views(view.getChildAt(it)) } else emptySequence()
}
