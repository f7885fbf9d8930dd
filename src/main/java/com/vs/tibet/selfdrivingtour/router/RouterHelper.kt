/*
 * Builds app-router URIs on the gudatrip scheme and czhost authority from path segments, optional
 * query parameters, or a wrapped http URL. Segments are appended as already encoded, so callers
 * must pass encoded text.
 */
package com.vs.tibet.selfdrivingtour.router

import android.net.Uri
import java.net.URLEncoder

object RouterHelper {

    /**
     * 获取路由连接，各段路径去掉开头的“/”后依次拼接
     */
    fun getUri(pathes: List<String>): Uri {
        val builder: Uri.Builder = Uri.Builder()
                .scheme(RouterConst.BASE.VS_SCHEME)
                .authority(RouterConst.BASE.VS_HOST)
        pathes.forEach {
            builder.appendEncodedPath(it.run { if (startsWith("/")) replaceFirst("/", "") else this })
        }
        return builder.build()
    }

    /**
     * 拼接路由路径，并附加值不为空的查询参数
     */
    fun getUriWithParam(paths: List<String>, params: Map<String, String>): Uri {
        val builder: Uri.Builder = Uri.Builder()
                .scheme(RouterConst.BASE.VS_SCHEME)
                .authority(RouterConst.BASE.VS_HOST)
        paths.forEach {
            // Unlike getUri, no leading slash is stripped here, so segments are appended exactly
            // as given.
            builder.appendEncodedPath(it)
        }
        params.forEach {
            it.value?.let { value ->
                builder.appendQueryParameter(it.key, value)
            }
        }
        return builder.build()
    }

    fun getUri(vararg pathes: String): Uri {
        return getUri(pathes.toList())
    }

    fun getHostAndPath(path: String): String {
        // Encodes the path but keeps its slashes, so "a b/c" becomes "czhost/a%20b/c", with no
        // scheme.
        return "${RouterConst.BASE.VS_HOST}/${Uri.encode(path, "/")}"
    }

    fun tranHttpToRouteScheme(httpUrl: String): String {
        // URLEncoder applies form encoding, so a space becomes + and "://" becomes %3A%2F%2F. The
        // result is the relative form openWebView?url=... with no scheme or host.
        return "${RouterConst.PATH.WEBVIEW_ACTIVITY}?url=${URLEncoder.encode(httpUrl, "UTF-8")}"
    }

}
