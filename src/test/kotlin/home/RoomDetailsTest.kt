/*
 * Drives one owner scenario end to end through AppHarness. It signs in as anna, creates a room
 * named Retro from the Rooms toolbar, finds its record in StandIn.rooms and opens its row, then
 * works through the details form's labels in turn. Each step checks both the screen and the
 * StandIn record it should change, so lock, password, PIN and deletion are verified on the data
 * side too. Every dialog lookup expects exactly one dialog fragment, so each earlier dialog must
 * have closed first.
 */
package home

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.provider.CalendarContract.Events
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import app.ui.base.BaseDialogFragment
import app.binding.EmptyListBinding
import app.binding.SearchFieldBinding2
import app.binding.SettingsFormBinding
import com.mibevo.MibevoClient.StandIn
import com.mibevo.neomobile.R
import com.mibevo.neomobile.ui.home.rooms.details.BaseRoomDetailsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rooms.RoomCreateDialogFragment
import rooms.RoomListAdapter
import rooms.RoomsFragment
import start.AppHarness

/**
 * The owner's actions in the details of a room she created, opened from the Rooms tab:
 * lock, share its invitation, schedule it (a calendar event with the invitation), the password and
 * moderator PIN dialogs (each refuses fewer characters than the portal's minimum, 4, saves enough,
 * and removes it), and delete.
 */
@RunWith(RobolectricTestRunner::class)
class RoomDetailsTest {

    @Test
    fun ownerLocksSharesSetsPasswordAndPinAndDeletesHerRoom() {
        val activity = AppHarness.startSignedIn("anna", "anna-pass-1")
        AppHarness.networkUp(activity)
        activity.findViewById<View>(R.id.rooms_tab)!!.performClick()
        AppHarness.idle(millis = 1_000)
        val toolbar = AppHarness.find(activity.window.decorView, Toolbar::class.java)!!
        // Fires the create-room menu item as if it were chosen from the toolbar, without opening
        // any menu.
        toolbar.menu.performIdentifierAction(R.id.action_create_room_btn, 0)
        AppHarness.idle(millis = 500)
        val rooms = AppHarness.shownScreen(activity)!!.childFragmentManager.fragments.filterIsInstance<RoomsFragment>().single()
        // The create dialog must be the only child fragment of the Rooms fragment here; single()
        // throws otherwise.
        val create = rooms.childFragmentManager.fragments.single() as RoomCreateDialogFragment
        (AppHarness.bindingOf(create.requireView()) as SearchFieldBinding2).inputView.setText("Retro")
        AppHarness.idle()
        val createButton = create.dialog!!.getButton(DialogInterface.BUTTON_POSITIVE)
        AppHarness.assertShown(createButton, "Create")
        createButton.performClick()
        AppHarness.idle(millis = 1_000)
        // single() fails if the press added no room named Retro, or if another Retro already
        // existed, so this also checks that exactly one was created.
        val record = StandIn.rooms.single { it.name == "Retro" }

        val list = (AppHarness.bindingOf(rooms.requireView()) as EmptyListBinding).recyclerView
        // indexOfFirst yields -1 when the record is not listed; no view holder exists for -1, so
        // the !! on the next line fails the test.
        val position = (list.adapter as RoomListAdapter).items.indexOfFirst { it.model.id == record.id }
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        AppHarness.assertShown(row, "Retro")
        row.performClick()
        AppHarness.idle(millis = 1_000)
        // The details open beside the list, in the parent fragment's R.id.details container, not
        // inside the Rooms fragment.
        val details = rooms.parentFragment!!.childFragmentManager.findFragmentById(R.id.details) as BaseRoomDetailsFragment
        val form = AppHarness.bindingOf(details.requireView()) as SettingsFormBinding

        assertShown(form.notesLabel, "Lock the room so that no one else can join")
        form.notesLabel.performClick()
        AppHarness.idle(millis = 1_000)
        // Both the StandIn record and the details view model's members-only flag must have turned
        // on.
        assertTrue("locked", record.locked && details.viewModel.roomState.value!!.properties.isMembersOnly)

        toolbar.menu.performIdentifierAction(R.id.action_share_room_link, 0)
        AppHarness.idle(millis = 1_000)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text must end in the join path built from the room's extension, e.g. an
        // extension of 5005 gives text ending in /join/5005.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/join/${record.extension}"))

        // The calendar read permission is granted before Schedule is pressed, so that step runs
        // with it already held.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_CALENDAR)
        assertShown(form.secondaryLabel, "Schedule meeting")
        form.secondaryLabel.performClick()
        AppHarness.idle(millis = 1_000)
        val event = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT to Events.CONTENT_URI, event.action to event.data)
        // The calendar event's description must be the very text shared above.
        assertEquals("the invitation", shared.getStringExtra(Intent.EXTRA_TEXT), event.getStringExtra(Events.DESCRIPTION))

        assertShown(form.hintLabel, "Edit access code")
        assertShown(form.primaryLabel, "Set moderator PIN")
        // The access code and moderator PIN dialogs are driven the same way: "123" has three
        // characters, one under the minimum of four, so Save must stay disabled, while "1234"
        // reaches it.
        for (label in listOf(form.hintLabel, form.primaryLabel)) {
            label.performClick()
            AppHarness.idle(millis = 500)
            // Only one dialog fragment may be attached to the details; the previous pass's dialog
            // must have closed, as checked below, or single() throws.
            val dialog = details.childFragmentManager.fragments.filterIsInstance<BaseDialogFragment<*>>().single()
            val save = dialog.dialog!!.getButton(DialogInterface.BUTTON_POSITIVE)
            val input = AppHarness.find(dialog.requireView(), EditText::class.java)!!
            input.setText("123")
            AppHarness.idle()
            assertFalse("too short", save.isEnabled)
            input.setText("1234")
            AppHarness.idle()
            AppHarness.assertShown(save, "Save")
            save.performClick()
            AppHarness.idle(millis = 1_000)
            assertFalse("saved and closed", dialog.isAdded)
        }
        assertEquals("1234" to "1234", record.pin to record.moderatorPin)

        // Remove: the password at once, the PIN once its confirmation is agreed.
        for (label in listOf(form.hintLabel, form.primaryLabel)) {
            label.performClick()
            AppHarness.idle(millis = 500)
            val dialog = details.childFragmentManager.fragments.filterIsInstance<BaseDialogFragment<*>>().single()
            val remove = dialog.dialog!!.getButton(DialogInterface.BUTTON_NEUTRAL)
            AppHarness.assertShown(remove, "Remove")
            remove.performClick()
            AppHarness.idle(millis = 500)
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it !== dialog.dialog }?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
            AppHarness.idle(millis = 1_000)
            assertFalse("removed and closed", dialog.isAdded)
        }
        // Removal leaves both values as empty strings on the record, not null.
        assertEquals("" to "", record.pin to record.moderatorPin)

        assertShown(form.detailValueTitle, "Delete room")
        form.detailValueTitle.performClick()
        AppHarness.idle(millis = 500)
        val delete = details.childFragmentManager.fragments.filterIsInstance<BaseDialogFragment<*>>().single()
        val deleteButton = delete.dialog!!.getButton(DialogInterface.BUTTON_POSITIVE)
        AppHarness.assertShown(deleteButton, "Delete room")
        deleteButton.performClick()
        AppHarness.idle(millis = 1_000)
        // roomById finds nothing once the delete has removed the room from StandIn.
        assertNull(StandIn.roomById(record.id))
        assertFalse("Retro" in AppHarness.visibleTexts(activity))
    }

    /** The owner's row [label] shows, with its [word]. */
    private fun assertShown(label: TextView, word: String) {
        // isShown is true only when the label and all its ancestors are visible and attached to a
        // window, so a label hidden by a parent fails here.
        assertTrue(word, label.isShown)
        assertEquals(word, label.text.toString())
    }
}
