package start

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.mibevo.neomobile.bl.keep_alive.KeepAliveService
import android.graphics.Bitmap
import android.graphics.Canvas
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

/**
 * Starts the app as a launcher does: Robolectric has already created the manifest's application
 * (MibevoApplication); this launches the manifest's launcher activity and runs the main looper.
 * Tests of any part can start the app through it.
 */
object AppHarness {

    /** Launches the launcher activity (created, started, resumed, visible) and lets it run. */
    fun start(intent: Intent? = null): ActivityController<Activity> {
        val context = RuntimeEnvironment.getApplication()
        bindServices(context)
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: error("no launcher activity in the manifest")
        if (intent != null) launch.fillIn(intent, Intent.FILL_IN_DATA or Intent.FILL_IN_ACTION)
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(activityClass, launch).setup()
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
    fun visibleTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && !view.text.isNullOrBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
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
}
