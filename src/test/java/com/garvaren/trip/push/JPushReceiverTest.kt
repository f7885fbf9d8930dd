/*
 * Drives one push lifecycle through the JPush receiver: registration, then a custom message, then
 * a tapped notification. Delivery is posted to the main looper, so the main looper is idled before
 * the log lines tagged JPushReceiver are read; until that queued work runs, nothing is logged. The
 * tapped notification is checked through the next started intent instead, which must target
 * SplashActivity and carry the push's extras JSON unchanged.
 */
package com.garvaren.trip.push

import android.os.Looper
import app.http.StandinSession
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.service.PushDelivery
import com.garvaren.trip.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class JPushReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun logged() = ShadowLog.getLogsForTag("JPushReceiver").map { it.msg }

    @Test
    fun theReceiverGetsTheRegistrationAndMessagesAndATappedNotificationOpensTheApp() {
        StandinSession.start()
        StandinSession.openMain(0)
        val id = JPushInterface.getRegistrationID(app)
        shadowOf(Looper.getMainLooper()).idle()
        // The registration log line must end with the same ID that getRegistrationID returned, and
        // a second call must return that ID unchanged.
        assertTrue(logged().toString(), logged().any { it.startsWith("onRegister()") && it.endsWith("registrationID=$id") })
        assertEquals(id, JPushInterface.getRegistrationID(app))

        PushDelivery.message(app, "出行提醒", "明早 8:00 集合", """{"OrderNo":"A1"}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(logged().toString(), logged().any { it.startsWith("onMessage()") && it.contains("message=明早 8:00 集合") })

        PushDelivery.notificationOpened(app, "订单已确认", "您的订单已确认", """{"OrderNo":"A1"}""")
        val opened = StandinSession.nextIntent()
        assertEquals(SplashActivity::class.java.name, opened.component?.className)
        assertEquals("""{"OrderNo":"A1"}""", opened.getStringExtra(PushDelivery.EXTRA_EXTRAS))
    }
}
