// Kept out of src/test/java until app/base/ChatBaseActivity.kt joins the build (it needs screens and SDK stand-ins written elsewhere); move it there then.
package app.base

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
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

    class RecordingScreen : ChatBaseActivity() {
        val calls = mutableListOf<String>()
        override fun getLayoutId() = android.R.layout.simple_list_item_1
        override fun initView() { calls.add("initView") }
        override fun setListener() { calls.add("setListener") }
        override fun initData() { calls.add("initData") }
    }

    @Before
    fun setUp() {
        ActivityLifecycleTracker.instance = ActivityLifecycleTracker(RuntimeEnvironment.getApplication())
    }

    @Test
    fun modeOneRunsInitViewThenSetListenerThenInitData() {
        ActivityLifecycleTracker.getInstance().setMode(1)
        val screen = Robolectric.buildActivity(RecordingScreen::class.java).create().get()
        assertEquals(listOf("initView", "setListener", "initData"), screen.calls)
        assertNotNull(screen.loadingDialog)
    }

    @Test
    fun modeMinusOneRestartsTheAppWithoutSettingUpThePage() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = ComponentName(app.packageName, "com.garvaren.trip.Launcher")
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        shadowOf(app.packageManager).addResolveInfoForIntent(launch, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = launcher.packageName; name = launcher.className }
        })
        ActivityLifecycleTracker.getInstance().setMode(-1)

        val screen = Robolectric.buildActivity(RecordingScreen::class.java).create().get()

        assertTrue(screen.calls.isEmpty())
        assertNull(screen.loadingDialog)
        val restart = shadowOf(screen).nextStartedActivity
        assertEquals(launcher, restart.component)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
    }
}
