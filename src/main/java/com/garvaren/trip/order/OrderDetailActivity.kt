/*
 * Shows one product order loaded by orderNo through OrderViewModel.orderDetail, and turns the
 * order's button keys into actions. Each load passes through showOrder, which stores the bean in
 * orderBean for the click handlers, fills the sections, hides empty ones and restarts the
 * countdown. A load is requested at start from the orderNo extra, again when the countdown ends,
 * and again after an OK invoice result. Deleting goes through a confirm dialog and vm.cancelOrder,
 * and cancelSuccess closes the screen with the row position as its result. The Contact button
 * opens a Sobot customer-service chat that carries this order as a card.
 */
package com.garvaren.trip.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import app.chat.UserSession
import app.core.DecimalMath
import app.core.ViewClicks
import dialog.CommonDialog
import app.format.DateUtils
import app.format.loadCircle
import app.order.HouseOrderAdapter
import app.order.adapter.DepartureInfoAdapter
import app.order.adapter.DriverAdapter
import app.order.adapter.OrderButtonAdapter
import app.order.adapter.OrderFeeAdapter
import app.order.adapter.TravelerAdapter
import app.order.viewmodel.OrderViewModel
import com.evladex.framework.view.HNavBar
import com.evladex.health.config.commom.CommonConfig
import com.garvaren.trip.MainActivity
import com.garvaren.trip.R
import com.garvaren.trip.order.bean.OrderBean
import com.garvaren.trip.product.ProductDetailActivity
import com.garvaren.trip.reserve.InsureWebActivity
import com.garvaren.trip.reserve.OrderPayActivity
import com.gyf.immersionbar.ImmersionBar
import com.sobot.chat.SobotUIConfig
import com.sobot.chat.ZCSobotApi
import com.sobot.chat.api.model.Information
import com.sobot.chat.api.model.OrderCardContentModel
import com.sobot.chat.widget.kpswitch.view.ChattingPanelUploadView

/**
 * 产品订单详情（OrderType 1）：状态与倒计时、产品、费用、服务人员、出行人、订单信息，底部按钮对应订单操作。
 */
class OrderDetailActivity : ChatBaseActivity() {

    companion object {
        /**
         * Only the invoice application page is started for a result; an OK result reloads the
         * detail.
         */
        private const val REQUEST_INVOICE_APPLICATE = 101

        /**
         * Returns the companion object itself, so navigator.createIntent reads the same as
         * createIntent.
         */
        val navigator get() = this

        /**
         * position is echoed back in the delete result so the list can drop that row; fromIndex
         * makes back go to MainActivity.
         */
        fun createIntent(context: Context, orderNo: String?, position: Int = -1, fromIndex: Boolean = false): Intent =
            Intent(context, OrderDetailActivity::class.java).apply {
                putExtra("orderNo", orderNo)
                putExtra("position", position)
                putExtra("isIndex", fromIndex)
            }

        /**
         * Same as createIntent, with fromIndex left false.
         */
        fun createIntentWithPosition(context: Context, orderNo: String?, position: Int): Intent =
            createIntent(context, orderNo, position)
    }

    lateinit var vm: OrderViewModel
    /**
     * Starts as an empty bean; handlers that read it before the first detail arrives see its
     * default values.
     */
    private var orderBean: OrderBean = OrderBean()
    private var orderNo: String? = null
    private var position = -1
    private var fromIndex = false
    /**
     * At most one timer is kept: startCountdown cancels the old one before making a new one, and
     * onDestroy cancels the last.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Kept so that both the cancelSuccess observer and the dialog's cancel button can dismiss it.
     */
    private var deleteDialog: CommonDialog? = null

    private val feeAdapter = OrderFeeAdapter(ArrayList(), this)
    private val houseAdapter = HouseOrderAdapter(ArrayList())
    private val waiterAdapter = DriverAdapter()
    private val travelerAdapter = TravelerAdapter()
    private val departureAdapter = DepartureInfoAdapter()
    /**
     * Same adapter class as the departure section, reused for the order info rows.
     */
    private val infoAdapter = DepartureInfoAdapter()
    private val buttonAdapter = OrderButtonAdapter()

    override fun getLayoutId() = R.layout.activity_order_detail

    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.framework_view_color_white)
            .fitsSystemWindows(true).navigationBarColor(R.color.white).init()
        findViewById<HNavBar>(R.id.order_detail_nav_bar).setTitle("订单详情")
        orderNo = intent.getStringExtra("orderNo")
        position = intent.getIntExtra("position", -1)
        fromIndex = intent.getBooleanExtra("isIndex", false)

        findViewById<RecyclerView>(R.id.order_detail_fee_rv).adapter = feeAdapter
        findViewById<RecyclerView>(R.id.order_detail_house_rv).adapter = houseAdapter
        findViewById<RecyclerView>(R.id.order_detail_waiter_rv).adapter = waiterAdapter
        findViewById<RecyclerView>(R.id.order_detail_traveler_rv).adapter = travelerAdapter
        findViewById<RecyclerView>(R.id.order_detail_departure_rv).adapter = departureAdapter
        findViewById<RecyclerView>(R.id.order_detail_info_rv).adapter = infoAdapter
        findViewById<RecyclerView>(R.id.order_detail_btn_rv).apply {
            // The bottom buttons scroll in one horizontal row.
            layoutManager = LinearLayoutManager(this@OrderDetailActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = buttonAdapter
        }

        vm = ViewModelProvider(this).get(OrderViewModel::class.java)
        // With no orderNo extra, nothing is requested and the sections stay as laid out.
        orderNo?.let { vm.loadOrderDetail(this, it) }
    }

    override fun initData() {
        vm.orderDetail.observe(this) { showOrder(it) }
        // Deleting closes the screen and hands the row position back to the order list.
        vm.cancelSuccess.observe(this) {
            deleteDialog?.dismiss()
            // position is -1 when the caller passed none.
            setResult(Activity.RESULT_OK, Intent().putExtra("position", position))
            finish()
        }
    }

    private fun showOrder(bean: OrderBean) {
        orderBean = bean
        val info = bean.orderInfo
        // Values from orderInfo are used first, falling back to the same field on the order when
        // null.
        findViewById<TextView>(R.id.order_detail_state).text = info.stateName ?: bean.stateName
        startCountdown(info)

        info.productImage?.let { findViewById<ImageView>(R.id.order_detail_product_iv).loadCircle(it) }
        findViewById<TextView>(R.id.order_detail_product_name).text = info.productName
        findViewById<TextView>(R.id.order_detail_product_type).text = bean.productTypeName
        // Each null part becomes empty, so with none set the text is just " - ".
        findViewById<TextView>(R.id.order_detail_date).text =
            "${info.startYear ?: ""}${info.startTime ?: ""} - ${info.endYear ?: ""}${info.endTime ?: ""}"
        findViewById<TextView>(R.id.order_detail_city).text = "${info.startCityName ?: ""} - ${info.endCityName ?: ""}"
        findViewById<TextView>(R.id.order_detail_total_price).text = info.totalFee ?: bean.totalFee
        findViewById<TextView>(R.id.order_detail_contact_name).text = info.userName
        findViewById<TextView>(R.id.order_detail_contact_phone).text = info.mobile

        feeAdapter.setNewData(bean.orderProduct ?: ArrayList())
        showSection(R.id.order_detail_house_layout, bean.shareCarOrderProduct) { houseAdapter.setNewData(it) }
        // Drivers, leaders and photographers are shown in one list, in that order; any of the
        // three may be null.
        val waiters = ArrayList<OrderBean.WaiterBean>().apply {
            info.driverList?.let { addAll(it) }
            info.leaderList?.let { addAll(it) }
            info.photoList?.let { addAll(it) }
        }
        showSection(R.id.order_detail_waiter_layout, waiters) { waiterAdapter.setNewData(it) }
        showSection(R.id.order_detail_traveler_layout, info.member) { travelerAdapter.setNewData(it) }
        showSection(R.id.order_detail_departure_layout, info.departureInformation) { departureAdapter.setNewData(it) }
        showSection(R.id.order_detail_info_layout, bean.orderDetailInfo) { infoAdapter.setNewData(it) }

        // The detail carries its buttons in OrderInfo; the list row carries them on the order.
        val buttons = info.buttons ?: bean.buttons ?: ArrayList()
        val invoice = findViewById<TextView>(R.id.order_detail_invoice)
        // Either invoice key shows the entry. When ViewInvoice is present, the label reads 查看发票
        // even if Invoice is there too, and that label later decides which page a tap opens.
        invoice.visibility = if (buttons.contains("Invoice") || buttons.contains("ViewInvoice")) View.VISIBLE else View.GONE
        invoice.text = if (buttons.contains("ViewInvoice")) "查看发票" else "发票申请"
        buttonAdapter.setNewData(buttons)
        // The whole bottom bar hides when the order has no buttons.
        findViewById<View>(R.id.order_detail_bottom).visibility = if (buttons.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Hides the section for a null or empty list but still binds an empty list, so rows from an
     * earlier load do not linger after a reload.
     */
    private fun <T> showSection(layoutId: Int, list: ArrayList<T>?, bind: (ArrayList<T>) -> Unit) {
        findViewById<View>(layoutId).visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
        bind(list ?: ArrayList())
    }

    /**
     * CountdownTime is in seconds: state 1 counts down the time left to pay, other states the time
     * left for the merchant to confirm. At zero the detail is reloaded for the new state.
     */
    private fun startCountdown(info: OrderBean.OrderInfoBean) {
        // Cancelled first so a reload cannot leave two timers, each updating the same view and
        // each reloading when it ends.
        countDownTimer?.cancel()
        val countdown = findViewById<TextView>(R.id.order_detail_countdown)
        // Zero or negative seconds hide the countdown and start no timer.
        if (info.countdownTime <= 0) {
            countdown.visibility = View.GONE
            return
        }
        countdown.visibility = View.VISIBLE
        val prefix = if (info.state == 1) "请在" else "商家会在"
        val suffix = if (info.state == 1) "内支付" else "内确认"
        // Seconds become milliseconds, with one tick per second. For state 1 and 3725 seconds, the
        // first tick shows 请在01:02:05内支付.
        countDownTimer = object : CountDownTimer(info.countdownTime * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val s = millisUntilFinished / 1000
                // %02d only pads, so 100 hours or more still print in full.
                countdown.text = String.format("%s%02d:%02d:%02d%s", prefix, s / 3600, s % 3600 / 60, s % 60, suffix)
            }

            override fun onFinish() {
                // The reload runs showOrder again, which starts the next countdown if the new
                // state has one.
                orderNo?.let { vm.loadOrderDetail(this@OrderDetailActivity, it) }
            }
        }.start()
    }

    override fun setListener() {
        findViewById<HNavBar>(R.id.order_detail_nav_bar).setListener(object : HNavBar.NavBarListener {
            // The bar's back arrow goes through onBackPressed, so the isIndex rule applies to it
            // too.
            override fun onBack() = onBackPressed()
            override fun onAction() {}
        })
        // Each button is a string key, which onButtonClick maps to an action.
        buttonAdapter.setOnItemClickListener { _, _, position -> onButtonClick(buttonAdapter.data[position]) }
        ViewClicks.clicks(findViewById<TextView>(R.id.order_detail_invoice)).subscribe {
            val weburl = CommonConfig.apiUrlConfig?.config?.weburl
            // The choice rests on the label set in showOrder: 发票申请 opens the application page for
            // a result, and anything else opens the invoice records.
            if (findViewById<TextView>(R.id.order_detail_invoice).text == "发票申请") {
                startActivityForResult(
                    OrderWebActivity.newIntent(this, "${weburl?.invoice_applicate_url}?OrderNo=${orderBean.orderNo}"),
                    REQUEST_INVOICE_APPLICATE
                )
            } else {
                startActivity(OrderWebActivity.newIntent(this, "${weburl?.invoice_records_url}?OrderNo=${orderBean.orderNo}"))
            }
        }
        // Fee rows of types 3 and 4 evaluate the leader or photographer; type 2 rows call the driver.
        feeAdapter.setOnItemChildClickListener { _, view, position ->
            val item = feeAdapter.data[position]
            when (view.id) {
                R.id.reserve_order_pay_fee_man_3 -> startActivity(
                    OrderWebActivity.newIntent(
                        this,
                        "${CommonConfig.apiUrlConfig?.config?.weburl?.order_evaluation_url}?OrderNo=${orderBean.orderNo}&OrderProductId=${item.orderProductId}"
                    )
                )
                // A row with no waiterMobile does nothing when its phone icon is tapped.
                R.id.order_detail_driver_phone_iv -> item.waiterMobile?.let { dialPhone(it) }
            }
        }
        waiterAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.order_detail_driver_phone_iv) {
                waiterAdapter.data[position].waiterMobile?.let { dialPhone(it) }
            }
        }
    }

    /**
     * Acts on the order last stored by showOrder; any key not matched below does nothing.
     */
    private fun onButtonClick(button: String) {
        val weburl = CommonConfig.apiUrlConfig?.config?.weburl
        val info = orderBean.orderInfo
        when (button) {
            "Contact" -> openServiceChat()
            "After", "Refund" -> startActivity(OrderWebActivity.newIntent(this, "${weburl?.refund_request_url}?OrderNo=${orderBean.orderNo}"))
            "Pay" -> {
                // With no insurance redirect, the order goes straight to payment; otherwise the
                // insurance web page opens with that URL and the order number.
                val insureUrl = info.insureRedirectUrl ?: orderBean.insureRedirectUrl
                if (insureUrl.isNullOrBlank()) {
                    startActivity(OrderPayActivity.createIntent(this, orderBean.orderNo))
                } else {
                    startActivity(InsureWebActivity.createIntent(this, insureUrl, orderBean.orderNo))
                }
            }
            "Comment" -> startActivity(OrderWebActivity.newIntent(this, "${weburl?.order_evaluation_url}?OrderNo=${orderBean.orderNo}"))
            "Rebook", "Reorder" -> startActivity(ProductDetailActivity.newIntent(null, this, info.productId ?: orderBean.productId))
            "Delete" -> showDeleteDialog()
        }
    }

    private fun showDeleteDialog() {
        // Inflated without a parent, so the root's layout parameters from the XML are not applied.
        val view = LayoutInflater.from(this).inflate(R.layout.pop_del_order, null)
        // -1 and -2 are the values of LayoutParams MATCH_PARENT and WRAP_CONTENT. Confirm only
        // calls vm.cancelOrder; the dialog is dismissed by the cancel button or by the
        // cancelSuccess observer.
        deleteDialog = CommonDialog.Builder(this).setContentView(view).setCancelable(false).setWidthAndHeight(-1, -2)
            .setOnClickListener(R.id.positiveButton) { vm.cancelOrder(this, orderBean.orderNo) }
            .setOnClickListener(R.id.negativeButton) { deleteDialog?.dismiss() }
            .create()
        deleteDialog?.show()
    }

    fun dialPhone(phone: String) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    /**
     * Opens customer service for this order with an auto-sent order card; the "订单" plus-menu entry
     * lets the user pick another of their orders to send.
     */
    private fun openServiceChat() {
        val info = orderBean.orderInfo
        val information = Information()
        information.hideMenuFile = true
        information.app_key = "YOUR_SOBOT_APP_KEY"
        // The chat is tied to the signed-in user through UserSession's id and nickname.
        information.partnerid = UserSession.instance.id
        information.user_nick = UserSession.instance.nickName

        val goodsList: MutableList<OrderCardContentModel.Goods> = ArrayList()
        goodsList.add(OrderCardContentModel.Goods(info.productName, info.productImage))
        val orderCard = OrderCardContentModel()
        orderCard.orderCode = orderBean.orderNo
        // Status is sent as 0, with the readable state name carried in statusCustom.
        orderCard.orderStatus = 0
        orderCard.statusCustom = info.stateName
        // In fen: "12.34" becomes 1234.
        orderCard.totalFee = (info.totalFee ?: orderBean.totalFee)?.toDoubleOrNull()
            ?.let { DecimalMath.multiply2(it, 100.0).toInt() } ?: 0
        // A missing or non-numeric total sends 0 above; the count of one matches the single Goods
        // entry.
        orderCard.goodsCount = "1"
        // The trailing 3 routes a tap on the card back to this screen.
        orderCard.orderUrl = orderBean.orderNo + "3"
        // addTime, from orderInfo first, is parsed with the pattern yyyy-MM-dd HH:mm:ss and sent
        // as its millisecond value in text.
        orderCard.createTime = "" + DateUtils.parseTimeMillis(info.addTime ?: orderBean.addTime, "yyyy-MM-dd HH:mm:ss")
        orderCard.autoSend = true
        orderCard.everyTimeAutoSend = false
        orderCard.goods = goodsList
        information.orderGoodsInfo = orderCard
        // The customer-service group comes from orderInfo first, otherwise from the order.
        information.groupid = info.customerGroupId ?: orderBean.customerGroupId
        information.group_name = info.customerGroupName ?: orderBean.customerGroupName
        information.showLeftBackPop = true
        information.canBackWithNotEvaluation = true

        val plusEntity = ChattingPanelUploadView.SobotPlusEntity(R.mipmap.ic_sevice_order, "订单", "sobot_action_send_ordercard")
        val menus: MutableList<ChattingPanelUploadView.SobotPlusEntity> = ArrayList()
        menus.add(plusEntity)
        // pulsMenu is set on the SobotUIConfig class, so this one-entry menu and the listener
        // below stay in place for later chats until replaced.
        SobotUIConfig.pulsMenu.operatorMenus = menus
        chatListenerOwner = this
        SobotUIConfig.pulsMenu.sSobotPlusMenuListener =
            ChattingPanelUploadView.SobotPlusClickListener { v, id ->
                if ("sobot_action_send_ordercard" == id) vm.fetchAndShowOrders(v!!.context)
            }
        // A tap on an order card inside the chat opens a fresh detail screen for that card's
        // orderCode, with no position and fromIndex false.
        ZCSobotApi.setOrderCardListener { card ->
            startActivity(createIntent(this, card.orderCode))
        }
        // Opened last, after the menu and both listeners are set.
        ZCSobotApi.openZCChat(this, information)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After an invoice application the order offers "查看发票" instead.
        if (requestCode == REQUEST_INVOICE_APPLICATE && resultCode == Activity.RESULT_OK) {
            orderNo?.let { vm.loadOrderDetail(this, it) }
        }
    }

    override fun onBackPressed() {
        // With isIndex set, back starts MainActivity and closes this screen instead of returning
        // to the previous one.
        if (fromIndex) {
            startActivity(MainActivity.createIntent(this))
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so onFinish cannot request a reload for a destroyed screen.
        countDownTimer?.cancel()
    }
}
