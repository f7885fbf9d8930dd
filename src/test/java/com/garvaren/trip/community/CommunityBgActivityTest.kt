package com.garvaren.trip.community

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import app.http.StandinSession
import com.garvaren.trip.R
import com.garvaren.trip.order.WebFullActivity
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.luck.picture.lib.config.Crop
import com.luck.picture.lib.config.CustomIntentKey
import com.luck.picture.lib.config.SelectorProviders
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CommunityBgActivityTest {
    /** The picker's crop step, which hears the crop screen's answer. */
    class CropStep : Fragment() {
        /**
         * Stays null until an answer arrives with RESULT_OK; any other result code leaves it
         * unchanged.
         */
        var output: Uri? = null

        /**
         * Fragment.onActivityResult is deprecated in androidx, so marking the override deprecated
         * lets it compile without a deprecation warning.
         */
        @Deprecated("as the picker's fragment")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // The crop engine must put its output Uri under CustomIntentKey.EXTRA_OUTPUT_URI; the
            // assertion after onStartCrop depends on that key.
            if (resultCode == Activity.RESULT_OK) output = data?.getParcelableExtra(CustomIntentKey.EXTRA_OUTPUT_URI)
        }
    }

    @Test
    fun theWebPageSetsTheBackgroundToAPickedCroppedPicture() {
        StandinSession.start()
        StandinSession.seed(COMMUNITY_SEED)
        StandinSession.login("13900002222")
        // Tab 4 of the main screen carries the my-community entry, which opens the community web
        // page.
        StandinSession.openMain(4).findViewById<View>(R.id.my_community).performClick()
        val web = StandinSession.follow<WebFullActivity>()
        // Set only by the bridge callback, so it stays null if the page is never answered.
        var answer: String? = null
        web.findViewById<BridgeWebView>(R.id.framework_view_webview)
            .dispatchMessage("app_setBackgroundImage", "files/old-bg.jpg") { answer = it }
        val bg = StandinSession.follow<CommunityBgActivity>()
        // Robolectric does not route results between activities, so the start intent is kept here
        // to deliver the background screen's result to the web page later.
        val bgStart = startedForResult(web, CommunityBgActivity::class.java.name)
        // Resets the picker's double-tap guard; otherwise the change button's tap could be
        // dropped.
        aWhileLater()
        bg.findViewById<View>(R.id.community_bg_change_tv).performClick()
        val picker = startedForResult(bg, PICKER)

        // The picker crops the pick with the crop engine the screen handed it.
        val source = pictureFile("tibet.jpg", 600, 300)
        val cropped = File(RuntimeEnvironment.getApplication().cacheDir, "tibet-crop.jpg")
        val cropStep = CropStep()
        // commitNow attaches the fragment right away, so the crop engine can start its activity
        // from it in the same step.
        bg.supportFragmentManager.beginTransaction().add(cropStep, "crop").commitNow()
        // The engine comes from the picker's configuration singleton, which the background screen
        // set up when it started the picker.
        SelectorProviders.getInstance().selectorConfig.cropFileEngine
            .onStartCrop(cropStep, Uri.fromFile(source), Uri.fromFile(cropped), arrayListOf(source.path), Crop.REQUEST_CROP)
        assertEquals(Uri.fromFile(cropped), cropStep.output)
        // The pick carries the cropped file as its cut path, so the screen uploads the crop and
        // not the source picture.
        shadowOf(bg).receiveResult(picker, Activity.RESULT_OK, pickerResult(source, cut = cropped))

        // The screen finishes only after its upload and save have answered, hence the wait.
        StandinSession.waitUntil { assertTrue(bg.isFinishing) }
        shadowOf(web).receiveResult(bgStart, shadowOf(bg).resultCode, shadowOf(bg).resultIntent)
        // single() also proves that exactly one background row exists after the change.
        val stored = table("CommunityBackgrounds").single()
        assertEquals("13900002222", stored["UserMobile"])
        // The stored value is the failure message, so a wrong prefix shows what was actually
        // saved.
        assertTrue(stored["BackgroundImage"].toString(), stored["BackgroundImage"].toString().startsWith(StandinSession.base + "files/"))
        assertEquals(stored["BackgroundImage"], answer)
    }
}
