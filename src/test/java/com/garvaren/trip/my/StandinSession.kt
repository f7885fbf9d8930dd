package com.garvaren.trip.my

import android.os.Looper
import app.core.KeyValueStore
import app.format.ActivityLifecycleTracker
import com.evladex.health.config.commom.ApiUrlAndroidBeanBean
import com.evladex.health.config.commom.CommonConfig
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf
import standin.StandinServer

/** A fresh stand-in backend with the app signed in as one user, as the splash and login screens leave it. */
class StandinSession(val mobile: String = "13900005678") {
    private val http = OkHttpClient()
    val base: String = StandinServer.start()
    val userId: String

    init {
        StandinServer.store().reset()
        ActivityLifecycleTracker.getInstance().setMode(1)
        KeyValueStore.putParcelable("apiUrlAndroidBeanBean", Gson().fromJson(call("config"), ApiUrlAndroidBeanBean::class.java))
        CommonConfig.apiUrlConfig = null
        call("api/verify_code", """{"Mobile":"$mobile"}""")
        val code = data(call("_test/sms/$mobile"))["Code"]
        val login = data(call("api/mobile_login", """{"Mobile":"$mobile","Code":"$code"}"""))
        KeyValueStore.put("Token", login["Token"] as String)
        userId = login["Id"] as String
    }

    /** Seeds tables through the test-only seed call; body is the JSON object of tables. */
    fun seed(body: String) = call("_admin/seed", body)

    private fun data(json: String) = Gson().fromJson(json, Map::class.java)["data"] as Map<*, *>

    private fun call(path: String, jsonBody: String? = null): String {
        val request = Request.Builder().url(base + path)
        if (jsonBody != null) request.post(jsonBody.toRequestBody())
        return http.newCall(request.build()).execute().use { it.body!!.string() }
    }

    /** Lets the main looper run until check passes (the answers arrive from the server's threads). */
    fun waitUntil(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("the screen did not show the data within 10 s")
    }
}
