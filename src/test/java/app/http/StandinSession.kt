package app.http

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.KeyValueStore
import app.format.ActivityLifecycleTracker
import app.widget.LoadingDialog
import com.evladex.health.config.commom.ApiUrlAndroidBeanBean
import com.evladex.health.config.commom.CommonConfig
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import com.garvaren.trip.MainActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandinServer

/** Screen tests' access to the stand-in backend: a fresh store, its config kept as the splash keeps it, seeding and sign-in. */
object StandinSession {
    private val http = OkHttpClient()
    lateinit var base: String

    /** Also puts the app in the started state the splash screen leaves it in, so screens set themselves up. */
    fun start() {
        // Each test is a new start of the app: screens of earlier tests in this JVM no longer hear its events.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        ActivityLifecycleTracker.getInstance().setMode(1)
        base = StandinServer.start()
        StandinServer.store().reset()
        KeyValueStore.putParcelable("apiUrlAndroidBeanBean", Gson().fromJson(call("config"), ApiUrlAndroidBeanBean::class.java))
        CommonConfig.apiUrlConfig = null
        KeyValueStore.remove("Token")
    }

    fun seed(json: String) = call("_admin/seed", json)

    /** Signs in as the login screen does, keeps the token where the app reads it and returns the user's id. */
    fun login(mobile: String): String {
        call("api/verify_code", """{"Mobile":"$mobile"}""")
        val code = (Gson().fromJson(call("_test/sms/$mobile"), Map::class.java)["data"] as Map<*, *>)["Code"]
        val login = Gson().fromJson(call("api/mobile_login", """{"Mobile":"$mobile","Code":"$code"}"""), Map::class.java)["data"] as Map<*, *>
        KeyValueStore.put("Token", login["Token"] as String)
        return login["Id"] as String
    }

    private fun call(path: String, jsonBody: String? = null): String {
        val request = Request.Builder().url(base + path)
        if (jsonBody != null) request.post(jsonBody.toRequestBody())
        return http.newCall(request.build()).execute().use { it.body!!.string() }
    }

    /** Runs the main looper until check passes (answers arrive from the network threads). */
    fun waitUntil(check: () -> Unit) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            try {
                return check()
            } catch (e: AssertionError) {
                if (System.currentTimeMillis() > deadline) throw e
            }
            Thread.sleep(20)
        }
    }

    /** MainActivity on the given tab, as the launcher screen leaves it; screens open from here as a user taps. */
    fun openMain(tab: Int = 0): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntent(RuntimeEnvironment.getApplication(), tab))
            .setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    /** The intent of the screen last started (by any screen), after waiting for it to be started. */
    fun nextIntent(): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        waitUntil { intent = intent ?: app.nextStartedActivity; assertEquals(true, intent != null) }
        return intent!!
    }

    /** Opens the screen that the last tap started, as the system would, and checks it is the one expected. */
    inline fun <reified T : Activity> follow(): T {
        val intent = try { nextIntent() } catch (e: AssertionError) { throw AssertionError("${T::class.java.simpleName} was not started", e) }
        assertEquals(T::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    fun returnResult(parent: Activity, child: Activity) =
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)

    /** The view of a list's item, scrolled into view as a user would. */
    fun itemAt(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        waitUntil { assertEquals(true, list.findViewHolderForAdapterPosition(position) != null) }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Waits until no request that shows the loading dialog is still under way. */
    fun waitForRequests() =
        waitUntil { assertEquals(false, ShadowDialog.getShownDialogs().any { it is LoadingDialog && it.isShowing }) }
}
