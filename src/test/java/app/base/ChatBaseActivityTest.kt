/*
 * Checks how ChatBaseActivity's onCreate branches on the mode kept by ActivityLifecycleTracker.
 * Mode 1 runs the three set-up hooks in order and makes the loading dialog; mode -1 runs none of
 * them and restarts at SplashActivity in a new, cleared task.
 */
package app.base

import android.content.Intent
import app.format.ActivityLifecycleTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatBaseActivityTest {

    /**
     * Records each hook the base class calls, in order; the stock list-item layout only gives it
     * something to inflate.
     */
    class RecordingScreen : ChatBaseActivity() {
        val calls = mutableListOf<String>()
        override fun getLayoutId() = android.R.layout.simple_list_item_1
        override fun initView() { calls.add("initView") }
        override fun setListener() { calls.add("setListener") }
        override fun initData() { calls.add("initData") }
    }

    @Before
    fun setUp() {
        // A fresh tracker per test keeps one test's mode from reaching the next.
        ActivityLifecycleTracker.instance = ActivityLifecycleTracker(RuntimeEnvironment.getApplication())
    }

    @Test
    fun modeOneRunsInitViewThenSetListenerThenInitData() {
        ActivityLifecycleTracker.getInstance().setMode(1)
        // create() alone stops after onCreate, where the branch is taken.
        val screen = Robolectric.buildActivity(RecordingScreen::class.java).create().get()
        assertEquals(listOf("initView", "setListener", "initData"), screen.calls)
        assertNotNull(screen.loadingDialog)
    }

    @Test
    fun modeMinusOneRestartsTheAppWithoutSettingUpThePage() {
        ActivityLifecycleTracker.getInstance().setMode(-1)

        val screen = Robolectric.buildActivity(RecordingScreen::class.java).create().get()

        assertTrue(screen.calls.isEmpty())
        assertNull(screen.loadingDialog)
        // The restart is read from the activity's queue of started intents.
        val restart = shadowOf(screen).nextStartedActivity
        assertEquals("com.garvaren.trip.SplashActivity", restart.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
    }
}
