package com.garvaren.trip

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.format.ActivityLifecycleTracker
import com.evladex.health.config.commom.CommonConfig
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandinServer

/** The app's start: the launcher screen fetches the remote config, keeps it and opens MainActivity. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * Polls up to 100 times with 50 ms pauses, about five seconds. It returns null instead of
     * failing, so the retry test can assert that nothing was started.
     */
    private fun nextStarted(): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            app.nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    @Test
    fun storesTheConfigAndOpensMainWithItsTabs() {
        val base = StandinServer.start()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(1, ActivityLifecycleTracker.getInstance().getMode())
        val next = nextStarted()!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        CommonConfig.apiUrlConfig = null // read back what the splash stored
        assertEquals(base + "api/mobile_login", CommonConfig.apiUrlConfig?.config?.apiurl?.mobile_login)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.main_tabs)
        assertEquals(5, tabs.tabCount)
        assertEquals(0, tabs.selectedTabPosition)
    }

    @Test
    fun offersARetryWhileTheBackendCannotBeReached() {
        // With the server down, the config request the splash makes on setup fails.
        StandinServer.stop()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNull(nextStarted())
        val status = splash.findViewById<TextView>(R.id.splash_status)
        assertEquals(splash.getString(R.string.splash_failed), status.text.toString())

        // The same status view shows the failure and takes the retry tap.
        StandinServer.start()
        status.performClick()
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }
}
