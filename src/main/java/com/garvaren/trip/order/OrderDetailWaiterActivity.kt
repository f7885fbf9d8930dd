/*
 * Shows one order's details and lets the user act on that order. initView reads the extras that
 * createIntent writes and asks OrderViewModel to load the order. The orderDetail observer in
 * initData stores each result in orderBean and rebuilds the countdown, product header, star
 * rating, trip lists, fee and action buttons from it. The click handlers in setListener and
 * openServiceChat read orderBean when they run, so they act on the order loaded most recently.
 * When the countdown ends, the timer reloads the order, which sends a fresh value through the same
 * observer.
 */
package com.garvaren.trip.order

import app.order.adapter.DepartureInfoAdapter
import app.order.adapter.OrderFeeAdapter2
import app.order.adapter.VisitorPopAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import com.garvaren.trip.MainActivity
import com.garvaren.trip.R
import com.garvaren.trip.leader.LeaderDetailActivity
import com.garvaren.trip.order.bean.OrderBean
import com.garvaren.trip.product.ProductDetailActivity
import com.garvaren.trip.reserve.OrderPayActivity
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.view.HNavBar
import com.evladex.framework.view.RoundAngleImageView
import com.evladex.health.config.commom.CommonConfig
import com.sobot.chat.SobotUIConfig
import com.sobot.chat.ZCSobotApi
import com.sobot.chat.api.model.Information
import com.sobot.chat.api.model.OrderCardContentModel
import com.sobot.chat.listener.NewHyperlinkListener
import com.sobot.chat.widget.kpswitch.view.ChattingPanelUploadView
import app.format.DateUtils
import app.format.ImageLoader
import app.chat.UserSession
import app.core.AppConfig
import app.core.DecimalMath
import app.core.ShapeStyler
import app.core.ViewClicks
import app.order.viewmodel.OrderViewModel

class OrderDetailWaiterActivity : ChatBaseActivity() {
    companion object {
        /**
         * 打开订单详情页
         * @param context: Context 启动的上下文
         * @param orderBean: String? 订单号
         * @param position: Int 列表中的位置
         * @param fromIndex: Boolean 是否从首页进入
         * @return Intent
         */
        fun createIntent(context: Context, orderBean: String?, position:Int, fromIndex:Boolean = false): Intent {
            return Intent(context,
                OrderDetailWaiterActivity::class.java).apply {
                // These three keys must match the ones initView reads back. There, a missing
                // position becomes -1 and a missing isIndex becomes false.
                putExtra("orderBean", orderBean)
                putExtra("position", position)
                putExtra("isIndex", fromIndex)
            }
        }
    }

    /**
     * Bound to recycler_view_4, and given orderProduct each time an order arrives.
     */
    private val productAdapter = OrderFeeAdapter2()
    private val extraAdapter = VisitorPopAdapter()
    /**
     * Bound to item_info_adapter, and given orderDetailInfo each time an order arrives.
     */
    private val orderDetailAdapter = DepartureInfoAdapter()
    /**
     * Assigned in initView. initData and setListener both use it, so initView has to run before
     * either of them.
     */
    lateinit var vm: OrderViewModel
    /**
     * Holds an empty default bean until the first orderDetail value replaces it. Clicks made
     * before the load finishes read this empty bean's fields.
     */
    private var orderBean: OrderBean = OrderBean()
    /**
     * Raw extra passed to loadOrderDetail. Because of toString(), a missing extra is passed as the
     * text "null".
     */
    private var orderBeanJson: String? = null
    /**
     * Sent back in the cancel result so the caller can find its list row. It is -1 when this
     * screen is opened from a chat card or link.
     */
    private var  position = -1;
    /**
     * Holds the timer started most recently, so that onDestroy can cancel it.
     */
    private  var countDownTimer: CountDownTimer? = null;
    /**
     * When true, leaving by the system back button or by the nav bar opens MainActivity first.
     */
    private var fromIndex = false;

    override fun getLayoutId() = R.layout.activity_order_detail_waiter

    /**
     * When the screen was opened from the home page, back starts MainActivity and finishes this
     * screen. Otherwise the default back handling runs.
     */
    override fun onBackPressed() {
        if (fromIndex) {
            startActivity(MainActivity.createIntent(this))
            finish()
        } else {
              super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops later ticks from writing to views after destroy, and stops onFinish
        // from starting another order load.
        countDownTimer?.cancel()
    }

    override fun initView() {
        // Sets up the status bar around the title view and a white navigation bar before any order
        // data arrives.
        ImmersionBar.with(this).titleBar(findViewById<View>(R.id.title)).navigationBarColor(R.color.white).init()

        orderBeanJson = intent.getStringExtra("orderBean")
        position = intent.getIntExtra("position",-1)
        fromIndex = intent.getBooleanExtra("isIndex",false);
        // Scoped to this activity, so the view model and its LiveData outlive configuration
        // changes.
        vm = ViewModelProvider(this).get(OrderViewModel::class.java)
        // Only starts the load. The result arrives later through vm.orderDetail, which initData
        // observes.
        vm.loadOrderDetail(this, orderBeanJson.toString())
    }
    private  var context: Context? = null;
    /**
     * Starts a Sobot customer-service chat for the current order. The chat gets the user identity
     * from UserSession, an order card and skill group taken from orderBean, and a plus-menu entry
     * for sending orders. It is reached from show_button_one when that button's label is 联系管家.
     */
    fun openServiceChat(){
        val information = Information()
        val list: MutableList<OrderCardContentModel.Goods> = ArrayList()
        information.isHideMenuFile=(true)
        information.app_key=("YOUR_SOBOT_APP_KEY")
        information.partnerid=(UserSession.getInstance().id)  //自定义字段
        information.user_nick=(UserSession.getInstance().nickName)
        // The card carries only this one product, which matches goodsCount "1".
        var order = OrderCardContentModel.Goods(
            orderBean.orderInfo?.productName,
            orderBean.orderInfo?.productImage
        )
        list.add(order);
        var orderCard = OrderCardContentModel();
        orderCard.orderCode = orderBean.orderInfo?.orderNo
        orderCard.orderStatus = 0
        orderCard.statusCustom = orderBean.orderInfo?.stateName
        // The total fee text is parsed to a Double and passed with 100.0 to DecimalMath.multiply2,
        // and the result is truncated to an Int.
        orderCard.totalFee = orderBean.orderInfo?.totalFee?.let { DecimalMath.multiply2(it.toDouble(), 100.0).toInt() }!!
        orderCard.goodsCount = "1"
        // The trailing digit is the type tag that the order card listener reads back. For example,
        // orderNo "A100" gives "A1004", and 4 reopens this screen.
        orderCard.orderUrl = orderBean.orderInfo?.orderNo.toString() + "4"
        // addTime is parsed with this exact pattern into epoch milliseconds, which are stored as
        // text.
        orderCard.createTime = DateUtils.parseTimeMillis(orderBean.orderInfo?.addTime, "yyyy-MM-dd HH:mm:ss").toString()
        orderCard.isAutoSend = true
        orderCard.isEveryTimeAutoSend = false
        orderCard.goods = list
        information.orderGoodsInfo = orderCard;
        information.groupid = orderBean.orderInfo?.customerGroupId  // 技能组
        information.group_name=orderBean.orderInfo?.customerGroupName // 技能组显示名称
        information.isShowLeftBackPop=(true)
        information.isCanBackWithNotEvaluation=(true)

        // The action string here must equal the one compared in the plus-menu listener below, or
        // choosing the entry does nothing.
        val entity = ChattingPanelUploadView.SobotPlusEntity(
            R.mipmap.ic_sevice_order,
            "订单",
            "sobot_action_send_ordercard"
        )
        val list1: ArrayList<ChattingPanelUploadView.SobotPlusEntity> =
            ArrayList<ChattingPanelUploadView.SobotPlusEntity>()
        list1.add(entity)
        // pulsMenu lives on SobotUIConfig rather than on this activity. Each call replaces the
        // whole operator menu list with this single entry.
        SobotUIConfig.pulsMenu.operatorMenus = list1
        chatListenerOwner = this
        SobotUIConfig.pulsMenu.sSobotPlusMenuListener = { view: View?, action: String? ->
            if ("sobot_action_send_ordercard" == action) {
                context = view!!.context
                // Passes the chat panel view's context rather than this activity.
                vm.fetchAndShowOrders(view!!.context)
            }
        }

        // Both the order card and hyperlink listeners are set globally on ZCSobotApi. They are
        // replaced on every call and capture this activity until it is destroyed.
        ZCSobotApi.setOrderCardListener { bean ->
            var type = bean.orderUrl.substring(bean.orderUrl.length - 1, bean.orderUrl.length)
            // The tag is the last character of orderUrl. A card built here ends in 4, so it falls
            // to the else branch and reopens this screen with position -1.
            if ("3" == type) {
               startActivity(OrderDetailActivity.createIntent(this, bean.orderCode))
            } else {
                // The order code goes into the "orderBean" extra, so the new screen loads the
                // order by that code.
                startActivity(createIntent(this, bean.orderCode.toString(),-1))
            }
        }

        ZCSobotApi.setNewHyperlinkListener( object : NewHyperlinkListener {
            override fun onUrlClick(ctx: Context?, url: String?): Boolean {
                // Null links and links that contain a scheme separator return false, so the chat
                // handles them itself.
                if (url == null || url.contains("://")) return false
                // A link must end in a digit that selects the target. 1 opens a product, 2 a
                // leader, 3 the other order detail screen and 4 this screen. Any other digit or a
                // non-digit last character is left to the chat.
                var type2 = url?.substring(url.length- 1, url.length)?.toIntOrNull()
                when(type2){
                    2-> {
                        // Drops the last two characters to get the id, and passes the
                        // second-to-last character as an Int. For example, "L9012" opens the
                        // leader page with id "L90" and 1.
                        startActivity(LeaderDetailActivity.createIntent(this@OrderDetailWaiterActivity, null, url?.substring(0,url.length-2), url?.substring(url.length-2, url.length-1)?.toInt()));
                    }
                    1->{
                        // The product id is everything before the type digit. For example, "P771"
                        // gives "P77".
                        var uid = url?.substring(0,url.length-1)
                        startActivity(ProductDetailActivity.createIntent(null, this@OrderDetailWaiterActivity,uid))
                    }

                    3-> {
                        // Strips the tag digit. For example, "A1003" opens OrderDetailActivity
                        // with "A100".
                        startActivity(OrderDetailActivity.createIntent(this@OrderDetailWaiterActivity, url?.substring(0,url.length-1)));
                    }
                    4-> {
                        // Opens a new copy of this screen with position -1, so a cancel result
                        // from that copy carries -1.
                        val intent = createIntent(this@OrderDetailWaiterActivity, url?.substring(0,url.length-1), -1)
                        startActivity(intent)
                    }
                    else -> return false
                }
                // Returning true marks the link as handled here, so the chat takes no further
                // action on it.
                return true
            }
            // Returns true without doing anything, so email links in the chat are not acted on.
            override fun onEmailClick(ctx: Context?, email: String?):Boolean {
                return true
            }

            // Returns true without doing anything, so phone links in the chat are not acted on.
            override fun onPhoneClick(ctx: Context?, phone: String?):Boolean {
                return true
            }

        })

        // 配置好后调用此方法
       ZCSobotApi.openZCChat(this, information)
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. It does not place the call, so
     * no call permission is needed.
     */
    fun dialPhone(phone: String) {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    override fun initData() {
        // Cancelling hands position back with RESULT_OK and closes the screen, so the caller can
        // update the row at that index.
        vm.cancelSuccess.observe(this) {
                val intent = Intent()
                intent.putExtra("position", position);
                setResult(Activity.RESULT_OK, intent)
                finish()
        }
        // Runs for every load, including the reload that the countdown's onFinish starts. Each run
        // replaces orderBean and rewrites the views from the new value.
        vm.orderDetail.observe(this) { orderBean1 ->
            this.orderBean = orderBean1
            // countdownTime is in seconds. States 1 and 3 get their own texts; any other state
            // keeps the texts already on screen.
            if(orderBean.orderInfo.countdownTime > 0){
                findViewById<RelativeLayout>(R.id.rl_time_counter).visibility = View.VISIBLE;
                findViewById<View>(R.id.iv_time_counter).visibility = View.GONE;
               if(orderBean.orderInfo.state == 1){
                   findViewById<TextView>(R.id.order_status).text = "订单未支付"
                   findViewById<TextView>(R.id.order_status_countdown).text = "请在"
                   findViewById<TextView>(R.id.order_status_secend).text = "s内支付"
                }else if(orderBean.orderInfo.state == 3){
                   findViewById<TextView>(R.id.order_status).text = "订单确认中"
                   findViewById<TextView>(R.id.order_status_countdown).text = "商家会在"
                   findViewById<TextView>(R.id.order_status_secend).text = "s内确认"
               }
                var hours = 0L
                var minutes = 0L
                var seconds = 0L
                // Seconds are converted to milliseconds. For example, 3725 becomes 3,725,000.
                val millisInFuture =  orderBean.orderInfo.countdownTime * 1000;
                // Ticks once a second until the time runs out.
                countDownTimer = object : CountDownTimer(millisInFuture, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // For example, 3,725,000 ms remaining gives 3725 s, which is 1 hour, 2
                        // minutes and 5 seconds.
                        var ms = millisUntilFinished / 1000
                        hours = ms / 3600
                        minutes = (ms % 3600) / 60
                        seconds = ms % 60
                        // Nothing in this code makes the hour or minute views visible again, so
                        // once a unit reaches 0 it stays hidden.
                        if (hours > 0){
                            findViewById<TextView?>(R.id.hour_counter)!!.text =  hours.toString()
                        }else{
                            findViewById<TextView?>(R.id.hour_counter)!!.visibility =  View.GONE
                            findViewById<TextView?>(R.id.tv_hour)!!.visibility =  View.GONE
                        }

                        if (minutes > 0){
                            findViewById<TextView?>(R.id.minute_counter)!!.text =  minutes.toString()
                        }else{
                            findViewById<TextView?>(R.id.minute_counter)!!.visibility =  View.GONE
                            findViewById<TextView?>(R.id.tv_minute)!!.visibility =  View.GONE
                        }

                        findViewById<TextView?>(R.id.second_counter)!!.text =  seconds.toString()
                    }
                    // Reloading fetches the order's current state, and the observer above then
                    // redraws the screen from that state.
                    override fun onFinish() {
                        orderBean.orderInfo.orderNo?.let { vm.loadOrderDetail(this@OrderDetailWaiterActivity, it) }
                    }
                }.start()

            }else{
                // With no countdown left, the static image replaces the timer row.
                findViewById<RelativeLayout>(R.id.rl_time_counter).visibility = View.GONE;
                findViewById<View>(R.id.iv_time_counter).visibility = View.VISIBLE;
            }

            findViewById<TextView>(R.id.product_name).text =
                orderBean.orderInfo.productName;
            // Without an image URL, the view keeps whatever the layout or an earlier load put
            // there.
            orderBean.orderInfo.productImage?.let {
                ImageLoader.loadUrl(
                    findViewById<RoundAngleImageView>(R.id.order_detail_product_iv),
                    it
                )
            }
            findViewById<TextView>(R.id.order_detail_product_leavel).text = orderBean.orderInfo.level;
            findViewById<TextView>(R.id.service_num).text = orderBean.orderInfo.serviceNum.toString() + "人"

          // The phone icon is shown only when there is a non-blank number to dial. Its click
          // handler dials waiterMobile.
          if(orderBean.orderInfo.waiterMobile.isNullOrBlank()) {
              findViewById<ImageView>(R.id.iv_order_phone).visibility = View.GONE;
            }else{
              findViewById<ImageView>(R.id.iv_order_phone).visibility = View.VISIBLE;
           }
            // 颜色格式错误时忽略
            try{
                findViewById<TextView>(R.id.order_detail_product_leavel).setTextColor(Color.parseColor(orderBean.orderInfo.levelTextColor))
            }catch (ex: Exception){
            }
            // Any exception, including a color that cannot be parsed, leaves the label's
            // background unchanged.
            try{
                ShapeStyler.applyRoundedBackground(AppConfig.context, findViewById<TextView>(R.id.order_detail_product_leavel), 4, Color.parseColor(orderBean.orderInfo.levelBackgroundColor))
            }catch (ex: Exception){
            }
            // A null score matches no branch. The when chooses an image for each star, counting down
            // from star 5. For example, 3.5 sets star 5 to ic_leader_star_0 and star 4 to
            // ic_leader_star_2, and leaves stars 1 to 3 as in the layout. A score of 5 or above,
            // or below 0, matches no branch.
            val scoreValue = orderBean.orderInfo.score?.toDouble() ?: Double.NaN
            when {
                scoreValue > 4.0 && scoreValue < 5.0 -> {
                    // 硬编码图片
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_5), R.mipmap.ic_leader_star_2)
                }
                scoreValue == 4.0 -> {
                    // 硬编码图片
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_5), R.mipmap.ic_leader_star_0)
                }
                scoreValue > 3.0 && scoreValue < 4.0 -> {
                    // 硬编码图片
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_5), R.mipmap.ic_leader_star_0)
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_4), R.mipmap.ic_leader_star_2)
                }
                scoreValue == 3.0 -> {
                    // 硬编码图片
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_5), R.mipmap.ic_leader_star_0)
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_4), R.mipmap.ic_leader_star_0)
                }

                scoreValue > 2.0 && scoreValue< 3.0 -> {
                    // 硬编码图片
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_5), R.mipmap.ic_leader_star_0)
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_4), R.mipmap.ic_leader_star_0)
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_3), R.mipmap.ic_leader_star_2)
                }

                scoreValue == 2.0 -> {
                    // 硬编码图片
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_5), R.mipmap.ic_leader_star_0)
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_4), R.mipmap.ic_leader_star_0)
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_3), R.mipmap.ic_leader_star_0)
                }
                scoreValue > 1.0 && scoreValue < 2.0 -> {
                    // 硬编码图片
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_5), R.mipmap.ic_leader_star_0)
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_4), R.mipmap.ic_leader_star_0)
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_3), R.mipmap.ic_leader_star_0)
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_2), R.mipmap.ic_leader_star_2)
                }
                scoreValue == 1.0 -> {
                    // 硬编码图片
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_5), R.mipmap.ic_leader_star_0)
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_4), R.mipmap.ic_leader_star_0)
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_3), R.mipmap.ic_leader_star_0)
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_2), R.mipmap.ic_leader_star_0)
                }
                scoreValue > 0.0 && scoreValue < 1.0 -> {
                    // 硬编码图片
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_5), R.mipmap.ic_leader_star_0)
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_4), R.mipmap.ic_leader_star_0)
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_3), R.mipmap.ic_leader_star_0)
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_2), R.mipmap.ic_leader_star_0)
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_1), R.mipmap.ic_leader_star_2)
                }
                // Exactly 0 sets all five stars to ic_leader_star_0.
                scoreValue == 0.0 -> {
                    // 硬编码图片
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_5), R.mipmap.ic_leader_star_0)
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_4), R.mipmap.ic_leader_star_0)
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_3), R.mipmap.ic_leader_star_0)
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_2), R.mipmap.ic_leader_star_0)
                    ImageLoader.loadRes(findViewById(R.id.item_leader_star_1), R.mipmap.ic_leader_star_0)
                }
            }


            // Reassigned on every load. setList then replaces the product rows with the new
            // order's products.
            findViewById<RecyclerView>(R.id.recycler_view_4).adapter = productAdapter
            productAdapter.setList(orderBean.orderProduct)

            // Year and time are joined directly, with no separator between them.
            findViewById<TextView>(R.id.start_day).text = orderBean.orderInfo.startYear+  orderBean.orderInfo.startTime
            findViewById<TextView?>(R.id.end_day)!!.text = orderBean.orderInfo.endYear+ orderBean.orderInfo.endTime
            findViewById<TextView?>(R.id.start_city)!!.text = orderBean.orderInfo.startCityName
            findViewById<TextView?>(R.id.end_city)!!.text = orderBean.orderInfo.endCityName
            findViewById<TextView?>(R.id.user_name)!!.text = orderBean.orderInfo.userName
            findViewById<TextView?>(R.id.user_phone)!!.text = "手机号: "+orderBean.orderInfo.mobile
            findViewById<RecyclerView>(R.id.item_info_adapter).adapter = orderDetailAdapter
            orderDetailAdapter.setList(orderBean.orderDetailInfo)
            findViewById<TextView?>(R.id.total_price)!!.text = orderBean.orderInfo.totalFee
            Log.e("111", "Buttons:" + (orderBean.orderInfo.buttons?.contains("Pay") ?: false));
            // If Pay or Rebook is present, the bottom pay bar is shown. Rebook also relabels its
            // button. With Pay alone the label stays as it is, and the click handler opens payment
            // only when the label reads 立即支付.
            if ((orderBean.orderInfo.buttons?.contains("Pay") ?: false) || (orderBean.orderInfo.buttons?.contains("Rebook") ?: false)) {
                findViewById<ConstraintLayout>(R.id.constraint_button_free).visibility = View.VISIBLE
                if (orderBean.orderInfo.buttons?.contains("Rebook") ?: false) {
                    findViewById<TextView?>(R.id.show_status_type)!!.text =  "重新预定"
                }
            } else {
                findViewById<ConstraintLayout>(R.id.constraint_button_free).visibility = View.GONE
            }
            // These removals change orderInfo.buttons itself. The remaining count then picks the
            // secondary buttons. For example, ["Pay","Contact"] becomes ["Contact"], size 1, and
            // button one is labeled 联系管家.
            orderBean.orderInfo.buttons?.remove("Pay")
            orderBean.orderInfo.buttons?.remove("Rebook")
            // With a single remaining code, After alone shows the after-sales button and hides
            // button one. Any other code shows button one with the matching label. Delete also
            // gets a different background, and an unknown code keeps the previous label.
            if (orderBean.orderInfo.buttons?.size == 1 ) {
                if (orderBean.orderInfo.buttons?.contains("After") ?: false) {
                    findViewById<ConstraintLayout>(R.id.constraint_button_one).visibility = View.GONE
                    findViewById<TextView?>(R.id.show_after_button)!!.visibility = View.VISIBLE
                } else {
                    findViewById<ConstraintLayout?>(R.id.constraint_button_one)!!.visibility = View.VISIBLE
                    if(orderBean.orderInfo.buttons?.get(0) == "Delete") {
                        findViewById<TextView?>(R.id.show_button_one)!!.text = "删除订单"
                        findViewById<TextView?>(R.id.show_button_one)!!.background = resources.getDrawable(R.drawable.order_delete_shape_1)
                    } else if (orderBean.orderInfo.buttons?.get(0) == "Contact") {
                        findViewById<TextView?>(R.id.show_button_one)!!.text = "联系管家"
                    } else if (orderBean.orderInfo.buttons?.get(0) == "Comment") {
                        findViewById<TextView?>(R.id.show_button_one)!!.text = "立即评价"
                    } else if (orderBean.orderInfo.buttons?.get(0) == "Refund") {
                        findViewById<TextView?>(R.id.show_button_one)!!.text = "申请退款"
                    }
                }
            } else if (orderBean.orderInfo.buttons?.size == 2) {
                findViewById<TextView?>(R.id.show_after_button)!!.visibility = View.VISIBLE
                findViewById<ConstraintLayout?>(R.id.constraint_button_one)!!.visibility = View.VISIBLE
               if ( orderBean.orderInfo.buttons?.contains("Comment") ?: false ){
                    findViewById<TextView?>(R.id.show_button_one)!!.text = "立即评价"
                   orderBean.orderInfo.buttons?.remove("Comment")
                } else if ( orderBean.orderInfo.buttons?.contains("Contact") ?: false ){
                    findViewById<TextView?>(R.id.show_button_one)!!.text = "联系管家"
                   orderBean.orderInfo.buttons?.remove("Contact")
                } else if ( orderBean.orderInfo.buttons?.contains("Refund") ?: false ){
                    findViewById<TextView?>(R.id.show_button_one)!!.text = "申请退款"
                   orderBean.orderInfo.buttons?.remove("Refund")
                }
            }

        }
    }

    override fun setListener() {
        findViewById<HNavBar>(R.id.hNavBar).setListener( object : HNavBar.NavBarListener {
            // Unlike onBackPressed, this always finishes the screen. It starts MainActivity first
            // only when the screen was opened from the home page.
            override fun onBack() {
                if (fromIndex) {
                    val intent = MainActivity.createIntent(this@OrderDetailWaiterActivity);
                    startActivity(intent);
                }
                finish();
            }
            override fun onAction() {}
        })
        ViewClicks.clicks(findViewById<ImageView>(R.id.iv_order_phone)).subscribe {
            // Reads orderBean at click time, so the number dialed is the one from the latest load.
            if (orderBean.orderInfo.waiterMobile != null) {
               dialPhone(orderBean.orderInfo.waiterMobile.toString());
            }
        }
        ViewClicks.clicks(findViewById<TextView>(R.id.show_after_button)).subscribe {
            val refundUrl = CommonConfig.apiUrlConfig?.config?.weburl?.refund_request_url
            // Opens the refund page with the order number added as the OrderNo query parameter.
            startActivity(OrderWebActivity.newIntent(this,"${refundUrl}?OrderNo=${orderBean.orderInfo.orderNo}"));
        }

        // The action is picked from the button's current label. The labels set in initData must
        // match these literals exactly. Deleting calls cancelOrder, and its success reaches the
        // cancelSuccess observer, which closes the screen with a result.
        ViewClicks.clicks(findViewById<TextView>(R.id.show_button_one)).subscribe {
             if(findViewById<TextView?>(R.id.show_button_one)!!.text == "删除订单") {
                 orderBean.orderInfo.orderNo?.let {  vm.cancelOrder(this, it) }
             }  else if(findViewById<TextView?>(R.id.show_button_one)!!.text == "联系管家") {
                  openServiceChat();
            } else if(findViewById<TextView?>(R.id.show_button_one)!!.text == "立即评价") {
                 startActivity(OrderWebActivity.newIntent(this,"${CommonConfig.apiUrlConfig?.config?.weburl?.order_evaluation_url}?OrderNo=${orderBean.orderInfo.orderNo}"));
             }else if(findViewById<TextView?>(R.id.show_button_one)!!.text == "申请退款") {
                 startActivity(OrderWebActivity.newIntent(this,"${CommonConfig.apiUrlConfig?.config?.weburl?.refund_request_url}?OrderNo=${orderBean.orderInfo.orderNo}"));
             }
        }

        ViewClicks.clicks(findViewById<TextView>(R.id.show_status_type)).subscribe {
            // Only the 立即支付 label opens payment. Any other label, including 重新预定, opens the leader
            // page with the order's productId and productType.
            if(findViewById<TextView?>(R.id.show_status_type)!!.text == "立即支付") {
                startActivity(orderBean.orderInfo.orderNo?.let { it1 -> OrderPayActivity.createIntent(this, it1) });
            } else {
                startActivity(LeaderDetailActivity.createIntent(this, null, orderBean.orderInfo.productId, orderBean.orderInfo.productType));
            }

        }

        // The nav bar is transparent while the content is at the very top, and switches to the
        // bg_header image as soon as the content scrolls.
        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY <= 0) {
                // 当滚动到最顶部时
                findViewById<HNavBar>(R.id.hNavBar).setBackgroundColor(resources.getColor(R.color.framework_view_color_transparent))
            } else {
                findViewById<HNavBar>(R.id.hNavBar).background = resources.getDrawable(R.mipmap.bg_header)
            }
        })
    }
}
