/*
 * Opens a full-screen web page without the navigation bar, reusing OrderWebActivity's setup and
 * adding a closePage bridge handler for JavaScript. The page URL comes from the launching intent's
 * data, with a fixed scheme prefix removed. closeType, read from the "close" extra, decides
 * whether closing returns to MainActivity or finishes with RESULT_OK. The back button and the
 * JavaScript closePage handler both take this same path.
 */
package com.garvaren.trip.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.garvaren.trip.MainActivity
import com.garvaren.trip.R
import com.garvaren.trip.car.bean.CarIndexBean
import com.evladex.framework.view.HNavBar
import app.resource.ViewIds

class WebFullActivity : OrderWebActivity() {
    companion object {
        /**
         * Stores the url and carIndexBean extras. initView reads carIndexBean but takes its URL
         * from the intent data; the "url" extra is read only in onNewIntent.
         */
        fun createCarIntent(context: Context, url: String?, carIndexBean: CarIndexBean): Intent {
            var intent = Intent(context, WebFullActivity::class.java)
            intent.putExtra("url", url);
            intent.putExtra("carIndexBean", carIndexBean);
            return intent
        }

        fun createUrlIntent(context: Context, url: String, closeType: Int? = -1): Intent {
            var intent = Intent(context, WebFullActivity::class.java)
            intent.putExtra("url", url);
            intent.putExtra("close", closeType);
            return intent
        }
    }

    //-1为默认的退出，1回到主页面
    var closeType = -1
    /**
     * The bridge data and callback are ignored; any closePage call from the page closes it.
     */
    fun onClosePage(s: String?, d: CallBackFunction?) {//js
        finishPage()
    }

    fun finishPage() {
        // With closeType 1, MainActivity is started and this activity is not finished here; every
        // other value returns RESULT_OK and finishes.
        if (closeType == 1) {
            startActivity(MainActivity.createIntent(this))
        } else {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun initView() {
        closeType = intent.getIntExtra("close", -1)
        // An intent without data turns into the text "null" here, because toString is called on
        // the null result.
        var url = intent.data?.toString()
            .toString() // {scheme}://{host}{path}?{queryString}#{fragment}
        url = url.replace("exampleapp://url?id=", "")
        mUrl = url
        // A missing or wrong carIndexBean extra makes the cast throw; the exception is swallowed,
        // so the page still opens without car data.
        try {
            setCarIndex(intent?.getSerializableExtra("carIndexBean") as CarIndexBean)
        } catch (e: Exception) {

        }
        // These fields and mUrl are set before super.initView runs.
        isSetStatusBarColor = false
        findViewById<HNavBar>(ViewIds.nav_bar).visibility = View.GONE
        super.initView()
        // Registered after super.initView, so the JavaScript closePage call goes to finishPage.
        findViewById<BridgeWebView>(R.id.framework_view_webview)!!.registerHandler(
            "closePage",
            { s: String?, callBackFunction: CallBackFunction? ->
                this.onClosePage(
                    s,
                    callBackFunction
                )
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web_full
    }

    /**
     * Back presses use the same closeType rule as the JavaScript handler.
     */
    override fun onBackPressed() {
        finishPage()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only a new intent with a "url" extra reloads the web view; otherwise the current page
        // stays.
        var url = intent?.getStringExtra("url")
        if (url != null) {
            findViewById<BridgeWebView>(R.id.framework_view_webview).loadUrl(url)
        }
    }
}
