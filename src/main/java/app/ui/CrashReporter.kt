/*
 * Installs itself as the process-wide uncaught exception handler, turns each crash into a text
 * report and posts it to the exception address from CommonConfig. It then passes the crash on to
 * the handler that was installed before it. init must run first so that the application context
 * and the earlier handler are captured. On a crash, handleException has collectInfo fill the
 * shared crashInfo field and then calls sendReport. sendReport posts the report once through a
 * plain OkHttp call, waiting up to five seconds, and again through TripApi.postLogReport without
 * waiting.
 */
package app.ui

import android.content.Context
import android.os.Build
import app.api.TripApi
import app.core.AppConfig
import app.core.KeyValueStore
import app.http.RetrofitFactory
import com.evladex.health.config.commom.CommonConfig
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import app.json.JsonUtils
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class CrashReporter private constructor() : Thread.UncaughtExceptionHandler {
    private var context: Context? = null
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    private var crashInfo: StringBuffer? = null
    private var extraInfo: MutableMap<String, String>? = null
    fun init(context: Context) {
        this.context = context.applicationContext
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, ex: Throwable) {
        // runCatching swallows any failure while reporting, so the earlier handler is still called
        // with the original exception.
        runCatching { handleException(ex) }
        defaultHandler?.uncaughtException(t, ex)
    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     *
     * @param ex
     * 异常
     * @return 总是返回false.
     */
    private fun handleException(ex: Throwable?): Boolean {
        if (ex == null) {
            return false
        }
        // extraInfo is emptied before every collection, so on this path the loop in collectInfo
        // appends no lines.
        if (extraInfo == null) {
            extraInfo = HashMap()
        } else extraInfo!!.clear()
        collectInfo(ex)
        sendReport()
        return false
    }

    fun collectInfo(e: Throwable) {
        crashInfo = StringBuffer()
        // Each entry becomes one indented line with a lower-cased key; for example, key OS with
        // value 13 gives "  os: 13".
        for ((key, value) in extraInfo!!) {
            crashInfo!!.append(
                "  " + key.lowercase(Locale.getDefault()) + ": " + value + "\n"
            )
        }
        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        e.printStackTrace(printWriter)
        // 依次打印每一层cause的堆栈
        var cause = e.cause
        // Throwable.printStackTrace already prints the Caused by chain, so each cause's trace
        // appears again here on its own.
        while (cause != null) {
            cause.printStackTrace(printWriter)
            cause = cause.cause
        }
        printWriter.close()
        crashInfo!!.append(writer.toString())
    }

    fun sendReport() {
        val paramsMap = HashMap<String, Any>()
        paramsMap["Content"] = crashInfo.toString()
        val bodyJson = JsonUtils.toJson(paramsMap)
        // The report goes out as JSON with a single Content field that holds the whole report
        // text.
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), bodyJson)

        val url =
            CommonConfig.apiUrlConfig?.config?.apiurl?.app_exception.toString().trim()
        val request = Request.Builder()
            .url(url)
            .addHeader("Token", KeyValueStore.getString("Token").toString())
            .addHeader("Source", "1")
            .addHeader("AppVersion", AppConfig.versionName)
            .addHeader(
                "SystemVersion",
                Build.DISPLAY
            )
            .addHeader(
                "MobileBrand",
                Build.BRAND
            )
            .addHeader(
                "MobileModel",
                Build.MODEL
            )
            .addHeader("MobileVersionSdkInt", Build.VERSION.SDK_INT.toString())
            .addHeader(
                "MobileVersion",
                Build.VERSION.RELEASE
            )
            .post(body)
            .build()
        val reportCallback = ReportCallback()
        val reportSent = CountDownLatch(1)
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                try {
                    reportCallback.onFailure(call, e)
                } finally {
                    reportSent.countDown()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    reportCallback.onResponse(call, response)
                } finally {
                    reportSent.countDown()
                }
            }
        })
        // Blocks the crashing thread until the callback counts down or five seconds pass, giving
        // the request time to finish before the earlier handler runs. The countDown calls sit in
        // finally blocks, so the latch is released even if ReportCallback throws.
        reportSent.await(5, TimeUnit.SECONDS)
        // Sends the same map again through Retrofit. The Observable runs on the io scheduler, both
        // results and errors are ignored, and nothing waits for it.
        RetrofitFactory.instance.getRetrofit().create<TripApi>(TripApi::class.java)
            .postLogReport(
                CommonConfig.apiUrlConfig?.config?.apiurl?.app_exception.toString().trim(),
                paramsMap
            )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({}, {})
    }

    companion object {
        /**
         * Created lazily on first read, using double-checked locking on the class; after that
         * first read the getter keeps returning the same object.
         */
        var instance: CrashReporter? = null
            get() {
                if (field == null) {
                    synchronized(CrashReporter::class.java) {
                        if (field == null) {
                            instance = CrashReporter()
                        }
                    }
                }
                return field
            }
            private set
    }
}
