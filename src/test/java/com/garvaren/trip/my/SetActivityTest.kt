package com.garvaren.trip.my

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import app.core.AppConfig
import app.core.KeyValueStore
import app.http.StandinSession
import com.evladex.health.config.commom.ApiUrlAndroidBeanBean
import com.evladex.health.config.commom.CommonConfig
import com.garvaren.trip.R
import com.garvaren.trip.order.OrderWebActivity
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandinServer

@RunWith(RobolectricTestRunner::class)
class SetActivityTest {
    @Test
    fun settingsSaveTheRecommendSwitchAndOpenNoticesPagesAndAbout() {
        StandinSession.start()
        StandinSession.seed("""{"Users":[{"Mobile":"13900005050"}]}""")
        StandinSession.login("13900005050")
        val main = StandinSession.openMain(4)
        main.findViewById<View>(R.id.main_my_set).performClick()
        val set = StandinSession.follow<SetActivity>()
        val recommend = set.findViewById<Switch>(R.id.switchRecommend)
        // A user seeded without a recommend setting shows the switch on.
        StandinSession.waitUntil { assertTrue(recommend.isChecked) }
        recommend.isPressed = true
        recommend.performClick()
        // The off state is stored on the server as the string "0".
        StandinSession.waitUntil { assertEquals("0", StandinServer.store().userByMobile("13900005050")!!.personalRecommend) }

        set.findViewById<View>(R.id.tvHelp).performClick()
        StandinSession.nextIntent().let {
            assertEquals(OrderWebActivity::class.java.name, it.component!!.className)
            assertEquals(StandinSession.base + "h5/help_url", it.getStringExtra("url"))
        }
        set.findViewById<View>(R.id.textNotice).performClick()
        assertEquals(NoticeSetActivity::class.java.name, StandinSession.nextIntent().component!!.className)
        set.findViewById<View>(R.id.tvAbout).performClick()
        val about = StandinSession.follow<AboutUsActivity>()
        assertTrue(about.findViewById<TextView>(R.id.versionText).text.startsWith("V"))
        // Nothing seeds an update offer in this test, so the check-update row is hidden.
        assertEquals(View.GONE, about.findViewById<View>(R.id.checkUpdateLayout).visibility)
        about.findViewById<View>(R.id.privacyAgreementLayout).performClick()
        assertEquals(StandinSession.base + "h5/privacy_agreement_url", StandinSession.nextIntent().getStringExtra("url"))
    }

    /** About us, reached from the My tab's settings, with the server offering an update of the given version code. */
    private fun aboutWithUpdate(versioncode: Int): AboutUsActivity {
        StandinSession.start()
        // The seeded Apkmessage carries the offered version code, and the rest of its fields are
        // what the about screen shows.
        StandinSession.seed("""{"Apkmessage":{"checkupdate":"1","checkupdatename":"发现新版本","version":"9.9","versioncode":$versioncode,"newversiondes":"修复问题"}}""")
        // the launcher screen keeps the config as the server gives it
        val config = OkHttpClient().newCall(Request.Builder().url(StandinSession.base + "config").build()).execute().use { it.body!!.string() }
        // The parsed config is stored under the key the screens read, and the cached CommonConfig
        // value is cleared so it does not keep an earlier config.
        KeyValueStore.putParcelable("apiUrlAndroidBeanBean", Gson().fromJson(config, ApiUrlAndroidBeanBean::class.java))
        CommonConfig.apiUrlConfig = null
        // Login and navigation come after the config is stored, so the about screen reads the new
        // offer.
        StandinSession.login("13900005050")
        StandinSession.openMain(4).findViewById<View>(R.id.main_my_set).performClick()
        StandinSession.follow<SetActivity>().findViewById<View>(R.id.tvAbout).performClick()
        return StandinSession.follow<AboutUsActivity>()
    }

    @Test
    fun aboutOffersANewerVersionAndInstallsTheDownloadedApkThroughTheFileProvider() {
        // These bytes only have to come back unchanged through the server download and the file
        // provider.
        val apk = byteArrayOf(0x50, 0x4b, 3, 4, 1, 2)
        // Allowing package installs lets the app go straight to the install intent.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setCanRequestPackageInstalls(true)
        // The version code is meant to be above the app's own, so the screen offers the update.
        val about = aboutWithUpdate(9999)
        // The APK is put on the server after the screen opens but before the download starts on
        // confirm.
        StandinServer.store().putFile("app.apk", "application/vnd.android.package-archive", apk)
        assertEquals("发现新版本", about.findViewById<TextView>(R.id.checkUpdateName).text.toString())
        assertEquals(View.VISIBLE, about.findViewById<ImageView>(R.id.newVersionImage).visibility)
        about.findViewById<View>(R.id.checkUpdateLayout).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positiveButton).performClick()
        val install = StandinSession.nextIntent()
        assertEquals(Intent.ACTION_VIEW, install.action)
        // The install intent points at content served by the app's file provider, and the bytes
        // read through that URI must equal the downloaded ones.
        assertEquals("com.garvaren.trip.fileprovider", install.data!!.authority)
        assertEquals(apk.toList(), RuntimeEnvironment.getApplication().contentResolver.openInputStream(install.data!!)!!.readBytes().toList())
    }

    @Test
    fun aboutWithNoNewerVersionSaysTheAppIsUpToDate() {
        // Offering the app's own version code means there is nothing newer, so no marker is shown
        // and a tap only shows the toast.
        val about = aboutWithUpdate(AppConfig.instance.versionCode)
        assertEquals(View.GONE, about.findViewById<ImageView>(R.id.newVersionImage).visibility)
        about.findViewById<View>(R.id.checkUpdateLayout).performClick()
        assertEquals("当前已是最新版本啦~", ShadowToast.getTextOfLatestToast())
    }
}
