package com.garvaren.trip

import app.http.StandinSession
import com.garvaren.trip.community.CommunityListActivity
import com.garvaren.trip.product.ProductSearchListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Screens count their page views with Umeng (the served SDK) as they come and go; that must not fail them. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    @Test
    fun screensThatCountPageViewsKeepRunning() {
        StandinSession.start()
        StandinSession.openMain(0)
        val app = RuntimeEnvironment.getApplication()
        for (controller in listOf(
            Robolectric.buildActivity(ProductSearchListActivity::class.java, ProductSearchListActivity.createIntent("拉萨", "1", app)),
            Robolectric.buildActivity(CommunityListActivity::class.java, CommunityListActivity.newIntent(app)),
        )) {
            // Pause and resume run twice before stop and destroy, so each callback is hit and a
            // repeated pause is covered too. isFinishing stays false after destroy unless the
            // screen itself called finish.
            controller.setup().pause().resume().pause().stop().destroy()
            assertEquals(false, controller.get().isFinishing)
        }
    }
}
