/*
 * Adds client, device and login headers to outgoing OkHttp requests and can cancel an earlier
 * tagged call. intercept first copies the body into a buffer as UTF-8 text. It then builds a
 * request with the headers and chooses by method and Content-Type header what to pass to
 * chain.proceed. previousChain is the only state kept between calls, and it is read and written
 * under a lock.
 */
package net.fenroto

import android.os.Build
import app.core.AppConfig
import app.core.KeyValueStore
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer

class CommonHeaderInterceptor : Interceptor {

    private val keyText =
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCJn6dgFzRoxe+Q89nLaKyBKeN1BAc8bRbrZ2ADhQg/Y6nN93u4xGjrHp073xpVL/WfhpE7zCM3whEcMziMdrDLkSKV1mV8HDa/OQuM+Qm0P420TctU+355DdWTyNpDsVhB9TinkCooKHrXZoz5m3+JTE/hClGqnPQMhqfD8Eu4DwIDAQAB"

    private var previousChain: Interceptor.Chain? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val oldRequestBody: RequestBody? = request.body
        val bufferedStream = Buffer()
        // The body is read here, before any branch, so its text can be sent again below; a null
        // body gives an empty string.
        oldRequestBody?.writeTo(bufferedStream)
        val text = bufferedStream.readUtf8()
        bufferedStream.close()

        val builder = request.newBuilder()
        val token = KeyValueStore.instance.getString("Token").toString()
        builder
            .addHeader("Source", "1")
            .addHeader("Token", token)

        AppConfig.instance.let {
            builder
                .addHeader("Imei", "${it.androidId}")
                .addHeader("AppVersion", it.versionName)
                .addHeader("AppVersionCode", "${it.versionCode}");
        }

        builder
            .addHeader("MobileBrand", "${Build.BRAND} ${Build.MODEL}")
            .addHeader("MobileModel", "${Build.MODEL}")
            .addHeader("MobileVersion", "${Build.VERSION.SDK_INT} ${Build.VERSION.RELEASE}")


        // 取消前一个接口请求
        val activityName = request.header("Activity-Name")
        // Example: calls A and then B both carry an Activity-Name header; when B arrives, A's call
        // is cancelled and B is stored for the next tagged call to cancel. The lock keeps
        // concurrent intercepts from interleaving the cancel and the store.
        if (!activityName.isNullOrBlank()) {
            synchronized(this) {
                previousChain?.call()?.cancel()
                previousChain = chain
            }
        }

        val newBuilder = if (request.method == "GET") {
            builder.build()
        } else if (request.method == "POST") {
            val contentType = request.header("Content-Type")
            // A POST without a Content-Type header gets its buffered text sent again as a JSON
            // body.
            if (contentType.isNullOrBlank()) {
                builder
                    .post(
                        text.toRequestBody("application/json; charset=UTF-8".toMediaType())
                    )
                    .build()
            } else {
                request
            }
        } else {
            request
        }
        return chain.proceed(newBuilder)
    }


}
