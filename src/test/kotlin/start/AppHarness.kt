package start

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import com.mibevo.neomobile.bl.keep_alive.KeepAliveService
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import com.mibevo.neomobile.R
import org.koin.core.context.GlobalContext
import app.navigation.NavigationManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import android.Manifest
import app.binding.DashboardBinding
import app.binding.EulaBinding
import app.binding.StatusLayoutBinding
import app.settings.SettingsGroupFragment
import dashboard.DashboardItem
import app.binding.EmptyListBinding
import app.binding.SettingsFormBinding
import rooms.RoomListAdapter
import rooms.RoomsFragment
import app.mibevo.MibevoPortal
import app.network.NetworkProvider
import app.room.join.LoginMethod
import app.utils.AccessToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.mibevo.rooms.MibevoConferenceManager
import app.network.ConnectionRepository
import app.network.ContactsRepository
import com.mibevo.neomobile.ui.conference.in_call.InCallFragment
import android.view.Menu
import androidx.appcompat.widget.PopupMenu
import app.binding.ChatPanelBinding
import app.conference.moderator.ParticipantsViewHolder
import com.mibevo.neomobile.ui.conference.in_call.participants.ParticipantsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue

/**
 * Starts the app as a launcher does: Robolectric has already created the manifest's application
 * (MibevoApplication); this launches the manifest's launcher activity and runs the main looper.
 * Tests of any part can start the app through it.
 */
object AppHarness {

    /**
     * Launches the launcher activity (created, started, resumed, visible) and lets it run; like a
     * device, the app learns that its network is up, unless it starts [online] false.
     */
    fun start(intent: Intent? = null, online: Boolean = true): ActivityController<Activity> {
        val context = RuntimeEnvironment.getApplication()
        bindServices(context)
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: error("no launcher activity in the manifest")
        if (intent != null) launch.fillIn(intent, Intent.FILL_IN_DATA or Intent.FILL_IN_ACTION)
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(activityClass, launch).setup()
        if (online) networkUp(controller.get())
        idle()
        return controller
    }

    /**
     * Robolectric creates no service on bindService (the app binds while it is created, and gets a
     * null binder): like the device, create the keep-alive service and hand its binder to the
     * connections bound to it.
     */
    private fun bindServices(context: android.app.Application) {
        val keepAlive = ComponentName(context, KeepAliveService::class.java)
        val service = Robolectric.buildService(KeepAliveService::class.java).create().get()
        val binder = service.onBind(Intent().setComponent(keepAlive))
        shadowOf(context).boundServiceConnections.forEach { it.onServiceConnected(keepAlive, binder) }
    }

    /** Grants what the app asks the user for past the EULA (camera, microphone, Bluetooth, phone, notifications). */
    fun grantDevicePermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS
        )
    }

    /**
     * Starts the app with the device permissions granted, signs [user] in to [portal] through the app's
     * session and agrees the EULA, which then moves on to the Dashboard.
     */
    fun startSignedIn(user: String, password: String, portal: String = "https://localhost"): Activity {
        grantDevicePermissions()
        val activity = start().get()
        idle(millis = 1_500)
        val session = GlobalContext.get().get<NetworkProvider>()
        await { session.connect(LoginMethod.Credentials(MibevoPortal(portal), user, AccessToken(password))) }
        assertTrue(session.statusFlow.value.state.isLoggedIn)
        // Agreed while signed in, the app moves on to the dashboard.
        val eula = bindingOf(shownScreen(activity)!!.requireView()) as EulaBinding
        eula.acceptButton.performClick()
        idle(millis = 500)
        assertEquals("Dashboard", navigationScreen().toString())
        return activity
    }

    /**
     * Starts the app from a guest [link] (the portal stand-in already running), accepts the EULA
     * and returns the guest screen's preview form (ElvaFen) once it shows.
     */
    fun startGuestLink(link: String): Pair<Activity, app.binding.FormBaseBinding> {
        grantDevicePermissions()
        val activity = start(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link))).get()
        networkUp(activity)
        idle(millis = 1_500)
        (bindingOf(shownScreen(activity)!!.requireView()) as EulaBinding).acceptButton.performClick()
        runUntil { navigationScreen().toString() == "GuestGeneric" }
        val preview = shownScreen(activity)!!.childFragmentManager.findFragmentByTag(elvafen.ElvaFenFragment.TAG)!!
        return activity to bindingOf(preview.requireView()) as app.binding.FormBaseBinding
    }

    /**
     * Robolectric's connectivity service never tells registered callbacks of its network: like a
     * device, tell them the active network is available (the app's NetworkState goes online).
     */
    fun networkUp(activity: Activity) {
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
    }

    /**
     * Opens the Dashboard's Rooms tab, picks the room [roomId] from the list and clicks its
     * details' join button (conference tests).
     */
    fun joinFromRoomsTab(activity: Activity, roomId: String) {
        activity.findViewById<View>(R.id.rooms_tab)!!.performClick()
        idle(millis = 1_000)
        val rooms = shownScreen(activity)!!.childFragmentManager.fragments.filterIsInstance<RoomsFragment>().single()
        val list = (bindingOf(rooms.requireView()) as EmptyListBinding).recyclerView
        val position = (list.adapter as RoomListAdapter).items.indexOfFirst { it.model.id == roomId }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle(millis = 1_000)
        val details = rooms.parentFragment!!.requireView().findViewById<View>(R.id.details)!!
        (bindingOf(details) as SettingsFormBinding).sendButton.performClick()
        idle(millis = 2_000)
    }

    /** Joins [roomId] as the room details' join button does and returns the in-call screen that shows. */
    fun joinRoom(activity: Activity, roomId: String): InCallFragment {
        val koin = GlobalContext.get()
        val room = await { koin.get<ContactsRepository>().getRoom(roomId) }!!
        val conference = koin.get<ConnectionRepository>() as MibevoConferenceManager
        // The join runs for as long as the call lasts.
        GlobalScope.launch(Dispatchers.Main.immediate) { conference.migrate(room, AccessToken.EMPTY) }
        idle(millis = 1_000)
        return shownScreen(activity) as InCallFragment
    }

    /** The SDK stand-in's user that the app signed in (its rooms, its rings). */
    fun sdkUser(): com.mibevo.MibevoClient.Endpoint.User {
        val endpoint = GlobalContext.get().get<app.scope.MibevoCentral>().sdkApi.endpoint
        @Suppress("UNCHECKED_CAST")
        return (endpoint.javaClass.getDeclaredField("users").apply { isAccessible = true }.get(endpoint)
            as List<com.mibevo.MibevoClient.Endpoint.User>).single()
    }

    /** Presses the in-call menu's button [id] as a user does: once it shows, through More when it is on the bar's second row. */
    fun pressInCallButton(inCall: InCallFragment, id: Int) {
        val button = inCall.requireView().findViewById<View>(id)!!
        if (!button.isShown) {
            val more = inCall.requireView().findViewById<View>(R.id.more_button)!!
            assertTrue("More shows", more.isShown)
            more.performClick()
            idle()
        }
        assertTrue("in-call button shows", runUntil { button.isShown })
        button.performClick()
    }

    /** Opens the in-call participants panel, presses [name]'s row and returns the action menu it opens. */
    fun participantMenu(inCall: InCallFragment, name: String): Menu = participantMenu(participantRow(inCall, name))

    /** Opens the in-call participants panel and returns [name]'s row. */
    fun participantRow(inCall: InCallFragment, name: String): ParticipantsViewHolder {
        inCall.viewModel.contactsButton.let { it.onClick(it) }
        idle(millis = 500)
        val panel = inCall.childFragmentManager.fragments.filterIsInstance<ParticipantsFragment>().single()
        val list = (bindingOf(panel.requireView()) as ChatPanelBinding).messagesList
        return list.findViewHolderForAdapterPosition(panel.viewModel.participants.value!!.indexOfFirst { it.name == name }) as ParticipantsViewHolder
    }

    /** Presses [row]'s menu control (More) and returns the menu it opens. */
    fun participantMenu(row: ParticipantsViewHolder): Menu {
        row.binding.container.performClick()
        idle()
        return (ParticipantsViewHolder::class.java.getDeclaredField("popup").apply { isAccessible = true }.get(row) as PopupMenu).menu
    }

    /** The first view or data binding of [type] in [view]'s tree. */
    fun <T> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        view.getTag(R.id.dataBinding)?.takeIf { type.isInstance(it) }?.let { return type.cast(it) }
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    /** Runs the main looper until [done] holds (servers on this machine answer on other threads). */
    fun runUntil(millis: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            idle(millis = 20)
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Runs [call] on the main dispatcher, lets the main looper run, and returns its result. */
    fun <T> await(call: suspend () -> T): T {
        val result = GlobalScope.async(Dispatchers.Main.immediate) { call() }
        idle(millis = 500)
        assertTrue("the call did not complete", result.isCompleted)
        return result.getCompleted()
    }

    /** The first data binding found in [view]'s tree. */
    fun bindingOf(view: View): Any? {
        view.getTag(R.id.dataBinding)?.let { return it }
        if (view is ViewGroup) for (i in 0 until view.childCount) bindingOf(view.getChildAt(i))?.let { return it }
        return null
    }

    /** Runs what is due on the main looper, then advances the clock in steps up to [millis]. */
    fun idle(millis: Long = 0, step: Long = 100) {
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        var left = millis
        while (left > 0) {
            val d = minOf(step, left)
            looper.idleFor(Duration.ofMillis(d))
            left -= d
        }
        looper.idle()
    }

    /** The fragments shown in R.id.content, outermost first (the screen group, then its screen). */
    fun shownFragments(activity: Activity): List<Fragment> {
        val shown = mutableListOf<Fragment>()
        var manager = (activity as FragmentActivity).supportFragmentManager
        while (true) {
            val fragment = manager.findFragmentById(R.id.content) ?: break
            shown += fragment
            manager = fragment.childFragmentManager
        }
        return shown
    }

    /** The innermost fragment in R.id.content: the screen that shows. */
    fun shownScreen(activity: Activity): Fragment? = shownFragments(activity).lastOrNull()

    /** NavigationManager's current screen, read from the app's Koin graph. */
    fun navigationScreen(): Any? =
        GlobalContext.getOrNull()?.getOrNull<NavigationManager>()?.screenState?.value

    /** The texts of the visible, non-empty TextViews of the window, in view-tree order. */
    fun visibleTexts(activity: Activity): List<String> = visibleTexts(activity.window.decorView)

    /** The texts of the visible, non-empty TextViews of [root]'s tree, in view-tree order. */
    fun visibleTexts(root: View): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && !view.text.isNullOrBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return texts
    }

    /**
     * Asserts that [control] shows as a user sees it before pressing it: on screen, with a size, on the
     * window (or in a parent on the window that scrolls to it), and [word] on it (or on [label], the
     * text beside a check box), or as its description (an image control).
     */
    fun assertShown(control: View, word: String, label: View = control) {
        assertTrue("$word: not shown", control.isShown && control.width > 0 && control.height > 0)
        fun onWindow(view: View) = view.getGlobalVisibleRect(Rect())
        fun scrolls(view: View) = listOf(-1, 1).any { view.canScrollVertically(it) || view.canScrollHorizontally(it) }
        assertTrue("$word: off the window", onWindow(control) ||
            generateSequence(control.parent as? View) { it.parent as? View }.any { scrolls(it) && onWindow(it) })
        assertTrue("$word: ${visibleTexts(label)}", label.isShown &&
            (visibleTexts(label).any { it.contains(word) } || control.contentDescription?.contains(word) == true))
    }

    /** Draws the window into a PNG (needs Robolectric's native graphics). */
    fun savePng(activity: Activity, file: File) {
        val root = activity.window.decorView
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        if (root.width == 0) {
            root.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            )
            root.layout(0, 0, width, height)
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Opens the Dashboard's Settings tab as its More menu does; returns the settings list's binding. */
    fun openSettings(activity: Activity): StatusLayoutBinding {
        find(shownFragments(activity)[0].requireView(), DashboardBinding::class.java)!!.dashboardPanel.selectedItem =
            DashboardItem.Settings
        idle(millis = 500)
        val group = shownFragments(activity)[1] as SettingsGroupFragment
        return bindingOf(group.masterFragment.requireView()) as StatusLayoutBinding
    }

    /** Opens the in-call menu's invite panel (five tabs on a portal with SMS invites) and returns it. */
    fun openInvite(inCall: InCallFragment): app.invite.InviteFragment {
        pressInCallButton(inCall, R.id.invite_button)
        idle(millis = 500)
        val invite = inCall.childFragmentManager.fragments.filterIsInstance<app.invite.InviteFragment>().single()
        val tabs = find(invite.requireView(), com.google.android.material.tabs.TabLayout::class.java)!!
        assertTrue("tabs: ${tabs.tabCount}", runUntil { tabs.tabCount == 5 })
        return invite
    }

    /** Selects the invite panel's tab titled [title] and returns its page. */
    fun inviteTab(invite: app.invite.InviteFragment, title: Int): View {
        val tabs = find(invite.requireView(), com.google.android.material.tabs.TabLayout::class.java)!!
        val position = (0 until tabs.tabCount).single { tabs.getTabAt(it)!!.text == invite.getString(title) }
        assertTrue("tab shows", tabs.getTabAt(position)!!.view.isShown)
        tabs.getTabAt(position)!!.select()
        idle(millis = 500)
        return invite.childFragmentManager.findFragmentByTag("f$position")!!.requireView()
    }
}
