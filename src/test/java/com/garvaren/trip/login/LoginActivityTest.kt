/*
 * Drives the phone login screen end to end under Robolectric against StandinServer. It covers a
 * phone-and-SMS login reached from the My tab, input checks and a wrong code, a session whose
 * token the server has expired, and the two agreement links. Each test calls StandinSession.start
 * first. A click only records a started intent, so each test takes that intent from StandinSession
 * and builds the activity itself, destroying it at the end. SMS codes are read back from the
 * server's store, and server-driven outcomes are asserted inside waitUntil.
 */
package com.garvaren.trip.login

import android.webkit.WebView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import app.chat.UserSession
import app.http.StandinSession
import com.garvaren.trip.MainActivity
import com.garvaren.trip.R
import com.garvaren.trip.order.OrderWebActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Shadows.shadowOf
import com.tencent.qcloud.tuicore.TUILogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.StandinServer
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * The number has eleven digits; the second test types its seven-digit prefix to reach the
     * short-number error.
     */
    private val mobile = "13900002222"

    /** The code the stand-in texted to the phone, once sent. */
    private fun smsCode(): String {
        // The code exists only once the send request has reached the server, so it is read inside
        // a wait. The !! on the second read holds because the wait ends only after the entry is
        // non-null.
        StandinSession.waitUntil { assertTrue(StandinServer.store().smsCode(mobile) != null) }
        return StandinServer.store().smsCode(mobile)!!.code()
    }

    @Test
    fun logsInByPhoneFromTheMyTabWhichThenShowsTheUsersNameAndPoints() {
        StandinSession.start()
        // Integral 320 and NickName 扎西 are the values the My tab must show after login.
        StandinSession.seed("""{"Users":[{"Mobile":"$mobile","NickName":"扎西","Integral":320}]}""")
        // Index 4 opens the My tab; while nobody is logged in, its name field reads 登录/注册.
        val controller = Robolectric.buildActivity(MainActivity::class.java,
            MainActivity.newIntent(RuntimeEnvironment.getApplication(), 4)).setup()
        val main = controller.get()
        assertEquals("登录/注册", main.findViewById<TextView>(R.id.main_my_name).text.toString())
        main.findViewById<TextView>(R.id.main_my_name).performClick()
        // The click only recorded an intent, and building LoginActivity from nextIntent is what
        // brings up the screen.
        val loginScreen = Robolectric.buildActivity(LoginActivity::class.java, StandinSession.nextIntent()).setup()
        val login = loginScreen.get()
        login.findViewById<EditText>(R.id.etPhone).setText(mobile)
        // The send click must come before smsCode, because the code is stored only when that
        // request arrives.
        login.findViewById<TextView>(R.id.tvSendCode).performClick()
        login.findViewById<EditText>(R.id.etCode).setText(smsCode())
        login.findViewById<AppCompatCheckBox>(R.id.cbAgreement).isChecked = true
        login.findViewById<TextView>(R.id.tvLogin).performClick()
        // The screen finishes only after the server accepts the code, so the test waits for that
        // before checking the session.
        StandinSession.waitUntil { assertTrue(login.isFinishing) }
        assertTrue(UserSession.instance.isLoggedIn())
        // The login also signs the chat SDK in, under the same user id that UserSession holds.
        assertEquals(TUILogin.getLoginUser(), UserSession.instance.id)
        loginScreen.destroy()

        // Pausing and resuming stands for returning to the main screen. The points arrive after
        // that, so they are awaited, and the name is read once they are shown.
        controller.pause().resume()
        StandinSession.waitUntil {
            assertEquals("320", main.findViewById<TextView>(R.id.main_my_integral_count).text.toString())
        }
        assertEquals("扎西", main.findViewById<TextView>(R.id.main_my_name).text.toString())
    }

    @Test
    fun anEmptyOrShortPhoneAndAWrongCodeTakeTheirErrorPaths() {
        StandinSession.start()
        val main = StandinSession.openMain(4)
        main.findViewById<TextView>(R.id.main_my_name).performClick()
        val loginScreen = Robolectric.buildActivity(LoginActivity::class.java, StandinSession.nextIntent()).setup()
        val login = loginScreen.get()
        // With the phone field empty, the refusal toast can be read straight away, so it is raised
        // during the click.
        login.findViewById<TextView>(R.id.tvSendCode).performClick()
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        login.findViewById<EditText>(R.id.etPhone).setText("1390000")
        login.findViewById<TextView>(R.id.tvSendCode).performClick()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())

        login.findViewById<EditText>(R.id.etPhone).setText(mobile)
        login.findViewById<TextView>(R.id.tvSendCode).performClick()
        // Types 000000 unless that happens to be the real code, in which case it types 111111.
        // Calling smsCode here also ensures the send finished before login.
        login.findViewById<EditText>(R.id.etCode).setText("000000".takeIf { it != smsCode() } ?: "111111")
        login.findViewById<AppCompatCheckBox>(R.id.cbAgreement).isChecked = true
        login.findViewById<TextView>(R.id.tvLogin).performClick()
        // The wrong-code toast follows the server's answer, so it is awaited, and afterwards the
        // screen stays open with no session.
        StandinSession.waitUntil { assertEquals("验证码错误", ShadowToast.getTextOfLatestToast()) }
        assertTrue(!login.isFinishing && !UserSession.instance.isLoggedIn())

        // The clear button beside the phone number empties the number and leaves the code.
        login.findViewById<View>(R.id.ivClear).performClick()
        assertEquals("", login.findViewById<EditText>(R.id.etPhone).text.toString())
        assertTrue(login.findViewById<EditText>(R.id.etCode).text.isNotEmpty())
        loginScreen.destroy()
    }

    @Test
    fun aCallAnsweredWithAnExpiredSessionOpensTheLoginScreenWhichClearsTheSession() {
        StandinSession.start()
        // login signs the user in without the screen, producing a token that the server then
        // expires.
        StandinSession.login(mobile)
        val token = UserSession.instance.token!!
        StandinServer.store().expireToken(token)
        // Opening the My tab makes a call with the expired token. The resulting start of
        // LoginActivity is checked by class name on the next intent.
        StandinSession.openMain(4)
        val intent = StandinSession.nextIntent()
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        val loginScreen = Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
        // The session is gone once the login screen has been created from that intent.
        assertTrue(!UserSession.instance.isLoggedIn())
        loginScreen.destroy()
    }

    @Test
    fun theAgreementLinksOpenTheServedPages() {
        StandinSession.start()
        // createIntent opens the screen directly, without going through the main screen.
        val login = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.createIntent(RuntimeEnvironment.getApplication())).setup()
        // Each pair maps a link view to the page name that its served url ends with.
        for ((link, page) in listOf(R.id.tvServiceAgreement to "service_agreement_url", R.id.tvPrivacyAgreement to "privacy_agreement_url")) {
            login.get().findViewById<TextView>(link).performClick()
            val web = StandinSession.follow<OrderWebActivity>()
            val url = StandinSession.base + "h5/" + page
            // The web view must have loaded base + "h5/" + page.
            assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.framework_view_webview)).lastLoadedUrl)
            // A real HTTP request confirms that the server answers that url with status 200 and a
            // body naming the page.
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use {
                assertEquals(200, it.code)
                assertTrue(it.body!!.string().contains(page))
            }
        }
        login.destroy()
    }
}
