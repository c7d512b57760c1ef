package start

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): starts the app, lets it run, prints which screen shows and its
 * visible texts after each step (also written to target/start.txt, as surefire keeps the test's
 * output in target/surefire-reports), and saves a picture of the window to target/start.png.
 * Run with: build/mvn.sh -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {

    private val log = StringBuilder()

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
        say("picture of the window: ${png.absolutePath}")
        File("target/start.txt").writeText(log.toString())
    }

    private fun say(line: String) {
        println(line)
        log.append(line).append('\n')
    }

    private fun report(moment: String, activity: android.app.Activity) {
        say("== $moment: ${activity.javaClass.name}")
        say("   fragments in R.id.content: " + AppHarness.shownFragments(activity).joinToString(" > ") { it.javaClass.simpleName })
        say("   NavigationManager screen: " + AppHarness.navigationScreen())
        say("   visible texts: " + AppHarness.visibleTexts(activity))
    }
}
