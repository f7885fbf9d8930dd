/*
 * Walks the real start path: the launcher intent opens the splash, the activity it starts is built
 * as MainActivity, and each tab named in R.array.main_tabs is selected in turn. show first drains
 * the looper, then lays the decor view out at a fixed 1080 by 1920, draws it into a bitmap, writes
 * that as a PNG and prints the visible texts in depth-first order. StandinSession is not used, so
 * nothing is reset, seeded or signed in, and the splash fetches its config itself.
 */
package com.garvaren.trip

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.StandinServer
import java.io.File

/**
 * The README's start command: opens the app from its launcher screen against the stand-in backend,
 * follows it to MainActivity and, for each screen and tab shown, saves a PNG to target/screens and
 * prints the texts on it. Not part of the test run (no "Test" suffix).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun open() {
        StandinServer.start()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        show(Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get(), "1-splash")
        val main = Robolectric.buildActivity(MainActivity::class.java, nextStarted()).setup().get()
        // The tab index is part of the file name, so tab 2 gives 2-main-2-<title>.png, and the
        // files sort in the order shown.
        resources(main).forEachIndexed { tab, title ->
            main.showServiceTab(tab)
            settle()
            show(main, "2-main-$tab-$title")
        }
    }

    private fun resources(main: MainActivity) = main.resources.getStringArray(R.array.main_tabs)

    private fun nextStarted(): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Polls 200 times with 50 ms pauses, about ten seconds, and drains the main looper each
        // round, because the splash starts the next screen only after its own work has been posted
        // back.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            app.nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        error("the launcher screen opened nothing")
    }

    /**
     * A fixed pause of about one second that drains the looper twenty times, so asynchronous loads
     * can post their results; nothing is checked.
     */
    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    private fun show(activity: Activity, name: String) {
        settle()
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        // Measuring does not place the children. Layout has to come before draw, or the views
        // would have no positions in the bitmap.
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== $name (${activity.javaClass.simpleName}) -> $file")
        texts(root).forEach { println("   $it") }
    }

    /**
     * A hidden or gone view cuts off its whole subtree, so texts under an invisible parent are not
     * printed. Blank TextViews are skipped too.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
