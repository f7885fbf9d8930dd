/*
 * Maps network failures and HTTP status codes to fixed entries, each with a numeric code, a
 * user-facing message and an internal description. getError sorts a Throwable by its class and
 * hands SSL handshake failures to getSSLErrorType; setError handles status codes. Both return enum
 * constants, so all callers share the same instances.
 */
package com.evladex.framework.remote.response

import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

/*
    10000 未知
    10001 服务器异常(服务器挂了)
    10002 网络超时
    10005 不可信的证书
    10006 ssl握手失败
    10003 无网络
    10004 数据解析失败
 */
enum class ResponseError(
        var errorCode: Int,
        var errorMessage: String,
        var actualError: String
) {

    UNKNOWN_ERROR(10000, "网络访问异常", "未知异常"),
    SERVER_ERROR(10001, "服务器异常", "服务端返回错误代码"),
    CONNECTION_TIMEOUT(10002, "网络连接超时", "网络连接超时"),
    SSL_HANDSHAKE_ERROR(10005, "系统时间不对", "SSL握手失败"),
    SSL_HANDSHAKE_ACCESS_ERROR(10006, "网络访问异常", "SSL握手失败"),
    INTERNET_DISCONNECT(10003, "网络无法连接", "网络无法连接"),
    JSON_PARSE_ERROR(10004, "数据解析失败", "数据解析失败"),
    SERVER_CANCEL_ERROR(10007, "", ""),
    HTTP_ERROR(0, "网络请求错误占位枚举", "网络请求错误占位枚举");

    companion object {


        /**
         * A null exception or an empty message gives SSL_HANDSHAKE_ACCESS_ERROR, and only a
         * message containing "validate certificate" gives SSL_HANDSHAKE_ERROR.
         */
        private fun getSSLErrorType(e: Throwable?): ResponseError {
            return if (e == null || e.message.isNullOrEmpty()) SSL_HANDSHAKE_ACCESS_ERROR
            else {
                if (e.message!!.contains("validate certificate")) SSL_HANDSHAKE_ERROR
                else SSL_HANDSHAKE_ACCESS_ERROR
            }
        }

        /**
         * The timeout, SSL, connect and unknown-host exceptions are all IOException subclasses, so
         * they must be tested before the IOException branch. A null input matches no branch and
         * gives UNKNOWN_ERROR.
         */
        internal fun getError(e: Throwable?): ResponseError {
            e?.printStackTrace()
            return when (e) {
                is JsonSyntaxException -> {
                    JSON_PARSE_ERROR
                }

                is SocketTimeoutException -> {
                    CONNECTION_TIMEOUT
                }
                is SSLHandshakeException -> {
                    getSSLErrorType(e)
                }
                is ConnectException -> {
                    INTERNET_DISCONNECT
                }
                is UnknownHostException -> {
                    INTERNET_DISCONNECT
                }
                is IOException -> {
                    // Compares the message exactly, so any other IOException, including one with a
                    // null message, becomes SERVER_ERROR.
                    if ("Canceled" == e.message) {
                        SERVER_CANCEL_ERROR
                    } else if ("Socket closed" == e.message) {
                        SERVER_CANCEL_ERROR
                    } else {
                        SERVER_ERROR
                    }
                }
                else -> {
                    UNKNOWN_ERROR
                }
            }
        }

        /**
         * A 404 ignores the message arguments. Any other code overwrites the single HTTP_ERROR
         * instance, so setError(500, "", "") leaves errorCode 500 with both texts set to 服务器异常.
         */
        internal fun setError(code: Int, errorMessage: String, actualError: String): ResponseError {
            return when (code) {
                404 -> {
                    return SERVER_ERROR
                }
                else -> {
                    return HTTP_ERROR.apply {
                        this.errorCode = code
                        this.errorMessage = errorMessage.ifEmpty { "服务器异常" }
                        this.actualError = actualError.ifEmpty { "服务器异常" }
                    }
                }
            }
        }
    }
}
