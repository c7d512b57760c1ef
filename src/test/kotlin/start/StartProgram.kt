package start

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): starts the app, lets it run, prints which screen shows and its
 * visible texts after each step, and saves a picture of the window to target/start.png.
 * Run with: build/mvn.sh -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {

    @Test
    fun start() {
        val controller = AppHarness.start()
        val activity = controller.get()
        report("started", activity)
        for (step in 1..3) {
            AppHarness.idle(millis = 1_000)
            report("after ${step}s", activity)
        }
        val png = File("target/start.png")
        AppHarness.savePng(activity, png)
        println("picture of the window: ${png.absolutePath}")
    }

    private fun report(moment: String, activity: android.app.Activity) {
        println("== $moment: ${activity.javaClass.name}")
        println("   fragments in R.id.content: " + AppHarness.shownFragments(activity).joinToString(" > ") { it.javaClass.simpleName })
        println("   NavigationManager screen: " + AppHarness.navigationScreen())
        println("   visible texts: " + AppHarness.visibleTexts(activity))
    }
}
