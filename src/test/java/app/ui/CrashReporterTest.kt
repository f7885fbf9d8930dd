package app.ui

import app.http.StandinSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandinServer

@RunWith(RobolectricTestRunner::class)
class CrashReporterTest {
    @Test
    fun anUncaughtExceptionIsReportedToTheServer() {
        StandinSession.start()
        val me = StandinSession.login("13900002222")
        StandinSession.openMain(0)
        assertSame(CrashReporter.instance, Thread.getDefaultUncaughtExceptionHandler())
        // Each test's application installs the reporter again in this one JVM, chaining it to itself; start
        // from the handler a fresh process has.
        Thread.setDefaultUncaughtExceptionHandler(null)
        CrashReporter.instance!!.init(RuntimeEnvironment.getApplication())
        val crash = Thread { throw IllegalStateException("行程数据缺失") }
        crash.start()
        crash.join()

        // The reporter sends each report twice, through OkHttp and through the app's Retrofit client.
        StandinSession.waitUntil { assertEquals(2, StandinServer.store().crashReports().size) }
        for (report in StandinServer.store().crashReports()) {
            assertTrue(report["Content"].toString(), report["Content"].toString()
                .startsWith("java.lang.IllegalStateException: 行程数据缺失"))
            assertEquals(me, report["UserId"])
        }
    }
}
