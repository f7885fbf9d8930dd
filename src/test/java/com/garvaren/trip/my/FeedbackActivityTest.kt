/*
 * Tests the feedback form reached from the My tab and the product report screen, both listing
 * problem types from the seeded Dics. The feedback test triggers each required-field check in
 * order: type, description, then screenshot. It then feeds a screenshot in through the picture
 * picker's result intent. Finally it checks the stored Feedback row and the uploaded bytes. The
 * report test checks that a type is required and that the stored Reports row holds the chosen
 * type, product, text and kind.
 */
package com.garvaren.trip.my

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import com.garvaren.trip.R
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandinServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    /** The picker drops a tap within 600 ms of its last one (a static that outlives each test's reset clock): the user took their time. */
    private fun pickerReady() = com.luck.picture.lib.utils.DoubleUtils::class.java.getDeclaredField("lastClickTime")
        .apply { isAccessible = true }.setLong(null, android.os.SystemClock.elapsedRealtime() - 1000)
    /**
     * Each screen shows only its own DicCode's two entries, ProblemType for feedback and
     * ReportType for reports, which is why both tests wait for exactly two rows.
     */
    private val dic = """"Dics":[{"DicCode":"ProblemType","Key":"1","Value":"功能异常"},{"DicCode":"ProblemType","Key":"2","Value":"体验问题"},
        {"DicCode":"ReportType","Key":"R1","Value":"虚假信息"},{"DicCode":"ReportType","Key":"R2","Value":"违法内容"}]"""

    @Test
    fun sendsAFeedbackWithItsTypeTextScreenshotAndContactFromTheMyTab() {
        StandinSession.start()
        StandinSession.seed("""{"Users":[{"Mobile":"13900001111"}], $dic}""")
        // login returns the user id, which the stored feedback must carry as UserId.
        val id = StandinSession.login("13900001111")
        val main = StandinSession.openMain(4)
        StandinSession.waitUntil { assertEquals("用户1111", main.findViewById<android.widget.TextView>(R.id.main_my_name).text.toString()) }
        main.findViewById<View>(R.id.my_feedback).performClick()
        val screen = StandinSession.follow<FeedbackActivity>()
        // The contact field starts filled with the logged-in user's phone.
        assertEquals("13900001111", screen.findViewById<EditText>(R.id.phoneEt).text.toString())
        val types = screen.findViewById<RecyclerView>(R.id.problemTypeRv)
        StandinSession.waitUntil { assertEquals(2, types.childCount) }

        // Each refusal toast is read straight after its click, and the order of checks is type,
        // description, screenshot.
        screen.findViewById<View>(R.id.submitTv).performClick()
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast())
        // Row 1 is the second type, which is why ProblemType is stored as "2".
        types.getChildAt(1).performClick()
        screen.findViewById<View>(R.id.submitTv).performClick()
        assertEquals("请描述具体问题", ShadowToast.getTextOfLatestToast())
        screen.findViewById<EditText>(R.id.descriptionEt).setText("下单页打不开")
        screen.findViewById<View>(R.id.submitTv).performClick()
        assertEquals("请上传问题截图", ShadowToast.getTextOfLatestToast())

        // The read permission is granted so that tapping the image cell goes to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // pickerReady moves the picker's last tap time one second back by reflection, so this tap
        // falls outside its repeat window. It must run just before the tap.
        pickerReady()
        screen.findViewById<RecyclerView>(R.id.imageRv).getChildAt(0).performClick()
        // Reads started activities until one has request code 188. generateSequence stops at null,
        // so a missing picker start throws NoSuchElementException.
        val picker = generateSequence { shadowOf(screen).nextStartedActivityForResult }.first { it.requestCode == 188 }
        // A three-byte temp file lets the upload be compared byte for byte.
        val shot = File.createTempFile("shot", ".jpg").apply { writeBytes(byteArrayOf(9, 8, 7)) }
        val media = LocalMedia().apply { path = shot.path; realPath = shot.path; mimeType = "image/jpeg"; width = 1; height = 1 }
        // putIntentResult packs the media list as the picker's reply, delivered as if the picker
        // had returned RESULT_OK.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        // Idling the main looper runs the queued result handling, so the screenshot is attached
        // before submit.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        screen.findViewById<View>(R.id.submitTv).performClick()
        StandinSession.waitUntil { assertTrue(screen.isFinishing) }

        val feedback = StandinServer.store().table("Feedback").single()
        assertEquals(id, feedback["UserId"])
        assertEquals("2", feedback["ProblemType"])
        assertEquals("下单页打不开", feedback["Content"])
        assertEquals("13900001111", feedback["Mobile"])
        // ImageList holds one uploaded url. The part after "/files/" is the key of the stored
        // file, whose bytes must be 9, 8, 7.
        val image = (feedback["ImageList"] as List<*>).single() as String
        assertEquals(listOf<Byte>(9, 8, 7), StandinServer.store().file(image.substringAfter("/files/"))!!.data().toList())
    }

    @Test
    fun reportsAProductWithTheChosenTypeAndRefusesWithoutOne() {
        StandinSession.start()
        StandinSession.seed("""{"Users":[{"Mobile":"13900001111"}], $dic}""")
        StandinSession.login("13900001111")
        val screen = Robolectric.buildActivity(ReportActivity::class.java,
            ReportActivity.createIntent(RuntimeEnvironment.getApplication(), 1, "P9")).setup().get()
        val types = screen.findViewById<RecyclerView>(R.id.rv_type)
        StandinSession.waitUntil { assertEquals(2, types.childCount) }
        screen.findViewById<View>(R.id.tv_submit).performClick()
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast())
        // Row 0 is the first ReportType, R1.
        types.getChildAt(0).performClick()
        screen.findViewById<EditText>(R.id.et_content).setText("图文不符")
        screen.findViewById<View>(R.id.tv_submit).performClick()
        StandinSession.waitUntil { assertTrue(screen.isFinishing) }
        val report = StandinServer.store().table("Reports").single()
        assertEquals(listOf("R1", "P9", "图文不符", 1), listOf(report["ReportType"], report["ProductId"], report["Content"], report["Type"]))
    }
}
