/*
 * Fetches the backend's config document on start and parses it with Gson. Only when it holds a
 * config section is it stored in KeyValueStore and CommonConfig, after which the first tab of
 * MainActivity opens and this page closes. Any failure shows an error text that repeats the same
 * request when tapped.
 */
package com.garvaren.trip

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import app.core.KeyValueStore
import app.format.ActivityLifecycleTracker
import app.http.RetrofitFactory

import com.evladex.health.config.commom.ApiUrlAndroidBeanBean
import com.evladex.health.config.commom.CommonConfig
import com.google.gson.Gson
import com.google.gson.JsonParseException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

import java.io.IOException

/**
 * 作用：启动页：置页面模式为 1，从后端拉取接口配置并存入 KeyValueStore（apiUrlAndroidBeanBean），然后进入首页。
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        ActivityLifecycleTracker.getInstance().setMode(1)
        loadConfig()
    }

    private fun loadConfig() {
        // The path is appended to the host string as it is, with no slash added between them.
        val request = Request.Builder().url(TripApplication.apiHost(this) + "config").build()
        // Uses the call factory of the shared Retrofit instance, so this request goes through the
        // same client; OkHttp calls back on a background thread, hence runOnUiThread for every
        // view change.
        RetrofitFactory.instance.getRetrofit().callFactory().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val config = try {
                    response.body?.string()
                        ?.let { Gson().fromJson(it, ApiUrlAndroidBeanBean::class.java) }
                } catch (e: JsonParseException) {
                    null
                }
                // A missing body, unparsable JSON or a document without a config section all end
                // here.
                if (config?.config == null) {
                    showError()
                    return
                }
                // Stored before MainActivity opens, so the pages started from it can read the
                // config.
                KeyValueStore.putParcelable("apiUrlAndroidBeanBean", config)
                CommonConfig.apiUrlConfig = config
                runOnUiThread {
                    startActivity(MainActivity.createIntent(this@SplashActivity))
                    finish()
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                showError()
            }
        })
    }

    private fun showError() {
        runOnUiThread {
            findViewById<TextView>(R.id.splash_status).text = getString(R.string.splash_failed)
            findViewById<TextView>(R.id.splash_status).setOnClickListener { loadConfig() }
        }
    }
}
