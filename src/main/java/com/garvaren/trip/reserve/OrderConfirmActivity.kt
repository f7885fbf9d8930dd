/*
 * Shows an order summary screen. The product and purchase request come in through the intent,
 * next-step trip data is loaded through the view model, and the fee lines, points option and
 * optional insurance list are bound from that data. The shown total lives in the string field
 * price. It is recomputed when points are toggled or an insurance item is picked or cleared, using
 * the loaded totalPrice, the insurance fee and integralPrice. Submitting copies the insurance id
 * and points flag into the request and asks the view model to confirm. The result then opens a
 * payment screen or an insurance web page. vm is only assigned in initView, so the observers in
 * initData need initView to have run first.
 */
package com.garvaren.trip.reserve

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter as BaseQuickAdapter
import com.garvaren.trip.R
import com.garvaren.trip.order.OrderWebActivity
import com.garvaren.trip.product.bean.ProductBean
import com.garvaren.trip.reserve.bean.BuyOrderRequestBean
import com.garvaren.trip.reserve.bean.OrderConfirmBean
import com.garvaren.trip.reserve.bean.TravelDataNextStepBean
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent

import app.core.DecimalMath
import app.core.DensityUtil
import app.core.clicks

import app.base.ChatBaseActivity

import app.listitems.InsureAdapter
import app.listitems.OrderFeeConfirmAdapter

import reserve.ReserveViewModel

class OrderConfirmActivity : ChatBaseActivity() {

    /**
     * Assigned in initView; initData, onSubmitClick and the load call all depend on it.
     */
    lateinit var vm: ReserveViewModel

    private var buyOrderRequest = BuyOrderRequestBean()
    private var orderProductAdapter = OrderFeeConfirmAdapter()
    private var productBean = ProductBean()

    private var price:String?=null //订单合计价格，之后可能会减积分
    //保险
    var insureAdapter = InsureAdapter()
    private var insureList = ArrayList<TravelDataNextStepBean.InsureListBean>()
    /**
     * Starts as an empty bean rather than null; the first checkbox tap in onInsureItemClick
     * overwrites it.
     */
    private var selectedInsure: TravelDataNextStepBean.InsureListBean? =
        TravelDataNextStepBean.InsureListBean()
    /**
     * Null means no insurance; it is copied into buyOrderRequest only when the order is submitted.
     */
    private var insureId: Int? = null


    /**
     * Replaced by bindOrderData; its totalPrice is the baseline and integralPrice the discount for
     * every price recalculation.
     */
    private var orderData= TravelDataNextStepBean()

    override fun getLayoutId(): Int {
        return R.layout.activity_order_confirm
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("订单确认"); // 手动统计页面
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("订单确认");
    }

    override fun initData() {
        vm.orderConfirm.observe(this){
            onOrderConfirmed(it)
        }
        vm.travelDataNextStep.observe(this){
            bindOrderData(it)
        }
    }

    override fun initView() {

        ImmersionBar.with(this).titleBar(findViewById<View>(R.id.common_title_bar)).statusBarColor(R.color.white).init()
        vm = ViewModelProvider(this).get(ReserveViewModel::class.java)
        // These casts throw if the extras are absent; createIntent writes exactly these keys.
        buyOrderRequest=intent.getSerializableExtra("buyOrderRequestBean")as BuyOrderRequestBean
        productBean=intent.getSerializableExtra("productBean")as ProductBean
        price= intent.getStringExtra("price")
        // Shows the price passed in until the loaded data replaces it.
        refreshTotalPrice()
        findViewById<TextView>(R.id.reserve_order_confirm_product_name).text=productBean.name
        findViewById<TextView>(R.id.reserve_order_start_date).text=buyOrderRequest.startDate
        // The result comes back through travelDataNextStep, which calls bindOrderData.
        vm.loadTravelNextStep(buyOrderRequest, this)


    }


    override fun setListener() {
        clicks(
            findViewById<ImageView>(R.id.buy_detail_jifen_info)
        ).onClick {
            onUseIntegralRuleClick(it);
        }
        clicks(
            findViewById<TextView>(R.id.reserve_order_confirm_btn)
        ).onClick {
            onSubmitClick(it);
        }
        clicks(
            findViewById<TextView>(R.id.reserve_order_confirm_product_price)
        ).onClick {
            onPriceClick(it);
        }
        // This listener also fires when bindOrderData changes the checked state with setChecked,
        // so a default of using points is subtracted through onIntegralToggled.
        findViewById<Switch>(R.id.order_integral_swtich).setOnCheckedChangeListener { compoundButton, isCheck ->
            onIntegralToggled(compoundButton,isCheck);
        }

        insureAdapter.setOnItemChildClickListener { adapter, view, pos ->
            onInsureItemClick(adapter,view,pos);
        }
    }

    /**
     *订单填写数据初始化上
     */
    fun bindOrderData(bean: TravelDataNextStepBean){
        orderData=bean;
        // Resets the running total to the loaded totalPrice, discarding any earlier points or
        // insurance adjustment.
        price=bean!!.totalPrice;
        findViewById<TextView>(R.id.reserve_order_product_count).text=bean!!.travelNumText;//购买数量
        findViewById<TextView>(R.id.reserve_order_start_date).text=bean!!.startDate;//出行日期

        findViewById<TextView>(R.id.reserve_order_total_price).text=bean!!.totalPrice;//价格

        findViewById<RecyclerView>(R.id.reserve_order_fee_info_rv).adapter=orderProductAdapter
        orderProductAdapter.setActivity(this);
        orderProductAdapter.setData(bean!!.orderProductData)//费用信息

        findViewById<NestedScrollView>(R.id.reserve_order_content).visibility=View.VISIBLE
        findViewById<ConstraintLayout>(R.id.reserve_order_footer).visibility=View.VISIBLE

        //使用积分
        if(bean.canUseIntegral.isNullOrBlank()||bean!!.canUseIntegral.equals("0"))
        {
            // Points cannot be used when canUseIntegral is blank or "0". In that case only the
            // descriptive text is shown and the switch is hidden.
            findViewById<TextView>(R.id.order_jifen_info).visibility=View.GONE
            findViewById<Switch>(R.id.order_integral_swtich).visibility=View.GONE
            findViewById<TextView>(R.id.order_integral_desc_text).visibility=View.VISIBLE
            findViewById<TextView>(R.id.order_integral_desc_text).text=bean.integralPriceText;
        }
        else
        {
            findViewById<TextView>(R.id.order_jifen_info).visibility=View.VISIBLE
            findViewById<Switch>(R.id.order_integral_swtich).visibility=View.VISIBLE
            findViewById<TextView>(R.id.order_integral_desc_text).visibility=View.GONE
            findViewById<TextView>(R.id.order_jifen_info).text=bean.integralPriceText;
            // Checked only when defaultUseIntegral is 1; a change here goes through the switch
            // listener, which adjusts price.
            findViewById<Switch>(R.id.order_integral_swtich).setChecked(bean!!.defaultUseIntegral==1)
        }

        //保险
        if(bean.insureList==null||bean.insureList!!.isEmpty())
        {

        }else{
            //展示保险控件
            findViewById<ConstraintLayout>(R.id.reserve_order_insure_layout).visibility=View.VISIBLE
            // orderData is the same bean that was just stored, so these texts come from the loaded
            // data.
            findViewById<TextView>(R.id.reserve_order_insure_title).text=orderData.insureTitle
            findViewById<TextView>(R.id.reserve_order_insure_des).text=orderData.insureDes
            findViewById<TextView>(R.id.reserve_order_insure_name).text=orderData.insureName

            // The list holds the same item objects as the bean, and their checked flags are
            // changed in place by onInsureItemClick.
            insureList= bean.insureList!!
            findViewById<RecyclerView>(R.id.reserve_order_insure_rv).adapter=insureAdapter
            insureAdapter.setData(insureList);//保险列表
        }

    }

    fun onUseIntegralRuleClick(v:View){
        showIntegralRulePopup(orderData.useIntegralRule);//展示积分规则
    }

    fun onSubmitClick(v:View){
        buyOrderRequest.insureId = insureId
        // 是否积分支付
        if (findViewById<Switch>(R.id.order_integral_swtich).isChecked) buyOrderRequest.isIntegral = "1"
        else buyOrderRequest.isIntegral = "0"
        // The request carries insureId and isIntegral as "1" or "0", taken from the switch at the
        // moment of submitting.
        vm.confirmOrder(buyOrderRequest, this)

    }

    fun onPriceClick(v:View){
        // Opens a consult chat about the product; the price label is the product price wrapped as
        // "¥" + price + "起".
        openProductConsultChat(
            this,
            1,
            productBean.typeName,
            productBean.image,
            productBean.id,
            productBean.name,
            "¥" + productBean.price + "起",
            productBean.customerGroupId,
            productBean.customerGroupName,
            null
        )
    }


    /**
     * Adjusts the current total rather than the baseline, so switching on then off cancels out:
     * price 100 with integralPrice 10 becomes 90, then 100 again.
     */
    fun onIntegralToggled(compoundButton:CompoundButton,isCheck:Boolean){
        if(isCheck){ //开启积分
            price=DecimalMath.subtract2(price!!.toDouble(),orderData.integralPrice!!).toString()
            refreshTotalPrice()

        }
        else{
            price=DecimalMath.add2(price!!.toDouble(),orderData.integralPrice!!).toString()
            refreshTotalPrice()
        }
    }

    /**
     * Only two child views are handled: the notice link and the selection checkbox.
     */
    fun onInsureItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int){
        when (view.id) {
            R.id.reserve_order_insure_notice -> {
                // The notice page opens only when the item has noticeHtml.
                insureList.get(position).noticeHtml?.let { startActivity(OrderWebActivity.newIntent(this, it)) };
            }
            R.id.reserve_order_paytype_cb -> {
                val deselect =
                    insureList[position]
                // The tapped item becomes the selection; its checked flag then decides between
                // clearing and selecting.
                selectedInsure = deselect

                insureId = selectedInsure?.id
                // Tapping the already checked item clears the selection and rebuilds price from
                // totalPrice, minus integralPrice if the switch is on.
                if (null != selectedInsure && selectedInsure!!.checked) {
                    insureList[position].checked = false
                    selectedInsure = null
                    insureId = null
                    //选择取消保险后，还原总价格
                    price=orderData.totalPrice
                    if (findViewById<Switch>(R.id.order_integral_swtich).isChecked){//已选中积分支付
                        price= DecimalMath.subtract2(price!!.toDouble(),orderData.integralPrice!!).toString()
                    }
                    refreshTotalPrice()
                } else {
                    val num = insureList.size
                    // Selection is single-choice: every item is unchecked before the tapped one is
                    // checked.
                    for (index in 0 until num) {  //全部恢复未选状态
                        insureList[index].checked = false
                    }
                    // The total becomes totalPrice plus the item's totalFee, minus integralPrice
                    // when points are on. For example, 200 + 15 − 10 gives 205. If parsing fails,
                    // the exception is swallowed and price and the display keep their previous
                    // values while the item stays checked.
                    insureList[position].checked = true
                    //选择一项保险后，累计价格
                    try {
                        //是否有保险,有保险的话，累计价格
                        price= DecimalMath.add2(
                                orderData.totalPrice!!.toDouble(),
                                selectedInsure!!.totalFee!!.toDouble(),
                        ).toString()
                        if (findViewById<Switch>(R.id.order_integral_swtich).isChecked){//已选中积分支付
                            price= DecimalMath.subtract2(price!!.toDouble(),orderData.integralPrice!!).toString()
                        }
                        refreshTotalPrice()
                    } catch (e: Exception) {

                    }
                }
                // Redraws the list so the changed checked flags show.
                insureAdapter.notifyDataSetChanged();
            }
        }

    }
    
    
    /**
     * Holds the single points-rule popup; showIntegralRulePopup replaces it each time.
     */
    private var popupWindow: PopupWindow? = null

    //关闭弹窗
    fun dismissPopup(view: View) {
        // Dismissing triggers the dismiss listener, which restores the window brightness.
        if (popupWindow != null) {
            popupWindow!!.dismiss();

        }
    }

    //拉起弹窗时，背景变暗，恢复屏幕亮度
    fun restoreWindowAlpha() {
        // Undoes the 0.5 alpha set by showIntegralRulePopup.
        val params = window.attributes
        params.alpha = 1f
        window.attributes = params
    }

    /**
     * 下单完成
     */
    fun onOrderConfirmed(bean: OrderConfirmBean) {
        // With no insurance redirect, the order number goes to the payment screen; otherwise the
        // insurance web page gets the redirect URL together with the order number.
        if (bean!!.insureRedirectUrl.isNullOrBlank()) {
            startActivity(bean.orderNo?.let { OrderPayActivity.createIntent(this, it) });
        } else { //跳转到保险网页
            startActivity(bean.orderNo?.let { InsureWebActivity.createIntent(this, bean.insureRedirectUrl!!, it) });
        }
    }

    /**
     * Stored as 1 or 0 on the request and sent with the next confirmOrder call.
     */
    public fun setShareRoom(isShareRoom: Boolean) {
        if (isShareRoom) {
            buyOrderRequest.shareRoom = 1
        } else {
            buyOrderRequest.shareRoom = 0
        }
    }


    fun refreshTotalPrice(){
        // Total is shown with trailing zeros trimmed.
        findViewById<TextView>(R.id.reserve_order_total_price).text=DecimalMath.trimTrailingZeros(price.toString())//价格
    }

    fun showIntegralRulePopup(desc: String?) {
        val contentView = LayoutInflater.from(this).inflate(R.layout.pop_show_jifen, null)
        // Closes any popup still open so that only one exists at a time.
        popupWindow?.dismiss()
        popupWindow = PopupWindow(
            contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(this, 300F), false
        )
        popupWindow!!.isOutsideTouchable = false //点击弹窗外区域  是否自动消失
        // The rule text is treated as HTML.
        contentView.findViewById<TextView>(R.id.pop_select_ticket_detail).text = Html.fromHtml(desc)
        contentView.findViewById<ImageView>(R.id.pop_select_date_close)
            .setOnClickListener { view -> dismissPopup(view) }
        popupWindow?.animationStyle = R.style.Popupwindow
        popupWindow?.isClippingEnabled = false
        popupWindow?.showAtLocation(contentView, Gravity.BOTTOM, 0, 0)
        // The listener is attached after showing; any later dismissal brightens the window again.
        popupWindow?.setOnDismissListener {
            // 弹窗消失屏幕变亮
            restoreWindowAlpha()
        }
        val params = window.attributes
        // Dims the activity window to half while the popup is shown.
        params.alpha = 0.5f
        window.attributes = params
    }


    companion object {
        //进入页面的路由
        fun createIntent(context: Context, productBean: ProductBean,buyOrderRequestBean:BuyOrderRequestBean,price:String?): Intent {
            // The extra keys must match the ones read in initView.
            var intent = Intent(context, OrderConfirmActivity::class.java)
            intent.putExtra("productBean", productBean)
            intent.putExtra("buyOrderRequestBean", buyOrderRequestBean)
            intent.putExtra("price", price)
            return intent
        }
    }
}
