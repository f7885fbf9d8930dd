/*
 * Runs the checkout screen for one order: it shows the order's fees and pay types and starts an
 * Alipay or WeChat payment for it. createIntent puts the order number under "param1". initView
 * reads it, attaches the adapters, asks ReserveViewModel to load the pay info and registers the
 * WeChat API. initData then routes vm.orderPayInfo to bindOrderInfo and vm.payInfo to
 * handlePayInfo. The pay button sends the selected type to vm.payOrder; an "AliPay" reply runs
 * PayTask on a worker thread and posts back to payHandler, and any other reply goes out as a
 * WeChat PayReq. Both back paths open a confirm-exit dialog.
 */
package com.garvaren.trip.reserve

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import app.core.DecimalMath
import app.core.ShapeStyler
import app.core.ViewClicks
import app.format.ImageLoader
import app.listitems.OrderFeeItemAdapter
import app.listitems.PayTypeAdapter
import resource.ViewIds
import dialog.CommonDialog
import com.alipay.sdk.app.PayTask
import com.garvaren.trip.MainActivity
import com.garvaren.trip.R
import com.garvaren.trip.reserve.bean.OrderPayInfoBean
import com.garvaren.trip.reserve.bean.PayInfoBean
import com.garvaren.trip.reserve.bean.PayResult
import com.garvaren.trip.wxapi.WXPayEntryActivity
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.view.HNavBar2
import com.evladex.health.config.commom.CommonConfig
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import toast.ToastUtil
import reserve.ReserveViewModel

class OrderPayActivity : ChatBaseActivity() {

    /**
     * Assigned in initView; every later use of vm relies on that having run first.
     */
    lateinit var vm: ReserveViewModel
    private var wxApi: IWXAPI? = null
    /**
     * handlePayInfo writes this before it starts the worker thread, and payRunnable reads it on
     * that thread.
     */
    private var orderStr: String? = null
    /**
     * Built on first use by showExitDialog and reused after that.
     */
    private var dialog: CommonDialog? = null
    private var orderNo = ""
    private var productAdapter = OrderFeeItemAdapter()
    private var orderPayInfo= OrderPayInfoBean()
    /**
     * onPayClick stops with a toast while this bean's key is null or blank.
     */
    private var selectedPayType= OrderPayInfoBean.PayTypeBean()
    /**
     * After bindOrderInfo this is the same list the pay type adapter shows, so changing a checked
     * flag here changes what the list displays.
     */
    private var payTypes = arrayListOf<OrderPayInfoBean.PayTypeBean>()
    private var payTypeAdapter = PayTypeAdapter()
    private val payWhat = 1

    companion object {
        /**
         * The key "param1" must match the one initView reads.
         */
        fun createIntent(context: Context, OrderNo: String): Intent {
            return Intent(context, OrderPayActivity::class.java).apply {
                putExtra("param1", OrderNo)
            }
        }
    }

    /**
     * Runs each time vm.orderPayInfo emits, and keeps the bean so the click handlers can read
     * price, type and product fields later.
     */
    private fun bindOrderInfo(orderPayInfo: OrderPayInfoBean) {
        this.orderPayInfo=orderPayInfo
        productAdapter.setData(orderPayInfo.orderProduct)
        if(orderPayInfo.orderInfo!=null){
            val orderInfo=orderPayInfo.orderInfo
            // The product header is shown only when productName has text; otherwise it keeps the
            // visibility set by the layout.
            if(!orderInfo?.productName.isNullOrBlank()){
                findViewById<ConstraintLayout>(ViewIds.leader_order_confirm_layout).visibility=View.VISIBLE
                orderInfo?.productImage?.let { productImage ->
                    ImageLoader.loadCircle(findViewById<ImageView>(ViewIds.leader_order_confirm_iv),productImage)
                }
                findViewById<TextView>(ViewIds.leader_order_confirm_name).text=orderInfo?.productName
                findViewById<TextView>(ViewIds.leader_order_confirm_level).text=orderInfo?.level
                findViewById<TextView>(ViewIds.leader_order_confirm_date).text=orderInfo?.startDate
                findViewById<TextView>(ViewIds.leader_order_confirm_days).text=orderInfo?.days
                // Colors come from the server and may be missing or malformed
                try {
                    // Color.parseColor throws on null or malformed text. A bad text color also
                    // skips the background styling, because both calls share one try.
                    findViewById<TextView>(ViewIds.leader_order_confirm_level).setTextColor(Color.parseColor(orderInfo?.levelTextColor))
                    ShapeStyler.applyRoundedBackground(this,findViewById(ViewIds.leader_order_confirm_level),4,Color.parseColor(orderInfo?.levelBackgroundColor))
                } catch (exception: Exception) {

                }
            }
        }
        // For example, "合计：¥ 120" has 合 at 0, 计 at 1, ： at 2 and ¥ at 3, so the span covering 3 to
        // 4 draws only the ¥ sign at 14dp.
        val formattedText = "合计：¥ ${orderPayInfo.totalFee}"
        val startIndex = 3
        val endIndex = 4

        val spannable = SpannableString(formattedText)
        spannable.setSpan(
            AbsoluteSizeSpan(14, true),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        findViewById<TextView>(ViewIds.order_pay_total).text=spannable
        findViewById<TextView>(ViewIds.order_pay_fee).text=orderPayInfo.totalFee
        // Only a non-empty list replaces the pay types, and it always preselects the first entry.
        // An empty or null list leaves the earlier selection in place.
        if(orderPayInfo.payType!=null&&orderPayInfo.payType!!.isNotEmpty()){
            // Casts the list itself, so payTypes and the bean share one list.
            payTypes=orderPayInfo.payType as ArrayList<OrderPayInfoBean.PayTypeBean>
            selectedPayType=payTypes[0]
            payTypes[0].checked=true
            payTypeAdapter.setData(payTypes)
        }
    }

    private fun handlePayInfo(payInfoBean: PayInfoBean) {
        // Only the exact string "AliPay" takes the Alipay path; any other value, null included,
        // goes to WeChat.
        if (payInfoBean.payType == "AliPay") {
            orderStr=payInfoBean.orderStr
            startPayThread()
        } else {
            startWxPay(payInfoBean)
        }
    }

    private fun startPayThread() {
        Thread(payRunnable).start()
    }

    private fun startWxPay(payInfoBean: PayInfoBean) {
        // This is global state, set before the request. Together with CommonConfig.orderNo from
        // initView, it outlives this activity.
        CommonConfig.wxPayType = "order"
        val request = PayReq()
        request.appId = "YOUR_WECHAT_APP_ID"
        request.partnerId = payInfoBean.partnerId
        request.prepayId = payInfoBean.prepayId
        request.packageValue = payInfoBean.`package`
        request.nonceStr = payInfoBean.nonceStr
        request.timeStamp = payInfoBean.timeStamp
        request.sign = payInfoBean.sign
        // If wxApi is null, no request is sent and no message is shown.
        wxApi?.sendReq(request)
    }

    // payV2 blocks, so it runs on a worker thread and hands the result to payHandler
    private val payRunnable = Runnable {
        val alipay = PayTask(this@OrderPayActivity)
        // orderStr is read on the worker thread here, so handlePayInfo must set it before calling
        // startPayThread.
        val result = alipay.payV2(orderStr, true)
        val msg = Message().apply {
            what = payWhat
            obj = result
        }
        payHandler.sendMessage(msg)
    }

    /**
     * A Handler created without a Looper binds to the creating thread's looper. This field is
     * built while the activity is constructed, so handleMessage runs on that thread.
     */
    private val payHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // The cast is unchecked, and PayResult is built from the map payV2 returned.
            val result = msg.obj as Map<String?, String?>
            val payResult = PayResult(result)
            val resultStatus = payResult.resultStatus
            val resultInfo = payResult.result
            // Status "9000" opens WXPayEntryActivity with orderNo and orderType, then closes this
            // screen. Any other status only shows the result text as a toast and keeps the user
            // here.
            if (resultStatus == "9000") {
                startActivity(WXPayEntryActivity.createIntent(this@OrderPayActivity,orderNo,orderPayInfo.orderType))
                finish()
            } else {
                ToastUtil.show(resultInfo)
            }
        }
    }

    fun onNextClick(v: View){
        // The suffix is "/天起" in general and "/起" when orderType is 1. levelPrice is the only
        // price passed to the consult chat.
        val mainPrice="¥"+DecimalMath.deleteZero(orderPayInfo.productPrice.toString())+"/天起"
        val levelPrice=if(orderPayInfo.orderType==1) "¥"+DecimalMath.deleteZero(orderPayInfo.productPrice.toString())+"/起" else mainPrice
        openProductConsultChat(this,orderPayInfo.orderType,orderPayInfo.productTypeName,orderPayInfo.productImage,orderPayInfo.productId,orderPayInfo.productName,levelPrice,orderPayInfo.customerGroupId,orderPayInfo.customerGroupName,orderPayInfo.productType)
    }

    fun onPayClick(v: View){
        if(selectedPayType.key.isNullOrBlank()){
            ToastUtil.show("请选择支付方式")
            return
        }
        // If val is null, the tap does nothing and shows no message.
        if(selectedPayType.`val`!=null&&orderNo!=null){
            vm.payOrder(selectedPayType.`val`!!,orderNo,this)
        }
    }

    fun onPayTypeItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int){
        // adapter.data is the payTypes list, so position indexes the same items below.
        selectedPayType=adapter.data[position] as OrderPayInfoBean.PayTypeBean
        // Tapping the entry that is already checked changes nothing and skips the refresh.
        if(!selectedPayType.checked){
            for ((index, payType) in payTypes.withIndex()) {
                if(payType.checked){
                    payTypes[index].checked=false
                }
            }
            payTypes[position].checked=true
            payTypeAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Leaving opens MainActivity instead of returning to the previous screen.
     */
    fun onLeaveClick(v: View){
        dialog?.dismiss()
        startActivity(MainActivity.createIntent(this))
        finish()
    }

    fun onContinuePayClick(v: View){
        dialog?.dismiss()
    }

    private fun showExitDialog() {
        // The dialog is built only once, and both buttons route to the click handlers above.
        if (dialog == null) {
            val view = LayoutInflater.from(this).inflate(R.layout.d_msg_delete, null)
            val withData=CommonDialog.Builder(this)
                .setView(view)
                .setCancelable(true)
                .setText(R.id.msg,"您的订单尚未完成支付，确定要离开？")
                .setText(R.id.positiveButton,"继续支付")
                .setText(R.id.negativeButton,"确认离开")
                .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setButtonClick(R.id.positiveButton) { view ->
                    onContinuePayClick(view)
                }
                .setButtonClick(R.id.negativeButton) { view ->
                    onLeaveClick(view)
                }
            dialog = withData.build()
        }
        // The check keeps a repeated back press from calling show on an open dialog.
        if (dialog?.isShowing == false) {
            dialog?.show()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_pay
    }

    override fun initView() {
        ImmersionBar.with(this)
            .titleBar(findViewById<View>(ViewIds.order_pay_top_bar))
            .statusBarColor(R.color.white)
            .init()
        vm = ViewModelProvider(this).get(ReserveViewModel::class.java)
        // A missing extra becomes the text "null" through toString, and that value is then sent to
        // the load request and to CommonConfig.
        orderNo=intent.getStringExtra("param1").toString()
        findViewById<RecyclerView>(ViewIds.order_pay_product_rv).adapter=productAdapter
        findViewById<RecyclerView>(ViewIds.order_pay_type_rv).adapter=payTypeAdapter
        // initData attaches the observers that receive this load's result.
        vm.loadOrderPayInfo(orderNo,this)
        CommonConfig.orderNo = orderNo
        // The API is created and registered here, before any startWxPay call can use it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        wxApi?.registerApp("YOUR_WECHAT_APP_ID")
    }

    override fun initData() {
        vm.orderPayInfo.observe(this){
            bindOrderInfo(it)
        }
        vm.payInfo.observe(this){
            handlePayInfo(it)
        }
    }

    override fun setListener() {
        findViewById<HNavBar2>(ViewIds.order_pay_nav_bar).setListener(object : HNavBar2.NavBar2Listener{
            override fun onBack() {
                showExitDialog()
            }
        })
        ViewClicks.of(findViewById<TextView>(ViewIds.order_pay_consult)).onClick { v->
            onNextClick(v)
        }
        ViewClicks.of(findViewById<TextView>(ViewIds.order_pay_submit)).onClick { v->
            onPayClick(v)
        }
        // Every item tap on the pay type list goes to onPayTypeItemClick.
        payTypeAdapter.onItemClickListener= BaseRecyclerAdapter.OnItemClickListener{ adapter, view, position ->
            onPayTypeItemClick(adapter, view, position)
        }
    }

    /**
     * Back does not close the screen directly; only the dialog's leave button ends it.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    override fun onResume() {
        super.onResume()
        // This is paired with onPageEnd in onPause, so each visible stretch of the page is
        // recorded under one name.
        MobclickAgent.onPageStart("收银台")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("收银台")
    }
}
