/*
 * Merges headers from a HeaderProvider into each request and first makes each value safe to use as
 * a header. intercept takes the provider's map, drops names the request already has so its own
 * headers win, and adds the rest through encodeValue.
 */
package net.fenroto

import okhttp3.Interceptor
import okhttp3.Response
import java.net.URLEncoder

class HeaderEncodingInterceptor(private val headerCallback: HeaderProvider) : Interceptor {

    // Strips line breaks and tabs; URL-encodes the value if it still holds characters outside printable ASCII
    fun encodeValue(value: String?): String {
        // A null value becomes the text "null"; "a\tb" becomes "ab" and passes through, while
        // "café au lait" is encoded to "caf%C3%A9+au+lait".
        val newValue = value?.replace("\n", "")?.replace("\t", "") ?: return "null"
        var isEncodingRequired = false

        for (i in newValue.indices) {
            val c = newValue[i]
            if (c !in '\u0020'..'\u007E') {
                isEncodingRequired = true
                break
            }
        }

        return if (isEncodingRequired) {
            URLEncoder.encode(newValue, "UTF-8")
        } else {
            newValue
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()

        val originalHeaders = chain.request().headers

        val headers = headerCallback.getHeaders()

        // This removes entries from the map the provider returned, so getHeaders must return a map
        // that may be changed.
        originalHeaders.names().forEach {
            headers.remove(it)
        }

        headers.forEach { entry ->
            builder.addHeader(entry.key, encodeValue(entry.value))
        }

        val request = builder.build()

        return chain.proceed(request)
    }

    interface HeaderProvider {
        fun getHeaders(): MutableMap<String, String>
    }
}
