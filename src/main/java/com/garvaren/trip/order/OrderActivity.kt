/*
 * Shows an orders screen with three top tabs. One tab shows a ViewPager2 of OrderListFragment
 * pages paired with a TabLayout, and the other two hide those and load configured URLs in a
 * BridgeWebView instead. initView sets up the web view's clients, cookies and JS bridge handlers,
 * then the pages, the tab-to-pager binding and tab styling, and finally selects the tab given by
 * the "product_type" extra. Pages in the web view call the registered handlers, and the activity
 * answers through stored JsCallback objects, either after a dialog or later from onActivityResult
 * for the invoice picker. Views are fetched through find, which caches each lookup.
 */
package com.garvaren.trip.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.garvaren.trip.R
import com.garvaren.trip.my.InvoiceListActivity
import com.garvaren.trip.order.bean.AppPopBean
import com.garvaren.trip.order.bean.InvoiceBean
import com.garvaren.trip.order.bean.MallShopInvioceBean
import com.gyf.immersionbar.ImmersionBar
import com.evladex.health.config.commom.CommonConfig
import app.base.ChatBaseActivity
import app.chat.UserSession
import app.core.AppConfig
import app.core.DensityUtil
import app.core.ViewClicks
import app.order.ui.OrderListFragment
import app.order.ui.OrderPagerAdapter
import resource.ViewIds
import app.tabs.ShapeTabIndicator
import app.tabs.TabIndicator
import ui.tabstyle.TabTextStyler
import dialog.CommonDialog
import app.json.JsonUtils
import app.core.DensityUtil as DensityUtils
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.github.lzyzsd.jsbridge.CallBackFunction as JsCallback
import qrcode.QrCodeUtils
import web.WebViewSettings as WebBridgeConfigurator

class OrderActivity : ChatBaseActivity() {

    /**
     * Backing store for find, keyed by view id. Only ids that resolved to a view are stored, so a
     * missing id is looked up again on each call.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    /**
     * Filled once by initFragments and handed to the pager adapter, so the order of this list is
     * the page order.
     */
    private val fragments = ArrayList<Fragment>()

    private var pageIndex = 0
    private var webMode = 0

    /**
     * The dialog built for app_popup. popCallback and popData keep that request's reply callback
     * and raw JSON until the user confirms.
     */
    private var deleteDialog: CommonDialog? = null
    private var popCallback: JsCallback? = null
    private var popData: String? = null

    /**
     * Reply callback and invoice data from the last app_invoice request. They are kept while
     * InvoiceListActivity is open and are completed in onActivityResult.
     */
    private var invoiceCallback: JsCallback? = null
    private var invoiceInfo = MallShopInvioceBean()
    private var codePopup: PopupWindow? = null

    /**
     * Tab index taken from the "product_type" extra, or 0 when the extra is absent. initView uses
     * it to choose the starting list tab.
     */
    private var productType: Int = 0

    // Looks up a view by id and caches it for later calls.
    fun <T : View> find(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        @Suppress("UNCHECKED_CAST")
        return view as T
    }

    /**
     * Builds six list pages, each from OrderListFragment.newInstance with a different argument,
     * and attaches them to the pager in this order.
     */
    private fun initFragments() {
        fragments.add(OrderListFragment.newInstance(0))
        fragments.add(OrderListFragment.newInstance(1))
        fragments.add(OrderListFragment.newInstance(3))
        fragments.add(OrderListFragment.newInstance(5))
        fragments.add(OrderListFragment.newInstance(6))
        fragments.add(OrderListFragment.newInstance(8))
        val adapter = OrderPagerAdapter(this)
        adapter.fragments = fragments
        find<ViewPager2>(ViewIds.view_pager).adapter = adapter
    }

    private fun initWebView() {
        webMode = 1
        // Any exception while setting the clients and web settings is swallowed, so the default
        // handler, cookies and bridge handlers below are still set up.
        try {
            find<BridgeWebView>(ViewIds.framework_view_webview).setWebChromeClient(TitleLogChromeClient())
            find<BridgeWebView>(ViewIds.framework_view_webview).webViewClient =
                OrderWebActivity.OrderWebViewClient(find<BridgeWebView>(ViewIds.framework_view_webview))
            WebBridgeConfigurator.configure(
                this,
                find<BridgeWebView>(ViewIds.framework_view_webview)
            )
            find<BridgeWebView>(ViewIds.framework_view_webview).scrollBarStyle = View.SCROLLBARS_INSIDE_INSET
        } catch (_: Exception) {
        }
        find<BridgeWebView>(ViewIds.framework_view_webview).setDefaultHandler(DefaultHandler())
        // Cookies are written only when the API config supplies a web domain; otherwise the pages
        // load without them.
        CommonConfig.getApiUrlConfig()?.config?.weburl?.let { weburl ->
            weburl.domain?.let { domain ->
                syncCookies(domain)
            }
        }
        // Each name is the key a page uses to call into the app. Each lambda forwards the page's
        // data string and its reply callback to the matching handler.
        find<BridgeWebView>(ViewIds.framework_view_webview).registerHandler(
            "app_invoice"
        ) { data, function -> onInvoiceRequest(data, function) }
        find<BridgeWebView>(ViewIds.framework_view_webview).registerHandler(
            "app_navigate"
        ) { data, function -> onOpenWebPage(data, function) }
        find<BridgeWebView>(ViewIds.framework_view_webview).registerHandler(
            "app_popup"
        ) { data, function -> onShowPopup(data, function) }
        find<BridgeWebView>(ViewIds.framework_view_webview).registerHandler(
            "app_view_qrcode"
        ) { data, function -> onShowQrCode(data, function) }
    }

    private fun syncCookies(domain: String) {
        // Writes a Token cookie from the current UserSession and a TopHeight cookie holding the
        // status bar height converted to dp, both for the given domain. It then flushes the cookie
        // store so both are persisted.
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setCookie(
            domain,
            "Token=" + UserSession.getInstance().token
        ) { b ->
            // after Token cookie set
        }
        cookieManager.setCookie(
            domain,
            "TopHeight=" + DensityUtil.pxToDp(this@OrderActivity, ImmersionBar.getStatusBarHeight(this@OrderActivity))
        ) { b ->
            // after TopHeight cookie set
        }
        cookieManager.flush()
    }

    fun setPageIndex(index: Int) {
        pageIndex = index
    }

    /**
     * Shows a count badge over list tab 1 to 5; any other index falls back to the first badge.
     * Null or blank text hides the badge. A number above size shows as size plus "+", so text
     * "120" with size 99 shows "99+". Text that is not an integer, or a null size, makes the parse
     * or the !! throw, and the raw text is shown instead.
     */
    fun setBadge(text: String?, index: Int, size: Int?) {
        val view = when (index) {
            1 -> find<TextView>(ViewIds.order_badge_1)
            2 -> find<TextView>(ViewIds.order_badge_2)
            3 -> find<TextView>(ViewIds.order_badge_3)
            4 -> find<TextView>(ViewIds.order_badge_4)
            5 -> find<TextView>(ViewIds.order_badge_5)
            else -> find<TextView>(ViewIds.order_badge_1)
        }
        val isHide = !(text != null && text.isNotBlank())
        if (isHide) {
            view.setVisibility(View.GONE)
        } else {
            view.setVisibility(View.VISIBLE)
            try {
                val num = text!!.toInt()
                if (num > size!!) {
                    view.text = "$size+"
                } else {
                    view.text = text
                }
            } catch (_: Exception) {
                view.text = text
            }
        }
    }

    /**
     * Alias that forwards the same arguments to setBadge.
     */
    fun updateTabCount(text: String?, index: Int, size: Int?) = setBadge(text, index, size)

    private fun showDeleteDialog(tip: String) {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.pop_del_order, null)
        // A dialog built with setCancelable(false) and tip as its message. Confirming runs
        // onDeleteConfirm, which replies to the page. Cancelling only dismisses, so the page gets
        // no reply on cancel.
        deleteDialog = CommonDialog.Builder(this)
            .setContentView(view)
            .setCancelable(false)
            .setText(R.id.msg, tip)
            .setSize(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            .setButton(R.id.positiveButton,
                View.OnClickListener { onDeleteConfirm(it) })
            .setButton(R.id.negativeButton,
                View.OnClickListener { onDeleteCancel(it) })
            .build()
        if (deleteDialog != null) {
            deleteDialog!!.show()
        }
    }

    /**
     * Shows bean.name and a QR bitmap made by QrCodeUtils.createQrCode from bean.value with 160
     * and 160. These appear in a full-screen, non-focusable PopupWindow placed at the top of the
     * window. The close button dismisses it through onCodeCloseClick.
     */
    private fun showShopCodePopup(bean: AppPopBean) {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.pop_shop_code, null)
        var name: TextView? = null
        var code: ImageView? = null
        var close: ImageView? = null
        if (view != null) {
            name = view.findViewById(R.id.pop_shop_code_name)
        }
        if (view != null) {
            code = view.findViewById(R.id.pop_shop_code_iv)
        }
        if (view != null) {
            close = view.findViewById(R.id.pop_shop_code_close)
        }
        if (name != null) {
            name.text = bean.name
        }
        if (code != null) {
            code.setImageBitmap(QrCodeUtils.createQrCode(bean.value, 160, 160, null))
        }
        // Each call creates a new PopupWindow and replaces codePopup, so onCodeCloseClick only
        // dismisses the latest one.
        codePopup = PopupWindow(
            view,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            false
        )
        codePopup!!.setOutsideTouchable(true)
        if (close != null) {
            close.setOnClickListener(View.OnClickListener { onCodeCloseClick(it) })
        }
        if (codePopup != null) {
            codePopup!!.showAtLocation(view, Gravity.TOP, 0, 0)
        }
    }

    // region Bridge Handlers

    fun onInvoiceRequest(data: String?, function: JsCallback?) {
        // The callback is kept so onActivityResult can reply after InvoiceListActivity returns,
        // and request code 103 links that result back here. The parsed JSON becomes the base
        // object that the chosen invoice's fields are merged into.
        invoiceCallback = function
        invoiceInfo = Gson().fromJson(data, MallShopInvioceBean::class.java)
        val intent = InvoiceListActivity.createIntent(this, 2)
        startActivityForResult(intent, 103)
    }

    fun onOpenWebPage(data: String, function: JsCallback?) {
        // The page's data string is passed unchanged to WebFullActivity.createUrlIntent, and the
        // callback is not answered.
        startActivity(WebFullActivity.createUrlIntent(this, data))
    }

    fun onShowPopup(data: String?, function: JsCallback?) {
        // Only msg is taken from the parsed bean. The raw data string is what onDeleteConfirm
        // sends back, so a confirmed request is echoed to the page.
        val appPopBean = Gson().fromJson(data, AppPopBean::class.java)
        popCallback = function
        popData = data
        showDeleteDialog(appPopBean.msg)
    }

    fun onShowQrCode(data: String?, function: JsCallback?) {
        // Only name and value of the parsed bean are used, and the callback is neither stored nor
        // answered.
        val bean = Gson().fromJson(data, AppPopBean::class.java)
        showShopCodePopup(bean)
    }

    // endregion

    // region Click Handlers

    private fun onMallTabClick(v: View) {
        // Runs only when the mall tab is not already selected, so a second tap does not reload.
        // The web view is cleared before the new URL loads. Exactly one of the three tabs is left
        // selected, which onResume relies on to choose the URL.
        if (!find<TextView>(ViewIds.order_tab_mall).isSelected()) {
            find<BridgeWebView>(ViewIds.framework_view_webview).clearView()
            find<TextView>(ViewIds.order_tab_list).setSelected(false)
            find<TextView>(ViewIds.order_tab_mall).setSelected(true)
            find<TextView>(ViewIds.order_tab_rent).setSelected(false)
            find<TabLayout>(ViewIds.order_list_tab_root).setVisibility(View.GONE)
            find<LinearLayout>(ViewIds.order_list_container).setVisibility(View.GONE)
            find<ViewPager2>(ViewIds.view_pager).visibility = View.GONE
            find<BridgeWebView>(ViewIds.framework_view_webview).setVisibility(View.VISIBLE)
            // Nothing is loaded if the config or its mall_orderlist_url is missing; the rent tab
            // below behaves the same with rent_order_list_url.
            CommonConfig.getApiUrlConfig()?.config?.weburl?.let { weburl ->
                weburl.mall_orderlist_url?.let { url ->
                    find<BridgeWebView>(ViewIds.framework_view_webview).loadUrl(url)
                }
            }
        }
    }

    private fun onOrderListTabClick(v: View) {
        // Unlike the two web tabs, this runs on every tap and leaves the web view's content alone.
        // It only swaps visibility back to the tab bar, list container and pager.
        find<TextView>(ViewIds.order_tab_list).setSelected(true)
        find<TextView>(ViewIds.order_tab_rent).setSelected(false)
        find<TextView>(ViewIds.order_tab_mall).setSelected(false)
        find<TabLayout>(ViewIds.order_list_tab_root).setVisibility(View.VISIBLE)
        find<LinearLayout>(ViewIds.order_list_container).setVisibility(View.VISIBLE)
        find<ViewPager2>(ViewIds.view_pager).visibility = View.VISIBLE
        find<BridgeWebView>(ViewIds.framework_view_webview).setVisibility(View.GONE)
    }

    private fun onRentTabClick(v: View) {
        if (!find<TextView>(ViewIds.order_tab_rent).isSelected()) {
            find<BridgeWebView>(ViewIds.framework_view_webview).clearView()
            find<TextView>(ViewIds.order_tab_list).setSelected(false)
            find<TextView>(ViewIds.order_tab_rent).setSelected(true)
            find<TextView>(ViewIds.order_tab_mall).setSelected(false)
            find<TabLayout>(ViewIds.order_list_tab_root).setVisibility(View.GONE)
            find<LinearLayout>(ViewIds.order_list_container).setVisibility(View.GONE)
            find<ViewPager2>(ViewIds.view_pager).visibility = View.GONE
            find<BridgeWebView>(ViewIds.framework_view_webview).setVisibility(View.VISIBLE)
            CommonConfig.getApiUrlConfig()?.config?.weburl?.let { weburl ->
                weburl.rent_order_list_url?.let { url ->
                    find<BridgeWebView>(ViewIds.framework_view_webview).loadUrl(url)
                }
            }
        }
    }

    private fun onDeleteConfirm(v: View) {
        // Dismisses the dialog, then returns popData to the page through popCallback. If no data
        // was stored, popData.toString() sends the text "null".
        deleteDialog!!.dismiss()
        if (popCallback != null) {
            popCallback!!.onCallBack(popData.toString())
        }
    }

    private fun onDeleteCancel(v: View) {
        // Dismisses without calling popCallback.
        deleteDialog!!.dismiss()
    }

    private fun onCodeCloseClick(v: View) {
        if (codePopup != null) {
            codePopup!!.dismiss()
        }
    }

    // endregion

    // region Tab Listener & Chrome Client

    class TabSelectListener(private val mPager: ViewPager2) :
        TabLayout.OnTabSelectedListener {
        /**
         * Moves the pager to the tapped tab's position with smooth scrolling. Together with the
         * page callback in bindTabAndPager, this keeps tabs and pages in step both ways.
         */
        override fun onTabSelected(tab: TabLayout.Tab?) {
            mPager.setCurrentItem(tab?.position!!, true)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }
    }

    class TitleLogChromeClient : WebChromeClient() {
        /**
         * Progress handling stays with the base class. Each received page title is logged under
         * the "title" tag.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            Log.e("title", title)
        }
    }

    // endregion

    // region ChatBaseActivity Lifecycle

    override fun getLayoutId(): Int {
        return R.layout.activity_order
    }

    override fun initData() {
    }

    override fun initView() {

        AppConfig.setInited(true)
        ImmersionBar.with(this)
            .statusBarView(find<View>(ViewIds.status_bar_view))
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .init()

        // The order list tab starts selected, matching the native list being visible at first.
        find<TextView>(ViewIds.order_tab_list).setSelected(true)
        initWebView()
        initFragments()
        // The tab listener is added here, before the final selectTab, so selecting the
        // product_type tab also moves the pager.
        bindTabAndPager(find<TabLayout>(ViewIds.order_list_tab_root), find<ViewPager2>(ViewIds.view_pager))
        this.productType = getIntent().getIntExtra("product_type", 0)

        // The indicator and the text styler are created through Class.newInstance, which needs a
        // public no-argument constructor. Each is then attached to the tab layout; the indicator
        // is sized 18 dp wide and 3 dp high.
        val indicator: TabIndicator = ShapeTabIndicator::class.java.newInstance()
        indicator.attach(find<TabLayout>(ViewIds.order_list_tab_root))
        (indicator as ShapeTabIndicator)
            .withIndicatorWidth(DensityUtils.dp(18))
            .withIndicatorHeight(DensityUtils.dp(3))
            .apply()

        val textStyler = TabTextStyler::class.java.newInstance()
        textStyler.bind(find<TabLayout>(ViewIds.order_list_tab_root))
        textStyler
            .setUnselectedBold(false)
            .setSelectedBold(true)
            .setUnselectedSize(15f)
            .setSelectedSize(15f)
            .applyStyles()
        // For example, a product_type extra of 2 selects tab 2, and TabSelectListener then moves
        // the pager to page 2. An index with no tab makes getTabAt return null.
        find<TabLayout>(ViewIds.order_list_tab_root).selectTab(
            find<TabLayout>(ViewIds.order_list_tab_root).getTabAt(this.productType)
        )
    }

    /**
     * Adds the TabSelectListener so tab taps drive the pager, and registers a page callback that
     * selects the tab matching each new page. Tab 5 and the last page do not stay on a list; both
     * start OrderAfterActivity instead.
     */
    fun bindTabAndPager(tabLayout: TabLayout, pager: ViewPager2) {
        tabLayout.addOnTabSelectedListener(TabSelectListener(pager))
        // Tab 5's view consumes every touch by returning true, so it is never selected by touch. A
        // press (ACTION_DOWN) starts OrderAfterActivity, and the rest of that gesture is
        // swallowed.
        val tabAt = find<TabLayout>(ViewIds.order_list_tab_root).getTabAt(5)
        if (tabAt != null) {
            var customView = tabAt.view
            if (customView != null) {
                customView.setOnTouchListener(View.OnTouchListener { v, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        val intent = OrderAfterActivity.createIntent(this)
                        startActivity(intent)
                    }
                    true
                })
            }
        }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                setPageIndex(position)
                // Reaching the last page, for example by swiping, starts OrderAfterActivity and
                // moves the pager back one page. With 6 tabs, page 5 opens the activity and the
                // pager returns to page 4. Any other page selects its tab.
                if (position == tabLayout.tabCount - 1) {
                    val intent = OrderAfterActivity.createIntent(this@OrderActivity)
                    startActivity(intent)
                    pager.setCurrentItem(tabLayout.tabCount - 2)
                } else {
                    val tab = tabLayout.getTabAt(position)
                    tab?.select()
                    super.onPageSelected(position)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 103 is handled. The InvoiceBean in the "data" extra
        // supplies id, type and companyName, which are copied into the invoiceInfo parsed in
        // onInvoiceRequest, and the merged object is sent back to the page as JSON.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 103) {
                val info = data?.getSerializableExtra("data") as InvoiceBean
                invoiceInfo.id = info.id
                invoiceInfo.type = info.type
                invoiceInfo.name = info.companyName
                if (invoiceCallback != null) {
                    invoiceCallback!!.onCallBack(JsonUtils.toJson(invoiceInfo))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // While a web tab is showing, the page is reloaded on every resume. If the mall tab is
        // selected, mall_orderlist_url is loaded; in any other state the rent URL is loaded.
        if (find<BridgeWebView>(ViewIds.framework_view_webview).getVisibility() == View.VISIBLE) {
            if (find<TextView>(ViewIds.order_tab_mall).isSelected()) {
                CommonConfig.getApiUrlConfig()?.config?.weburl?.let { weburl ->
                    weburl.mall_orderlist_url?.let { url ->
                        find<BridgeWebView>(ViewIds.framework_view_webview).loadUrl(url)
                    }
                }
            } else {
                CommonConfig.getApiUrlConfig()?.config?.weburl?.let { weburl ->
                    weburl.rent_order_list_url?.let { url ->
                        find<BridgeWebView>(ViewIds.framework_view_webview).loadUrl(url)
                    }
                }
            }
        }
    }

    override fun setListener() {
        // Each top tab routes its clicks through ViewClicks to the matching handler.
        ViewClicks.clicks(find<TextView>(ViewIds.order_tab_list)).onClick { v: View -> onOrderListTabClick(v) }
        ViewClicks.clicks(find<TextView>(ViewIds.order_tab_rent)).onClick { v: View -> onRentTabClick(v) }
        ViewClicks.clicks(find<TextView>(ViewIds.order_tab_mall)).onClick { view: View -> onMallTabClick(view) }
    }


    // endregion

    companion object {
        /**
         * initView reads productType back as the index of the list tab to open, and uses 0 when
         * the extra is absent.
         */
        fun createIntent(productType: Int, context: Context): Intent {
            val i = Intent(context, OrderActivity::class.java)
            i.putExtra("product_type", productType)
            return i
        }
    }
}
