/*
 * Two tests. In the first, an SMS code and mobile login give a token that later user requests
 * carry. In the second, an expired or unknown token yields code 301, on which RequestHelper opens
 * the login screen from the calling screen or from the app. Each test starts from a reset store
 * with the server's config stored and no token, and the helpers call the server directly with
 * OkHttp and wait for app callbacks by polling the main looper.
 */
package app.http

import android.app.Activity
import android.os.Looper
import app.api2.UserApi
import app.core.AppConfig
import app.core.KeyValueStore
import app.login.LoginRepository
import app.request.RequestCall
import app.request.RequestHelper
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexResponse
import com.evladex.health.config.commom.ApiUrlAndroidBeanBean
import com.evladex.health.config.commom.CommonConfig
import com.garvaren.trip.im.bean.ImUserSigBean
import com.garvaren.trip.login.bean.LoginBean
import com.garvaren.trip.my.bean.PersonalDataBean
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandinServer

/**
 * The app's network stack (RetrofitFactory with its interceptors and converters, LoginRepository,
 * UserApi, RequestHelper, KeyValueStore, the remote config) against the stand-in backend running
 * in this process.
 */
@RunWith(RobolectricTestRunner::class)
class StandinLoginTest {
    private lateinit var base: String
    private val mobile = "13900001234"
    private val http = OkHttpClient()

    @Before
    fun setUp() {
        base = StandinServer.start()
        // The store is reset so users and tokens from an earlier test don't leak in.
        StandinServer.store().reset()
        val app = RuntimeEnvironment.getApplication()
        // As the splash screen does: the remote config is fetched and kept in KeyValueStore.
        val config = Gson().fromJson(call(base + "config"), ApiUrlAndroidBeanBean::class.java)
        KeyValueStore.putParcelable("apiUrlAndroidBeanBean", config)
        // The cached config is cleared; the first test checks that it then reads the one just
        // stored, with URLs on this server.
        CommonConfig.apiUrlConfig = null
        // Removing the token keeps one from an earlier test out of these requests.
        KeyValueStore.remove("Token")
    }

    @Test
    fun smsCodeAndMobileLoginGiveATokenThatTheAppSendsWithItsRequests() {
        assertEquals(base + "api/mobile_login", CommonConfig.apiUrlConfig?.config?.apiurl?.mobile_login)
        assertEquals(200, await<Any> { LoginRepository.getInstance().sendVerifyCode(mobile, it) }.code)
        // A wrong code gets 400 before the real one is fetched.
        assertEquals(400, await<LoginBean> { LoginRepository.getInstance().loginByMobile(mobile, "000000x", it) }.code)

        val login = await<LoginBean> { LoginRepository.getInstance().loginByMobile(mobile, smsCode(), it) }
        assertEquals(200, login.code)
        val token = login.data!!.token!!
        // As LoginViewModel does, the token is kept where UserSession reads it.
        KeyValueStore.put("Token", token)
        assertEquals(token, KeyValueStore.getString("Token"))

        // The detail request carries the stored token, so it returns the account of this mobile.
        val detail = await<PersonalDataBean> { UserApi.getInstance().getUserDetail(it) }
        assertEquals(200, detail.code)
        assertEquals(mobile, detail.data!!.mobile)
        val sig = await<ImUserSigBean> { LoginRepository.getInstance().fetchUserSig(it) }
        // The IM signature belongs to the logged-in user and is not blank.
        assertEquals(login.data!!.id, sig.data!!.userId)
        assertTrue(sig.data!!.userSig.isNotBlank())
    }

    @Test
    fun anExpiredOrUnknownTokenTakesThe301PathToTheLoginScreen() {
        assertEquals(200, await<Any> { UserApi.getInstance().sendVerifyCode(mobile, it) }.code)
        val token = await<LoginBean> { LoginRepository.getInstance().loginByMobile(mobile, smsCode(), it) }.data!!.token!!
        KeyValueStore.put("Token", token)
        // A test-only endpoint expires the token, so the next detail request gets 301.
        call(base + "_test/token/expire", """{"Token":"$token"}""")
        assertEquals(301, await<PersonalDataBean> { UserApi.getInstance().getUserDetail(it) }.code)

        KeyValueStore.put("Token", "no-such-token")
        // RequestHelper takes a RequestCall; this one only forwards the callback to getUserDetail
        // and ignores the results itself.
        val detail = object : RequestCall<PersonalDataBean> {
            override fun onSuccess(response: EvladexResponse<PersonalDataBean>) {}
            override fun onError(response: EvladexResponse<PersonalDataBean>) {}
            override fun enqueue(callback: EvladexCallback<PersonalDataBean>) {
                UserApi.getInstance().getUserDetail(callback)
            }
        }
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Loading is off so no dialog is shown while the request runs.
        RequestHelper<PersonalDataBean>(screen).setShowLoading(false).execute(detail)
        val started = waitFor { shadowOf(screen).nextStartedActivity }
        assertEquals("com.garvaren.trip.login.LoginActivity", started.component!!.className)

        // A request made without a screen goes to the login screen from the app context.
        RequestHelper<PersonalDataBean>().setShowLoading(false).execute(detail)
        val fromApp = waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals("com.garvaren.trip.login.LoginActivity", fromApp.component!!.className)
    }

    /**
     * The server hands back the issued code under data.Code.
     */
    private fun smsCode(): String =
        Gson().fromJson(call(base + "_test/sms/$mobile"), Map::class.java).let { (it["data"] as Map<*, *>)["Code"] as String }

    /**
     * Sends a GET, or a POST when a JSON body is given, and returns the whole body; use closes the
     * response.
     */
    private fun call(url: String, jsonBody: String? = null): String {
        val request = Request.Builder().url(url)
        if (jsonBody != null) request.post(jsonBody.toRequestBody())
        return http.newCall(request.build()).execute().use { it.body!!.string() }
    }

    /** Runs block with a callback and waits for the result, which arrives on the main looper. */
    private fun <T> await(block: (EvladexCallback<T>) -> Unit): EvladexResponse<T> {
        // Set by either callback, so await returns on success or error alike and the caller checks
        // the code.
        var received: EvladexResponse<T>? = null
        block(object : EvladexCallback<T>() {
            override fun onResultSuccess(result: EvladexResponse<T>) {
                received = result
            }

            override fun onResultError(result: EvladexResponse<T>) {
                received = result
            }
        })
        return waitFor { received }
    }

    /**
     * Checks value every 5 ms for up to 10 seconds, running pending main-looper work before each
     * check so posted callbacks arrive. The first non-null value is returned; otherwise an
     * AssertionError is thrown.
     */
    private fun <T : Any> waitFor(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(5)
        }
        throw AssertionError("nothing arrived within 10 s")
    }
}
