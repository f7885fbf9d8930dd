/*
 * An OkHttp interceptor that reads its level on each call, so setLevel affects the requests that
 * follow.
 */
package net.fenroto

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs each request and its response with their bodies at level BODY; NONE passes them through.
 */
class LogInterceptor : Interceptor {

    enum class Level { NONE, BODY }

    /**
     * Starts at NONE, so nothing is logged until setLevel(BODY).
     */
    private var level = Level.NONE

    fun setLevel(level: Level) {
        this.level = level
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (level == Level.NONE) {
            return chain.proceed(request)
        }
        val buffer = Buffer()
        // The body is written into a separate buffer for logging; a request without a body logs
        // only its line and headers.
        request.body?.writeTo(buffer)
        Log.d(TAG, "--> ${request.method} ${request.url}\n${request.headers}${buffer.readUtf8()}")
        val response = chain.proceed(request)
        // peekBody copies the whole body without consuming it, so the caller can still read the
        // response.
        Log.d(TAG, "<-- ${response.code} ${request.url}\n${response.peekBody(Long.MAX_VALUE).string()}")
        return response
    }

    companion object {
        private const val TAG = "LogInterceptor"
    }
}
