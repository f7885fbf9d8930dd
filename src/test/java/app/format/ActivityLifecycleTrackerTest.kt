/*
 * Moves one Activity through its lifecycle and checks that a tracker built on the application
 * follows it.
 */
package app.format

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActivityLifecycleTrackerTest {

    @Test
    fun tracksWhetherAnActivityOfTheAppIsInFront() {
        val tracker = ActivityLifecycleTracker(RuntimeEnvironment.getApplication())
        // setup() runs create, start and resume, so one activity is started and one is in front.
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(tracker.resumed)
        assertEquals(1, tracker.startedCount)
        // Pausing and stopping brings both back.
        screen.pause().stop()
        assertFalse(tracker.resumed)
        assertEquals(0, tracker.startedCount)
    }
}
