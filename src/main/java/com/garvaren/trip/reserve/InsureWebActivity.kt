/*
 * Shows a web page from the intent's URL in a BridgeWebView and lets that page hand off to
 * payment. initView reads the URL and the order number, then wires the progress and title
 * callbacks, the bridge handlers and the nav bar. initData stores the session token as a cookie
 * for the URL before loading it. When the page calls the "JSToPay" handler, OrderPayActivity opens
 * for orderNo and this screen closes. Back goes through the page's history first and closes the
 * activity only when there is none.
 */
package com.garvaren.trip.reserve

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import app.base.ChatBaseActivity
import app.chat.UserSession
import app.manager.ActivityStack
import web.WebViewSettings
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.garvaren.trip.R
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.view.HNavBar

class InsureWebActivity : ChatBaseActivity() {

    companion object {
        /**
         * orderNo may be null, and readIntentExtras then stores it as an empty string.
         */
        fun createIntent(context: Context, url: String, orderNo: String?): Intent {
            return Intent(context, InsureWebActivity::class.java).apply {
                putExtra("web_url", url)
                putExtra("orderNo", orderNo)
            }
        }
    }



    /** 目标地址 */
    private var url = ""
    private var orderNo = ""


    override fun getLayoutId(): Int = R.layout.activity_insure_web

    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.framework_view_color_white).navigationBarColor(R.color.white).fitsSystemWindows(true).init()
        //添加到Activity栈
        ActivityStack.addActivity(this)

        // Must run before initData, which loads url. An empty url finishes the activity at once.
        readIntentExtras()

        // Exceptions thrown while configuring the clients and settings are caught and ignored, so
        // loading still goes ahead with whatever was set.
        try {
            findViewById<BridgeWebView>(R.id.webView).setWebChromeClient(object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // Progress 100 hides the bar, and any other value shows it at that value.
                    showProgress(newProgress)
                }

                override fun onReceivedTitle(view: WebView, title: String) {
                    super.onReceivedTitle(view, title)
                    setPageTitle(title)
                }
            })
            findViewById<BridgeWebView>(R.id.webView).setWebViewClient(InsureWebViewClient(findViewById<BridgeWebView>(
                                R.id.webView)))
            WebViewSettings.initWebView(this, findViewById<BridgeWebView>(R.id.webView))
            findViewById<BridgeWebView>(R.id.webView).scrollBarStyle = View.SCROLLBARS_INSIDE_INSET
        } catch (e: Exception) {

        }
        // Messages from the page that the bridge routes to no registered handler go to
        // JsDefaultHandler.
        findViewById<BridgeWebView>(R.id.webView).setDefaultHandler(JsDefaultHandler())

        //注册H5调客户端的方法.
        findViewById<BridgeWebView>(R.id.webView).registerHandler("JSToPay") { data, function ->
            startActivity(OrderPayActivity.createIntent(this, orderNo!!))
            // This screen closes after OrderPayActivity starts, so back does not return to the web
            // page.
            finish()
        }
        findViewById<HNavBar>(R.id.webNavBar)
            .setListener(object : HNavBar.NavBarListener {
                // The nav bar's back mirrors the hardware back key in onKeyDown: web history
                // first, then closing.
                override fun onBack() {
                    if (findViewById<BridgeWebView>(R.id.webView).canGoBack()) {
                        findViewById<BridgeWebView>(R.id.webView).goBack()
                    } else {
                        finish()
                    }
                }

                // The action button closes the screen immediately, whatever the web history.
                override fun onAction() {
                    finish()
                }
            })
    }

    override fun initData() {
        // The cookie is set before loadUrl so that the first request already carries the token.
        syncCookies(url)
        findViewById<BridgeWebView>(R.id.webView).loadUrl(url)
    }

    override fun setListener() {

    }


    override fun finish() {
        super.finish()

        try {
            // Passing false clears only the in-memory cache and keeps the on-disk cache files.
            findViewById<BridgeWebView>(R.id.webView)?.clearCache(false)
        } catch (e: Throwable) {

        }
    }

    /**
     * 读取 Intent 扩展
     */
    private fun readIntentExtras() {
        url = intent?.getStringExtra("web_url").toString()
        orderNo = intent?.getStringExtra("orderNo") ?: ""
        if (TextUtils.isEmpty(url)) {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key while the page can go back. Otherwise the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (findViewById<BridgeWebView>(R.id.webView).canGoBack()) {
                findViewById<BridgeWebView>(R.id.webView).goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 同步 Cookie
     */
    private fun syncCookies(url: String) {
        // createInstance is called before CookieSyncManager.getInstance below, which requires it
        // to have run first.
        CookieSyncManager.createInstance(this)
        val instance = CookieManager.getInstance()
        instance.setAcceptCookie(true)
        // The cookie value is "Token=" followed by the current session token, set for this URL.
        instance.setCookie(url, "Token=${UserSession.instance.token}")//格式为"key=value;path=xxx"
        CookieSyncManager.getInstance().sync()
    }

    /**
     * 显示进度条
     */
    private fun showProgress(progress: Int) {
        if (progress == 100) {
            findViewById<ProgressBar>(R.id.pageProgress).visibility = View.GONE
        } else {
            findViewById<ProgressBar>(R.id.pageProgress).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.pageProgress).progress = progress
        }
    }


    /**
     * 设置页面标题
     * webview title回调
     */
    private fun setPageTitle(title: String?) {
        // Null titles are ignored, so the nav bar keeps its previous text.
        if (title == null) {
            return
        }
        findViewById<HNavBar>(R.id.webNavBar)?.setTitle(title)
    }

    class JsDefaultHandler : DefaultHandler() {
        /**
         * Logs the raw message, and replies with a fixed acknowledgement only when the page
         * supplied a callback.
         */
        override fun handler(data: String, callback: CallBackFunction?) {
            super.handler(data, callback)
            Log.e("K9DetectionActivity", "data from JS: $data")
            if (callback != null) {
                callback.onCallBack("收到JS消息")
            }
        }
    }

    /**
     * Only calls through to BridgeWebViewClient, so bridge message handling stays as the library
     * does it.
     */
    class InsureWebViewClient(webView: BridgeWebView) : BridgeWebViewClient(webView) {
        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
        }
    }
}
