package web

import android.app.Activity
import android.webkit.WebSettings
import android.webkit.WebView

/**
 * Settings the app's H5 pages need: JavaScript, DOM storage, page-width layout, file access and
 * http images inside https pages.
 */
object WebViewSettings {
    fun initWebView(activity: Activity, webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            allowFileAccess = true
            javaScriptCanOpenWindowsAutomatically = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    fun setup(activity: Activity, webView: WebView) = initWebView(activity, webView)
    fun configure(activity: Activity, webView: WebView) = initWebView(activity, webView)
}
